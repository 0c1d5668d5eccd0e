/*
 * Checks how the feed overlay turns vertical drags on an active native ad card into page turns.
 * The card follows the finger. A long enough drag sends the page a scroll script with a direction,
 * while a short one springs back. In the shortDrama scene, swipes are locked until a countdown
 * ends. A press on the call-to-action dragged off the overlay is cancelled. activeAd sets up each
 * case the same way: slot ad-1 at y 940, a non-express ad for placement p1, the slot made active,
 * and page scroll 940 reported through the bridge so the card is on screen.
 */
package com.zaltalor.taku.feed;

import static com.zaltalor.taku.feed.FeedAdFixture.answer;
import static com.zaltalor.taku.feed.FeedAdFixture.idle;
import static com.zaltalor.taku.feed.FeedAdFixture.material;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.facebook.react.bridge.JavaOnlyMap;
import com.zaltalor.taku.nativead.NativeAdChrome;
import com.zaltalor.taku.nativead.NativeAdSlotViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdGestureTest {

    private NativeAd ad;

    private FeedAdFixture activeAd(String scene, ATNativeMaterial material) throws Exception {
        FeedAdFixture f = new FeedAdFixture(scene);
        f.attachOverlay();
        f.register("ad-1", "p1");
        ad = answer("p1", material, false);
        f.active("ad", "ad-1");
        f.bridge().onScroll(940);
        // 200 ms gives the ad time to render and the card time to settle at scroll 940.
        idle(200);
        return f;
    }

    private static String lastScript(FeedAdFixture f) {
        List<String> scripts = f.page.scripts;
        return scripts.get(scripts.size() - 1);
    }

    @Test
    public void swipeUpPastTheThresholdDragsTheCardThenTurnsThePageToTheNextItem() throws Exception {
        FeedAdFixture f = activeAd("shortVideo", material());
        int h = f.container(0).getHeight();
        assertTrue(h > 0);

        // The finger moves up by 0.35 of the card height; with h = 1000 the card translates by
        // -350 and the drag scroll top becomes 1290, so the page scrolls along with the finger.
        f.drag(h * 0.8f, h * 0.45f);
        assertTrue(f.bridge().isFeedDragging());
        assertEquals(-h * 0.35f, f.container(0).getTranslationY(), 0.5f);
        assertEquals(940 + h * 0.35f, f.bridge().getDragScrollTop(), 0.5f);
        f.release();

        assertFalse(f.bridge().isFeedDragging());
        // dir=1 asks the page for the next item.
        assertTrue(lastScript(f).contains("var dir=1;"));
        assertEquals(0f, f.container(0).getTranslationY(), 0f);
        // The page answered that it moved, so the card stays hidden until the page names the next item.
        assertEquals(View.INVISIBLE, f.container(0).getVisibility());
        // The hidden card's media is paused.
        assertTrue(ad.isMediaPaused());
    }

    @Test
    public void anAdShownAgainOrRestoredAfterANoNextSwipeSettlesWithItsCard() throws Exception {
        FeedAdFixture f = activeAd("shortVideo", material());
        assertCardShows(f);
        // Switching to a video item and back to the same ad must bring the card back in full.
        f.host.activeItem(JavaOnlyMap.of("itemType", "video", "slotId", ""));
        f.host.activeItem(JavaOnlyMap.of("itemType", "ad", "slotId", "ad-1"));
        ShadowLooper.idleMainLooper();
        assertCardShows(f);

        // The page now answers that there is no next item.
        f.page.scrollAnswer = "\"{\\\"ok\\\":false,\\\"reason\\\":\\\"no-next\\\"}\"";
        int h = f.container(0).getHeight();
        f.drag(h * 0.8f, h * 0.2f);
        // The finger is lifted directly and the looper idled without a time limit, so the posted
        // scroll answer is handled before asserting.
        f.touch(MotionEvent.ACTION_UP, h * 0.2f);
        ShadowLooper.idleMainLooper();
        assertTrue(lastScript(f).contains("var dir=1;"));
        assertCardShows(f);
        // Because the page did not move, the card shows again and its media is not paused.
        assertFalse(ad.isMediaPaused());
    }

    private static void assertCardShows(FeedAdFixture f) {
        assertEquals(View.VISIBLE, f.container(0).getVisibility());
        NativeAdSlotViews views = ((NativeAdChrome) f.rendered(0)).views();
        String texts = texts(f.rendered(0));
        assertTrue(texts.contains("Tea House|") && texts.contains("Spring tea|") && texts.contains("Buy|"));
        // The badge is placed in the description block, at the end of its second line.
        assertEquals(views.descriptionView.getParent(), views.adBadgeHost.getParent());
        assertEquals(View.VISIBLE, views.adBadgeHost.getVisibility());
        assertTrue(texts.contains("|Fresh leaves picked this week|"));
    }

    @Test
    public void aShortSwipeSpringsBackAndALongSwipeDownTurnsToThePreviousItem() throws Exception {
        FeedAdFixture f = activeAd("shortVideo", material());
        int h = f.container(0).getHeight();

        // Dragging down by 0.2h moves the card down by the same amount.
        f.drag(h * 0.2f, h * 0.4f);
        assertEquals(h * 0.2f, f.container(0).getTranslationY(), 0.5f);
        f.release();
        assertEquals(0f, f.container(0).getTranslationY(), 0f);
        // A short drag springs back: the card returns to 0 and the page is told to restore
        // scrollTop 940.
        assertTrue(lastScript(f).contains("el.scrollTop=940.0;"));
        assertEquals(View.VISIBLE, f.container(0).getVisibility());

        // A 0.3h downward drag is past the threshold that 0.2h missed, so the page turns to the
        // previous item.
        f.drag(h * 0.2f, h * 0.5f);
        f.release();
        assertTrue(lastScript(f).contains("var dir=-1;"));
    }

    @Test
    public void shortDramaLocksSwipesForTheVideoSecondsCountingDown() throws Exception {
        ATNativeMaterial material = material();
        // A 2.4-second video gives a 3-second lock, so the duration is rounded up to whole
        // seconds.
        material.videoDuration = 2.4;
        FeedAdFixture f = activeAd("shortDrama", material);
        int h = f.container(0).getHeight();
        int scripts = f.page.scripts.size();

        // While locked, the drag neither moves the card nor sends any script to the page.
        f.drag(h * 0.8f, h * 0.2f);
        assertFalse(f.bridge().isFeedDragging());
        assertEquals(0f, f.container(0).getTranslationY(), 0f);
        f.release();
        assertEquals(scripts, f.page.scripts.size());
        assertTrue(texts(f.rendered(0)).contains("观看3秒后可上滑解锁下一集"));

        // The countdown starts only with the impression; each 1000 ms idle lowers the number shown
        // by one.
        ad.impress();
        idle(1000);
        assertTrue(texts(f.rendered(0)).contains("观看2秒后可上滑解锁下一集"));
        idle(1000);
        assertTrue(texts(f.rendered(0)).contains("观看1秒后可上滑解锁下一集"));
        // With one second left, swipes are still locked.
        f.drag(h * 0.8f, h * 0.2f);
        assertFalse(f.bridge().isFeedDragging());
        f.release();
        // After the last second, the hint text changes and the next drag is accepted and turns the
        // page.
        idle(1000);
        assertTrue(texts(f.rendered(0)).contains("上滑继续观看合集"));
        f.drag(h * 0.8f, h * 0.2f);
        assertTrue(f.bridge().isFeedDragging());
        f.release();
        assertTrue(lastScript(f).contains("var dir=1;"));
    }

    @Test
    public void aPressedButtonLetGoOutsideTheOverlayIsReleasedWithoutAClick() throws Exception {
        FeedAdFixture f = activeAd("shortDrama", material());
        View cta = ((NativeAdChrome) f.rendered(0)).views().ctaView;
        Rect at = new Rect();
        cta.getDrawingRect(at);
        // The button's rect is converted to overlay coordinates so the press lands on its center.
        f.overlay.offsetDescendantRectToMyCoords(cta, at);

        f.touch(MotionEvent.ACTION_DOWN, at.centerX(), at.centerY());
        idle(200);
        assertTrue(cta.isPressed());
        // The finger leaves the overlay, 100 px below its bottom, before it is lifted.
        f.touch(MotionEvent.ACTION_MOVE, at.centerX(), f.overlay.getHeight() + 100f);
        f.touch(MotionEvent.ACTION_UP, at.centerX(), f.overlay.getHeight() + 100f);
        idle(20);

        assertFalse(cta.isPressed());
        // No click reaches JS for a press released outside.
        assertFalse(f.jsEvents().contains("clicked:ad-1"));
    }

    /**
     * Appends each TextView's text followed by '|', depth first. That is why tests look for
     * "Spring tea|", and why "|Fresh leaves picked this week|" proves the description is one whole
     * text.
     */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
