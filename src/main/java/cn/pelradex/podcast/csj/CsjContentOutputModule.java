/*
 * Exposes a React Native module named CsjContentOutput that hands SDK setup to
 * CsjContentOutputRuntime and launches native screens for short video, short drama and splash ads.
 * Each open method follows the same path: check the matching readiness call on the runtime, reject
 * with the runtime's last error text if it is not ready, pick the current activity or else the
 * application context, pack the JS parameters into intent extras, clear the runtime error, start
 * the activity and resolve the promise with null. The constructor registers the React context with
 * the runtime before any JS call can reach the module.
 */
package cn.pelradex.podcast.csj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;

/**
 * React Native 原生模块：CsjContentOutput
 *
 */
public final class CsjContentOutputModule extends ReactContextBaseJavaModule {

  /**
   * The context is attached at construction, so it is in place before JS can call initialize or
   * any open method.
   */
  public CsjContentOutputModule(ReactApplicationContext reactContext) {
    super(reactContext);
    CsjContentOutputRuntime.attachReactContext(reactContext);
  }

  @Override
  public String getName() {
    // JS reaches this module under this name, as NativeModules.CsjContentOutput.
    return "CsjContentOutput";
  }

  @ReactMethod
  public void initialize(ReadableMap config, Promise promise) {
    // Missing keys or a null config give "" for strings and false for flags, so the runtime always
    // receives all four values.
    String appId = config != null && config.hasKey("appId") ? config.getString("appId") : "";
    String appName = config != null && config.hasKey("appName") ? config.getString("appName") : "";
    boolean debug = config != null && config.hasKey("debug") && config.getBoolean("debug");
    boolean adOnly = config != null && config.hasKey("adOnly") && config.getBoolean("adOnly");

    // The promise is handed on, and this method never settles it itself; the runtime resolves or
    // rejects it.
    CsjContentOutputRuntime.initialize(
      getReactApplicationContext(),
      appId,
      appName,
      debug,
      adOnly,
      promise
    );
  }

  @ReactMethod
  public void isAvailable(Promise promise) {
    promise.resolve(CsjContentOutputRuntime.getAvailabilityMap());
  }

  @ReactMethod
  public void openShortVideo(ReadableMap params, Promise promise) {
    // Readiness is checked first; the rejection text is the runtime's last error, or "short video
    // sdk not started" when the runtime has none.
    if (!CsjContentOutputRuntime.isShortVideoReady()) {
      promise.reject(
        "E_CSJ_SHORT_VIDEO_NOT_READY",
        CsjContentOutputRuntime.getLastRuntimeErrorOrDefault("short video sdk not started")
      );
      return;
    }

    // The current activity is preferred; with no foreground activity the application context is
    // used, which needs FLAG_ACTIVITY_NEW_TASK because Android refuses to start an activity from a
    // non-activity context without it.
    Context ctx = getCurrentActivity();
    boolean isApplicationContext = false;
    if (ctx == null) {
      ctx = getReactApplicationContext();
      isApplicationContext = true;
    }
    if (ctx == null) {
      promise.reject("E_CSJ_NO_CONTEXT", "unable to get activity or context");
      return;
    }

    // Absent params fall back to "" or false, so the content activity always finds every extra key
    // set.
    Intent intent = new Intent(ctx, CsjContentOutputActivity.class);
    intent.putExtra("csj_mode", "short_video");
    intent.putExtra("csj_scene", params != null && params.hasKey("scene") ? params.getString("scene") : "");
    intent.putExtra("csj_category", params != null && params.hasKey("category") ? params.getString("category") : "");
    intent.putExtra("csj_hide_top_title", params != null && params.hasKey("hideTopTitle") && params.getBoolean("hideTopTitle"));
    intent.putExtra("csj_hide_close", params != null && params.hasKey("hideClose") && params.getBoolean("hideClose"));
    intent.putExtra("csj_show_bottom_tab", params != null && params.hasKey("showBottomTab") && params.getBoolean("showBottomTab"));
    intent.putExtra("csj_bottom_tab_title", params != null && params.hasKey("bottomTabTitle") ? params.getString("bottomTabTitle") : "");
    intent.putExtra("csj_bottom_tabs_json", getBottomTabsJson(params));
    if (isApplicationContext) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // The error is cleared only after every check has passed, so a rejected call leaves the
    // earlier runtime error in place.
    CsjContentOutputRuntime.clearRuntimeError();
    ctx.startActivity(intent);
    // Resolves as soon as startActivity returns, not when the content is shown or closed.
    promise.resolve(null);
  }

