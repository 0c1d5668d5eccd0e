/*
 * Runs native feed ads in an overlay above a WebView feed, keeping one Slot per ad position keyed
 * by slot id. The H5 page registers slots, reports its active item and scroll position, and this
 * runtime requests ads through one shared ATNative loader per placement. It renders a loaded ad
 * into the slot's full-overlay container and makes only the active, loaded slot visible.
 * Registrations that arrive before an overlay is attached are queued and replayed on attach, which
 * also finds the WebView and installs the scroll bridge script. State changes are funnelled onto
 * the main thread through runOnMain or main.post, and ad and lifecycle events go back to both
 * React and the WebView as a type plus a JSON payload.
 */
package com.zaltalor.taku.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zaltalor.taku.nativead.NativeAdChrome;
import com.zaltalor.taku.nativead.NativeAdChromeFactory;
import com.zaltalor.taku.nativead.NativeAdOverlayView;
import com.zaltalor.taku.nativead.NativeAdRenderer;
import com.zaltalor.taku.nativead.NativeAdScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 信息流广告运行时。
 */
public final class FeedAdRuntime {
  /**
   * Quiet period after the last scroll report before settled turns true again; each report cancels
   * and reposts settleRunnable, so with reports at 0 ms and 100 ms settled returns at 280 ms.
   */
  private static final long SETTLE_MS = 180L;
  private static final String TAG = "FeedAdHost";

  /**
   * Single process-wide instance, reached through get(); the constructor is private.
   */
  private static final FeedAdRuntime INSTANCE = new FeedAdRuntime();

  private final Handler main = new Handler(Looper.getMainLooper());
  /**
   * Keyed by slot id, except preloads without an id, which are stored under "preload-" plus the
   * placement id; a Slot stays here until unregistered or destroyAll.
   */
  private final Map<String, Slot> slots = new HashMap<>();
  /**
   * One ATNative per placement id, shared by every slot of that placement; onLoaded hands each
   * result to a waiting slot of the placement, not to the slot that created the loader.
   */
  private final Map<String, ATNative> loaders = new HashMap<>();
  /**
   * Registrations received while overlay is null, in arrival order; attachOverlayOnMain replays
   * and clears them.
   */
  private final List<PendingRegister> pendingRegisters = new ArrayList<>();

  private ReactContext reactContext;
  private NativeAdOverlayView overlay;
  private WebView webView;
  private final ScrollBridge scrollBridge = new ScrollBridge();
  /**
   * Set once the bridge and script were installed without an exception and never cleared, so
   * hookScroll installs them at most once per runtime.
   */
  private boolean scrollHooked;

  private String scene = "shortVideo";
  /**
   * Last scrollTop from the page or from activeItem; beginFeedDrag takes it as the drag start.
   */
  private float scrollY;
  /**
   * False while scroll reports keep arriving; maybeEmitStarted requires it to be true.
   */
  private boolean settled = true;
  /**
   * Empty means no ad item is active; together with activeItemType "ad" it selects the one slot
   * allowed to show.
   */
  private String activeSlotId = "";
  private String activeItemType = "video";
  private boolean appForeground = true;
  private int requestsInFlight;
  /**
   * Volatile because the bridge getters run on the WebView's JavaScript thread, while the drag
   * calls write these fields on the caller's thread.
   */
  private volatile boolean feedDragging;
  /**
   * Value the page's animation-frame loop writes into the scroll element while dragging; computed
   * in dragFeedBy.
   */
  private volatile float dragScrollTop;
  private float dragStartScrollY;
  /**
   * Prevents a repeated FEED_AD_WILL_ENTER for the same slot; it is cleared on leave so entering
   * the slot again fires once more.
   */
  private String lastWillEnterSlotId;

  /**
   * Runs SETTLE_MS after the last scroll report and may emit a "started" that was held back during
   * scrolling.
   */
  private final Runnable settleRunnable = () -> {
    settled = true;
    maybeEmitStarted();
  };

  /**
   * Exposed to page scripts as window.QgFeedAdHost by hookScroll. Its methods are called off the
   * main thread, so onScroll only posts work to main and the two drag getters read volatile
   * fields.
   */
  public final class ScrollBridge {
    @JavascriptInterface
    public void onScroll(double scrollTop) {
      FeedAdRuntime.this.onScroll((float) scrollTop);
    }

    @JavascriptInterface
    public boolean isFeedDragging() {
      return feedDragging;
    }

    @JavascriptInterface
    public double getDragScrollTop() {
      return dragScrollTop;
    }

    @JavascriptInterface
    public boolean isWeakNet() {
      // Uses the WebView's context, falling back to the overlay's context, which is itself null
      // when no overlay is attached.
      return FeedAdNetwork.isWeak(webView != null ? webView.getContext() : overlayContext());
    }
  }

  public static FeedAdRuntime get() {
    return INSTANCE;
  }

  private FeedAdRuntime() {
  }

  public void setReactContext(ReactContext context) {
    reactContext = context;
  }

  /**
   * Going to the background pauses every slot's media. Returning recomputes visibility, resumes
   * the active slot unless it is closed, and may emit a "started" that was held back.
   */
  public void setForeground(boolean foreground) {
    runOnMain(() -> {
      appForeground = foreground;
      Log.i(TAG, "setForeground " + foreground + " activeType=" + activeItemType + " slot=" + activeSlotId);
      if (!foreground) {
        pauseAllMedia();
      } else {
        // pauseAllMedia leaves containerVisible set, so updateSlotVisibility sees no
        // hidden-to-visible change for the active slot and does not resume it; that is why the
        // active slot is resumed explicitly below.
        updateSlotVisibility();
        Slot active = slots.get(activeSlotId);
        if (active != null && active.loaded) {
          resumeSlotMedia(active);
        }
        maybeEmitStarted();
      }
    });
  }

