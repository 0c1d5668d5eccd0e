/*
 * Full-screen activity that loads one mediation splash ad through TTAdSdk, shows it inside a black
 * FrameLayout and finishes itself once the ad closes, fails, times out, or the activity returns
 * after leaving the foreground. onResume or the first window focus starts loading once;
 * loadSplashAd reads the intent extras, sizes the request and arms a guard timer, and the listener
 * callbacks go to showSplashAd on render success. A config-not-ready error or a guard timeout can
 * start a second attempt, and a counter tags each attempt so callbacks from a replaced one are
 * dropped. All paths end in finishSplash, which the completed flag makes run only once.
 */
package cn.pelradex.podcast.csj;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;

/**
 * 独立承载穿山甲开屏广告。
 *
 * - 加载超时或聚合配置未就绪时，最多共尝试 2 次加载。
 * - 结束（关闭、失败、超时）后直接 finish，无过渡动画。
 */
public final class CsjSplashAdActivity extends Activity {

  /**
   * Extra keys that CsjContentOutputModule fills when it starts this activity.
   */
  public static final String EXTRA_CODE_ID = "csj_splash_code_id";
  public static final String EXTRA_APP_ID = "csj_splash_app_id";
  public static final String EXTRA_FALLBACK_CODE_ID = "csj_splash_fallback_code_id";
  public static final String EXTRA_TIMEOUT_MS = "csj_splash_timeout_ms";
  public static final String EXTRA_LOGO_HEIGHT_DP = "csj_splash_logo_height_dp";

  /**
   * Prefix for runtime event tags, giving tags such as "splash.load" or "splash.timeout.retry".
   */
  private static final String TAG_STAGE_PREFIX = "splash.";
  private static final int DEFAULT_TIMEOUT_MS = 8000;
  /** 聚合"配置未就绪"错误码，遇到时重试加载 */
  private static final int CONFIG_NOT_READY_CODE = 840040;
  /**
   * Counts all loads including the first, so at most one retry happens, whether it comes from a
   * config error or from the guard timeout.
   */
  private static final int MAX_LOAD_ATTEMPTS = 2;
  private static final long CONFIG_RETRY_DELAY_MS = 800L;

  /**
   * Main-looper handler for the guard and delayed retries; onDestroy removes everything still
   * queued on it.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Kept as a single instance so removeCallbacks can cancel exactly this guard.
   */
  private final Runnable loadGuardRunnable = this::handleSplashLoadTimeout;

  private FrameLayout splashContainer;
  /**
   * Set only by finishSplash; once true, no further load, retry or finish runs.
   */
  private boolean completed;
  /**
   * Set in onStop; if the activity is resumed afterwards, for example after another screen covered
   * it, the splash ends instead of continuing.
   */
  private boolean leftForeground;
  /**
   * onResume and onWindowFocusChanged both try to start loading, and this flag lets only the first
   * one do it; retries call loadSplashAd directly and ignore it.
   */
  private boolean hasStartedLoading;
  /**
   * Set once showSplashView is attempted, which blocks both retry paths so a shown ad is never
   * replaced.
   */
  private boolean splashViewAttached;
  /**
   * Incremented by every load, so it also serves as the generation number the listener compares
   * against.
   */
  private int loadAttempt;
  /**
   * The request size in dp, kept only for log details.
   */
  private int widthDp;
  private int heightDp;
  private int logoHeightDp;
  /**
   * Reread from the intent on every attempt; they stay "" until the first load.
   */
  private String codeId = "";
  private String appId = "";
  private String fallbackCodeId = "";
  private int timeoutMs = DEFAULT_TIMEOUT_MS;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature has to run before any content is set, so it precedes setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Removes the entry animation; finishSplash does the same for the exit.
    overridePendingTransition(0, 0);

