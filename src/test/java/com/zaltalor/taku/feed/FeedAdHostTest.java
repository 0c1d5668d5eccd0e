/*
 * Drives the feed ad host end to end through FeedAdFixture, under Robolectric. A fixture is built
 * for a page kind, the overlay is attached, and slots are registered by slot and placement id.
 * answer() completes the pending ATNative request with a material. Each test then checks the
 * events reported to JS and to the page, the views rendered into the overlay and their visibility,
 * and whether the NativeAd is paused or destroyed. idle(ms) lets time pass so that timed behaviour
 * can run.
 */
package com.zaltalor.taku.feed;

import static com.zaltalor.taku.feed.FeedAdFixture.answer;
import static com.zaltalor.taku.feed.FeedAdFixture.idle;
import static com.zaltalor.taku.feed.FeedAdFixture.material;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.NativeAd;
import com.zaltalor.taku.shortvideo.ShortVideoAdChrome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FeedAdHostTest {

    @Test
    public void feedAdLoadsRendersOnTheActiveItemAndReportsEveryEventToJsAndPage() throws Exception {
        FeedAdFixture f = new FeedAdFixture("shortVideo");
        f.attachOverlay();
        // Attaching the overlay injects scripts into the page, and the first of them must refer to
        // the .main-warp selector.
        assertTrue(f.page.scripts.get(0).contains(".main-warp"));
        f.register("ad-1", "p1");
        // Passing false asks for a non-express ad, so the ad is rendered inside ShortVideoAdChrome
        // within this call and the NativeAd is handed back for driving its callbacks.
        NativeAd ad = answer("p1", material(), false);

        assertTrue(f.rendered(0) instanceof ShortVideoAdChrome);
        ShortVideoAdChrome chrome = (ShortVideoAdChrome) f.rendered(0);
        assertEquals("Spring tea", chrome.views().titleView.getText().toString());
        // A loaded ad stays invisible until its slot becomes the active item.
        assertEquals(View.INVISIBLE, f.container(0).getVisibility());

        // Activating the slot both shows the container and reports FEED_AD_WILL_ENTER.
        f.active("ad", "ad-1");
        assertEquals(View.VISIBLE, f.container(0).getVisibility());
        ad.impress();
        chrome.views().ctaView.performClick();
        ad.endVideo();
        // Switching the active item to a video reports FEED_AD_DID_LEAVE, hides the container and
        // pauses the ad's media.
        f.active("video", "");

        // The impression is reported as started, the call-to-action click as clicked and the video
        // end as completed, each tagged with the slot id.
        assertEquals(Arrays.asList("loaded:ad-1", "FEED_AD_WILL_ENTER:ad-1", "started:ad-1", "clicked:ad-1",
            "completed:ad-1", "FEED_AD_DID_LEAVE:ad-1"), f.jsEvents());
        // The page must receive the same events as JS, in the same order.
        assertEquals(f.jsEvents(), f.pageEvents());
        assertEquals(View.INVISIBLE, f.container(0).getVisibility());
        assertTrue(ad.isMediaPaused());
        // Taking the host through its teardown destroys the ad and removes every container from
        // the overlay.
        f.controller.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
        assertEquals(0, f.overlay.getChildCount());
    }

    @Test
    public void anAdPreloadedBeforeTheSlotIsRenderedWhenTheSlotRegisters() throws Exception {
        FeedAdFixture f = new FeedAdFixture("shortVideo");
        // Preload runs before any overlay exists, yet it still issues its request and reports
        // loaded.
        f.host.preload(com.facebook.react.bridge.JavaOnlyMap.of("slotId", "ad-1", "placementId", "p1"));
        answer("p1", material(), false);
        assertEquals(Collections.singletonList("loaded:ad-1"), f.jsEvents());
        f.attachOverlay();
        f.register("ad-1", "p1");
        assertTrue(f.rendered(0) instanceof ShortVideoAdChrome);
        // The slot renders the preloaded ad at once, but registering still issues its own request,
        // so p1 is requested twice.
        assertEquals(Arrays.asList("p1", "p1"), ATNative.REQUESTS);
    }

    @Test
    public void registrationsWaitForTheOverlayAndSlotsShareOneLoaderPerPlacement() throws Exception {
        FeedAdFixture f = new FeedAdFixture("shortVideo");
        f.register("ad-1", "p1");
        f.register("ad-2", "p1");
        // Without an overlay, registration only queues the slots and requests nothing.
        assertEquals(Collections.emptyList(), ATNative.REQUESTS);

        f.attachOverlay();
        assertEquals(Arrays.asList("p1", "p1"), ATNative.REQUESTS);
        // Attaching flushes both queued slots, giving two requests but a single entry in the
        // runtime's private loaders map for the shared placement, read here by reflection.
        assertEquals(1, ((java.util.Map<?, ?>) FeedAdFixture.field("loaders").get(FeedAdRuntime.get())).size());
        answer("p1", material(), false);
        answer("p1", material(), false);
        // Each answer fills one slot, so two containers end up in the overlay.
        assertEquals(2, f.overlay.getChildCount());
        assertTrue(f.jsEvents().containsAll(Arrays.asList("loaded:ad-1", "loaded:ad-2")));
    }

    @Test
    public void aLateAdReportsTimeoutAndAFailedLoadReportsError() throws Exception {
        FeedAdFixture f = new FeedAdFixture("shortVideo");
        f.attachOverlay();
        f.register("ad-1", "p1");
        idle(1400);
        assertEquals(Collections.emptyList(), f.jsEvents());
        idle(100);
        // No event is reported at 1400 ms but a timeout is reported by 1500 ms, so the load
        // timeout lies in that window.
        assertEquals(Collections.singletonList("timeout:ad-1"), f.jsEvents());
        answer("p1", material(), false);
        idle(2000);
        // An ad that arrives after its timeout is still delivered and reported as loaded.
        assertEquals(Arrays.asList("timeout:ad-1", "loaded:ad-1"), f.jsEvents());

        f.register("ad-2", "p2");
        ATNative.answer("p2", new com.anythink.core.api.AdError("4001", "no fill", "", ""));
        idle(2000);
        // The failed load reports error at once, and the timeout for ad-2 still fires later.
        assertEquals(Arrays.asList("timeout:ad-1", "loaded:ad-1", "error:ad-2", "timeout:ad-2"), f.jsEvents());
        assertEquals(f.jsEvents(), f.pageEvents());
    }

    @Test
    public void onlyTheActiveLoadedSlotShowsAndEntryAndLeaveAreReportedOncePerVisit() throws Exception {
        FeedAdFixture f = new FeedAdFixture("shortVideo");
        f.attachOverlay();
        f.register("ad-1", "p1");
        answer("p1", material(), false);
        f.register("ad-2", "p2");
        f.active("ad", "ad-1");
        // Activating ad-1 a second time reports no second entry.
        f.active("ad", "ad-1");
        assertEquals(View.VISIBLE, f.container(0).getVisibility());
        f.active("ad", "ad-2");
        // An active slot with no loaded ad stays hidden even though its entry is reported, and the
        // previously active ad-1 is hidden.
        assertEquals(View.INVISIBLE, f.container(0).getVisibility());
        assertEquals(View.INVISIBLE, f.container(1).getVisibility());
        // Unregistering ad-2 removes its container after a short idle, and leaving afterwards
        // still reports FEED_AD_DID_LEAVE for it.
        f.host.unregisterSlot(com.facebook.react.bridge.JavaOnlyMap.of("slotId", "ad-2"));
        idle(20);
        f.active("video", "");

        assertEquals(Arrays.asList("loaded:ad-1", "FEED_AD_WILL_ENTER:ad-1", "FEED_AD_WILL_ENTER:ad-2",
            "FEED_AD_DID_LEAVE:ad-2"), f.jsEvents());
        assertEquals(1, f.overlay.getChildCount());
    }

    @Test
    public void startedWaitsForSettledScrollAndForegroundAndMediaPausesInBackground() throws Exception {
        FeedAdFixture f = new FeedAdFixture("shortVideo");
        f.attachOverlay();
        f.register("ad-1", "p1");
        NativeAd ad = answer("p1", material(), false);
        ad.impress();
        // Before the slot is active, an impression does not report started.
        assertFalse(f.jsEvents().contains("started:ad-1"));

        // A scroll reported through the bridge leaves the feed unsettled, so activating right
        // after it still holds started back.
        f.bridge().onScroll(900);
        idle(10);
        f.active("ad", "ad-1");
        assertFalse(f.jsEvents().contains("started:ad-1"));
        // Pausing the host pauses the ad's media, and started stays unreported while in the
        // background, even after 200 ms.
        f.controller.pause();
        assertTrue(ad.isMediaPaused());
        idle(200);
        assertFalse(f.jsEvents().contains("started:ad-1"));
        f.controller.resume();
        idle(20);
        assertFalse(ad.isMediaPaused());
        // After resume the media plays again, and activating once scrolling has settled reports
        // started exactly once.
        f.active("ad", "ad-1");
        assertEquals(Collections.singletonList("started:ad-1"),
            f.jsEvents().stream().filter(e -> e.startsWith("started")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void anExpressAdRendersWithoutChromeAndCloseHidesTheSlotAndKeepsItsMediaPaused() throws Exception {
        // The shortDrama page renders non-express ads in NativeAdChrome rather than
        // ShortVideoAdChrome.
        FeedAdFixture f = new FeedAdFixture("shortDrama");
        f.attachOverlay();
        f.register("ad-1", "p1");
        // An express ad (true) is rendered as its own view, here a TextView, with no chrome around
        // it.
        answer("p1", material(), true);
        assertTrue(f.rendered(0) instanceof TextView);
        f.register("ad-2", "p2");
        NativeAd ad = answer("p2", material(), false);
        f.active("ad", "ad-2");
        assertFalse(ad.isMediaPaused());
        com.zaltalor.taku.nativead.NativeAdChrome chrome = (com.zaltalor.taku.nativead.NativeAdChrome) f.rendered(1);
        // Close reports closed, hides the slot and pauses its media.
        chrome.views().closeView.performClick();
        assertTrue(f.jsEvents().contains("closed:ad-2"));
        assertEquals(View.INVISIBLE, f.container(1).getVisibility());
        assertTrue(ad.isMediaPaused());
        f.active("video", "");
        assertTrue(ad.isMediaPaused());
        f.active("ad", "ad-2");
        f.controller.pause();
        f.controller.resume();
        idle(20);
        assertTrue(ad.isMediaPaused());
        // A closed slot stays hidden and paused through leaving, reactivation and a pause/resume
        // cycle.
        assertEquals(View.INVISIBLE, f.container(1).getVisibility());
    }
}