  public void setScene(String value) {
    // The normalized scene is read only when a non-express ad is rendered, so ads already rendered
    // keep the chrome they were given.
    scene = NativeAdScene.normalize(value);
  }

  public void attachOverlay(NativeAdOverlayView view) {
    runOnMain(() -> attachOverlayOnMain(view));
  }

  public void relayout() {
    runOnMain(() -> {
      // Skipped during a drag; layoutSlot would skip each slot anyway, and the translation that
      // follows the finger must stay.
      if (feedDragging) {
        return;
      }
      layoutAll();
    });
  }

  /**
   * The overlay is set before the replay, because registerSlotOnMain queues again whenever overlay
   * is null.
   */
  private void attachOverlayOnMain(NativeAdOverlayView view) {
    overlay = view;
    Log.i(TAG, "attachOverlay scene=" + scene);
    bindWebView(view);
    hookScroll();
    // The queue is copied and cleared before the loop, so the replay iterates a list that nothing
    // else changes.
    List<PendingRegister> flush = new ArrayList<>(pendingRegisters);
    pendingRegisters.clear();
    for (PendingRegister item : flush) {
      registerSlotOnMain(item.slotId, item.adType, item.placementId,
        item.documentY, item.height, item.index, item.loadTimeoutMs);
    }
    layoutAll();
  }

  public void detachOverlay(NativeAdOverlayView view) {
    runOnMain(() -> {
      // Only the currently attached view is cleared, so a late detach of an earlier overlay leaves
      // a newer one in place.
      if (overlay == view) {
        overlay = null;
      }
    });
  }

  public void destroyAll() {
    runOnMain(this::destroyAllOnMain);
  }

  private void destroyAllOnMain() {
    // Iterates a copy because unregisterSlotOnMain removes entries from slots.
    for (String slotId : new HashMap<>(slots).keySet()) {
      unregisterSlotOnMain(slotId);
    }
    loaders.clear();
    pendingRegisters.clear();
    // Reset so the next registration can request at once; a callback that still arrives only
    // decrements with a floor of 0, and onLoaded then returns because loaders no longer has the
    // placement.
    requestsInFlight = 0;
    activeSlotId = "";
    lastWillEnterSlotId = null;
  }

  public void registerSlot(String slotId, String adType, String placementId,
                           double documentY, double height, int index, int loadTimeoutMs) {
    runOnMain(() -> registerSlotOnMain(slotId, adType, placementId, documentY, height, index, loadTimeoutMs));
  }

  /**
   * Takes one of three paths: it queues the registration when there is no overlay, updates a slot
   * that already exists, or creates a new slot and requests an ad for it.
   */
  private void registerSlotOnMain(String slotId, String adType, String placementId,
                                  double documentY, double height, int index, int loadTimeoutMs) {
    if (slotId == null || slotId.isEmpty()) {
      Log.w(TAG, "registerSlot skip: empty slotId");
      return;
    }
    Log.i(TAG, "registerSlot id=" + slotId + " type=" + adType + " placement=" + placementId
      + " y=" + documentY + " h=" + height + " overlay=" + (overlay != null));
    if (overlay == null) {
      PendingRegister pending = new PendingRegister();
      pending.slotId = slotId;
      pending.adType = adType;
      pending.placementId = placementId;
      pending.documentY = documentY;
      pending.height = height;
      pending.index = index;
      pending.loadTimeoutMs = loadTimeoutMs;
      pendingRegisters.add(pending);
      Log.i(TAG, "registerSlot queued until overlay ready, pending=" + pendingRegisters.size());
      return;
    }
    // Rebinding on every registration lets a WebView that appeared after attach be found;
    // hookScroll still does nothing once it has hooked.
    bindWebView(overlay);
    hookScroll();
    Slot existing = slots.get(slotId);
    // An existing slot keeps its ad and its state; timeout, type and placement are only
    // overwritten by a positive or non-blank value.
    if (existing != null) {
      existing.documentY = (float) documentY;
      existing.height = (float) height;
      existing.index = index;
      if (loadTimeoutMs > 0) {
        existing.loadTimeoutMs = loadTimeoutMs;
      }
      if (adType != null && !adType.isEmpty()) {
        existing.adType = adType;
      }
      if (placementId != null && !placementId.isEmpty()) {
        existing.placementId = placementId;
      }
      // Returns true only when the slot had no container, which is the case for a slot created by
      // preload that the page now registers.
      boolean created = ensureSlotContainer(existing);
      layoutSlot(existing);
      // An ad preloaded before the slot had a container is rendered now; if rendering is deferred
      // or fails, adView stays null and the timeout is armed.
      if (existing.nativeAd != null && existing.adView == null) {
        Log.i(TAG, "registerSlot render deferred preload ad id=" + slotId);
        renderSlot(existing);
        if (existing.adView == null) {
          startTimeout(existing);
        }
      } else if (existing.nativeAd == null && created && !existing.loading && requestsInFlight < 1) {
        startTimeout(existing);
        requestAd(existing, false);
      }
      updateSlotVisibility();
      return;
    }

    Slot slot = new Slot();
    slot.slotId = slotId;
    // Defaults apply to a new slot: adType "interstitial", an empty placement, and a timeout of
    // 1500 ms when loadTimeoutMs is 0 or negative.
    slot.adType = adType == null || adType.isEmpty() ? "interstitial" : adType;
    slot.placementId = placementId == null ? "" : placementId;
    slot.documentY = (float) documentY;
    slot.height = (float) height;
    slot.index = index;
    slot.loadTimeoutMs = loadTimeoutMs <= 0 ? 1500 : loadTimeoutMs;
    ensureSlotContainer(slot);
    slots.put(slotId, slot);
    layoutSlot(slot);
    // A new slot requests straight away, without checking requestsInFlight, so the counter can
    // rise above 1.
    startTimeout(slot);
    requestAd(slot, false);
  }

