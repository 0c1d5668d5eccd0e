/*
 * Drives TencentLiveModule the way JavaScript would. The preview and player views are created
 * first under tags 101 and 102, and later calls refer to them by those tags. Each call gets a
 * fresh PromiseImpl that is not awaited; one looper idle afterwards runs whatever the call posted.
 * Between calls, the pusher and player objects are read from their INSTANCES lists to print
 * camera, beauty and volume state.
 */
import cn.pelradex.podcast.MainActivity;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.zaltalor.tencentlive.TencentLiveModule;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the JavaScript side of Tencent live: renders the preview and player views, then calls
 * TencentLiveModule as a script would. Promise results and TencentLiveEvent events are printed by
 * the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExample {
  private static void js(String script, Consumer<Promise> call) {
    System.out.println("JS> " + script);
    call.accept(new PromiseImpl());
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void run() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    TencentLiveModule live = (TencentLiveModule)
        activity.getReactApplicationContext().getNativeModule("TencentLiveModule");

    System.out.println("JS> <TencentLivePreviewView> tag 101, <TencentLivePlayerView> tag 102");
    // The null props mean the views are created with defaults; they must exist before startPreview
    // and startPlay look them up by tag.
    activity.createView("TencentLivePreviewView", 101, null);
    activity.createView("TencentLivePlayerView", 102, null);

    js("initLicense('https://localhost/live.licence', 'demo-key')",
        p -> live.initLicense("https://localhost/live.licence", "demo-key", p));
    js("startPreview(101, 'rtmp', true, true)", p -> live.startPreview(101, "rtmp", true, true, p));
    js("startPush('rtmp://localhost/live/demo')", p -> live.startPush("rtmp://localhost/live/demo", p));
    // A second startPush follows straight after, with a file URL instead of an RTMP one.
    js("startPush('file:///sdcard/demo.mp4')", p -> live.startPush("file:///sdcard/demo.mp4", p));
    js("switchCamera()", live::switchCamera);
    // 12.4 is passed as a double; the level the pusher ends up with is printed below.
    js("setBeautyLevel(12.4)", p -> live.setBeautyLevel(12.4, p));
    // The first pusher recorded in INSTANCES.
    V2TXLivePusherImpl pusher = V2TXLivePusherImpl.INSTANCES.get(0);
    System.out.println("device: front camera " + pusher.isFrontCamera()
        + ", beauty level " + pusher.getBeautyManager().getBeautyLevel());
    js("startPlay('https://localhost/live/demo.flv', 102)",
        p -> live.startPlay("https://localhost/live/demo.flv", 102, p));
    js("setPlayerMute(true)", p -> live.setPlayerMute(true, p));
    System.out.println("device: playout volume "
        + V2TXLivePlayerImpl.INSTANCES.get(0).getPlayoutVolume());
    js("stopPush()", live::stopPush);
    js("stopPlay()", live::stopPlay);
  }
}
