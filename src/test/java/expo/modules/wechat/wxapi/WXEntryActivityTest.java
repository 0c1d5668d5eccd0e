/*
 * Checks how WXEntryActivity hands a WeChat callback intent to ExpoWechatModule. If a module
 * instance exists, it handles the intent at once. Otherwise the intent is cached and the app's
 * main activity is started, and the next module created takes the cached intent. The entry
 * activity finishes on create in both cases.
 */
package expo.modules.wechat.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import expo.modules.wechat.ExpoWechatModule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

  @Before
  public void noModule() {
    // moduleInstance is static, so clearing it keeps one test's module out of the next test.
    ExpoWechatModule.moduleInstance = null;
  }

  /**
   * A minimal callback intent with command type 1 and error code 0.
   */
  private static Intent callback() {
    return new Intent(Intent.ACTION_VIEW).putExtra("_wxapi_command_type", 1)
        .putExtra("_wxapi_baseresp_errcode", 0);
  }

  @Test
  public void liveModuleHandlesTheCallbackAndTheActivityFinishes() {
    // The module is constructed before the activity is created, so the activity finds it and hands
    // the callback over directly.
    ExpoWechatModule module = new ExpoWechatModule();
    Intent intent = callback();
    ActivityController<WXEntryActivity> controller =
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();

    assertEquals(1, module.handledIntents.size());
    assertEquals(0, module.handledIntents.get(0).getIntExtra("_wxapi_baseresp_errcode", -1));
    ShadowActivity shadow = shadowOf(controller.get());
    assertTrue(controller.get().isFinishing());
    // Nothing else is started when the module handled the callback.
    assertNull(shadow.getNextStartedActivity());
  }

  @Test
  public void withoutModuleTheIntentIsCachedAndTheMainActivityComesUp() {
    Intent intent = callback();
    ActivityController<WXEntryActivity> controller =
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();

    ShadowActivity shadow = shadowOf(controller.get());
    assertTrue(controller.get().isFinishing());
    Intent launch = shadow.getNextStartedActivity();
    assertEquals("cn.pelradex.podcast.MainActivity", launch.getComponent().getClassName());
    int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
        | Intent.FLAG_ACTIVITY_SINGLE_TOP;
    // The launch must carry new-task, clear-top and single-top; any other flags are ignored.
    assertEquals(flags, launch.getFlags() & flags);

    // The module that the app creates once it is up takes the cached callback.
    ExpoWechatModule module = new ExpoWechatModule();
    assertEquals(1, module.handledIntents.size());
    // The cached intent is the very object the entry activity received.
    assertSame(controller.get().getIntent(), module.handledIntents.get(0));
  }
}