  private boolean ensureSlotContainer(Slot slot) {
    // Returns false when a container already exists or there is no overlay to hold one.
    if (slot.container != null || overlay == null) {
      return false;
    }
    slot.container = new FeedAdSlotContainer(overlay.getContext());
    // A slot with a container is no longer preload-only.
    slot.preloadOnly = false;
    // Every container fills the whole overlay, so the containers are stacked and visibility alone
    // decides which one is seen.
    overlay.addView(slot.container, new FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    ));
    Log.i(TAG, "ensureSlotContainer id=" + slot.slotId + " matchParent overlay");
    return true;
  }

  public void unregisterSlot(String slotId) {
    runOnMain(() -> unregisterSlotOnMain(slotId));
  }

  private void unregisterSlotOnMain(String slotId) {
    Slot slot = slots.remove(slotId);
    if (slot == null) {
      return;
    }
    destroySlot(slot);
    // When the active slot is removed, the page gets FEED_AD_DID_LEAVE, and the active id and the
    // will-enter guard are reset.
    if (slotId.equals(activeSlotId)) {
      emitToH5("FEED_AD_DID_LEAVE", slotJson(slotId));
      activeSlotId = "";
      lastWillEnterSlotId = null;
    }
  }

  public void preload(String slotId, String adType, String placementId, int loadTimeoutMs) {
    runOnMain(() -> preloadOnMain(slotId, adType, placementId, loadTimeoutMs));
  }

  private void preloadOnMain(String slotId, String adType, String placementId, int loadTimeoutMs) {
    // Nothing is preloaded without a placement or while any request is outstanding.
    if (placementId == null || placementId.isEmpty() || requestsInFlight >= 1) {
      return;
    }
    Slot existing = slots.get(slotId);
    if (existing == null) {
      Slot slot = new Slot();
      slot.slotId = slotId == null ? "" : slotId;
      slot.adType = adType == null || adType.isEmpty() ? "interstitial" : adType;
      slot.placementId = placementId;
      slot.loadTimeoutMs = loadTimeoutMs <= 0 ? 1500 : loadTimeoutMs;
      slot.preloadOnly = true;
      // A null or empty slot id with placement "p1" is stored under "preload-p1" while slot.slotId
      // stays "", so that slot's events carry an empty slotId.
      slots.put(slot.slotId.isEmpty() ? "preload-" + placementId : slot.slotId, slot);
      startTimeout(slot);
      requestAd(slot, true);
      return;
    }
    // For a slot that is already known, the request goes ahead even if it holds an ad; onLoaded
    // gives the result to the first slot of that placement that still lacks one.
    requestAd(existing, true);
  }

  public void activeItem(String itemType, String slotId) {
    activeItem(itemType, slotId, -1f);
  }

  /** H5 同步 itemType 与当前 scroll（scrollTop 小于 0 时不同步 scroll） */
  public void activeItem(String itemType, String slotId, float scrollTop) {
    runOnMain(() -> activeItemOnMain(itemType, slotId, scrollTop));
  }

  private void activeItemOnMain(String itemType, String slotId, float scrollTop) {
    // Page updates are ignored during a drag, because the drag gesture owns the scroll position
    // and the visible card.
    if (feedDragging) {
      return;
    }
    String nextType = itemType == null ? "video" : itemType;
    String nextSlot = slotId == null ? "" : slotId;
    // A negative scrollTop, as passed by the two-argument overload, means the scroll position is
    // not synced.
    if (scrollTop >= 0f) {
      scrollY = scrollTop;
      layoutAll();
      Log.i(TAG, "activeItem sync scrollY=" + scrollY);
    }
    if ("ad".equals(nextType)) {
      Slot slot = slots.get(nextSlot);
      Log.i(TAG, "activeItem ad slot=" + nextSlot + " scrollY=" + scrollY
        + " documentY=" + (slot != null ? slot.documentY : -1f)
        + " loaded=" + (slot != null && slot.loaded)
        + " index=" + (slot != null ? slot.index : -1));
    }
    boolean wasAd = "ad".equals(activeItemType) && !activeSlotId.isEmpty();
    boolean isAd = "ad".equals(nextType) && !nextSlot.isEmpty();
    // Leave fires only from an ad item to a non-ad item; going from one ad slot straight to
    // another emits no leave for the first, only WILL_ENTER for the second.
    if (wasAd && !isAd) {
      emitToH5("FEED_AD_DID_LEAVE", slotJson(activeSlotId));
      lastWillEnterSlotId = null;
    }
    activeItemType = nextType;
    activeSlotId = nextSlot;
    // Visibility is updated before WILL_ENTER and before the started check, so the card is shown
    // by the time the page hears of it.
    updateSlotVisibility();
    if (isAd && !nextSlot.equals(lastWillEnterSlotId)) {
      lastWillEnterSlotId = nextSlot;
      emitToH5("FEED_AD_WILL_ENTER", slotJson(nextSlot));
    }
    maybeEmitStarted();
  }

  public void onScroll(float nextScrollY) {
    // Always posts, because bridge calls arrive off the main thread. scrollY is recorded even
    // during a drag, but settle and layout are left alone then.
    main.post(() -> {
      scrollY = nextScrollY;
      if (feedDragging) {
        return;
      }
      settled = false;
      main.removeCallbacks(settleRunnable);
      main.postDelayed(settleRunnable, SETTLE_MS);
      layoutAll();
    });
  }

  /** 将触摸事件副本派发给 WebView */
  public void forwardTouchToWebView(MotionEvent event) {
    if (webView == null) {
      return;
    }
    // The WebView gets its own copy, which is recycled after dispatch, so the caller keeps its
    // original event.
    MotionEvent copy = MotionEvent.obtain(event);
    try {
      webView.dispatchTouchEvent(copy);
    } finally {
      copy.recycle();
    }
  }

  /** 开始触底拖动：记录起点 */
  public void beginFeedDrag() {
    // The drag fields are set at once on the caller's thread so that the page's frame loop and
    // isFeedDragging see the drag immediately; the view work follows on main.
    feedDragging = true;
    dragStartScrollY = scrollY;
    dragScrollTop = scrollY;
    runOnMain(() -> {
      if (overlay != null) {
        // Lets the translated container draw outside the overlay's bounds while it follows the
        // finger.
        overlay.setClipChildren(false);
      }
      Slot slot = slots.get(activeSlotId);
      if (slot != null && slot.container != null) {
        slot.container.animate().cancel();
      }
    });
  }

  /** 触底拖动：广告整卡跟随（向上划，scroll 向下） */
  public void dragFeedBy(float dx, float dy) {
    // A finger moving up gives a negative dy: starting at 800 with dy -120 gives 920, while dy 900
    // gives max(0, -100) = 0. The page loop copies this value into scrollTop.
    dragScrollTop = Math.max(0f, dragStartScrollY - dy);
    if (Looper.myLooper() == Looper.getMainLooper()) {
      // The card moves by the raw dy, so it follows the finger one to one.
      applyActiveSlotTranslation(dy);
    } else {
      runOnMain(() -> applyActiveSlotTranslation(dy));
    }
  }

  private void applyActiveSlotTranslation(float translateY) {
    Slot slot = slots.get(activeSlotId);
    if (slot != null && slot.container != null) {
      slot.container.setTranslationY(translateY);
    }
  }

  /** 触底松手：方向非 0 时按方向滚动，否则回弹；结束拖动态 */
  public void endFeedDrag(int direction) {
    runOnMain(() -> {
      Slot slot = slots.get(activeSlotId);
      // For a paging release, the card is hidden and its media paused before scrolling, so it does
      // not cover the next item; scrollFeedByDirection shows it again if the page does not move.
      if (direction != 0) {
        if (slot != null && slot.container != null) {
          slot.container.animate().cancel();
          slot.container.setTranslationY(0f);
          slot.container.setVisibility(View.INVISIBLE);
          slot.containerVisible = false;
          pauseSlotMedia(slot);
        }
        // Cleared before scrolling, so the scroll reports and layouts triggered by the scroll are
        // no longer ignored.
        feedDragging = false;
        scrollFeedByDirection(direction);
        return;
      }
      if (slot != null && slot.container != null) {
        slot.container.animate().cancel();
        slot.container.setTranslationY(0f);
      }
      feedDragging = false;
      // A release without a direction springs back to the drag start; the script also reports the
      // restored scrollTop through onScroll.
      restoreScrollTo(dragStartScrollY);
    });
  }

  private void restoreScrollTo(float scrollTop) {
    if (webView == null) {
      return;
    }
    try {
      // Sets scrollTop on the .main-warp element and reports the new value back through the
      // bridge; the call does nothing when that element is missing.
      webView.evaluateJavascript(
        "(function(){var el=document.querySelector('.main-warp');if(!el)return;el.scrollTop="
          + scrollTop + ";try{if(window.QgFeedAdHost)window.QgFeedAdHost.onScroll(el.scrollTop);}catch(e){}})();true;",
        null
      );
    } catch (Throwable e) {
      Log.w(TAG, "restoreScrollTo failed", e);
    }
  }

  /** 驱动 WebView 按方向滚动；未滚动成功时恢复广告位显示 */
  public void scrollFeedByDirection(int direction) {
    if (webView == null || direction == 0) {
      return;
    }
    runOnMain(() -> {
      if (webView == null) {
        Log.w(TAG, "scrollFeedByDirection skip webView=null dir=" + direction);
        return;
      }
      try {
        webView.evaluateJavascript(FeedAdConstants.scrollByDirectionJs(direction), result -> {
          Log.i(TAG, "scrollFeedByDirection dir=" + direction + " result=" + result);
          // result is the JSON-serialized return value of the script: the returned JSON string
          // arrives quoted, its inner quotes escaped. Anything without "ok":true, including null,
          // counts as no move, and the overlay is restored.
          if (result == null || !result.replace("\\\"", "\"").contains("\"ok\":true")) {
            Log.w(TAG, "scrollFeedByDirection no next, restore overlay slot=" + activeSlotId);
            updateSlotVisibility();
          }
        });
        // Reads scrollTop again 360 ms later, so scrollY matches where the page ended up.
        syncScrollFromWebDelayed();
      } catch (Throwable e) {
        Log.w(TAG, "scrollFeedByDirection failed", e);
        // If the script call throws, the card hidden at the end of the drag is shown again when it
        // is still the active, loaded slot.
        updateSlotVisibility();
      }
    });
  }

  /** 将滚动校准到最近 item 顶部 */
  public void snapScrollToNearestItem() {
    runOnMain(() -> {
      if (webView == null) {
        return;
      }
      try {
        // Picks the item whose offsetTop is closest to scrollTop: with items at 0, 800 and 1600
        // and scrollTop 1000, the distances are 1000, 200 and 600, so it aligns to 800 and then
        // reports the new scrollTop.
        webView.evaluateJavascript(
          "(function(){var el=document.querySelector('.main-warp');if(!el)return;"
            + "var items=el.querySelectorAll('.short-video-item');var st=el.scrollTop;"
            + "var best=null,bd=1e9;items.forEach(function(it){var d=Math.abs(it.offsetTop-st);"
            + "if(d<bd){bd=d;best=it;}});if(best){best.scrollIntoView({behavior:'auto',block:'start'});"
            + "try{if(window.QgFeedAdHost)window.QgFeedAdHost.onScroll(el.scrollTop);}catch(e){}}})();true;",
          null
        );
        syncScrollFromWebDelayed();
      } catch (Throwable e) {
        Log.w(TAG, "snapScroll failed", e);
      }
    });
  }

  /** 延迟从 WebView 同步一次 scrollTop */
  private void syncScrollFromWebDelayed() {
    // The script only reports .main-warp scrollTop through the bridge; onScroll applies the value.
    main.postDelayed(() -> {
      if (webView == null) {
        return;
      }
      try {
        webView.evaluateJavascript(
          "(function(){var el=document.querySelector('.main-warp');if(!el)return;"
            + "try{if(window.QgFeedAdHost)window.QgFeedAdHost.onScroll(el.scrollTop);}catch(e){}})();true;",
          null
        );
      } catch (Throwable e) {
        Log.w(TAG, "syncScrollFromWeb failed", e);
      }
    }, 360L);
  }

  /**
   * Climbs to the topmost ancestor and takes the first WebView found depth-first in that tree;
   * webView keeps its old value when nothing is found.
   */
  private void bindWebView(View source) {
    View root = source;
    while (root.getParent() instanceof View) {
      root = (View) root.getParent();
    }
    if (root instanceof ViewGroup) {
      WebView found = findWebView((ViewGroup) root);
      if (found != null) {
        webView = found;
        return;
      }
    }
    View probe = source;
    while (probe.getParent() instanceof View) {
      View parent = (View) probe.getParent();
      if (parent instanceof ViewGroup && ((ViewGroup) parent).getChildCount() > 1) {
        WebView found = findWebView((ViewGroup) parent);
        if (found != null) {
          webView = found;
          return;
        }
      }
      probe = parent;
    }
  }

  /**
   * Depth-first in child order, returning the first WebView; it does not look inside a WebView's
   * own children.
   */
  private WebView findWebView(ViewGroup root) {
    for (int i = 0; i < root.getChildCount(); i++) {
      View child = root.getChildAt(i);
      if (child instanceof WebView) {
        return (WebView) child;
      }
      if (child instanceof ViewGroup) {
        WebView found = findWebView((ViewGroup) child);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private void hookScroll() {
    if (webView == null || scrollHooked) {
      return;
    }
    try {
      // The script calls every bridge method behind checks, so it does nothing while
      // window.QgFeedAdHost is absent.
      webView.addJavascriptInterface(scrollBridge, "QgFeedAdHost");
      // hook() attaches a passive scroll listener to .main-warp and marks the element, so the 800
      // ms re-runs attach only once, or again to a replaced element. tick() runs on every
      // animation frame and, while dragging, writes getDragScrollTop() into scrollTop; the
      // listener stays silent during a drag.
      webView.evaluateJavascript(
        "(function(){function dragging(){try{return !!(window.QgFeedAdHost&&window.QgFeedAdHost.isFeedDragging&&window.QgFeedAdHost.isFeedDragging());}catch(e){return false;}}"
          + "function hook(){var el=document.querySelector('.main-warp');if(!el||el.__qgFeedHooked)return;"
          + "el.__qgFeedHooked=true;"
          + "el.addEventListener('scroll',function(){if(dragging())return;try{if(window.QgFeedAdHost)window.QgFeedAdHost.onScroll(el.scrollTop);}catch(e){}},{passive:true});}"
          + "function tick(){try{if(dragging()){var el=document.querySelector('.main-warp');if(el)el.scrollTop=window.QgFeedAdHost.getDragScrollTop();}}catch(e){}"
          + "requestAnimationFrame(tick);}"
          + "hook();requestAnimationFrame(tick);setInterval(hook,800);})();true;",
        null
      );
      // Set only when both calls succeeded; after an exception the next hookScroll tries again.
      scrollHooked = true;
    } catch (Throwable e) {
      Log.w(TAG, "hookScroll failed", e);
    }
  }

  private void layoutAll() {
    for (Slot slot : slots.values()) {
      layoutSlot(slot);
    }
  }

  /** 广告位保持铺满 overlay（MATCH_PARENT），并清除残留的微小 translationY */
  private void layoutSlot(Slot slot) {
    if (slot.container == null || overlay == null || feedDragging) {
      return;
    }
    // Residual translation below half a pixel is snapped to 0; larger values are left for
    // animations or drags.
    if (Math.abs(slot.container.getTranslationY()) < 0.5f) {
      slot.container.setTranslationY(0f);
    }
    ViewGroup.LayoutParams lp = slot.container.getLayoutParams();
    // Restores MATCH_PARENT if anything changed the container's size parameters.
    if (lp != null && (lp.width != ViewGroup.LayoutParams.MATCH_PARENT || lp.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      slot.container.setLayoutParams(lp);
    }
  }

  /**
   * Replaces any earlier timer for the slot. With the default of 1500 ms, the page gets a
   * "timeout" event unless the slot has rendered or was destroyed; the request is not cancelled,
   * so a late ad still renders.
   */
  private void startTimeout(Slot slot) {
    main.removeCallbacks(slot.timeoutRunnable);
    slot.timeoutRunnable = () -> {
      if (slot.destroyed || slot.adView != null) {
        return;
      }
      Log.w(TAG, "timeout id=" + slot.slotId + " loaded=" + slot.loaded);
      emitEvent("timeout", slot.slotId);
    };
    main.postDelayed(slot.timeoutRunnable, slot.loadTimeoutMs);
  }

  /** 按 overlay 尺寸（无尺寸时取屏幕尺寸）设置广告请求宽高 */
  private void applyLoaderSize(ATNative atn, Slot slot, ContextActivityHolder holder) {
    // Without an overlay, the activity's application context is used; requestAd only gets here
    // with a non-null activity.
    Context ctx = overlay != null ? overlay.getContext() : holder.activity.getApplicationContext();
    DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
    int w = overlay != null ? overlay.getWidth() : 0;
    int h = overlay != null ? overlay.getHeight() : 0;
    // Before layout the overlay is 0x0, so the screen size is used instead, for example 1080x2340;
    // each side is at least 1.
    if (w <= 0) {
      w = Math.max(1, dm.widthPixels);
    }
    if (h <= 0) {
      h = Math.max(1, dm.heightPixels);
    }
    Map<String, Object> local = new HashMap<>();
    local.put("key_width", w);
    local.put("key_height", h);
    atn.setLocalExtra(local);
    Log.i(TAG, "setLocalExtra id=" + slot.slotId + " w=" + w + " h=" + h);
  }

  private void requestAd(Slot slot, boolean preload) {
    // A slot without a placement, or one already destroyed, reports "error" with its own slot id.
    if (slot.placementId.isEmpty() || slot.destroyed) {
      Log.w(TAG, "requestAd fail empty placement or destroyed id=" + slot.slotId + " placement=" + slot.placementId);
      emitEvent("error", slot.slotId);
      return;
    }
    Log.i(TAG, "requestAd id=" + slot.slotId + " placement=" + slot.placementId + " preload=" + preload);
    // A preload yields to any outstanding request unless the slot already holds an ad.
    if (preload && requestsInFlight >= 1 && slot.nativeAd == null) {
      return;
    }
    if (slot.loading) {
      Log.i(TAG, "requestAd skip in flight id=" + slot.slotId);
      return;
    }
    // The loader needs the current Activity from the React context; without one the slot reports
    // an error.
    ContextActivityHolder holder = currentActivityHolder();
    if (holder.activity == null) {
      emitEvent("error", slot.slotId);
      return;
    }

    ATNative atn = loaders.get(slot.placementId);
    if (atn == null) {
      // Created once per placement; the listener uses only the creating slot's placement id, and
      // both callbacks move their work to the main thread.
      atn = new ATNative(holder.activity.getApplicationContext(), slot.placementId, new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
          main.post(() -> onLoaded(slot.placementId));
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
          Log.w(TAG, "load fail " + (adError != null ? adError.getFullErrorInfo() : ""));
          main.post(() -> {
            requestsInFlight = Math.max(0, requestsInFlight - 1);
            // A failure clears loading on every slot of the placement and sends "error" to each of
            // them that has no rendered ad.
            for (Slot waiting : slots.values()) {
              if (slot.placementId.equals(waiting.placementId)) {
                waiting.loading = false;
                if (waiting.adView == null) {
                  emitEvent("error", waiting.slotId);
                }
              }
            }
          });
        }
      });
      loaders.put(slot.placementId, atn);
    }

    // The size is applied again before each request, so it follows the overlay's current size.
    applyLoaderSize(atn, slot, holder);
    slot.loading = true;
    // Counts outstanding makeAdRequest calls across all placements. The callbacks decrement it
    // with a floor of 0. Every caller except a new slot's registration requests only while it is
    // below 1.
    requestsInFlight++;
    atn.makeAdRequest();
  }

  /**
   * Serves the first matching slot that lacks an ad in the map's iteration order, which HashMap
   * does not tie to registration order.
   */
  private void onLoaded(String placementId) {
    requestsInFlight = Math.max(0, requestsInFlight - 1);
    ATNative atn = loaders.get(placementId);
    if (atn == null) {
      return;
    }
    Slot waiting = null;
    for (Slot candidate : slots.values()) {
      if (placementId.equals(candidate.placementId) && candidate.nativeAd == null && !candidate.destroyed) {
        waiting = candidate;
        break;
      }
    }
    if (waiting == null) {
      Log.w(TAG, "onLoaded no waiting slot placement=" + placementId);
      return;
    }

    NativeAd nativeAd = atn.getNativeAd();
    // A load callback whose loader returns no ad is reported as an error for the waiting slot.
    if (nativeAd == null) {
      Log.w(TAG, "onLoaded getNativeAd null id=" + waiting.slotId);
      waiting.loading = false;
      emitEvent("error", waiting.slotId);
      return;
    }
    waiting.nativeAd = nativeAd;
    waiting.loaded = true;
    waiting.loading = false;
    Log.i(TAG, "onLoaded id=" + waiting.slotId + " container=" + (waiting.container != null)
      + " express=" + nativeAd.isNativeExpress());
    // "loaded" is sent before rendering, which may still be deferred until the overlay has a size.
    emitEvent("loaded", waiting.slotId);
    renderSlot(waiting);
    if (waiting.adView != null) {
      main.removeCallbacks(waiting.timeoutRunnable);
    }

    // When nothing else is outstanding, the same loader asks for another ad; the next slot lacking
    // one gets it, or the result is dropped with a log when no slot waits.
    if (requestsInFlight < 1) {
      requestsInFlight++;
      atn.makeAdRequest();
    }
  }

  /**
   * Needs an overlay, an ad and a container, and does nothing once adView is set. An overlay
   * without a size yet makes it repost itself until layout gives the overlay a width and height.
   */
  private void renderSlot(Slot slot) {
    if (overlay == null || slot.nativeAd == null || slot.container == null) {
      Log.w(TAG, "renderSlot skip id=" + slot.slotId + " overlay=" + (overlay != null)
        + " ad=" + (slot.nativeAd != null) + " container=" + (slot.container != null));
      return;
    }
    if (slot.adView != null) {
      return;
    }
    if (overlay.getWidth() <= 0 || overlay.getHeight() <= 0) {
      Log.i(TAG, "renderSlot defer layout id=" + slot.slotId);
      overlay.post(() -> renderSlot(slot));
      return;
    }

    try {
      Log.i(TAG, "renderSlot begin id=" + slot.slotId);
      // Express ads are rendered without chrome; other ads get chrome built for the current scene.
      NativeAdChrome chrome = slot.nativeAd.isNativeExpress()
        ? null
        : NativeAdChromeFactory.create(slot.container.getContext(), scene);
      NativeAdRenderer.Result result = NativeAdRenderer.render(slot.container, slot.nativeAd, chrome,
        slot.slotId, new NativeAdRenderer.Callbacks() {
          @Override
          public void onImpressed() {
            Log.i(TAG, "impressed id=" + slot.slotId);
            slot.impressed = true;
            maybeEmitStarted();
          }

          @Override
          public void onClicked() {
            emitEvent("clicked", slot.slotId);
          }

          @Override
          public void onCompleted() {
            emitEvent("completed", slot.slotId);
          }

          // The closed ad is hidden and paused right away instead of waiting for the next
          // visibility pass.
          @Override
          public void onClosed() {
            emitEvent("closed", slot.slotId);
            // No longer counted as loaded, so no later visibility update shows the closed ad.
            slot.loaded = false;
            if (slot.container != null) {
              slot.container.setVisibility(View.INVISIBLE);
              slot.containerVisible = false;
            }
            pauseSlotMedia(slot);
          }
        });
      slot.adView = result.adView;
      slot.chrome = result.chrome;
      main.removeCallbacks(slot.timeoutRunnable);
      if (slot.chrome != null && slot.container != null) {
        // The chrome decides whether the container blocks vertical swipes, and its unlock listener
        // lifts the block later.
        slot.container.setBlockVerticalSwipe(slot.chrome.blocksVerticalSwipe());
        slot.chrome.setSwipeUnlockListener(() -> {
          if (slot.container != null) {
            slot.container.setBlockVerticalSwipe(false);
          }
        });
      }
      // Visibility is updated at once, so a slot that is already active appears as soon as it
      // renders; the forced layout then sizes the new ad view.
      updateSlotVisibility();
      forceLayoutSlot(slot);
      Log.i(TAG, "renderSlot done id=" + slot.slotId + " visible=" + (slot.container.getVisibility() == View.VISIBLE));
    } catch (Throwable e) {
      Log.w(TAG, "render failed", e);
      emitEvent("error", slot.slotId);
    }
  }

  /** 仅当 H5 激活该广告位且已加载时显示；其余广告位保持不可见（不删除） */
  private void updateSlotVisibility() {
    for (Slot slot : slots.values()) {
      if (slot.container == null) {
        continue;
      }
      boolean shouldShow = "ad".equals(activeItemType)
        && slot.slotId.equals(activeSlotId)
        && slot.loaded;
      // containerVisible holds the last applied state, so media is resumed or paused only on a
      // change; onSlotHidden runs on every pass for each hidden slot that has chrome.
      boolean wasVisible = slot.containerVisible;
      slot.container.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
      if (shouldShow && !wasVisible) {
        slot.containerVisible = true;
        forceLayoutSlot(slot);
        refreshSlotMediaAspect(slot);
        resumeSlotMedia(slot);
        logSlotLayout("visible", slot);
        Log.i(TAG, "slot visible id=" + slot.slotId + " y=" + slot.container.getTranslationY());
      } else if (!shouldShow && wasVisible) {
        slot.containerVisible = false;
        pauseSlotMedia(slot);
      }
      if (!shouldShow && slot.chrome != null) {
        slot.chrome.onSlotHidden();
      }
    }
  }

  private void refreshSlotMediaAspect(Slot slot) {
    if (slot.nativeAd == null || slot.chrome == null) {
      return;
    }
    try {
      slot.chrome.refreshMediaAspect(slot.nativeAd.getAdMaterial());
    } catch (Throwable e) {
      Log.w(TAG, "refreshMediaAspect failed id=" + slot.slotId, e);
    }
  }

  /**
   * Posted to the container's queue so it runs after the pending view work; skipped during a drag
   * so the container keeps its translation.
   */
  private void forceLayoutSlot(Slot slot) {
    if (slot.container == null || feedDragging) {
      return;
    }
    slot.container.post(() -> forceLayoutSlotNow(slot));
  }

  private void forceLayoutSlotNow(Slot slot) {
    if (slot.container == null || overlay == null) {
      return;
    }
    // Measures at the container's own size, or at the overlay's if the container is still 0x0:
    // with a 0x0 container in a 1080x2000 overlay, the container and the ad view are both measured
    // EXACTLY at 1080x2000 and laid out at the origin.
    int w = slot.container.getWidth();
    int h = slot.container.getHeight();
    if (w <= 0 || h <= 0) {
      w = overlay.getWidth();
      h = overlay.getHeight();
    }
    if (w <= 0 || h <= 0) {
      Log.w(TAG, "forceLayout skip zero size id=" + slot.slotId);
      return;
    }
    int wSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
    int hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
    slot.container.measure(wSpec, hSpec);
    slot.container.layout(0, 0, w, h);
    if (slot.adView != null) {
      slot.adView.measure(wSpec, hSpec);
      slot.adView.layout(0, 0, w, h);
    }
  }

  private void logSlotLayout(String tag, Slot slot) {
    if (slot.container == null) {
      return;
    }
    String adLayout = "null";
    if (slot.adView != null) {
      adLayout = slot.adView.getWidth() + "x" + slot.adView.getHeight();
    }
    String overlayLayout = overlay != null
      ? overlay.getWidth() + "x" + overlay.getHeight()
      : "null";
    Log.i(TAG, "layout " + tag + " id=" + slot.slotId
      + " overlay=" + overlayLayout
      + " container=" + slot.container.getWidth() + "x" + slot.container.getHeight()
      + " adView=" + adLayout
      + " children=" + slot.container.getChildCount());
  }

  private void resumeSlotMedia(Slot slot) {
    if (slot.nativeAd == null) {
      return;
    }
    try {
      slot.nativeAd.onResume();
    } catch (Throwable e) {
      Log.w(TAG, "onResume failed id=" + slot.slotId, e);
    }
  }

  private void pauseSlotMedia(Slot slot) {
    if (slot.nativeAd == null) {
      return;
    }
    try {
      slot.nativeAd.onPause();
    } catch (Throwable e) {
      Log.w(TAG, "onPause failed id=" + slot.slotId, e);
    }
  }

  /**
   * "started" needs the app in the foreground, scrolling settled, an active ad item, and that slot
   * impressed and loaded. An impression made while scrolling waits for settleRunnable, and each
   * slot sends it at most once.
   */
  private void maybeEmitStarted() {
    if (!appForeground || !settled || !"ad".equals(activeItemType)) {
      return;
    }
    Slot slot = slots.get(activeSlotId);
    if (slot == null || !slot.impressed || slot.startedSent || !slot.loaded) {
      return;
    }
    slot.startedSent = true;
    emitEvent("started", slot.slotId);
  }

  private void pauseAllMedia() {
    for (Slot slot : slots.values()) {
      pauseSlotMedia(slot);
    }
  }

  private void destroySlot(Slot slot) {
    // Marked as destroyed first, so a pending timeout stays silent and onLoaded skips the slot; an
    // exception from destroying the ad is swallowed so the view cleanup still runs.
    slot.destroyed = true;
    main.removeCallbacks(slot.timeoutRunnable);
    if (slot.nativeAd != null) {
      try {
        slot.nativeAd.destory();
      } catch (Throwable ignored) {
      }
      slot.nativeAd = null;
    }
    if (slot.container != null && overlay != null) {
      overlay.removeView(slot.container);
    }
    slot.container = null;
    slot.adView = null;
    slot.chrome = null;
  }

  /**
   * Wraps the event name and slot id in a FEED_AD_EVENT payload; a null id is sent as "" and JSON
   * errors are dropped.
   */
  private void emitEvent(String event, String slotId) {
    try {
      Log.i(TAG, "emitEvent " + event + " slot=" + slotId);
      JSONObject payload = new JSONObject();
      payload.put("event", event);
      payload.put("slotId", slotId == null ? "" : slotId);
      emitToH5("FEED_AD_EVENT", payload.toString());
    } catch (Exception ignored) {
    }
  }

  private String slotJson(String slotId) {
    try {
      JSONObject payload = new JSONObject();
      payload.put("slotId", slotId == null ? "" : slotId);
      return payload.toString();
    } catch (Exception e) {
      // Falls back to a literal payload with an empty slotId if building the JSON throws.
      return "{\"slotId\":\"\"}";
    }
  }

  /** 同时经 React DeviceEventEmitter 与 WebView 脚本下发事件 */
  private void emitToH5(String type, String payloadJson) {
    WritableMap params = Arguments.createMap();
    params.putString("type", type);
    params.putString("payloadJson", payloadJson);
    // The React event is sent on the caller's thread when a context is set; the WebView script
    // always runs on main and is skipped without a WebView.
    if (reactContext != null) {
      reactContext
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit("FeedAdHostEvent", params);
    }
    runOnMain(() -> {
      if (webView == null) {
        return;
      }
      try {
        webView.evaluateJavascript(FeedAdConstants.receiveFromAppScript(type, payloadJson), null);
      } catch (Throwable e) {
        Log.w(TAG, "emitToH5 evaluateJavascript failed", e);
      }
    });
  }

  /**
   * On the main thread the task runs at once, before this returns; on other threads it is queued
   * behind work already posted.
   */
  private void runOnMain(Runnable task) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      main.post(task);
    }
  }

  private ContextActivityHolder currentActivityHolder() {
    // A new holder is built on each call; its activity is null without a React context or current
    // Activity.
    Activity activity = reactContext != null ? reactContext.getCurrentActivity() : null;
    return new ContextActivityHolder(activity);
  }

  /** 返回 overlay 的 Context，无 overlay 时为 null */
  private Context overlayContext() {
    return overlay != null ? overlay.getContext() : null;
  }

  private static final class ContextActivityHolder {
    final Activity activity;

    ContextActivityHolder(Activity activity) {
      this.activity = activity;
    }
  }

  static final class Slot {
    String slotId;
    String adType;
    String placementId;
    float documentY;
    float height;
    int index;
    int loadTimeoutMs = 1500;
    /**
     * True for slots created by preload, cleared when ensureSlotContainer gives the slot a
     * container.
     */
    boolean preloadOnly;
    /**
     * loaded means an ad was received and is showable, and it is cleared again when the ad closes;
     * adView is set only once rendering succeeded.
     */
    boolean loaded;
    /**
     * True from makeAdRequest until a load or fail callback for the placement clears it.
     */
    boolean loading;
    boolean impressed;
    boolean startedSent;
    boolean destroyed;
    NativeAd nativeAd;
    FeedAdSlotContainer container;
    ATNativeAdView adView;
    NativeAdChrome chrome;
    /**
     * Last visibility applied by updateSlotVisibility or the drag release, used to detect changes.
     */
    boolean containerVisible;
    /**
     * Starts as a no-op so removeCallbacks has a runnable to remove before the first startTimeout.
     */
    Runnable timeoutRunnable = () -> {};
  }

  /**
   * Raw arguments of a queued registration; the defaults are applied when it is replayed.
   */
  static final class PendingRegister {
    String slotId;
    String adType;
    String placementId;
    double documentY;
    double height;
    int index;
    int loadTimeoutMs;
  }
}
