/*
 * Drives FeedAdHostModule and the FeedAdOverlay view inside MainActivity the way the page's
 * JavaScript and a user would, printing what happens. Page is a WebView subclass that runs no
 * script: it prints each script the runtime evaluates and answers only the scroll request. The
 * page's way into the runtime is the bridge object registered on the WebView under QgFeedAdHost,
 * fetched from its shadow. The run registers one native slot, fills it through ATNative.answer,
 * scrolls to it and makes it active. It then records an impression and a CTA click and swipes
 * twice: once with a next item to move to, once after the page reports there is none. Touches are
 * synthetic MotionEvents dispatched straight to the overlay.
 */
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;
import cn.pelradex.podcast.MainActivity;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.zaltalor.taku.feed.FeedAdHostModule;
import com.zaltalor.taku.feed.FeedAdRuntime;
import com.zaltalor.taku.nativead.NativeAdChrome;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the JavaScript side and the page of one feed run: the FeedAdOverlay view beside the page's
 * WebView, a slot registered through FeedAdHost, an ad loaded, made active, seen, clicked, swiped
 * and left. FeedAdHostEvent events are printed by the host stand-in, the page's scripts here.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedExample {
  /** The page: prints each script the runtime sends; the scroll script answers scrollAnswer, by default that it moved. */
  static final class Page extends WebView {
    /**
     * Shaped like an evaluateJavascript result: JSON text inside a JavaScript string literal,
     * hence the escaped quotes.
     */
    String scrollAnswer = "\"{\\\"ok\\\":true,\\\"cur\\\":1}\"";

    Page(android.content.Context context) {
      super(context);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> callback) {
      // For a receiveFromApp script, only the message literal is shown: from {type: up to and
      // including the brace before the first };.
      String shown = script.contains("receiveFromApp")
          ? script.substring(script.indexOf("{type:"), script.indexOf("};") + 1) : script;
      // Long scripts are cut to their first 110 characters.
      System.out.println("[page] " + (shown.length() > 110 ? shown.substring(0, 110) + "..." : shown));
      // Only a script containing no-next gets an answer, and the answer is posted so it arrives on
      // a later looper turn rather than inside the call.
      if (callback != null && script.contains("no-next")) {
        System.out.println("[page] answers " + scrollAnswer);
        post(() -> callback.onReceiveValue(scrollAnswer));
      }
    }
  }

  private static void idle(long ms) {
    // Advances the main looper's clock by ms and runs the tasks that come due.
    ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
  }

  private static void js(String script, Runnable call) {
    System.out.println("JS> " + script);
    call.run();
    // Each JS call gets 50 ms of looper time so that work it posts has run before the next step.
    idle(50);
  }

  private static void tree(View view, String indent) {
    // A view that is not VISIBLE is skipped together with its whole subtree, so only what a user
    // could see is printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
        + view.getHeight() + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        tree(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }

  private static void touch(View overlay, int action, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both now and x is fixed at 160; the event is recycled right
    // after dispatch, so the overlay must not keep a reference to it.
    MotionEvent event = MotionEvent.obtain(now, now, action, 160f, y, 0);
    overlay.dispatchTouchEvent(event);
    event.recycle();
  }

  private static void swipeUp(View overlay) {
    // Down at y 380, then moves at 340, 300, 260, 220 and 180, 200 px upward in all; no ACTION_UP
    // is sent, so callers can read the mid-drag state first.
    touch(overlay, MotionEvent.ACTION_DOWN, 380f);
    for (int y = 340; y >= 180; y -= 40) {
      touch(overlay, MotionEvent.ACTION_MOVE, y);
    }
  }

  @Test
  public void run() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    NativeModule module = activity.getReactApplicationContext().getNativeModule("FeedAdHost");
    FeedAdHostModule feed = (FeedAdHostModule) module;

    System.out.println("JS> <WebView/> and <FeedAdOverlay scene=\"shortVideo\"/> tag 11");
    ViewGroup root = activity.findViewById(android.R.id.content);
    Page page = new Page(activity);
    root.addView(page, new ViewGroup.LayoutParams(-1, -1));
    // Tag 11 and the scene prop are what React would pass. The overlay is added after the page so
    // it lies on top; both fill the root, since -1 is MATCH_PARENT.
    View overlay = activity.createView("FeedAdOverlay", 11, JavaOnlyMap.of("scene", "shortVideo"));
    root.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
    // Runs work posted while the views were attached, before the page's JavaScript interface is
    // read.
    idle(50);
    FeedAdRuntime.ScrollBridge bridge = (FeedAdRuntime.ScrollBridge)
        Shadows.shadowOf(page).getJavascriptInterface("QgFeedAdHost");
    System.out.println("JS> FeedAdHost.isWeakNet() = " + feed.isWeakNet()
        + "; page> QgFeedAdHost.isWeakNet() = " + bridge.isWeakNet());

    // Numbers are passed as doubles, the way JavaScript numbers arrive; documentY 940 is the
    // offset the page scrolls to below.
    js("FeedAdHost.registerSlot({slotId:'ad-1', adType:'native', placementId:'b1feed', ...})",
        () -> feed.registerSlot(JavaOnlyMap.of("slotId", "ad-1", "adType", "native",
            "placementId", "b1feed", "documentY", 940.0, "height", 470.0, "index", 2.0,
            "loadTimeoutMs", 1500.0)));
    ATNativeMaterial material = new ATNativeMaterial();
    material.title = "Spring tea";
    material.descriptionText = "Fresh leaves picked this week, shipped the same day";
    material.callToActionText = "Buy now";
    material.advertiserName = "Tea House";
    material.mainImageUrl = "https://img.invalid/tea.jpg";
    material.mainImageWidth = 720;
    material.mainImageHeight = 1280;
    NativeAd ad = new NativeAd("b1feed", material, false);
    System.out.println("SDK> the request for b1feed fills");
    // Fills the pending request for placement b1feed with this ad.
    ATNative.answer("b1feed", ad);
    idle(50);

    System.out.println("page> scrolls to the ad: QgFeedAdHost.onScroll(940)");
    // The offset equals the slot's documentY, so the page reports being at the ad.
    bridge.onScroll(940);
    idle(200);
    js("FeedAdHost.activeItem({itemType:'ad', slotId:'ad-1'})",
        () -> feed.activeItem(JavaOnlyMap.of("itemType", "ad", "slotId", "ad-1")));
    System.out.println("overlay:");
    tree(overlay, "  ");
    System.out.println("SDK> impression");
    ad.impress();
    idle(50);
    // The card is the overlay's first child, and the NativeAdChrome is the first child of the
    // card's first child.
    NativeAdChrome chrome = (NativeAdChrome) ((ViewGroup) ((ViewGroup) ((ViewGroup) overlay)
        .getChildAt(0)).getChildAt(0)).getChildAt(0);
    System.out.println("user> taps the CTA");
    chrome.views().ctaView.performClick();
    idle(50);
    System.out.println("user> swipes up on the ad");
    swipeUp(overlay);
    // Read before ACTION_UP, while the drag is still in progress.
    System.out.println("  card translationY=" + ((ViewGroup) overlay).getChildAt(0).getTranslationY()
        + "; page> QgFeedAdHost.isFeedDragging() = " + bridge.isFeedDragging()
        + ", getDragScrollTop() = " + bridge.getDragScrollTop());
    touch(overlay, MotionEvent.ACTION_UP, 180f);
    idle(400);
    System.out.println("  ad media paused: " + ad.isMediaPaused());
    js("FeedAdHost.activeItem({itemType:'video', slotId:''})",
        () -> feed.activeItem(JavaOnlyMap.of("itemType", "video", "slotId", "")));
    System.out.println("user> scrolls back to the ad, which is the last item");
    // Called without js, so the looper then runs only tasks already due, without advancing the
    // clock, before state is printed.
    feed.activeItem(JavaOnlyMap.of("itemType", "ad", "slotId", "ad-1"));
    ShadowLooper.idleMainLooper();
    System.out.println("  looper idle; ad media paused: " + ad.isMediaPaused() + "; overlay:");
    tree(overlay, "  ");
    System.out.println("user> swipes up on the last item");
    // The page now reports that no next item exists, so the second swipe cannot move the feed.
    page.scrollAnswer = "\"{\\\"ok\\\":false,\\\"reason\\\":\\\"no-next\\\"}\"";
    swipeUp(overlay);
    touch(overlay, MotionEvent.ACTION_UP, 180f);
    ShadowLooper.idleMainLooper();
    System.out.println("  looper idle; card visible: "
        + (((ViewGroup) overlay).getChildAt(0).getVisibility() == View.VISIBLE)
        + "; ad media paused: " + ad.isMediaPaused());
    js("FeedAdHost.destroyAll()", feed::destroyAll);
  }
}
