/*
 * Checks that starting MainActivity makes it the React context's current activity. It also checks
 * that the four native modules and three view managers the app relies on are registered under the
 * names JavaScript uses.
 */
package cn.pelradex.podcast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void startsTheAppAndRegistersTheModulesOfItsPackages() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ReactApplicationContext context = activity.getReactApplicationContext();

    assertSame(activity, context.getCurrentActivity());
    assertNotNull(context.getNativeModule("TakuBridge"));
    assertNotNull(context.getNativeModule("FeedAdHost"));
    assertNotNull(context.getNativeModule("CsjContentOutput"));
    assertNotNull(context.getNativeModule("TencentLiveModule"));
    // containsAll only checks that these names are present; other view managers may be registered
    // too.
    assertTrue(activity.getViewManagers().keySet().containsAll(Arrays.asList(
        "FeedAdOverlay", "TencentLivePreviewView", "TencentLivePlayerView")));
  }
}
