/*
 * Builds the world the feed ad overlay runs in. It resets the shared FeedAdRuntime by reflection,
 * starts a MainActivity with its React context, and fills the content root with a PageWebView. It
 * then creates the FeedAdOverlay view for a given scene. Helpers play the host module's calls
 * (registerSlot, activeItem), queue ATNative answers, send touches to the overlay, and read back
 * what JS and the page received. Most helpers idle the main looper for a fixed time so posted and
 * delayed work has run before a test asserts. Runtime state outlives each test, so the constructor
 * resets it before building the activity.
 */
package com.zaltalor.taku.feed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pelradex.podcast.MainActivity;

/** Plays the React Native host and the page (a WebView) around the feed overlay. */
final class FeedAdFixture {
    /** The page: keeps every script the runtime sends; the scroll script answers scrollAnswer, by default a page that moved. */
    static final class PageWebView extends WebView {
        /**
         * Every script evaluateJavascript receives, in order; pageEvents and the tests' lastScript
         * read it.
         */
        final List<String> scripts = new ArrayList<>();
        /**
         * Written as an evaluateJavascript callback delivers it, a JSON string whose content is
         * {"ok":true,"cur":1}; tests swap it for a no-next answer.
         */
        String scrollAnswer = "\"{\\\"ok\\\":true,\\\"cur\\\":1}\"";

        PageWebView(Context context) {
            super(context);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Only a script containing "no-next" gets an answer, which is how the scroll script is
            // recognised. Posting makes the answer asynchronous, so it arrives only when the
            // looper idles.
            if (callback != null && script.contains("no-next")) {
                post(() -> callback.onReceiveValue(scrollAnswer));
            }
        }
    }

    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final ReactApplicationContext ctx;
    final FeedAdHostModule host;
    final PageWebView page;
    final FeedAdOverlayView overlay;
    private float lastY;

    FeedAdFixture(String scene) throws Exception {
        FeedAdRuntime rt = FeedAdRuntime.get();
        // Field name and starting value pairs, read two at a time by the loop below.
        Object[] fresh = {"scrollHooked", false, "webView", null, "overlay", null, "activeItemType", "video",
            "activeSlotId", "", "appForeground", true, "settled", true, "feedDragging", false,
            "lastWillEnterSlotId", null, "scrollY", 0f, "requestsInFlight", 0};
        for (int i = 0; i < fresh.length; i += 2) {
            field(fresh[i].toString()).set(rt, fresh[i + 1]);
        }
        // The collections are cleared in place rather than replaced.
        for (String name : new String[]{"slots", "loaders"}) {
            ((Map<?, ?>) field(name).get(rt)).clear();
        }
        ((List<?>) field("pendingRegisters").get(rt)).clear();
        // Drops answers queued for ATNative placements by earlier tests.
        ATNative.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ctx = activity.getReactApplicationContext();
        host = (FeedAdHostModule) ctx.getNativeModule("FeedAdHost");
        page = new PageWebView(activity);
        // The page fills the content root before the overlay exists; the overlay is created
        // unattached until attachOverlay adds it on top.
        root().addView(page, new ViewGroup.LayoutParams(-1, -1));
        overlay = (FeedAdOverlayView) activity.createView("FeedAdOverlay", 11, JavaOnlyMap.of("scene", scene));
    }