    splashContainer = new FrameLayout(this);
    splashContainer.setLayoutParams(new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    ));
    splashContainer.setBackgroundColor(Color.BLACK);
    splashContainer.setVisibility(View.VISIBLE);
    setContentView(splashContainer);
    // Posted so the window setup runs after the container is attached to the window.
    splashContainer.post(this::configureFullscreenWindowSafely);
  }

  @Override
  protected void onStop() {
    super.onStop();
    leftForeground = true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Fullscreen setup is reapplied on every resume.
    splashContainer.post(this::configureFullscreenWindowSafely);
    // Coming back after onStop ends the splash as a "resume" error rather than loading or showing
    // again.
    if (leftForeground && !completed) {
      finishSplash("resume", "activity resumed after leaving foreground", null);
      return;
    }
    startSplashLoadIfNeeded();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Window focus is a second trigger for loading, in case it comes before resume has started it.
    if (hasFocus) {
      startSplashLoadIfNeeded();
    }
  }

  private void startSplashLoadIfNeeded() {
    // Loading starts at most once, and never after finishing or before the container exists.
    if (hasStartedLoading || completed || splashContainer == null) {
      return;
    }
    hasStartedLoading = true;
    // Posted, so loading runs on a later main-thread turn after the lifecycle callback has
    // returned.
    splashContainer.post(this::loadSplashAd);
  }

  @Override
  protected void onDestroy() {
    // Removes the pending guard and any delayed retry, so neither calls loadSplashAd on a
    // destroyed activity.
    mainHandler.removeCallbacksAndMessages(null);
    removeSplashViews();
    super.onDestroy();
  }

  /**
   * Runs once per attempt: the first comes from startSplashLoadIfNeeded, and a second from
   * retrySplashLoad or handleSplashLoadTimeout.
   */
  private void loadSplashAd() {
    // Incremented before any check, so an attempt that fails early still counts toward
    // MAX_LOAD_ATTEMPTS.
    loadAttempt++;
    // nonNull maps missing extras to "", so later checks and string building need no null
    // handling.
    codeId = nonNull(getIntent().getStringExtra(EXTRA_CODE_ID));
    appId = nonNull(getIntent().getStringExtra(EXTRA_APP_ID));
    fallbackCodeId = nonNull(getIntent().getStringExtra(EXTRA_FALLBACK_CODE_ID));
    // A missing codeId ends the splash as a "config" error at once, with no retry.
    if (TextUtils.isEmpty(codeId)) {
      finishSplash("config", "splash codeId missing", null);
      return;
    }
    if (!CsjContentOutputRuntime.isAdSdkReady()) {
      finishSplash("sdk", CsjContentOutputRuntime.getLastRuntimeErrorOrDefault("TTAdSdk not started"), null);
      return;
    }

    try {
      TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
      DisplayMetrics displayMetrics = getFullscreenDisplayMetrics();
      int acceptedWidth = displayMetrics.widthPixels;
      // Example: at density 3 a 100 dp logo is 300 px, so a 1080x2400 screen requests 1080x2100
      // px, which is 360x700 dp.
      int logoHeightPx = dpToPx(getIntent().getIntExtra(EXTRA_LOGO_HEIGHT_DP, 0));
      logoHeightDp = getIntent().getIntExtra(EXTRA_LOGO_HEIGHT_DP, 0);
      // Math.max keeps the requested height at least 1 px when the logo is taller than the screen,
      // and a negative logo height reserves nothing.
      int acceptedHeight = Math.max(
        1,
        displayMetrics.heightPixels - Math.max(0, logoHeightPx)
      );
      widthDp = Math.max(1, pxToDp(acceptedWidth));
      heightDp = Math.max(1, pxToDp(acceptedHeight));
      // The same timeout goes to the SDK load call and to the guard, whose delay is derived from
      // it.
      timeoutMs = getIntent().getIntExtra(EXTRA_TIMEOUT_MS, DEFAULT_TIMEOUT_MS);
      // The guard is armed before the request, so even a load that never calls back ends the
      // splash or retries.
      scheduleLoadGuard();
      // 开屏先预加载素材

      AdSlot.Builder slotBuilder = new AdSlot.Builder()
        .setCodeId(codeId)
        .setImageAcceptedSize(acceptedWidth, acceptedHeight);
      // Preload is on, sound is on, a close button is allowed, and the fallback info may be null
      // when appId or fallbackCodeId is empty.
      MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
        .setSplashPreLoad(true)
        .setMediationSplashRequestInfo(createSplashFallbackRequestInfo())
        .setMuted(false)
        .setAllowShowCloseBtn(true)
        .build();
      slotBuilder.setMediationAdSlot(mediationAdSlot);
      AdSlot slot = slotBuilder.build();
      CsjContentOutputRuntime.reportRuntimeEvent(
        TAG_STAGE_PREFIX + "request",
        "start loading mediation splash ad (preload on)",
        buildDetails(
          "screenPx=" + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels,
          "requestPx=" + acceptedWidth + "x" + acceptedHeight,
          "requestDp=" + widthDp + "x" + heightDp
        )
      );
      // Callbacks of an attempt that a later one has replaced are dropped.
      final int attempt = loadAttempt;
      // Each callback first compares its captured attempt number with loadAttempt and returns when
      // a newer attempt has started.
      adNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
        @Override
        public void onSplashLoadSuccess(CSJSplashAd ad) {
          if (attempt != loadAttempt) {
            return;
          }
          CsjContentOutputRuntime.reportRuntimeEvent(
            TAG_STAGE_PREFIX + "load.success",
            "splash material loaded",
            buildDetails(
              "adNull=" + (ad == null)
            )
          );
          // A non-null ad only gets logged here; the guard stays armed until a render callback, so
          // the render phase is also covered by the timeout.
          if (ad == null) {
            finishSplash("load", "CSJSplashAd is null", null);
          }
        }

        @Override
        public void onSplashLoadFail(CSJAdError error) {
          if (attempt != loadAttempt) {
            return;
          }
          // The guard is cancelled before deciding, so a failure cannot also set off a timeout
          // retry.
          cancelLoadGuard();
          if (shouldRetryForConfig(error)) {
            retrySplashLoad("load", error, null);
            return;
          }
          finishSplash(
            "load",
            "splash load failed",
            buildDetails(formatError(error))
          );
        }

        @Override
        public void onSplashRenderSuccess(CSJSplashAd ad) {
          if (attempt != loadAttempt) {
            return;
          }
          // Render success cancels the guard before the ad is shown.
          cancelLoadGuard();
          CsjContentOutputRuntime.reportRuntimeEvent(
            TAG_STAGE_PREFIX + "render.success",
            "splash rendered",
            buildDetails(
              "adNull=" + (ad == null),
              ad == null ? "" : "interactionType=" + ad.getInteractionType(),
              ad == null ? "" : "mediaExtra=" + ad.getMediaExtraInfo()
            )
          );
          if (ad == null) {
            finishSplash("render", "CSJSplashAd is null", null);
            return;
          }
          showSplashAd(ad);
        }

        @Override
        public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
          if (attempt != loadAttempt) {
            return;
          }
          cancelLoadGuard();
          if (shouldRetryForConfig(error)) {
            retrySplashLoad(
              "render",
              error,
              "adNull=" + (ad == null)
            );
            return;
          }
          finishSplash(
            "render",
            "splash render failed",
            buildDetails(
              "adNull=" + (ad == null),
              formatError(error)
            )
          );
        }
      }, timeoutMs);
    } catch (Throwable throwable) {
      // Any throwable while building or sending the request ends the splash as a "load" error;
      // finishSplash also cancels the guard if it was already armed.
      finishSplash(
        "load",
        throwable.getClass().getSimpleName() + ": " + throwable.getMessage(),
        buildDetails("throwable=" + throwable.toString())
      );
    }
  }

  /**
   * Example: attempt 1 fails with 840040, and because 1 < 2 it retries; attempt 2 fails the same
   * way, 2 < 2 is false, so the splash ends with a load error.
   */
  private boolean shouldRetryForConfig(CSJAdError error) {
    return error != null
      && error.getCode() == CONFIG_NOT_READY_CODE
      && loadAttempt < MAX_LOAD_ATTEMPTS
      && !splashViewAttached
      && !completed
      && !isFinishing();
  }

  /**
   * Delay is timeoutMs plus 1500 ms, at least 1000 ms: the default 8000 gives 9500 ms, and a
   * timeout of -1000 gives 500, which is raised to 1000.
   */
  private void scheduleLoadGuard() {
    // Cancelling first keeps at most one guard pending.
    cancelLoadGuard();
    mainHandler.postDelayed(loadGuardRunnable, Math.max(1000L, timeoutMs + 1500L));
  }

  private void cancelLoadGuard() {
    mainHandler.removeCallbacks(loadGuardRunnable);
  }

  /**
   * appId 与兜底代码位都存在时，生成 pangle 兜底请求信息（以匿名子类创建实例）；
   * 否则上报警告并返回 null。
   */
  private MediationSplashRequestInfo createSplashFallbackRequestInfo() {
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(fallbackCodeId)) {
      CsjContentOutputRuntime.reportRuntimeWarning(
        TAG_STAGE_PREFIX + "fallback",
        "splash fallback config missing",
        buildDetails("appIdEmpty=" + TextUtils.isEmpty(appId))
      );
      return null;
    }
    return new MediationSplashRequestInfo(
      "pangle",
      fallbackCodeId,
      appId,
      ""
    ) {};
  }

  /**
   * Logs the attempt that just failed, then reloads after 800 ms unless the activity has finished
   * or completed in between.
   */
  private void retrySplashLoad(String stage, CSJAdError error, String extraDetail) {
    CsjContentOutputRuntime.reportRuntimeWarning(
      TAG_STAGE_PREFIX + stage + ".retry",
      "mediation config not ready, retry splash load",
      buildDetails(
        extraDetail,
        formatError(error),
        "attempt=" + loadAttempt + "/" + MAX_LOAD_ATTEMPTS
      )
    );
    mainHandler.postDelayed(() -> {
      if (!completed && !isFinishing()) {
        loadSplashAd();
      }
    }, CONFIG_RETRY_DELAY_MS);
  }

  /**
   * Runs when the guard fires with no load or render callback having cancelled it.
   */
  private void handleSplashLoadTimeout() {
    if (completed || isFinishing()) {
      return;
    }
    // An immediate retry without delay; the new load raises loadAttempt, so late callbacks from
    // the timed-out attempt are dropped. With the default timeout, two silent attempts end the
    // splash after about 19 seconds.
    if (loadAttempt < MAX_LOAD_ATTEMPTS && !splashViewAttached) {
      CsjContentOutputRuntime.reportRuntimeWarning(
        TAG_STAGE_PREFIX + "timeout.retry",
        "mediation splash timed out, retry same splash request",
        buildDetails("attempt=" + loadAttempt + "/" + MAX_LOAD_ATTEMPTS)
      );
      mainHandler.post(this::loadSplashAd);
      return;
    }
    finishSplash(
      "timeout",
      "splash load timed out without callback",
      buildDetails("attempt=" + loadAttempt)
    );
  }

  /**
   * The listener is set before showSplashView so show, click and close are all caught; closing is
   * the normal way out of a shown ad.
   */
  private void showSplashAd(CSJSplashAd ad) {
    cancelLoadGuard();
    splashViewAttached = true;
    splashContainer.setBackgroundColor(Color.BLACK);
    splashContainer.setVisibility(View.VISIBLE);
    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
      @Override
      public void onSplashAdShow(CSJSplashAd splashAd) {
        CsjContentOutputRuntime.reportRuntimeEvent(
          TAG_STAGE_PREFIX + "show",
          "splash ad show",
          buildDetails(
            splashAd == null ? "adNull=true" : "interactionType=" + splashAd.getInteractionType(),
            splashAd == null ? "" : "mediaExtra=" + splashAd.getMediaExtraInfo()
          )
        );
      }

      @Override
      public void onSplashAdClick(CSJSplashAd splashAd) {
        CsjContentOutputRuntime.reportRuntimeEvent(
          TAG_STAGE_PREFIX + "click",
          "splash ad click",
          buildDetails(
            splashAd == null ? "adNull=true" : "interactionType=" + splashAd.getInteractionType()
          )
        );
      }

      @Override
      public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
        finishSplash(
          "close",
          "splash ad closed",
          buildDetails(
            "closeType=" + closeType,
            splashAd == null ? "adNull=true" : "interactionType=" + splashAd.getInteractionType()
          )
        );
      }
    });
    try {
      CsjContentOutputRuntime.reportRuntimeEvent(
        TAG_STAGE_PREFIX + "show.prepare",
        "showSplashView invoked",
        buildDetails()
      );
      // Any throwable while showing ends the splash as a "show" error.
      ad.showSplashView(splashContainer);
    } catch (Throwable throwable) {
      finishSplash(
        "show",
        throwable.getClass().getSimpleName() + ": " + throwable.getMessage(),
        buildDetails("throwable=" + throwable.toString())
      );
    }
  }

  /**
   * Runs only once because of completed; "close" is reported as an event, and every other stage,
   * including "resume" and "timeout", is reported as an error.
   */
  private void finishSplash(String stage, String message, String details) {
    if (completed) {
      return;
    }
    completed = true;
    cancelLoadGuard();
    if ("close".equals(stage)) {
      CsjContentOutputRuntime.reportRuntimeEvent(TAG_STAGE_PREFIX + stage, message, details);
    } else {
      CsjContentOutputRuntime.reportRuntimeError(TAG_STAGE_PREFIX + stage, message, details);
    }
    if (splashContainer != null) {
      splashContainer.setBackgroundColor(Color.BLACK);
    }
    // The exit animation is removed right after finish, matching the entry in onCreate.
    finish();
    overridePendingTransition(0, 0);
  }

  /**
   * Called only from onDestroy, after pending callbacks have been removed.
   */
  private void removeSplashViews() {
    if (splashContainer != null) {
      splashContainer.removeAllViews();
    }
  }

  /**
   * 让开屏铺满整个屏幕并隐藏状态栏/导航栏。Android 11 及以上使用
   * WindowInsetsController，旧机型沿用 SystemUiVisibility。失败时仅上报警告。
   */
  private void configureFullscreenWindowSafely() {
    try {
      configureFullscreenWindow();
    } catch (Throwable throwable) {
      CsjContentOutputRuntime.reportRuntimeWarning(
        TAG_STAGE_PREFIX + "window",
        "failed to configure fullscreen window",
        throwable.getClass().getSimpleName() + ": " + throwable.getMessage()
      );
    }
  }

  private void configureFullscreenWindow() {
    Window window = getWindow();
    if (window == null) {
      return;
    }
    window.setBackgroundDrawableResource(android.R.color.black);
    window.setStatusBarColor(Color.TRANSPARENT);
    window.setNavigationBarColor(Color.TRANSPARENT);
    // Hides the status bar on every API level, before the version-specific code below.
    window.setFlags(
      WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    // Lets the window extend over the system bar areas and keeps the screen on while the splash is
    // visible.
    window.addFlags(
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    );
    // Below Android 11 immersive system UI flags hide both bars, and the method returns before the
    // WindowInsetsController path.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      window.getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      );
      return;
    }
    // Content is drawn under the system bars instead of being inset by them.
    window.setDecorFitsSystemWindows(false);
    View decor = window.getDecorView();
    if (decor == null) {
      return;
    }
    WindowInsetsController controller = decor.getWindowInsetsController();
    if (controller != null) {
      controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
      // Hidden bars reappear briefly on a swipe and then hide again.
      controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
  }

  /**
   * 取整块物理屏幕真实尺寸，保证开屏素材铺满全屏。
   */
  @SuppressWarnings("deprecation")
  private DisplayMetrics getFullscreenDisplayMetrics() {
    DisplayMetrics metrics = new DisplayMetrics();
    // Activity.getDisplay exists only from Android 11; older versions go through the
    // WindowManager's default display.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      getDisplay().getRealMetrics(metrics);
    } else {
      getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
    }
    return metrics;
  }

  /**
   * Example: at density 2.75, 100 dp becomes 275 px.
   */
  private int dpToPx(int dp) {
    return Math.round(TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      dp,
      getResources().getDisplayMetrics()
    ));
  }

  /**
   * Rounds to the nearest dp: 1080 px at density 2.75 is 392.7, which gives 393.
   */
  private int pxToDp(int px) {
    return Math.round(px / getResources().getDisplayMetrics().density);
  }

  private String formatError(CSJAdError error) {
    if (error == null) {
      return "";
    }
    return "code=" + error.getCode() + ", msg=" + error.getMsg();
  }

  /**
   * Always starts with the current state fields and then adds the extras; null or empty extras are
   * skipped, so a ternary that yields "" adds nothing, and buildDetails("adNull=true", "") ends
   * with "splashViewAttached=false, adNull=true".
   */
  private String buildDetails(String... extras) {
    StringBuilder builder = new StringBuilder();
    appendDetail(builder, "codeId=" + codeId);
    appendDetail(builder, "fallbackCodeId=" + fallbackCodeId);
    appendDetail(builder, "timeoutMs=" + timeoutMs);
    appendDetail(builder, "requestDp=" + widthDp + "x" + heightDp);
    appendDetail(builder, "logoHeightDp=" + logoHeightDp);
    appendDetail(builder, "attempt=" + loadAttempt);
    appendDetail(builder, "splashViewAttached=" + splashViewAttached);
    if (extras != null) {
      for (String extra : extras) {
        appendDetail(builder, extra);
      }
    }
    return builder.toString();
  }

  /**
   * Joins non-empty parts with ", " and adds no separator before the first one.
   */
  private void appendDetail(StringBuilder builder, String detail) {
    if (TextUtils.isEmpty(detail)) {
      return;
    }
    if (builder.length() > 0) {
      builder.append(", ");
    }
    builder.append(detail);
  }

  private String nonNull(String value) {
    return value == null ? "" : value;
  }
}
