/*
 * Exercises CsjContentOutputModule through MainActivity's React context. setUp clears the
 * runtime's static start flags by reflection before building the host, so each test begins with an
 * uninitialised runtime, and then fetches the module by its JavaScript name. Tests queue start
 * answers on TTAdSdk, DJXSdk and DPSdk and call initialize. They then check the resolved map, the
 * CsjContentOutputError and ShortVideoTabPress events the context recorded, and the
 * CsjContentOutputActivity started from the host. The layout helpers rely on one arrangement: page
 * first, bottom bar second, with the tab row inside the bar.
 */
package cn.pelradex.podcast.csj;

import static com.bytedance.sdk.openadsdk.StandInAnswer.failure;
import static com.bytedance.sdk.openadsdk.StandInAnswer.success;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pelradex.podcast.MainActivity;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXWidget;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidget;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CsjContentOutputTest {
  /**
   * A 10 by 10 green square; the tab test expects it drawn as a bitmap with no tint applied.
   */
  static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' viewBox='0 0 10 10'>"
      + "<rect width='10' height='10' fill='#00AA00'/></svg>";

  private MainActivity host;
  private ReactApplicationContext ctx;
  private CsjContentOutputModule module;

  @Before
  public void setUp() throws Exception {
    // Runs first so that flags left by an earlier test in the same sandbox are cleared before
    // anything reads them.
    resetRuntime();
    host = Robolectric.buildActivity(MainActivity.class).setup().get();
    ctx = host.getReactApplicationContext();
    module = (CsjContentOutputModule) ctx.getNativeModule("CsjContentOutput");
  }

  /** The runtime keeps its state in statics, which outlive a test in the same sandbox. */
  static void resetRuntime() throws Exception {
    // The names must match private static fields of CsjContentOutputRuntime; after a rename,
    // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
    for (String name : new String[] {"adStarted", "djxStarted", "dpStarted"}) {
      // A null target works because the fields are static.
      field(name).setBoolean(null, false);
    }
    field("lastRuntimeError").set(null, "");
  }

  private static java.lang.reflect.Field field(String name) throws Exception {
    java.lang.reflect.Field field = CsjContentOutputRuntime.class.getDeclaredField(name);
    // Needed because the fields are private.
    field.setAccessible(true);
    return field;
  }

  static void await(PromiseImpl promise) throws InterruptedException {
    // Up to 3000 rounds of idling the main looper and sleeping 5 ms, at least about 15 s, for
    // starts whose answer comes back later.
    for (int i = 0; i < 3000 && !promise.isSettled(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(5);
    }
    // Turns a promise that never settles into a failure instead of a null result.
    assertTrue("promise settled", promise.isSettled());
  }

  static ReadableMap initialize(CsjContentOutputModule module, ReadableMap config) throws Exception {
    PromiseImpl promise = new PromiseImpl();
    module.initialize(config, promise);
    await(promise);
    // Tests read initialized, the three started flags, reason and runtimeError from this map.
    return (ReadableMap) promise.getValue();
  }

  /**
   * Nothing is idled, so only what the method settles synchronously shows on the returned promise.
   */
  static PromiseImpl call(java.util.function.Consumer<PromiseImpl> method) {
    PromiseImpl promise = new PromiseImpl();
    method.accept(promise);
    return promise;
  }

  /**
   * A null stage matches every event of the name; data is cast to ReadableMap, so every event
   * recorded on the context must carry a map.
   */
  static List<ReadableMap> events(ReactContext ctx, String name, String stage) {
    List<ReadableMap> found = new ArrayList<>();
    for (ReactContext.EmittedEvent event : ctx.getEmittedEvents()) {
      ReadableMap data = (ReadableMap) event.data;
      // stage.equals is false for an event without a stage, so such an event never matches a named
      // stage.
      if (event.name.equals(name) && (stage == null || stage.equals(data.getString("stage")))) {
        found.add(data);
      }
    }
    return found;
  }

  static ReadableMap error(ReactContext ctx, String stage) {
    // Returns the first CsjContentOutputError at that stage and fails if there is none; the event
    // name also covers info stages such as video.request.start.
    List<ReadableMap> found = events(ctx, "CsjContentOutputError", stage);
    assertFalse("event " + stage, found.isEmpty());
    return found.get(0);
  }

  /**
   * All three SDKs succeed on their first start with an empty config, so the open tests find every
   * SDK started.
   */
  private void startAll() throws Exception {
    TTAdSdk.setStartAnswers(success());
    DJXSdk.setStartAnswers(success());
    DPSdk.setStartAnswers(success());
    assertTrue(initialize(module, JavaOnlyMap.of()).getBoolean("initialized"));
  }

  private ActivityController<CsjContentOutputActivity> open(String method, ReadableMap params) {
    // "video" calls openShortVideo and any other string calls openShortDrama.
    PromiseImpl promise = call(p -> {
      if (method.equals("video")) {
        module.openShortVideo(params, p);
      } else {
        module.openShortDrama(params, p);
      }
    });
    // The promise must already be resolved, without an error code, by the time the call returns.
    assertTrue(promise.isSettled());
    assertNull(promise.getCode());
    // The host's next start intent must name CsjContentOutputActivity.
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(CsjContentOutputActivity.class.getName(), intent.getComponent().getClassName());
    // The controller is returned after setup so tests can drive pause and resume.
    return Robolectric.buildActivity(CsjContentOutputActivity.class, intent).setup();
  }

  private static Fragment content(CsjContentOutputActivity activity) {
    // Fails unless the activity holds exactly one fragment, which is then returned.
    List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
    assertEquals(1, fragments.size());
    return fragments.get(0);
  }

  private static ViewGroup tabRow(CsjContentOutputActivity activity) {
    ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    // Root child 1 is the bottom bar and the bar's child 1 is the row of tabs, one view per tab.
    return (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
  }

  private static TextView label(ViewGroup row, int index) {
    // Each tab is a group with its icon area at index 0 and its label at index 1.
    return (TextView) ((ViewGroup) row.getChildAt(index)).getChildAt(1);
  }

  @Test
  public void initializeStartsAdThenContentSdksAndReportsAvailability() throws Exception {
    TTAdSdk.setStartAnswers(success());
    DJXSdk.setStartAnswers(success());
    DPSdk.setStartAnswers(success());

    // All queued answers succeed, so each SDK starts on its first attempt.
    ReadableMap map = initialize(module, JavaOnlyMap.of("appId", "5600001", "appName", "Podcast"));

    assertTrue(map.getBoolean("initialized"));
    assertTrue(map.getBoolean("adStarted") && map.getBoolean("djxStarted") && map.getBoolean("dpStarted"));
    // The reason text lists the site id the module used and each SDK start attempt with its
    // outcome; attempt=1 for DPSdk shows no retry.
    assertTrue(map.getString("reason").contains("siteId=5600002"));
    assertTrue(map.getString("reason").contains("DPSdk.start.attempt=1, success=true"));
    // On a full success the map carries no runtimeError key.
    assertFalse(map.hasKey("runtimeError"));
    // isAvailable settles synchronously and reports the state that initialize left.
    PromiseImpl available = call(module::isAvailable);
    assertTrue(((ReadableMap) available.getValue()).getBoolean("initialized"));
  }

  @Test
  public void adOnlyStopsAfterTheAdSdk() throws Exception {
    TTAdSdk.setStartAnswers(success());
    DJXSdk.setStartAnswers(success());
    DPSdk.setStartAnswers(success());

    ReadableMap map = initialize(module, JavaOnlyMap.of("adOnly", true));

    assertTrue(map.getBoolean("initialized"));
    assertFalse(map.getBoolean("djxStarted") || map.getBoolean("dpStarted"));
    // adOnly leaves both content SDKs unstarted and is echoed in the reason, while initialized
    // still reads true.
    assertTrue(map.getString("reason").contains("initialize.adOnly=true"));
  }

  @Test
  public void failedAdStartGetsItsHintAndSkipsContentSdks() throws Exception {
    TTAdSdk.setStartAnswers(failure(4001, "bad site"));
    DJXSdk.setStartAnswers(success());
    DPSdk.setStartAnswers(success());

    ReadableMap map = initialize(module, JavaOnlyMap.of());

    // With the ad SDK failed, initialized is false and no content SDK is started, although success
    // answers are queued for both.
    assertFalse(map.getBoolean("initialized") || map.getBoolean("djxStarted") || map.getBoolean("dpStarted"));
    // runtimeError joins stage, code and message; the same failure is also emitted as an
    // error-severity event with code TTAD_SDK_START_FAILED.
    assertEquals("TTAdSdk.start: code=4001, msg=bad site", map.getString("runtimeError"));
    ReadableMap event = error(ctx, "TTAdSdk.start");
    assertEquals("TTAD_SDK_START_FAILED", event.getString("code"));
    assertEquals("error", event.getString("severity"));
    assertFalse(map.getString("reason").contains("DJXSdk"));
  }

  @Test
  public void contentSdkStartsAreTriedAtMostThreeTimes() throws Exception {
    TTAdSdk.setStartAnswers(success());
    // DJXSdk gets a single failure answer, yet all three of its attempts are expected to report
    // that message and no fourth is made; DPSdk fails twice, then succeeds on the third.
    DJXSdk.setStartAnswers(failure(-1, "drama off"));
    DPSdk.setStartAnswers(failure(-1, "net"), failure(-1, "net"), success());

    ReadableMap map = initialize(module, JavaOnlyMap.of());

    String reason = map.getString("reason");
    assertTrue(reason.contains("DJXSdk.start.attempt=3, success=false, msg=drama off"));
    assertFalse(reason.contains("DJXSdk.start.attempt=4"));
    assertTrue(reason.contains("DPSdk.start.attempt=3, success=true"));
    assertFalse(map.getBoolean("djxStarted"));
    // initialized is true with DPSdk started even though DJXSdk never was.
    assertTrue(map.getBoolean("dpStarted") && map.getBoolean("initialized"));
    // One error event per failed attempt: three for DJXSdk, two for DPSdk.
    assertEquals(3, events(ctx, "CsjContentOutputError", "DJXSdk.start").size());
    List<ReadableMap> dpFailures = events(ctx, "CsjContentOutputError", "DPSdk.start");
    assertEquals(2, dpFailures.size());
    assertEquals("DP_SDK_START_FAILED", dpFailures.get(0).getString("code"));
  }

  @Test
  public void configChecksGiveTheirHintCodes() throws Exception {
    // A null config means the package holds only an unrelated asset, so sdk_setting_file.json is
    // absent; each of the other two configs lacks one of site_id and app_id.
    String[][] cases = {
      {null, "CSJ_CONFIG_FILE_MISSING"},
      {"{\"init\":{\"app_id\":\"1\"}}", "CSJ_SITE_ID_MISSING"},
      {"{\"init\":{\"site_id\":\"2\"}}", "CSJ_APP_ID_MISSING"},
    };
    TTAdSdk.setStartAnswers(success());
    for (String[] item : cases) {
      // Each case gets its own context and module, while the runtime flags stay shared statics.
      ReactApplicationContext custom = contextWithConfig(item[0]);
      ReadableMap map = initialize(new CsjContentOutputModule(custom), JavaOnlyMap.of());
      assertFalse(map.getBoolean("adStarted"));
      // The check is reported at stage initialize with its hint code and a non-empty suggestion,
      // and the ad SDK is not started.
      ReadableMap event = error(custom, "initialize");
      assertEquals(item[1], event.getString("code"));
      assertFalse(event.getString("suggestion").isEmpty());
    }

    // A mismatch of the JS app id with the shipped file is reported and the start goes on.
    resetRuntime();
    // After the reset, the host's module reads the real shipped config; an appId unlike the file's
    // is reported at stage config.appId, and the ad SDK still starts; adOnly keeps the content
    // SDKs out.
    ReadableMap map = initialize(module, JavaOnlyMap.of("appId", "other", "adOnly", true));
    assertEquals("CSJ_APP_ID_MISMATCH", error(ctx, "config.appId").getString("code"));
    assertTrue(map.getBoolean("adStarted"));
  }

  /** A React context whose application reads its assets from a package holding only this config. */
  private static ReactApplicationContext contextWithConfig(String json) throws Exception {
    // A temporary zip with an .apk name serves as the asset package; deleteOnExit removes it when
    // the JVM ends.
    File apk = File.createTempFile("csj-assets", ".apk");
    apk.deleteOnExit();
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
      // Entries sit under assets/ so the asset manager finds them by bare file name.
      out.putNextEntry(new ZipEntry(json == null ? "assets/other.json" : "assets/sdk_setting_file.json"));
      out.write((json == null ? "{}" : json).getBytes("UTF-8"));
      out.closeEntry();
    }
    // AssetManager's no-argument constructor and addAssetPath are not public API, so both are
    // reached by reflection; the manager then sees only this zip.
    AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
    AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    Context real = RuntimeEnvironment.getApplication();
    Application app = new Application() {
      {
        // The instance initializer attaches the real application as base context, so every call
        // except getAssets goes to the real application.
        attachBaseContext(real);
      }

      @Override
      public AssetManager getAssets() {
        return assets;
      }
    };
    // The wrapper reports the custom application as the application context, which is how the
    // module ends up reading the zip's assets.
    return new ReactApplicationContext(new ContextWrapper(real) {
      @Override
      public Context getApplicationContext() {
        return app;
      }
    });
  }

  @Test
  public void openRejectsUntilItsSdkStarted() {
    // Both calls come before initialize, so neither content SDK has started.
    PromiseImpl video = call(p -> module.openShortVideo(JavaOnlyMap.of(), p));
    PromiseImpl drama = call(p -> module.openShortDrama(JavaOnlyMap.of(), p));

    // Each rejection is synchronous, with a code per screen and a readable message.
    assertEquals("E_CSJ_SHORT_VIDEO_NOT_READY", video.getCode());
    assertEquals("short video sdk not started", video.getMessage());
    assertEquals("E_CSJ_SHORT_DRAMA_NOT_READY", drama.getCode());
    // Neither call started a screen.
    assertNull(shadowOf(host).getNextStartedActivity());
  }

  @Test
  public void openShortVideoShowsTheWidgetAndJsonTabs() throws Exception {
    startAll();
    JavaOnlyArray tabs = JavaOnlyArray.of(
        JavaOnlyMap.of("key", "home", "label", "Home", "iconSvg", SVG, "action", "go-home",
            "textColor", "#112233", "fontSize", 12, "closeOnPress", false),
        JavaOnlyMap.of("key", "short-video", "label", "Video", "active", true, "activeTextColor", "#FF0000"));

    CsjContentOutputActivity activity =
        open("video", JavaOnlyMap.of("scene", "feed", "showBottomTab", true, "bottomTabs", tabs)).get();

    assertTrue(content(activity) instanceof DPWidget.Page);
    ReadableMap request = error(ctx, "video.request.start");
    assertEquals("info", request.getString("severity"));
    ViewGroup row = tabRow(activity);
    assertEquals(2, row.getChildCount());
    TextView home = label(row, 0);
    assertEquals("Home", home.getText().toString());
    // #112233 becomes the opaque 0xFF112233.
    assertEquals(0xFF112233, home.getCurrentTextColor());
    // fontSize 12 is read as sp, so the label size equals 12 sp converted with the activity's
    // display metrics.
    assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
        activity.getResources().getDisplayMetrics()), home.getTextSize(), 0.01f);
    // The icon ImageView sits one level deeper than the label, inside the tab's first child.
    ImageView svgIcon = (ImageView) ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(0)).getChildAt(0);
    // The SVG is rendered to a bitmap and left untinted, so its own fill colour shows.
    assertTrue(svgIcon.getDrawable() instanceof BitmapDrawable);
    assertNull(svgIcon.getImageTintList());
    // The active Video tab uses activeTextColor #FF0000, read as 0xFFFF0000.
    assertEquals(0xFFFF0000, label(row, 1).getCurrentTextColor());

    // Pressing the tab that is already active emits no ShortVideoTabPress.
    row.getChildAt(1).performClick();
    assertTrue(events(ctx, "ShortVideoTabPress", null).isEmpty());
    // Pressing Home emits its key as tab, plus action, label and active false; closeOnPress false
    // keeps the screen open.
    row.getChildAt(0).performClick();
    ReadableMap press = events(ctx, "ShortVideoTabPress", null).get(0);
    assertEquals("home", press.getString("tab"));
    assertEquals("go-home", press.getString("action"));
    assertEquals("Home", press.getString("label"));
    assertFalse(press.getBoolean("active"));
    assertFalse(activity.isFinishing());
  }

  @Test
  public void bottomBarFallsBackToLegacyTitleThenDefaultTabs() throws Exception {
    startAll();
    CsjContentOutputActivity legacy =
        open("video", JavaOnlyMap.of("showBottomTab", true, "bottomTabTitle", "Shorts")).get();
    ViewGroup root = (ViewGroup) ((ViewGroup) legacy.findViewById(android.R.id.content)).getChildAt(0);
    // With only the legacy bottomTabTitle, root child 1 is a single TextView showing that title
    // instead of a tab row.
    assertEquals("Shorts", ((TextView) root.getChildAt(1)).getText().toString());

    CsjContentOutputActivity defaults =
        open("video", JavaOnlyMap.of("showBottomTab", true, "bottomTabs", JavaOnlyArray.of("not a tab"))).get();
    ViewGroup row = tabRow(defaults);
    assertEquals(4, row.getChildCount());
    assertEquals("短视频", label(row, 3).getText().toString());
    // The first default tab's action is go-home, and pressing it both emits that action and
    // finishes the activity.
    row.getChildAt(0).performClick();
    assertEquals("go-home", events(ctx, "ShortVideoTabPress", null).get(0).getString("action"));
    assertTrue(defaults.isFinishing());
  }

  @Test
  public void backGoesToTheWidgetFirst() throws Exception {
    startAll();
    CsjContentOutputActivity activity = open("video", JavaOnlyMap.of("scene", "feed")).get();
    LinearLayout page = (LinearLayout) content(activity).getView();
    int requests = events(ctx, "CsjContentOutputError", "video.request.start").size();

    // After a click on the page's second child, the first back press is taken by the widget: the
    // activity stays open and one more video.request.start event is recorded.
    page.getChildAt(1).performClick();
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
    assertEquals(requests + 1, events(ctx, "CsjContentOutputError", "video.request.start").size());

    // Only the second back press finishes the activity.
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void shortVideoReloadsOnReturnButShortDramaStays() throws Exception {
    startAll();
    ActivityController<CsjContentOutputActivity> video = open("video", JavaOnlyMap.of());
    Fragment first = content(video.get());

    // Pause then resume replaces the short video page with a new fragment and records a second
    // request event.
    video.pause().resume();
    Fragment second = content(video.get());
    assertTrue(second instanceof DPWidget.Page);
    assertTrue(first != second);
    assertEquals(2, events(ctx, "CsjContentOutputError", "video.request.start").size());

    ActivityController<CsjContentOutputActivity> drama = open("drama", JavaOnlyMap.of());
    Fragment dramaPage = content(drama.get());
    assertTrue(dramaPage instanceof DJXWidget.Page);
    // The drama page survives pause and resume as the same fragment instance.
    drama.pause().resume();
    assertSame(dramaPage, content(drama.get()));
  }
}
