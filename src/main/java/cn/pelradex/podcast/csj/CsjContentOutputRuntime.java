/*
 * Starts an ad SDK (TTAdSdk) and two content SDKs (DJXSdk for short dramas, DPSdk for short
 * videos) for a React Native module, builds their embeddable widgets, and reports status to
 * JavaScript as device events. initialize hands doInitialize to a single background executor, and
 * doInitialize is only called from there. Each SDK call is posted to the main looper while the
 * executor waits on a latch, and the content SDKs are only tried after the ad SDK has started.
 * Static volatile start flags and the last error string are shared by the start code, the
 * readiness checks, the content builders and every event payload. The content builders throw
 * unless the matching flags are set, and the PreparedContent they return owns the widget until
 * destroy is called.
 */
package cn.pelradex.podcast.csj;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXPrivacyController;
import com.bytedance.sdk.djx.IDJXWidget;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPPrivacyController;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class CsjContentOutputRuntime {
  /**
   * Wraps one widget's fragments together with its destroy and back-press actions, so callers
   * handle video and drama widgets the same way. Either fragment may be null, so callers should
   * check both getters.
   */
  public static final class PreparedContent {
    private final Fragment supportFragment;
    private final android.app.Fragment frameworkFragment;
    private final BackPressHandler backPressHandler;
    private final Runnable destroyAction;

    private PreparedContent(
        Fragment supportFragment,
        android.app.Fragment frameworkFragment,
        Runnable destroyAction,
        BackPressHandler backPressHandler) {
      this.supportFragment = supportFragment;
      this.frameworkFragment = frameworkFragment;
      this.destroyAction = destroyAction;
      this.backPressHandler = backPressHandler;
    }

    /**
     * Reads both fragment kinds from the widget. If neither has the expected type, an error event
     * is reported, but a PreparedContent with two null fragments is still returned. On back press,
     * the widget is asked canBackPress; when it can, backRefresh is called and the press counts as
     * consumed.
     */
    public static PreparedContent forDpWidget(IDPWidget widget) {
      Object supportFragment = widget.getFragment();
      Object frameworkFragment = widget.getFragment2();

      if (!(supportFragment instanceof Fragment) && !(frameworkFragment instanceof android.app.Fragment)) {
        reportRuntimeError("video.fragment", "widget fragment missing", "IDPWidget returned neither support Fragment nor framework Fragment");
      }

      return new PreparedContent(
          supportFragment instanceof Fragment ? (Fragment) supportFragment : null,
          frameworkFragment instanceof android.app.Fragment ? (android.app.Fragment) frameworkFragment : null,
          () -> widget.destroy(),
          () -> {
            if (!widget.canBackPress()) {
              return false;
            }
            widget.backRefresh();
            return true;
          });
    }

    /**
     * Wraps a drama widget the same way as forDpWidget, except that a missing fragment is not
     * reported.
     */
    public static PreparedContent forDjxWidget(IDJXWidget widget) {
      Object supportFragment = widget.getFragment();
      Object frameworkFragment = widget.getFragment2();
      return new PreparedContent(
          supportFragment instanceof Fragment ? (Fragment) supportFragment : null,
          frameworkFragment instanceof android.app.Fragment ? (android.app.Fragment) frameworkFragment : null,
          () -> widget.destroy(),
          () -> {
            if (!widget.canBackPress()) {
              return false;
            }
            widget.backRefresh();
            return true;
          });
    }

    @Nullable
    public Fragment getSupportFragment() {
      return supportFragment;
    }

    @Nullable
    public android.app.Fragment getFrameworkFragment() {
      return frameworkFragment;
    }

    /**
     * False when no handler is set or the widget cannot go back, which tells the caller to run its
     * own back action.
     */
    public boolean handleBackPress() {
      return backPressHandler != null && backPressHandler.handleBackPress();
    }

    /**
     * Each call forwards to the widget's destroy; the object keeps no destroyed flag, so the owner
     * calls it once when the content is removed.
     */
    public void destroy() {
      if (destroyAction != null) {
        destroyAction.run();
      }
    }
  }

  private interface BackPressHandler {
    boolean handleBackPress();
  }

  /**
   * Click handler for the short video close button; it finishes the activity it was built with and
   * ignores a null activity.
   */
  private static final class FinishClickListener implements View.OnClickListener {
    private final Activity activity;

    private FinishClickListener(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      if (activity != null) {
        activity.finish();
      }
    }
  }

  private static final String TAG = "CsjContentOutput";
  private static final String EVENT_NAME = "CsjContentOutputError";
  private static final String DEFAULT_CONFIG_ASSET = "sdk_setting_file.json";
  private static final String SHORT_VIDEO_ANDROID_DOC_URL = "https://www.csjplatform.com/supportcenter/27121";

  /**
   * START_WAIT_MS bounds each wait for an SDK start callback, and START_RETRY_LIMIT is the number
   * of attempts per content SDK. Because a 500 ms sleep follows every failed attempt, a content
   * SDK that never answers blocks the executor for 3 × (10000 + 500) = 31500 ms.
   */
  private static final long START_WAIT_MS = 10000L;
  private static final int START_RETRY_LIMIT = 3;

  /**
   * With one worker thread, overlapping initialize calls run one after another. A later run sees
   * the flags set by the earlier one and skips any SDK that already started.
   */
  private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
  /**
   * SDK init and start calls are posted here so they run on the main thread while the executor
   * thread blocks on a latch.
   */
  private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

  /**
   * Volatile because these fields are written on the executor and main threads and read by
   * whichever thread calls the getters or emits an event.
   */
  private static volatile ReactApplicationContext reactContext;
  private static volatile boolean adStarted;
  private static volatile boolean djxStarted;
  private static volatile boolean dpStarted;
  /**
   * lastReason holds the diagnostics text of the latest initialize run. lastRuntimeError holds
   * "stage: message" from the most recent error report and is cleared at the start of each run.
   */
  private static volatile String lastReason = "";
  private static volatile String lastRuntimeError = "";
  /**
   * Set on the first lifecycle warning, so later createShortVideoContent calls skip it for the
   * life of the process.
   */
  private static volatile boolean shortVideoLifecycleHintReported;

  private CsjContentOutputRuntime() {}

  /**
   * Stored so that events can be emitted even before initialize runs; emitDeviceEvent reads this
   * field.
   */
  public static void attachReactContext(ReactApplicationContext context) {
    reactContext = context;
  }

  /**
   * Returns at once. The promise resolves on the executor thread with the map built by
   * doInitialize and is never rejected here, so failures reach JavaScript only as the reason and
   * runtimeError entries of the resolved map.
   */
  public static void initialize(
      ReactApplicationContext reactContext,
      String expectedAppId,
      String appName,
      boolean debug,
      boolean adOnly,
      Promise promise) {
    attachReactContext(reactContext);
    EXECUTOR.execute(
        () -> {
          WritableMap result = doInitialize(reactContext, expectedAppId, appName, debug, adOnly);
          promise.resolve(result);
        });
  }

  /**
   * "initialized" needs the ad SDK plus at least one content SDK; for example adStarted=true,
   * djxStarted=false, dpStarted=true gives true. "available" is always true here. The runtimeError
   * key is present only while an error is recorded.
   */
  public static WritableMap getAvailabilityMap() {
    WritableMap map = Arguments.createMap();
    map.putBoolean("available", true);
    map.putBoolean("initialized", adStarted && (djxStarted || dpStarted));
    map.putBoolean("adStarted", adStarted);
    map.putBoolean("djxStarted", djxStarted);
    map.putBoolean("dpStarted", dpStarted);
    map.putString("reason", lastReason);
    if (!TextUtils.isEmpty(lastRuntimeError)) {
      map.putString("runtimeError", lastRuntimeError);
    }
    return map;
  }

  /**
   * Each content type needs both the ad SDK and its own content SDK; the builders check these
   * first.
   */
  public static boolean isShortVideoReady() {
    return adStarted && dpStarted;
  }

  public static boolean isAdSdkReady() {
    return adStarted;
  }

  public static boolean isShortDramaReady() {
    return adStarted && djxStarted;
  }

  /**
   * Turns the last recorded error into an exception message, such as "DPSdk.start: attempt=3,
   * msg=…", instead of the generic fallback.
   */
  public static String getLastRuntimeErrorOrDefault(String fallback) {
    return TextUtils.isEmpty(lastRuntimeError) ? fallback : lastRuntimeError;
  }

  /**
   * doInitialize calls this first, so its result carries only errors reported during that run.
   * Only reportRuntimeError sets the value again.
   */
  public static void clearRuntimeError() {
    lastRuntimeError = "";
  }

  @NonNull
  public static PreparedContent createShortVideoContent(
      @NonNull Activity activity,
      @NonNull String scene,
      @NonNull String customCategory,
      boolean hideTopBar,
      boolean hideClose,
      boolean lifecycleForwarded) {
    // Throws with the last error text, so the caller sees why startup failed rather than a bare
    // state message.
    if (!isShortVideoReady()) {
      throw new IllegalStateException(getLastRuntimeErrorOrDefault("short video sdk not started"));
    }

    // Warns only when the caller says lifecycle callbacks are not forwarded, and only on the first
    // such call.
    if (!lifecycleForwarded && !shortVideoLifecycleHintReported) {
      shortVideoLifecycleHintReported = true;
      reportRuntimeWarning(
          "video.integration.lifecycle",
          "embedded short video uses Fragment inside RN container",
          "official doc notes nested-fragment hosts must forward lifecycle callbacks (onResume/onPause/setUserVisibleHint/onHiddenChanged); RN navigation may use Fragment hosts");
    }

    // The finish listener is passed only when hideClose is false; tapping it finishes the
    // host activity. Null scene or category becomes an empty string.
    DPWidgetDrawParams params =
        DPWidgetDrawParams.obtain()
            .drawContentType(1)
            .drawChannelType(1)
            .scene(nonNull(scene))
            .customCategory(nonNull(customCategory))
            .hideFollow(true)
            .hideChannelName(hideTopBar)
            .enableRefresh(true)
            .hideClose(hideClose, hideClose ? null : new FinishClickListener(activity))
            .listener(
                new IDPDrawListener() {
                  // Each callback renders the SDK's map with String.valueOf, so a null map shows
                  // up as "null" in the event details.
                  @Override
                  public void onDPRequestStart(Map<String, Object> map) {
                    reportRuntimeEvent("video.request.start", "request started", String.valueOf(map));
                  }

                  @Override
                  public void onDPRequestSuccess(List<Map<String, Object>> list) {
                    // A null list is reported as size 0.
                    reportRuntimeEvent(
                        "video.request.success",
                        "request success, size=" + (list == null ? 0 : list.size()),
                        String.valueOf(list));
                  }

                  @Override
                  public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
                    // Request failures go through reportRuntimeError, so they also set
                    // lastRuntimeError and can become the message of a later
                    // IllegalStateException.
                    reportRuntimeError(
                        "video.request",
                        "code=" + code + ", msg=" + nonNull(msg),
                        String.valueOf(map));
                  }

                  @Override
                  public void onDPVideoPlay(Map<String, Object> map) {
                    reportRuntimeEvent("video.play", "video play", String.valueOf(map));
                  }

                  @Override
                  public void onDPVideoPause(Map<String, Object> map) {
                    reportRuntimeEvent("video.pause", "video pause", String.valueOf(map));
                  }

                  @Override
                  public void onDPVideoContinue(Map<String, Object> map) {
                    reportRuntimeEvent("video.continue", "video continue", String.valueOf(map));
                  }

                  @Override
                  public void onDPVideoCompletion(Map<String, Object> map) {
                    reportRuntimeEvent("video.complete", "video complete", String.valueOf(map));
                  }

                  @Override
                  public void onDPClickComment(Map<String, Object> map) {
                    reportRuntimeEvent("video.comment", "click comment", String.valueOf(map));
                  }

                  @Override
                  public void onDPClickLike(boolean isLike, Map<String, Object> map) {
                    reportRuntimeEvent("video.like", "click like=" + isLike, String.valueOf(map));
                  }

                  @Override
                  public void onDPClickShare(Map<String, Object> map) {
                    reportRuntimeEvent("video.share", "click share", String.valueOf(map));
                  }

                  @Override
                  public void onChannelTabChange(int type) {
                    // Passing null details means the event carries no details key.
                    reportRuntimeEvent("video.channel", "channel change=" + type, null);
                  }

                  @Override
                  public void onDPPageChange(int page, Map<String, Object> map) {
                    reportRuntimeEvent("video.page", "page change index=" + page, String.valueOf(map));
                  }

                  @Override
                  public void onDPClose() {
                    reportRuntimeEvent("video.close", "short video widget closed", null);
                  }
                })
            .adListener(
                new IDPAdListener() {
                  // Ad callbacks mirror the draw callbacks, and only request and fill failures are
                  // errors. All their stages start with "video.ad.", so applyKnownHints adds the
                  // ad-flow hint even to info events such as ad show.
                  @Override
                  public void onDPAdRequest(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.request", "ad request", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdRequestSuccess(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.request.success", "ad request success", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                    reportRuntimeError("video.ad.request", "code=" + code + ", msg=" + nonNull(msg), String.valueOf(map));
                  }

                  @Override
                  public void onDPAdFillFail(Map<String, Object> map) {
                    reportRuntimeError("video.ad.fill", "ad fill fail", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdShow(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.show", "ad show", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdPlayStart(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.play.start", "ad play start", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdPlayPause(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.play.pause", "ad play pause", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdPlayContinue(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.play.continue", "ad play continue", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdPlayComplete(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.play.complete", "ad play complete", String.valueOf(map));
                  }

                  @Override
                  public void onDPAdClicked(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.click", "ad clicked", String.valueOf(map));
                  }

                  @Override
                  public void onRewardVerify(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.reward", "reward verify", String.valueOf(map));
                  }

                  @Override
                  public void onSkippedVideo(Map<String, Object> map) {
                    reportRuntimeEvent("video.ad.skip", "ad skipped", String.valueOf(map));
                  }
                });

    // Reported before throwing, so JavaScript gets the DP_CREATE_DRAW_NULL hint and
    // lastRuntimeError is set.
    IDPWidget widget = DPSdk.factory().createDraw(params);
    if (widget == null) {
      reportRuntimeError("video.create", "DPSdk.factory().createDraw(...) returned null", null);
      throw new IllegalStateException("DPSdk.factory().createDraw(...) returned null");
    }

    return PreparedContent.forDpWidget(widget);
  }

  @NonNull
  public static PreparedContent createShortDramaContent(
      @NonNull Activity activity,
      @NonNull String scene) {
    // Throws with the last recorded error text when the ad SDK or DJXSdk has not started.
    if (!isShortDramaReady()) {
      throw new IllegalStateException(getLastRuntimeErrorOrDefault("short drama sdk not started"));
    }

    DJXDramaDetailConfig detailConfig =
        DJXDramaDetailConfig.obtain(DJXDramaUnlockAdMode.MODE_COMMON, 5, null);
    // Shows the back and change buttons and hides the page title. Only item clicks are forwarded,
    // as info events that carry the drama title, or "-" when the drama is null.
    IDJXWidget widget =
        DJXSdk.factory()
            .createDramaHome(
                DJXWidgetDramaHomeParams.obtain(detailConfig)
                    .showBackBtn(true)
                    .showPageTitle(false)
                    .showChangeBtn(true)
                    .listener(
                        new IDJXDramaHomeListener() {
                          @Override
                          public void onItemClick(DJXDrama djxDrama, Map<String, Object> map) {
                            reportRuntimeEvent(
                                "drama.home",
                                "open drama: " + (djxDrama == null ? "-" : djxDrama.title),
                                String.valueOf(map));
                          }
                        }));
    // Unlike the video path, no error event is emitted before throwing, so lastRuntimeError keeps
    // its earlier value.
    if (widget == null) {
      throw new IllegalStateException("DJXSdk.factory().createDramaHome(...) returned null");
    }
    return PreparedContent.forDjxWidget(widget);
  }

  /**
   * Builds the message as "SimpleName: text". For example, IllegalStateException("config missing
   * init.site_id") under stage "initialize" records "initialize: IllegalStateException: config
   * missing init.site_id".
   */
  public static void reportRuntimeError(@Nullable String stage, @Nullable Throwable throwable) {
    reportRuntimeError(
        stage,
        throwable == null ? "unknown error" : throwable.getClass().getSimpleName() + ": " + throwable.getMessage(),
        null);
  }

  /**
   * Warnings are logged at warn level and sent with severity "warn", but never touch
   * lastRuntimeError. An empty stage becomes "unknown", an empty message becomes "warning", and
   * the details key is left out when empty.
   */
  public static void reportRuntimeWarning(@Nullable String stage, @Nullable String message, @Nullable String details) {
    String safeStage = TextUtils.isEmpty(stage) ? "unknown" : stage;
    String safeMessage = TextUtils.isEmpty(message) ? "warning" : message;
    Log.w(TAG, safeStage + ": " + safeMessage + (TextUtils.isEmpty(details) ? "" : " | " + details));

    WritableMap map = Arguments.createMap();
    map.putString("stage", safeStage);
    map.putString("severity", "warn");
    map.putString("message", safeMessage);
    if (!TextUtils.isEmpty(details)) {
      map.putString("details", details);
    }
    applyKnownHints(map, safeStage, safeMessage, details, "warn");
    appendRuntimeFlags(map);
    emitEvent(map);
  }

  /**
   * Same payload shape as a warning, at info level, with "event" as the default message.
   */
  public static void reportRuntimeEvent(@Nullable String stage, @Nullable String message, @Nullable String details) {
    String safeStage = TextUtils.isEmpty(stage) ? "unknown" : stage;
    String safeMessage = TextUtils.isEmpty(message) ? "event" : message;
    Log.i(TAG, safeStage + ": " + safeMessage + (TextUtils.isEmpty(details) ? "" : " | " + details));

    WritableMap map = Arguments.createMap();
    map.putString("stage", safeStage);
    map.putString("severity", "info");
    map.putString("message", safeMessage);
    if (!TextUtils.isEmpty(details)) {
      map.putString("details", details);
    }
    applyKnownHints(map, safeStage, safeMessage, details, "info");
    appendRuntimeFlags(map);
    emitEvent(map);
  }

  /**
   * The only reporter that records lastRuntimeError, and its payload also carries that string
   * under "runtimeError". For example, a null stage and an empty message give "unknown: unknown
   * error".
   */
  public static void reportRuntimeError(
      @Nullable String stage,
      @Nullable String message,
      @Nullable String details) {
    String safeStage = TextUtils.isEmpty(stage) ? "unknown" : stage;
    String safeMessage = TextUtils.isEmpty(message) ? "unknown error" : message;
    String fullMessage = safeStage + ": " + safeMessage;
    lastRuntimeError = fullMessage;
    Log.e(TAG, fullMessage + (TextUtils.isEmpty(details) ? "" : " | " + details));

    WritableMap map = Arguments.createMap();
    map.putString("stage", safeStage);
    map.putString("severity", "error");
    map.putString("message", safeMessage);
    map.putString("runtimeError", fullMessage);
    if (!TextUtils.isEmpty(details)) {
      map.putString("details", details);
    }
    applyKnownHints(map, safeStage, safeMessage, details, "error");
    appendRuntimeFlags(map);
    emitEvent(map);
  }

  /**
   * Runs on the executor thread and can block for tens of seconds. It validates the config asset
   * and starts TTAdSdk, then, unless adOnly is set, initializes and starts DJXSdk and then DPSdk.
   * Diagnostics build up the whole time and become lastReason. Any Throwable is caught and
   * reported under stage "initialize", so the method always returns a map.
   */
  private static WritableMap doInitialize(
      ReactApplicationContext reactContext,
      String expectedAppId,
      String appName,
      boolean debug,
      boolean adOnly) {
    // A StringBuffer, because the blocks posted to the main thread append to it while this
    // thread does too.
    StringBuffer diagnostics = new StringBuffer();
    // Cleared first so the runtimeError in the returned map comes from this run.
    clearRuntimeError();

    try {
      Context context = reactContext.getApplicationContext();
      // The SDK init calls need an Application; any other context aborts through the catch block.
      if (!(context instanceof Application)) {
        throw new IllegalStateException("application context unavailable");
      }
      Application application = (Application) context;
      // May be "" when no config asset is found; the diagnostics record this before the check
      // below throws.
      String configAsset = resolveConfigAsset(application.getAssets());
      diagnostics.append("initialize start, hasConfigFile=").append(!TextUtils.isEmpty(configAsset));
      diagnostics.append('\n').append("configAsset=").append(nonNull(configAsset));

      // With an empty asset name this yields an empty object, so both ids read as "" and the
      // missing-file check below still fires first.
      JSONObject config = loadConfigJson(application.getAssets(), configAsset);
      JSONObject initObject = config.optJSONObject("init");
      String configAppId = initObject != null ? initObject.optString("app_id") : "";
      String siteId = initObject != null ? initObject.optString("site_id") : "";
      // These results are only written to the diagnostics; the privacy controllers check phone
      // state again each time they are asked.
      boolean canReadPhoneState = hasPermission(application, Manifest.permission.READ_PHONE_STATE);
      boolean canReadExternalStorage =
          hasPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE);
      boolean canWriteExternalStorage =
          hasPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE);

      diagnostics.append('\n').append("configAppId=").append(nonNull(configAppId));
      diagnostics.append('\n').append("siteId=").append(nonNull(siteId));
      diagnostics.append('\n').append("envAppId=").append(nonNull(expectedAppId));
      diagnostics.append('\n').append("appName=").append(nonNull(appName));
      diagnostics.append('\n').append("permission.READ_PHONE_STATE=").append(canReadPhoneState);
      diagnostics.append('\n').append("permission.READ_EXTERNAL_STORAGE=").append(canReadExternalStorage);
      diagnostics.append('\n').append("permission.WRITE_EXTERNAL_STORAGE=").append(canWriteExternalStorage);

      // The order of these checks decides which code applyKnownHints picks: missing file, then
      // site_id, then app_id. For example, a file with app_id but no site_id ends in "config
      // missing init.site_id", which maps to CSJ_SITE_ID_MISSING.
      if (TextUtils.isEmpty(configAsset)) {
        throw new IllegalStateException("sdk_setting_file.json missing");
      }
      if (TextUtils.isEmpty(siteId)) {
        throw new IllegalStateException("config missing init.site_id");
      }
      if (TextUtils.isEmpty(configAppId)) {
        throw new IllegalStateException("config missing init.app_id");
      }
      // A mismatch is reported as an error, but initialization goes on with the config's values.
      // An empty expectedAppId skips the comparison.
      if (!TextUtils.isEmpty(expectedAppId) && !TextUtils.equals(configAppId, expectedAppId)) {
        reportRuntimeError("config.appId", "env appId does not match config appId", "env=" + expectedAppId + ", config=" + configAppId);
      }

      // TTAdSdk is initialized with the site id, not the app id.
      if (!adStarted) {
        startAdSdk(application, siteId, siteId, appName, debug, diagnostics);
      } else {
        // On a repeat run the ad start is skipped, and the same completed marker is written so the
        // diagnostics stay comparable.
        diagnostics.append('\n').append("TTAdSdk.start.completed=true");
      }
      // adOnly stops after the ad SDK, and "initialized" is overwritten to mean only adStarted,
      // since the content flags may still be false.
      if (adOnly) {
        diagnostics.append('\n').append("initialize.adOnly=true");
        lastReason = diagnostics.toString();

        WritableMap map = getAvailabilityMap();
        map.putBoolean("initialized", adStarted);
        map.putString("reason", lastReason);
        if (!TextUtils.isEmpty(lastRuntimeError)) {
          map.putString("runtimeError", lastRuntimeError);
        }
        return map;
      }

      // Content SDKs are only tried after the ad SDK has started. If its start failed or timed
      // out, both are skipped and the map reports initialized=false. The Handler runs posts in
      // order, so the posted init runs before the start call that the retry loop posts next.
      if (adStarted && !djxStarted) {
        initDjxSdk(application, configAsset, debug, diagnostics);
        startDjxSdkWithRetry(diagnostics);
      }

      // DJXSdk has finished its attempts, including retries, before DPSdk init is posted.
      if (adStarted && !dpStarted) {
        initDpSdk(application, configAsset, debug, diagnostics);
        startDpSdkWithRetry(diagnostics);
      }
    } catch (Throwable throwable) {
      // Reached from failed config checks, a non-Application context, bad JSON or an interrupted
      // wait. The error is reported and its message appended, then the map is built as usual.
      reportRuntimeError("initialize", throwable);
      diagnostics.append('\n').append("initialize failed: ").append(throwable.getMessage());
    }

    // Also reached after a caught failure, so reason always holds the full diagnostics of this
    // run.
    lastReason = diagnostics.toString();
    WritableMap map = getAvailabilityMap();
    map.putString("reason", lastReason);
    if (!TextUtils.isEmpty(lastRuntimeError)) {
      map.putString("runtimeError", lastRuntimeError);
    }
    return map;
  }

  /**
   * Waits up to START_WAIT_MS for the start callback, and a timeout returns without any error. A
   * success callback that arrives later still sets adStarted, but this run has already gone on.
   * doInitialize passes the site id for both appId and siteId, and siteId is only written to the
   * diagnostics.
   */
  private static void startAdSdk(
      Application application,
      String appId,
      String siteId,
      String appName,
      boolean debug,
      StringBuffer diagnostics) throws InterruptedException {
    CountDownLatch latch = new CountDownLatch(1);

    MAIN_HANDLER.post(
        () -> {
          try {
            TTAdConfig config =
                new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(TextUtils.isEmpty(appName) ? application.getPackageName() : appName)
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .supportMultiProcess(true)
                    .useMediation(true)
                    .setMediationConfig(
                        new MediationConfig.Builder()
                            .setHttps(true)
                            .setSupportSplashZoomout(true)
                            .build())
                    .debug(debug)
                    .build();

            TTAdSdk.init(application, config);
            diagnostics.append('\n').append("TTAdSdk.init(appId=").append(nonNull(appId)).append(", siteId=").append(nonNull(siteId)).append(", useMediation=true) invoked");
            // init and start run inside the same posted block, so on the main thread start always
            // follows init.
            TTAdSdk.start(
                new TTAdSdk.Callback() {
                  @Override
                  public void success() {
                    adStarted = true;
                    diagnostics.append('\n').append("TTAdSdk.start.completed=true");
                    latch.countDown();
                  }

                  @Override
                  public void fail(int code, String msg) {
                    // fail and the catch block both count down, so the executor stops waiting at
                    // once instead of running out the timeout.
                    adStarted = false;
                    reportRuntimeError("TTAdSdk.start", "code=" + code + ", msg=" + nonNull(msg), null);
                    latch.countDown();
                  }
                });
            diagnostics.append('\n').append("TTAdSdk.start invoked");
          } catch (Throwable throwable) {
            adStarted = false;
            reportRuntimeError("TTAdSdk.init", throwable);
            latch.countDown();
          }
        });

    latch.await(START_WAIT_MS, TimeUnit.MILLISECONDS);
  }

  /**
   * Posts init and returns without waiting, so failures surface only as DJXSdk.init error events.
   * The start loop depends on this block running first on the main handler.
   */
  private static void initDjxSdk(
      Application application,
      String configAsset,
      boolean debug,
      StringBuffer diagnostics) {
    MAIN_HANDLER.post(
        () -> {
          try {
            DJXSdkConfig config =
                ((DJXSdkConfig.Builder) new DJXSdkConfig.Builder()
                    .debug(debug)
                    .newUser(true)
                    .isFoldDeviceFromOuter(false)
                    .isUseSdkInnerFoldDeviceMethod(true)
                    .isEnableFoldableScreenAdaptation(true)
                    .privacyController(createDjxPrivacyController(application))
                    .router(new CsjContentOutputRouter()))
                    .build();
            diagnostics.append('\n').append("DJXSdk.routerApplied=true");

            DJXSdk.init(application, configAsset, config);
            diagnostics.append('\n').append("DJXSdk.init(configAsset) invoked");
          } catch (Throwable throwable) {
            reportRuntimeError("DJXSdk.init", throwable);
          }
        });
  }

  /**
   * Posts DPSdk init without waiting, as initDjxSdk does, with the luck feature off and a privacy
   * controller attached. The diagnostics line restates the builder values as fixed text, so it
   * must be edited whenever those values change.
   */
  private static void initDpSdk(
      Application application,
      String configAsset,
      boolean debug,
      StringBuffer diagnostics) {
    MAIN_HANDLER.post(
        () -> {
          try {
            DPSdkConfig config =
                new DPSdkConfig.Builder()
                    .debug(debug)
                  .disableABTest(false)
                    .newUser(false)
                    .aliveSeconds(0)
                  .luckConfig(new DPSdkConfig.LuckConfig().application(application).enableLuck(false))
                    .privacyController(createDpPrivacyController(application))
                    .build();
                diagnostics
                  .append('\n')
                  .append("DPSdk.config disableABTest=false newUser=false aliveSeconds=0");

            DPSdk.init(application, configAsset, config);
            diagnostics.append('\n').append("DPSdk.init(configAsset) invoked");
          } catch (Throwable throwable) {
            reportRuntimeError("DPSdk.init", throwable);
          }
        });
  }

  /**
   * Each attempt posts a fresh start call and waits for it. The result is the callback's success
   * or DJXSdk.isStartSuccess(), so a start that succeeded but called back late still counts. The
   * one-element arrays let the listener pass results back to this thread. For example, if attempt
   * 1 times out while the SDK reports success, djxStarted becomes true with msg "" and the loop
   * returns.
   */
  private static void startDjxSdkWithRetry(StringBuffer diagnostics) throws InterruptedException {
    for (int attempt = 1; attempt <= START_RETRY_LIMIT; attempt++) {
      CountDownLatch latch = new CountDownLatch(1);
      boolean[] success = new boolean[] {false};
      String[] message = new String[] {""};

      diagnostics.append('\n').append("trying start signature: DJXSdk.start(StartListener)");

      // Copied into an effectively final local so the listener can name the attempt in its error.
      int currentAttempt = attempt;
      MAIN_HANDLER.post(
          () ->
              DJXSdk.start(
                  new DJXSdk.StartListener() {
                    @Override
                    public void onStartComplete(boolean isSuccess, String msg, DJXError error) {
                      success[0] = isSuccess;
                      message[0] = msg;
                      latch.countDown();
                      if (!isSuccess) {
                        reportRuntimeError(
                            "DJXSdk.start",
                            "attempt=" + currentAttempt + ", msg=" + nonNull(msg),
                            error == null ? null : error.toString());
                      }
                    }
                  }));

      latch.await(START_WAIT_MS, TimeUnit.MILLISECONDS);
      djxStarted = success[0] || DJXSdk.isStartSuccess();
      diagnostics
          .append('\n')
          .append("DJXSdk.start.attempt=")
          .append(attempt)
          .append(", success=")
          .append(djxStarted)
          .append(", msg=")
          .append(nonNull(message[0]));

      if (djxStarted) {
        return;
      }

      // This sleep also runs after the last failed attempt, before the method returns.
      Thread.sleep(500L);
    }
  }

  /**
   * Same retry loop as startDjxSdkWithRetry, except that the TLS patch runs before every attempt.
   */
  private static void startDpSdkWithRetry(StringBuffer diagnostics) throws InterruptedException {
    for (int attempt = 1; attempt <= START_RETRY_LIMIT; attempt++) {
      CountDownLatch latch = new CountDownLatch(1);
      boolean[] success = new boolean[] {false};
      String[] message = new String[] {""};

      patchDpTlsProtocols(diagnostics);

      diagnostics.append('\n').append("trying start signature: DPSdk.start(StartListener)");
      int currentAttempt = attempt;
      MAIN_HANDLER.post(
          () ->
              DPSdk.start(
                  new DPSdk.StartListener() {
                    @Override
                    public void onStartComplete(boolean isSuccess, String msg) {
                      success[0] = isSuccess;
                      message[0] = msg;
                      latch.countDown();
                      if (!isSuccess) {
                        reportRuntimeError(
                            "DPSdk.start",
                            "attempt=" + currentAttempt + ", msg=" + nonNull(msg),
                            null);
                      }
                    }
                  }));

      latch.await(START_WAIT_MS, TimeUnit.MILLISECONDS);
      dpStarted = success[0] || DPSdk.isStartSuccess();
      diagnostics
          .append('\n')
          .append("DPSdk.start.attempt=")
          .append(attempt)
          .append(", success=")
          .append(dpStarted)
          .append(", msg=")
          .append(nonNull(message[0]));

      if (dpStarted) {
        return;
      }

      Thread.sleep(500L);
    }
  }

  // Overwrites the TLS protocol list held in a static field of the DP SDK's internal class
  // with TLSv1.3/TLSv1.2, whichever the device supports.
  private static void patchDpTlsProtocols(StringBuffer diagnostics) {
    try {
      // The class and field are looked up by name. Any failure lands in the catch block, which
      // records it in the diagnostics and reports a DPSdk.tlsPatch error but never stops the start
      // attempt.
      Class<?> adapterClass = Class.forName("com.bytedance.sdk.dp.proguard.bt.a");
      Field protocolField = adapterClass.getDeclaredField("b");
      protocolField.setAccessible(true);
      Object protocolValue = protocolField.get(null);
      // Covers a null value or one of another type; the patch is skipped without an error event.
      if (!(protocolValue instanceof String[])) {
        diagnostics.append('\n').append("DPSdk.tlsPatch skipped: protocol field unavailable");
        return;
      }

      String[] protocols = (String[]) protocolValue;
      // The supported list comes from the default SSLContext, and only TLSv1.3 and TLSv1.2 are
      // candidates, in that order of preference.
      String[] supported = SSLContext.getDefault().getSupportedSSLParameters().getProtocols();
      List<String> selected = new ArrayList<>();
      addSupportedProtocol(selected, supported, "TLSv1.3");
      addSupportedProtocol(selected, supported, "TLSv1.2");
      if (selected.isEmpty()) {
        diagnostics.append('\n').append("DPSdk.tlsPatch skipped: supported=").append(Arrays.toString(supported));
        return;
      }

      // Writes into the same array object the field refers to, so its length stays the same and
      // any extra slots repeat the last choice. With three slots and both protocols supported, the
      // result is [TLSv1.3, TLSv1.2, TLSv1.2]; with only TLSv1.2 supported, every slot becomes
      // TLSv1.2.
      for (int index = 0; index < protocols.length; index++) {
        protocols[index] = selected.get(Math.min(index, selected.size() - 1));
      }
      diagnostics.append('\n').append("DPSdk.tlsPatch protocols=").append(Arrays.toString(protocols));
    } catch (Throwable throwable) {
      diagnostics
          .append('\n')
          .append("DPSdk.tlsPatch failed=")
          .append(throwable.getClass().getSimpleName())
          .append(':')
          .append(nonNull(throwable.getMessage()));
      reportRuntimeError("DPSdk.tlsPatch", throwable);
    }
  }

  /**
   * Adds the protocol once if the supported array lists it; a null supported array adds nothing.
   */
  private static void addSupportedProtocol(List<String> selected, String[] supported, String protocol) {
    if (supported == null || selected.contains(protocol)) {
      return;
    }
    for (String item : supported) {
      if (TextUtils.equals(protocol, item)) {
        selected.add(protocol);
        return;
      }
    }
  }

  /**
   * Phone-state use follows the permission as granted at the moment of each call. Android ID and
   * OAID are always allowed, and teenager mode is always off.
   */
  private static IDJXPrivacyController createDjxPrivacyController(Context context) {
    return new IDJXPrivacyController() {
      @Override
      public boolean isCanUsePhoneState() {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
      }

      @Override
      public boolean isCanUseAndroidId() {
        return true;
      }

      @Override
      public boolean isCanUseOAID() {
        return true;
      }

      @Override
      public boolean isTeenagerMode() {
        return false;
      }
    };
  }

  /**
   * Same answers as the DJX controller, for the DPSdk interface.
   */
  private static IDPPrivacyController createDpPrivacyController(Context context) {
    return new IDPPrivacyController() {
      @Override
      public boolean isCanUsePhoneState() {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
      }

      @Override
      public boolean isCanUseAndroidId() {
        return true;
      }

      @Override
      public boolean isCanUseOAID() {
        return true;
      }

      @Override
      public boolean isTeenagerMode() {
        return false;
      }
    };
  }

  private static boolean hasPermission(Context context, String permission) {
    // Checks the grant at call time, so a permission granted later is seen by later calls.
    return ContextCompat.checkSelfPermission(context, permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * An empty asset name returns an empty object without opening anything. Lines are joined without
   * separators, and a malformed file throws JSONException, which doInitialize catches.
   */
  private static JSONObject loadConfigJson(AssetManager assetManager, String assetName)
      throws IOException, JSONException {
    if (TextUtils.isEmpty(assetName)) {
      return new JSONObject();
    }
    try (InputStream inputStream = assetManager.open(assetName);
        BufferedReader reader =
            new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
      StringBuilder builder = new StringBuilder();
      String line;
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      return new JSONObject(builder.toString());
    }
  }

  /**
   * Prefers the fixed name. Otherwise it returns the first root asset that starts with
   * "SDK_Setting_" (case-sensitive) and ends in ".json" in any case, so "SDK_Setting_demo.JSON"
   * matches but "sdk_setting_demo.json" does not. It returns "" otherwise, which doInitialize
   * reports as "sdk_setting_file.json missing" even after the fallback search.
   */
  private static String resolveConfigAsset(AssetManager assetManager) {
    try {
      // Opening and closing at once only tests whether the asset exists.
      assetManager.open(DEFAULT_CONFIG_ASSET).close();
      return DEFAULT_CONFIG_ASSET;
    } catch (IOException ignored) {
      try {
        String[] assets = assetManager.list("");
        if (assets == null) {
          return "";
        }
        for (String asset : assets) {
          if (asset == null) {
            continue;
          }
          if (asset.startsWith("SDK_Setting_") && asset.toLowerCase().endsWith(".json")) {
            return asset;
          }
        }
      } catch (IOException ignoredList) {
        return "";
      }
    }
    return "";
  }

  private static String nonNull(String value) {
    return value == null ? "" : value;
  }

  /**
   * Every event carries a snapshot of the three start flags, a fixed documentation URL and the
   * send time in epoch milliseconds, stored as a double.
   */
  private static void appendRuntimeFlags(WritableMap map) {
    map.putBoolean("adStarted", adStarted);
    map.putBoolean("djxStarted", djxStarted);
    map.putBoolean("dpStarted", dpStarted);
    map.putString("docUrl", SHORT_VIDEO_ANDROID_DOC_URL);
    map.putDouble("timestamp", System.currentTimeMillis());
  }

  /**
   * Adds code and suggestion keys, and sometimes docHint, chosen from stage, message and details
   * alone, so info and warn events with a matching stage get hints too. The first matching branch
   * returns, so the order of the branches decides the result.
   */
  private static void applyKnownHints(
      WritableMap map,
      @NonNull String stage,
      @NonNull String message,
      @Nullable String details,
      @NonNull String severity) {
    if ("video.integration.lifecycle".equals(stage)) {
      map.putString(
          "code",
          "RN_EMBEDDED_FRAGMENT_LIFECYCLE");
      map.putString(
          "suggestion",
          "若当前 RN 页面由 Fragment 承载（常见于 react-native-screens/expo-router），请优先回退 Activity 模式，或补充宿主 Fragment 的 onResume/onPause/setUserVisibleHint/onHiddenChanged 生命周期转发。");
      map.putString(
          "docHint",
          "官方文档明确提示：fragment 嵌套小视频 fragment 时，需要开发者自行转发生命周期。");
      return;
    }

    if ("shortVideoView.attach".equals(stage)) {
      map.putString(
          "code",
          "RN_ACTIVITY_MISSING");
      map.putString(
          "suggestion",
          "等待当前 RN Screen 完成 attach 后再渲染；如果页面切换依赖 Fragment，避免在未激活时创建短视频组件。");
      return;
    }

    if ("shortVideoView.host".equals(stage)) {
      map.putString(
          "code",
          "RN_CHILD_FRAGMENT_MANAGER");
      map.putString(
          "suggestion",
          "已切换为宿主 Fragment 的 childFragmentManager 挂载 CSJ fragment，用于匹配官方文档的嵌套 fragment 场景。");
      return;
    }

    if ("shortVideoHost.fragment".equals(stage)) {
      map.putString(
          "code",
          "RN_HOST_FRAGMENT_UNSUPPORTED");
      map.putString(
          "suggestion",
          "嵌入式宿主 Fragment 方案依赖 IDPWidget.getFragment() 返回 androidx Fragment；若仅返回 framework Fragment，建议退回 Activity 方案。");
      return;
    }

    if ("shortVideoHost.render".equals(stage)) {
      map.putString(
          "code",
          "RN_HOST_FRAGMENT_RENDER_FAILED");
      map.putString(
          "suggestion",
          "原生宿主 Fragment 已接管 createDraw 和 childFragmentManager 挂载；若仍失败，请重点排查 createDraw 返回值和内容请求日志。");
      return;
    }

    if ("shortVideoHost.visibilityHint".equals(stage)) {
      map.putString(
          "code",
          "RN_HOST_VISIBILITY_HINT_FAILED");
      map.putString(
          "suggestion",
          "宿主 Fragment 无法同步 userVisibleHint 时，嵌入式方案无法完全满足官方文档要求，建议改用 Activity。");
      return;
    }

    if ("shortVideoHost.visibility".equals(stage)) {
      map.putString(
          "code",
          "RN_HOST_VISIBILITY_SYNC");
      map.putString(
          "suggestion",
          "该日志用于确认宿主 Fragment 是否已把 visible/hidden 状态同步到内层 CSJ fragment。");
      return;
    }

    if ("shortVideoView.visibilityHint".equals(stage)) {
      map.putString(
          "code",
          "RN_FRAGMENT_VISIBILITY_HINT_FAILED");
      map.putString(
          "suggestion",
          "如果 setUserVisibleHint 无法调用，建议直接回退到 Activity 模式打开短视频页面。");
      return;
    }

    // Two stages share one code and one suggestion.
    if ("shortVideoView.render".equals(stage) || "activity.onCreate".equals(stage)) {
      map.putString(
          "code",
          "RN_SHORT_VIDEO_RENDER_FAILED");
      map.putString(
          "suggestion",
          "检查 createDraw 返回的 fragment 是否正常，以及容器是否已 attach；必要时回退 openShortVideo Activity 模式验证 SDK 本身是否正常。");
      map.putString(
          "docHint",
          "官方接入方式要求通过 DPSdk.factory().createDraw(...) 获取 fragment 后再放入宿主容器。");
      return;
    }

    // Exact-match video stages come before the prefix checks below, so they keep their own codes.
    if ("video.create".equals(stage)) {
      map.putString(
          "code",
          "DP_CREATE_DRAW_NULL");
      map.putString(
          "suggestion",
          "createDraw 返回 null 通常表示 DPSdk 尚未正常 start 或配置文件/后台配置不匹配，请先检查 init.site_id、sdk_setting_file.json 和启动状态。");
      return;
    }

    if ("video.fragment".equals(stage)) {
      map.putString(
          "code",
          "DP_FRAGMENT_MISSING");
      map.putString(
          "suggestion",
          "官方接入要求把 createDraw 拿到的 fragment 放入宿主容器；如果 widget 没返回 fragment，优先排查 SDK 版本、初始化状态和创建参数。");
      return;
    }

    // The prefix also matches the info stages "video.request.start" and "video.request.success",
    // so those events carry the failure code too.
    if (stage.startsWith("video.request")) {
      map.putString(
          "code",
          "DP_VIDEO_REQUEST_FAILED");
      map.putString(
          "suggestion",
          "检查内容输出后台是否已开通短视频、网络是否可达、sdk_setting_file.json 是否与当前应用匹配。");
      return;
    }

    if (stage.startsWith("video.ad.")) {
      map.putString(
          "code",
          "DP_AD_FLOW_FAILED");
      map.putString(
          "suggestion",
          "广告请求/填充失败时短视频可能停留黑屏，优先核对广告位配置、网络状态和 DPSdk/TTAdSdk 启动结果。");
      return;
    }

    if ("config.appId".equals(stage)) {
      map.putString(
          "code",
          "CSJ_APP_ID_MISMATCH");
      map.putString(
          "suggestion",
          "确保 Env.CSJ_CONTENT_APP_ID 与 sdk_setting_file.json 的 init.app_id 一致。");
      return;
    }

    // Messages here come from the throwable overload and read "SimpleName: text", so matching uses
    // contains. An unmatched initialize message falls through to the final details check, which
    // adds nothing when details are null.
    if ("initialize".equals(stage)) {
      if (contains(message, "sdk_setting_file.json missing")) {
        map.putString(
            "code",
            "CSJ_CONFIG_FILE_MISSING");
        map.putString(
            "suggestion",
            "确认 prebuild 已把 sdk_setting_file.json 复制到 Android assets，并且文件来自当前应用的正式配置。");
        return;
      }
      if (contains(message, "init.site_id")) {
        map.putString(
            "code",
            "CSJ_SITE_ID_MISSING");
        map.putString(
            "suggestion",
            "确认 sdk_setting_file.json 中包含 init.site_id，TTAdSdk 初始化使用的是 site_id 而不是 app_id。");
        return;
      }
      if (contains(message, "init.app_id")) {
        map.putString(
            "code",
            "CSJ_APP_ID_MISSING");
        map.putString(
            "suggestion",
            "确认 sdk_setting_file.json 中包含 init.app_id，并与 RN 环境变量中的 CSJ_CONTENT_APP_ID 对齐。");
        return;
      }
    }

    if ("DPSdk.start".equals(stage)) {
      map.putString(
          "code",
          "DP_SDK_START_FAILED");
      map.putString(
          "suggestion",
          "DPSdk.start 成功后才能 createDraw；请检查 sdk_setting_file.json、init.site_id、网络与内容输出后台配置。");
      return;
    }

    if ("DPSdk.init".equals(stage)) {
      map.putString(
          "code",
          "DP_SDK_INIT_FAILED");
      map.putString(
          "suggestion",
          "核对 DPSdk 依赖版本、配置文件路径以及 Android 原生初始化参数。");
      return;
    }

    // Both the start callback failure and an init exception map to the same code.
    if ("TTAdSdk.start".equals(stage) || "TTAdSdk.init".equals(stage)) {
      map.putString(
          "code",
          "TTAD_SDK_START_FAILED");
      map.putString(
          "suggestion",
          "内容输出依赖 TTAdSdk 先成功启动，请检查 site_id、网络、权限与配置文件。");
      return;
    }

    // Catch-all for any remaining stage whose details mention setUserVisibleHint. The lifecycle
    // warning never reaches this branch, since the first branch returns for it.
    if (!TextUtils.isEmpty(details) && contains(details, "setUserVisibleHint")) {
      map.putString(
          "code",
          "NESTED_FRAGMENT_LIFECYCLE_REQUIRED");
      map.putString(
          "suggestion",
          "如果宿主使用 Fragment/ViewPager，请在外层主动转发 onResume/onPause/setUserVisibleHint/onHiddenChanged。");
      map.putString(
          "docHint",
          "官方文档的常见问题章节对 nested fragment / ViewPager 有专门说明。");
    }
  }

  /**
   * False for a null or empty source, so callers need no null check.
   */
  private static boolean contains(String source, String token) {
    return !TextUtils.isEmpty(source) && source.contains(token);
  }

  private static void emitEvent(WritableMap map) {
    emitDeviceEvent(EVENT_NAME, map);
  }

  /**
   * Drops the event without queuing it when no context is attached, the React instance is not
   * active, or the name is empty.
   */
  public static void emitDeviceEvent(String eventName, WritableMap params) {
    ReactApplicationContext context = reactContext;
    if (context == null || !context.hasActiveReactInstance() || TextUtils.isEmpty(eventName)) {
      return;
    }
    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
  }

}