  /**
   * Returns "" when bottomTabs is absent or null; otherwise toArrayList turns nested maps and
   * arrays into Java collections and JSONArray serialises them, so [{title:"A"}] becomes the
   * string [{"title":"A"}].
   */
  private String getBottomTabsJson(ReadableMap params) {
    if (params == null || !params.hasKey("bottomTabs")) {
      return "";
    }
    ReadableArray tabs = params.getArray("bottomTabs");
    if (tabs == null) {
      return "";
    }
    return new JSONArray(tabs.toArrayList()).toString();
  }

  @ReactMethod
  public void openShortDrama(ReadableMap params, Promise promise) {
    // Follows the same path as openShortVideo but passes only mode and scene to the activity.
    if (!CsjContentOutputRuntime.isShortDramaReady()) {
      promise.reject(
        "E_CSJ_SHORT_DRAMA_NOT_READY",
        CsjContentOutputRuntime.getLastRuntimeErrorOrDefault("short drama sdk not started")
      );
      return;
    }

    Context ctx = getCurrentActivity();
    boolean isApplicationContext = false;
    if (ctx == null) {
      ctx = getReactApplicationContext();
      isApplicationContext = true;
    }
    if (ctx == null) {
      promise.reject("E_CSJ_NO_CONTEXT", "unable to get activity or context");
      return;
    }

    Intent intent = new Intent(ctx, CsjContentOutputActivity.class);
    intent.putExtra("csj_mode", "short_drama");
    intent.putExtra("csj_scene", params != null && params.hasKey("scene") ? params.getString("scene") : "");
    if (isApplicationContext) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    CsjContentOutputRuntime.clearRuntimeError();
    ctx.startActivity(intent);
    promise.resolve(null);
  }

  @ReactMethod
  public void showSplashAd(ReadableMap params, Promise promise) {
    if (!CsjContentOutputRuntime.isAdSdkReady()) {
      promise.reject(
        "E_CSJ_AD_SDK_NOT_READY",
        CsjContentOutputRuntime.getLastRuntimeErrorOrDefault("TTAdSdk not started")
      );
      return;
    }

    // codeId is required and is checked before the context lookup, so a missing or empty id
    // rejects without launching anything.
    String codeId = params != null && params.hasKey("codeId") ? params.getString("codeId") : "";
    if (TextUtils.isEmpty(codeId)) {
      promise.reject("E_CSJ_SPLASH_CODE_ID_MISSING", "splash codeId missing");
      return;
    }

    // Both values are optional; the splash activity builds its fallback request only when both are
    // non-empty.
    String mediationAppId = params != null && params.hasKey("appId") ? params.getString("appId") : "";
    String fallbackCodeId = params != null && params.hasKey("fallbackCodeId") ? params.getString("fallbackCodeId") : "";
    Context ctx = getCurrentActivity();
    boolean isApplicationContext = false;
    if (ctx == null) {
      ctx = getReactApplicationContext();
      isApplicationContext = true;
    }
    if (ctx == null) {
      promise.reject("E_CSJ_NO_CONTEXT", "unable to get activity or context");
      return;
    }

    Intent intent = new Intent(ctx, CsjSplashAdActivity.class);
    // The default of 8000 ms matches the activity's DEFAULT_TIMEOUT_MS; a logoHeightDp of 0
    // reserves no logo area, so the whole screen height is requested.
    int timeoutMs = params != null && params.hasKey("timeoutMs") ? params.getInt("timeoutMs") : 8000;
    int logoHeightDp = params != null && params.hasKey("logoHeightDp") ? params.getInt("logoHeightDp") : 0;
    intent.putExtra(CsjSplashAdActivity.EXTRA_CODE_ID, codeId);
    intent.putExtra(CsjSplashAdActivity.EXTRA_APP_ID, mediationAppId);
    intent.putExtra(CsjSplashAdActivity.EXTRA_FALLBACK_CODE_ID, fallbackCodeId);
    intent.putExtra(CsjSplashAdActivity.EXTRA_TIMEOUT_MS, timeoutMs);
    intent.putExtra(CsjSplashAdActivity.EXTRA_LOGO_HEIGHT_DP, logoHeightDp);
    if (isApplicationContext) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    CsjContentOutputRuntime.clearRuntimeError();
    // The launch event is reported before startActivity, so it is logged even if the start throws.
    CsjContentOutputRuntime.reportRuntimeEvent(
      "splash.launch",
      "launch splash activity",
      "codeId=" + codeId
        + ", fallbackCodeId=" + fallbackCodeId
        + ", timeoutMs=" + timeoutMs
        + ", logoHeightDp=" + logoHeightDp
        + ", context=" + ctx.getClass().getSimpleName()
        + ", newTask=" + isApplicationContext
    );
    ctx.startActivity(intent);
    // Suppresses the launch animation; an application context is not an Activity, so the call is
    // skipped there.
    if (ctx instanceof Activity) {
      ((Activity) ctx).overridePendingTransition(0, 0);
    }
    promise.resolve(null);
  }
}
