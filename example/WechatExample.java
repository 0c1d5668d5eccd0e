import android.content.Intent;
import cn.pelradex.podcast.MainActivity;
import expo.modules.wechat.ExpoWechatModule;
import expo.modules.wechat.wxapi.WXEntryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Plays the WeChat app returning a sign-in result: once while the app's WeChat module is alive,
 * once before it exists (the app is not running), then the main activity comes up and the module
 * that is created then takes the cached callback.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatExample {
  private static Intent callback(String code) {
    return new Intent().putExtra("_wxapi_command_type", 1).putExtra("_wxapi_sendauth_resp_token", code);
  }

  private static void print(String who, ExpoWechatModule module) {
    for (Intent intent : module.handledIntents) {
      System.out.println(who + " handled callback, code="
          + intent.getStringExtra("_wxapi_sendauth_resp_token"));
    }
  }

  @Test
  public void run() {
    System.out.println("-- app running, module alive");
    Robolectric.buildActivity(MainActivity.class).setup();
    ExpoWechatModule live = new ExpoWechatModule();
    WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, callback("code-1")).create().get();
    print("live module", live);
    System.out.println("WXEntryActivity finishing=" + entry.isFinishing()
        + ", started=" + Shadows.shadowOf(entry).getNextStartedActivity());

    System.out.println("-- app not running, no module yet");
    ExpoWechatModule.moduleInstance = null;
    entry = Robolectric.buildActivity(WXEntryActivity.class, callback("code-2")).create().get();
    Intent launch = Shadows.shadowOf(entry).getNextStartedActivity();
    System.out.println("WXEntryActivity finishing=" + entry.isFinishing() + ", started=" + launch
        + " flags=0x" + Integer.toHexString(launch.getFlags()));
    Robolectric.buildActivity(MainActivity.class, launch).setup();
    print("module created after launch", new ExpoWechatModule());
  }
}
