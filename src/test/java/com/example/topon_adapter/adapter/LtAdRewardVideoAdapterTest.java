/*
 * Tests LtAdRewardVideoAdapter against LTAdSdk, whose load result or failure for a slot id each
 * test sets first. A test calls internalLoad or internalStartBiddingRequest, then idles the main
 * looper so the SDK's answer is delivered. It then usually shows the ad in a Robolectric activity
 * and compares the ordered list of callbacks the two listeners recorded. setUp resets the SDK and
 * agrees to privacy on the LtmbInitManager singleton, which loading checks first.
 */
package com.example.topon_adapter.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;


import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.elvazo.ltsdk.core.LTAdSdk;
import com.elvazo.ltsdk.core.load.rewardvideo.LTRewardVideoAd;
import com.zaltalor.taku.adapter.ltad.LitMobTestSupport;
import com.zaltalor.taku.adapter.ltad.LtmbInitManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Drives the adapter as the mediation SDK does: listeners set by the host, then load or bidding
 * request, show in an activity, destroy.
 */
@RunWith(RobolectricTestRunner.class)
public class LtAdRewardVideoAdapterTest {

    /**
     * Slot id r1 is the key every setLoadResult and setLoadFailure call uses.
     */
    private static final Map<String, Object> EXTRAS = Map.of("app_id", "a1", "slot_id", "r1");

    private final Context context = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LtAdRewardVideoAdapter adapter = new LtAdRewardVideoAdapter();
    /**
     * Every listener callback appends here with any error text, and tests compare the whole list,
     * so order and repeats both count.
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

        @Override
        public void onAdLoadError(String errorCode, String errorMsg) {
            log.add("loadError:" + errorCode + ":" + errorMsg);
        }
    };

    private final CustomRewardedVideoEventListener videoListener = new CustomRewardedVideoEventListener() {
        @Override
        public void onRewardedVideoAdPlayStart() {
            log.add("start");
        }

        @Override
        public void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg) {
            log.add("playFailed:" + errorMsg);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            log.add("closed");
        }

        @Override
        public void onRewardedVideoAdPlayClicked() {
            log.add("click");
        }

        @Override
        public void onReward() {
            log.add("reward");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Reset first so that per-slot results and the init count start clean in each test.
        LitMobTestSupport.resetLitMob();
        LtmbInitManager.getInstance().setPrivacyAgreed(true);
    }

    @Test
    public void loadsThenPlaysAndForwardsEveryEvent() {
        // The price comes first, then the ad events in the order they fire when shown. Both "skip"
        // and "close" are forwarded as closed, which gives the two closed entries.
        LTAdSdk.setLoadResult("r1", new LTRewardVideoAd(300, "show", "click", "reward", "skip", "close"));

        adapter.internalLoad(context, EXTRAS, null, loadListener);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.isAdReady());
        adapter.internalShow(activity, videoListener);

        assertEquals(List.of("dataLoaded", "cacheLoaded", "start", "click", "reward", "closed", "closed"), log);
        // The price is reported as ecpm, as a double: 300 becomes 300.0.
        assertEquals(300.0, adapter.getNetworkInfoMap().get("ecpm"));
        assertSame(LtmbInitManager.getInstance(), adapter.getMediationInitManager());
        assertEquals("LitMob", adapter.getNetworkName());
        assertEquals("2.9.5", adapter.getNetworkSDKVersion());
    }

    @Test
    public void biddingReportsPriceTokenAndNotice() {
        // A price of 188.9 is bid as exactly 188, so the fraction is dropped, and both the bid and
        // its notice use RMB cents.
        LTAdSdk.setLoadResult("r1", new LTRewardVideoAd(188.9));

        assertTrue(adapter.internalStartBiddingRequest(context, EXTRAS, null, (result, ad) -> bids.add(result)));
        ShadowLooper.idleMainLooper();

        ATBiddingResult bid = bids.get(0);
        assertTrue(bid.isSuccess);
        assertEquals(188, bid.price, 0);
        assertFalse(bid.token.isEmpty());
        assertTrue(bid.biddingNotice instanceof LtAdBiddingNotice);
        assertSame(ATAdConst.CURRENCY.RMB_CENT, bid.currency);
        assertSame(ATAdConst.CURRENCY.RMB_CENT, bid.biddingNotice.getNoticePriceCurrency());
        // Bidding reports only through its own callback; the load listener stays silent.
        assertTrue(log.isEmpty());
    }

    @Test
    public void loadFailsOnEmptySlotInitOrSdkFailure() {
        // Three failures in order: a missing slot_id and unagreed privacy both report code 0, and
        // an SDK failure passes its own code and message through.
        adapter.internalLoad(context, Map.of("app_id", "a1"), null, loadListener);
        LtmbInitManager.getInstance().setPrivacyAgreed(false);
        adapter.internalLoad(context, EXTRAS, null, loadListener);
        LtmbInitManager.getInstance().setPrivacyAgreed(true);
        LTAdSdk.setLoadFailure("r1", 3001, "no ad");
        adapter.internalLoad(context, EXTRAS, null, loadListener);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("loadError:0:LTMB adId is empty.", "loadError:0:privacy privacy not agreed",
                "loadError:3001:no ad"), log);
        // SDK init ran once across the three loads; only the last one got past the slot and
        // privacy checks.
        assertEquals(1, LTAdSdk.getInitCount());
    }

    @Test
    public void missingAdOrActivityOrAThrowIsAPlayFailure() {
        // Before any load the ad is null. After a load, a null activity is a failure, the first
        // real show starts, and a second show reports "ad already shown". After destory the ad is
        // null again and the adapter is no longer ready.
        adapter.internalShow(activity, videoListener);
        LTAdSdk.setLoadResult("r1", new LTRewardVideoAd(100, "show"));
        adapter.internalLoad(context, EXTRAS, null, loadListener);
        ShadowLooper.idleMainLooper();
        adapter.internalShow(null, videoListener);
        adapter.internalShow(activity, videoListener);
        adapter.internalShow(activity, videoListener);
        adapter.destory();
        adapter.internalShow(activity, videoListener);

        assertEquals(List.of("playFailed:reward video ad = null", "dataLoaded", "cacheLoaded",
                "playFailed:activity = null", "start", "playFailed:ad already shown",
                "playFailed:reward video ad = null"), log);
        assertFalse(adapter.isAdReady());
    }

    @Test
    public void aLoadedAdThatFailsToRenderIsAPlayFailureNotALoadFailure() {
        // "renderFail" lets the load succeed, so the load listener sees both loaded calls and the
        // failure surfaces only when showing.
        LTAdSdk.setLoadResult("r1", new LTRewardVideoAd(100, "renderFail"));
        adapter.internalLoad(context, EXTRAS, null, loadListener);
        ShadowLooper.idleMainLooper();
        adapter.internalShow(activity, videoListener);

        assertEquals(List.of("dataLoaded", "cacheLoaded", "playFailed:render failed"), log);
    }
}
