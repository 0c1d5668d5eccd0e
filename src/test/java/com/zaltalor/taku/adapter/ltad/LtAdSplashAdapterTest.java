/*
 * Exercises LtAdSplashAdapter through the calls a mediation host makes: internalLoad or
 * internalStartBiddingRequest, then internalShow into a FrameLayout, then destory. Load and show
 * callbacks go as strings into one shared log, and bidding results go into bids. Tests assert the
 * exact list, so the order and count of callbacks are what is checked. setUp clears the
 * LtmbInitManager singleton and LTAdSdk, then grants consent, because the manager will not start
 * the SDK without it. Load results arrive on the main looper, so each load idles it before any
 * assertion.
 */
package com.zaltalor.taku.adapter.ltad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;


import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.AdError;
import com.anythink.core.api.BaseAd;
import com.anythink.splashad.unitgroup.api.CustomSplashEventListener;
import com.elvazo.ltsdk.core.LTAdSdk;
import com.elvazo.ltsdk.core.load.splash.LTSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the adapter as the mediation SDK does: listeners set by the host, then load or bidding
 * request, show into a container, destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class LtAdSplashAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LtAdSplashAdapter adapter = new LtAdSplashAdapter();
    private final FrameLayout container = new FrameLayout(context);
    /**
     * Shared by both listeners, so one list shows load and show callbacks in the order they fired.
     */
    private final List<String> log = new ArrayList<>();
    private final List<ATBiddingResult> bids = new ArrayList<>();

    private final ATCustomLoadListener loadListener = new ATCustomLoadListener() {
        @Override
        public void onAdDataLoaded() {
            log.add("dataLoaded");
        }

        @Override
        public void onAdCacheLoaded(BaseAd... baseAds) {
            log.add("cacheLoaded");
        }

        // The code is kept in the entry, so a failure with an empty code is logged as
        // "loadError:".
        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            log.add("loadError:" + errorCode);
        }
    };

    private final CustomSplashEventListener splashListener = new CustomSplashEventListener() {
        @Override
        public void onSplashAdShow() {
            log.add("show");
        }

        @Override
        public void onSplashAdClicked() {
            log.add("click");
        }

        @Override
        public void onSplashAdDismiss() {
            log.add("dismiss");
        }

        @Override
        public void onSplashAdShowFail(AdError adError) {
            // Keeps code and platform message, for example "showFail:4006:Container is null".
            log.add("showFail:" + adError.getCode() + ":" + adError.getPlatformMSG());
        }
    };

    @Before
    public void setUp() throws Exception {
        LitMobTestSupport.resetLitMob();
        LtmbInitManager.getInstance().setPrivacyAgreed(true);
    }

    /**
     * Idling the main looper lets the posted load result reach loadListener before the caller
     * asserts.
     */
    private void load(Map<String, Object> extras) {
        adapter.internalLoad(context, extras, null, loadListener);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loadsThenShowsIntoTheContainerWithOneDismiss() {
        // The number reappears as the bid price in the bidding test, and the strings are events
        // the ad plays during show; skip and close here must still give a single dismiss.
        LTSplashAd ad = new LTSplashAd(120, "show", "click", "skip", "close");
        LTAdSdk.setLoadResult("s1", ad);
        // A child is already in the container, yet only one remains after show, so showing
        // replaces what was there.
        container.addView(new FrameLayout(context));

        load(Map.of("app_id", "a1", "slot_id", "s1"));
        assertTrue(adapter.isAdReady());
        adapter.internalShow(null, container, splashListener);

        assertEquals(List.of("cacheLoaded", "show", "click", "dismiss"), log);
        assertEquals(1, container.getChildCount());
        // The placement id reported is the slot_id taken from the load extras.
        assertEquals("s1", adapter.getNetworkPlacementId());

        // Destroying must destroy the loaded SDK ad and clear readiness.
        adapter.destory();
        assertTrue(ad.isDestroy());
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void biddingReportsTheEcpmInRmbCentsWithAToken() {
        // There is no app_id in the extras, so the default app id set here is used, and the slot
        // comes from the "unit_id" key.
        LtmbInitManager.getInstance().setDefaults("a1", null);
        LTAdSdk.setLoadResult("u1", new LTSplashAd(250.5));

        adapter.internalStartBiddingRequest(context, Map.of("unit_id", "u1"), null, (result, ad) -> bids.add(result));
        ShadowLooper.idleMainLooper();

        assertEquals(1, bids.size());
        assertTrue(bids.get(0).isSuccess);
        // The ecpm given to LTSplashAd (250.5) is reported unchanged as the price, in RMB cents.
        assertEquals(250.5, bids.get(0).price, 0);
        assertSame(ATAdConst.CURRENCY.RMB_CENT, bids.get(0).currency);
        assertFalse(bids.get(0).token.isEmpty());
    }

    @Test
    public void loadFailuresReachTheLoadOrBiddingListener() {
        LtmbInitManager.getInstance().setDefaults("a1", null);
        // Empty extras carry no slot, so the load fails with an empty code, logged as
        // "loadError:".
        load(Map.of());
        // The configured failure gives code 3001 to the load listener and message "no ad" to the
        // bidding result.
        LTAdSdk.setLoadFailure("s1", 3001, "no ad");
        load(Map.of("slot_id", "s1"));

        adapter.internalStartBiddingRequest(context, Map.of("slot_id", "s1"), null, (result, ad) -> bids.add(result));
        ShadowLooper.idleMainLooper();

        // The bidding failure lands only in bids, so log holds just the two load errors.
        assertEquals(List.of("loadError:", "loadError:3001"), log);
        assertFalse(bids.get(0).isSuccess);
        assertEquals("no ad", bids.get(0).errorMsg);
    }

    @Test
    public void showThatCannotRunFailsThenDismissesOnce() {
        LTSplashAd ad = new LTSplashAd(100, "show");
        // An expired ad still loads (cacheLoaded is logged), but show must refuse it.
        ad.setExpired(true);
        LTAdSdk.setLoadResult("s1", ad);
        load(Map.of("app_id", "a1", "slot_id", "s1"));

        adapter.internalShow(null, container, splashListener);
        // With a null container the show fails with its own message and is not followed by a
        // dismiss.
        adapter.internalShow(null, null, splashListener);

        assertEquals(List.of("cacheLoaded", "showFail:4006:LitMob splash not ready", "dismiss",
                "showFail:4006:Container is null"), log);
        // The not-ready failure sets the dismiss type to 99.
        assertEquals(99, adapter.getDismissType());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void renderFailureAndCloseGiveOneDismiss() {
        // A render failure followed by close yields neither a show callback nor a showFail, only
        // one dismiss.
        LTAdSdk.setLoadResult("s1", new LTSplashAd(100, "renderFail", "close"));
        load(Map.of("app_id", "a1", "slot_id", "s1"));

        adapter.internalShow(null, container, splashListener);

        assertEquals(List.of("cacheLoaded", "dismiss"), log);
    }
}
