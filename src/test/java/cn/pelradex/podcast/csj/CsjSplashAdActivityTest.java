/*
 * Tests the splash-ad path from the React module's showSplashAd call to the splash activity it
 * starts, under Robolectric. Each test builds a MainActivity host and scripts the ad SDK's start
 * and splash answers. It calls showSplashAd, builds the splash activity from the intent the host
 * recorded, and counts CsjContentOutputError events on the React context by stage. Retry and
 * timeout delays are reached only by advancing the paused main looper by hand, so the counts
 * depend on how far the clock has been moved at each assertion.
 */
package cn.pelradex.podcast.csj;

import static com.bytedance.sdk.openadsdk.StandInAnswer.failure;
import static com.bytedance.sdk.openadsdk.StandInAnswer.none;
import static com.bytedance.sdk.openadsdk.StandInAnswer.renderFailure;
import static com.bytedance.sdk.openadsdk.StandInAnswer.success;
import static cn.pelradex.podcast.csj.CsjContentOutputTest.call;
import static cn.pelradex.podcast.csj.CsjContentOutputTest.error;
import static cn.pelradex.podcast.csj.CsjContentOutputTest.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.pelradex.podcast.MainActivity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CsjSplashAdActivityTest {
  private MainActivity host;
  private ReactApplicationContext ctx;
  private CsjContentOutputModule module;

  @Before
  public void setUp() throws Exception {
    // The splash measures the display of its activity, which needs a real activity context.
    System.setProperty("robolectric.createActivityContexts", "true");
    CsjContentOutputTest.resetRuntime();
    host = Robolectric.buildActivity(MainActivity.class).setup().get();
    ctx = host.getReactApplicationContext();
    module = (CsjContentOutputModule) ctx.getNativeModule("CsjContentOutput");
  }

  @After
  public void tearDown() {
    // System properties are JVM-wide, so clearing it keeps activity contexts from carrying over
    // into other test classes.
    System.clearProperty("robolectric.createActivityContexts");
  }

  /**
   * showSplashAd rejects with E_CSJ_AD_SDK_NOT_READY until this has run, as the first test shows;
   * the module is initialized in ad-only mode.
   */
  private void startAdSdk() throws Exception {
    TTAdSdk.setStartAnswers(success());
    CsjContentOutputTest.initialize(module, JavaOnlyMap.of("adOnly", true));
  }

  /**
   * The promise settles as soon as the intent is sent, before the splash runs. Idling afterwards
   * delivers work the activity posted while starting, so the first scripted splash answer is
   * already handled on return.
   */
  private CsjSplashAdActivity launch(ReadableMap params) {
    PromiseImpl promise = call(p -> module.showSplashAd(params, p));
    assertTrue(promise.isSettled());
    Intent intent = shadowOf(host).getNextStartedActivity();
    CsjSplashAdActivity activity = Robolectric.buildActivity(CsjSplashAdActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /**
   * Moves the main looper clock forward by ms and runs every task that falls due within that span.
   */
  private static void idleFor(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /**
   * Counts only events whose stage equals the given string, so "splash.load" and
   * "splash.load.retry" are counted apart.
   */
  private int count(String stage) {
    return events(ctx, "CsjContentOutputError", stage).size();
  }

  @Test
  public void showSplashAdRejectsWithoutSdkOrCodeId() throws Exception {
    // Without startAdSdk the call is rejected even though a codeId is given.
    PromiseImpl noSdk = call(p -> module.showSplashAd(JavaOnlyMap.of("codeId", "887"), p));
    assertEquals("E_CSJ_AD_SDK_NOT_READY", noSdk.getCode());

    startAdSdk();
    PromiseImpl noCode = call(p -> module.showSplashAd(JavaOnlyMap.of(), p));
    assertEquals("E_CSJ_SPLASH_CODE_ID_MISSING", noCode.getCode());
  }

  @Test
  public void splashShowsInItsContainerAndFinishesOnClose() throws Exception {
    startAdSdk();
    TTAdNative.setSplashAnswers(success());

    CsjSplashAdActivity activity =
        launch(JavaOnlyMap.of("codeId", "887", "appId", "5600001", "fallbackCodeId", "888"));

    // The content root's first child is the splash container, and its first child is the ad view.
    // Clicking the ad view only records a click, while clicking the view's own first child closes
    // the splash.
    ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    ViewGroup adView = (ViewGroup) container.getChildAt(0);
    assertEquals(1, count("splash.show"));
    assertEquals(0, count("splash.fallback"));
    adView.performClick();
    assertEquals(1, count("splash.click"));
    assertFalse(activity.isFinishing());

    adView.getChildAt(0).performClick();
    assertEquals("info", error(ctx, "splash.close").getString("severity"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void configNotReadyRetriesOnceThenFails() throws Exception {
    startAdSdk();
    // The same failure answers every request, so the single retry fails as well.
    TTAdNative.setSplashAnswers(failure(840040, "config not ready"));

    // Because launch already idled, the first failure has been reported and the retry scheduled,
    // but not yet run.
    CsjSplashAdActivity activity = launch(JavaOnlyMap.of("codeId", "887"));
    assertEquals(1, count("splash.fallback"));
    assertEquals(1, count("splash.load.retry"));
    assertFalse(activity.isFinishing());

    // 800 ms is enough for the delayed retry to send a second request. Its failure is not retried
    // again, and the load error details carry the failure code.
    idleFor(800);
    assertEquals(2, count("splash.request"));
    assertEquals(1, count("splash.load.retry"));
    assertTrue(error(ctx, "splash.load").getString("details").contains("code=840040"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void renderFailureFinishesWithoutRetry() throws Exception {
    startAdSdk();
    // A render failure finishes after one request, with no retry event.
    TTAdNative.setSplashAnswers(renderFailure(5002, "render"));

    CsjSplashAdActivity activity = launch(JavaOnlyMap.of("codeId", "887"));

    assertEquals(1, count("splash.request"));
    assertEquals("error", error(ctx, "splash.render").getString("severity"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void guardRetriesOnceOnSilenceThenTimesOut() throws Exception {
    startAdSdk();
    TTAdNative.setSplashAnswers(none());

    // With no splash answer at all, the guard still fires even with timeoutMs 0: the retry comes
    // after 1400 ms but by 1500 ms. A second silence of 1500 ms then ends in a timeout.
    CsjSplashAdActivity activity = launch(JavaOnlyMap.of("codeId", "887", "timeoutMs", 0));
    idleFor(1400);
    assertEquals(0, count("splash.timeout.retry"));
    idleFor(100);
    assertEquals(1, count("splash.timeout.retry"));
    assertEquals(2, count("splash.request"));
    assertFalse(activity.isFinishing());

    idleFor(1500);
    assertEquals(1, count("splash.timeout"));
    assertTrue(activity.isFinishing());
  }
}