    static Field field(String name) throws Exception {
        Field f = FeedAdRuntime.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    ViewGroup root() {
        return activity.findViewById(android.R.id.content);
    }

    void attachOverlay() {
        root().addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        // 50 ms lets work the overlay posts on attach run.
        idle(50);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    void register(String slotId, String placementId) {
        // The slot sits at document y 940 with height 470, which is why gesture tests report page
        // scroll 940 to bring it on screen.
        host.registerSlot(JavaOnlyMap.of("slotId", slotId, "adType", "native", "placementId", placementId,
            "documentY", 940.0, "height", 470.0, "index", 2.0, "loadTimeoutMs", 1500.0));
        idle(20);
    }

    void active(String itemType, String slotId) {
        host.activeItem(JavaOnlyMap.of("itemType", itemType, "slotId", slotId));
        idle(20);
    }

    static ATNativeMaterial material() {
        ATNativeMaterial m = new ATNativeMaterial();
        m.title = "Spring tea";
        m.descriptionText = "Fresh leaves picked this week";
        m.callToActionText = "Buy";
        m.advertiserName = "Tea House";
        m.mainImageUrl = "https://img.invalid/main.jpg";
        m.mainImageWidth = 720;
        m.mainImageHeight = 1280;
        return m;
    }

    /** Queues the ad as the answer to the placement's next request. */
    static NativeAd answer(String placementId, ATNativeMaterial material, boolean express) {
        // The express flag picks the express template rather than the chrome as the rendered view.
        // The 50 ms idle lets a pending request for this placement take the answer.
        NativeAd ad = new NativeAd(placementId, material, express);
        ATNative.answer(placementId, ad);
        idle(50);
        return ad;
    }

    FeedAdSlotContainer container(int index) {
        return (FeedAdSlotContainer) overlay.getChildAt(index);
    }

    /** The view the ad rendered into its ATNativeAdView: the chrome, or the express template. */
    View rendered(int index) {
        // A slot container's first child is the ATNativeAdView, and that view's first child is
        // what the ad rendered.
        return ((ViewGroup) container(index).getChildAt(0)).getChildAt(0);
    }

    FeedAdRuntime.ScrollBridge bridge() {
        // The runtime adds its ScrollBridge to the page under "QgFeedAdHost"; tests call it as the
        // page's script would.
        return (FeedAdRuntime.ScrollBridge) shadowOf(page).getJavascriptInterface("QgFeedAdHost");
    }

    /** Events JS got through FeedAdHostEvent, as "event:slot" or "TYPE:slot". */
    List<String> jsEvents() {
        List<String> out = new ArrayList<>();
        for (ReactContext.EmittedEvent e : ctx.getEmittedEvents()) {
            if ("FeedAdHostEvent".equals(e.name)) {
                Map<String, Object> data = ((JavaOnlyMap) e.data).toHashMap();
                out.add(label((String) data.get("type"), (String) data.get("payloadJson")));
            }
        }
        return out;
    }

    /** The same events as the page got them through receiveFromApp scripts. */
    List<String> pageEvents() {
        List<String> out = new ArrayList<>();
        // Takes the type and the payload object from each receiveFromApp script. For var
        // data={type:"X",payload:{"slotId":"a"}}; the groups are X and {"slotId":"a"}; scripts
        // without a match are skipped.
        Pattern p = Pattern.compile("var data=\\{type:\"([^\"]*)\",payload:(\\{.*?\\})\\};");
        for (String script : page.scripts) {
            Matcher m = p.matcher(script);
            if (m.find()) {
                out.add(label(m.group(1), m.group(2)));
            }
        }
        return out;
    }

    private static String label(String type, String payloadJson) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(payloadJson);
            String slot = json.optString("slotId");
            // A FEED_AD_EVENT gives "event:slot", such as "clicked:ad-1", and any other type gives
            // "TYPE:slot"; a missing slotId becomes an empty string.
            return "FEED_AD_EVENT".equals(type) ? json.optString("event") + ":" + slot : type + ":" + slot;
        } catch (org.json.JSONException e) {
            // A payload that is not JSON fails the test instead of being skipped.
            throw new AssertionError(payloadJson, e);
        }
    }

    void touch(int action, float y) {
        touch(action, 160f, y);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        overlay.dispatchTouchEvent(ev);
        ev.recycle();
        // Kept so release lifts the finger where the last move ended.
        lastY = y;
    }

    /** Presses at fromY and moves the finger in steps to toY, without lifting it. */
    void drag(float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 4; i++) {
            // Four moves of a quarter each, ending exactly on toY: from 100 to 60 the moves are
            // 90, 80, 70, 60.
            touch(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 4);
        }
    }

    void release() {
        touch(MotionEvent.ACTION_UP, lastY);
        idle(20);
    }
}
