/*
 * Adapts a reward-video ad network SDK to the mediation framework's custom reward-video adapter
 * contract. A normal load (loadCustomNetworkAd) and a bidding request (startBiddingRequest) both
 * go through beforeLoader. beforeLoader reads the slot id, initializes the network through the
 * shared LtmbInitManager singleton, and calls startLoadAd only when that init succeeds. The loaded
 * ad is kept in mRewardVideoAd, which isAdReady, show, getNetworkInfoMap and destory all read, so
 * a load must finish before show can play anything. Network playback events are forwarded to
 * mImpressionListener, and the load result goes to mBiddingListener or mLoadListener depending on
 * the isBidding flag.
 */
package com.example.topon_adapter.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener;
import com.elvazo.ltsdk.core.LTAdSdk;
import com.elvazo.ltsdk.core.load.rewardvideo.LTAdRewardVideoEventListener;
import com.elvazo.ltsdk.core.load.rewardvideo.LTAdRewardVideoLoadListener;
import com.elvazo.ltsdk.core.load.rewardvideo.LTRewardVideoAd;
import com.elvazo.ltsdk.core.load.slot.LTAdSlot;
import com.zaltalor.taku.adapter.ltad.LtmbInitManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Instance state is written during a load and read during show, and each successful load replaces
 * the previously stored ad object.
 */
public class LtAdRewardVideoAdapter extends CustomRewardVideoAdapter {

    /**
     * Read from the "slot_id" server extra and returned as the network placement id; it stays null
     * until beforeLoader runs.
     */
    private String mAdId;

    /**
     * Created lazily in getNetworkInfoMap and reused across calls, so entries written by earlier
     * calls remain in it.
     */
    private Map<String, Object> mExtraMap;

    /**
     * Set in onLoaded and cleared in destory; null means nothing has loaded yet or the ad was
     * destroyed.
     */
    private LTRewardVideoAd mRewardVideoAd;


    /**
     * Shared entry for both load paths; isBidding is carried through initialization into
     * startLoadAd so the outcome reaches the matching listener. A missing or empty slot id fails
     * the load at once with code "0" and skips SDK init.
     */
    private void beforeLoader(Context context, Map<String, Object> serverExtra, final boolean isBidding) {
        mAdId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        if (TextUtils.isEmpty(mAdId)) {
            notifyATLoadFail("0", "LTMB adId is empty.");
            return;
        }
        // The ad request is issued only from the init success callback; an init failure is
        // reported as a load failure carrying the init message.
        LtmbInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
               startLoadAd(context,isBidding);
            }

            @Override
            public void onFail(String message) {
                notifyATLoadFail("0", message);
            }
        });
    }

    /**
     * Builds a request for exactly one ad on the stored slot with a requested size of 1080x1920,
     * and hands the result to the network loader's callback.
     */
    private void startLoadAd(Context context,boolean isBidding){
        LTAdSlot adSlot = new LTAdSlot.Builder().setAdId(mAdId).setRequestAdSize(1080, 1920).setAdCount(1).build();
        LTAdSdk.getInstance().getLTAdRewardVideoLoader(adSlot, new LTAdRewardVideoLoadListener() {
            @Override
            public void onAdLoadFailed(int code, String message) {
                Log.e("onAdLoadFailed%s", message);
                // The network's numeric error code is converted to a string, which is the form the
                // framework's failure callback takes.
                notifyATLoadFail(String.valueOf(code), message);
            }

            @Override
            public void onLoaded(LTRewardVideoAd rewardVideoAd) {
                // Stored before anything is reported, so isAdReady and show already see the ad
                // when the framework reacts to the load result.
                mRewardVideoAd = rewardVideoAd;
                // Each event handler checks mImpressionListener for null first, so events that
                // fire while no listener is set are dropped instead of throwing.
                mRewardVideoAd.setLTAdEventListener(new LTAdRewardVideoEventListener() {
                    /**
                     * 奖励校验
                     */
                    @Override
                    public void onRewardVerify(boolean verify, Map<String, Object> map) {
                        // The reward is forwarded whatever the verify flag and map contain.
                        if (mImpressionListener != null){
                            mImpressionListener.onReward();
                        }
                    }

                    /**
                     * 点击事件
                     */
                    @Override
                    public void onAdClicked() {
                        if (mImpressionListener != null){
                            mImpressionListener.onRewardedVideoAdPlayClicked();
                        }
                    }

                    /**
                     * 广告展示事件
                     */
                    @Override
                    public void onAdShow() {
                        if (mImpressionListener != null){
                            mImpressionListener.onRewardedVideoAdPlayStart();
                        }
                    }
                    /**
                     * 页面关闭事件
                     */
                    @Override
                    public void onClosed() {
                        if (mImpressionListener != null){
                            mImpressionListener.onRewardedVideoAdClosed();
                        }
                    }

                    /**
                     * 跳过事件
                     */
                    @Override
                    public void onSkip() {
                        // A skip is reported with the same closed callback as onClosed, so the
                        // framework cannot tell a skip from a normal close.
                        if (mImpressionListener != null){
                            mImpressionListener.onRewardedVideoAdClosed();
                        }
                    }

                    /**
                     * 广告渲染失败
                     */
                    @Override
                    public void onAdRenderFail(int code, String msg) {
                        // The ad loaded and was reported before it was shown, so a render failure
                        // is a play failure.
                        if (mImpressionListener != null){
                            mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(code), msg);
                        }
                    }
                });

                // The bidding path reports a price with the cached ad; the normal path reports
                // that data loaded and then that the cache loaded.
                if (isBidding) {
                    if (mBiddingListener != null) {
                        //广告的CPM价格(单位：分)
                        int bidEcpm = (int) mRewardVideoAd.getEcpm();
                        // Wraps the loaded ad so that the bid result passed to the framework
                        // carries an object tied to this ad.
                        LtAdBiddingNotice biddingNotice = new LtAdBiddingNotice(mRewardVideoAd);
                        // The current time in milliseconds is used as the bid token string, and
                        // the price is declared in RMB cents.
                        mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(bidEcpm, String.valueOf(System.currentTimeMillis()), biddingNotice, ATAdConst.CURRENCY.RMB_CENT), null);
                    }
                } else {
                    if (mLoadListener != null) {
                        mLoadListener.onAdDataLoaded();
                        mLoadListener.onAdCacheLoaded();
                    }
                }
            }

        });
    }


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        // Normal non-bidding load; localExtras is not read.
        beforeLoader(context, serverExtra, false);
    }

    /**
     * bidding request
     */
    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // Returns true right away to accept the bid request, while the price arrives later and
        // asynchronously through mBiddingListener.
        beforeLoader(context, serverExtra, true);
        return true;
    }

    @Override
    public void destory() {
        // The null check makes repeated destory calls harmless, and clearing the field makes
        // isAdReady return false afterwards.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public String getNetworkPlacementId() {
        // Null if no load has started yet.
        return mAdId;
    }

    @Override
    public ATInitMediation getMediationInitManager() {
        return LtmbInitManager.getInstance();
    }

    @Override
    public String getNetworkSDKVersion() {
        return LtmbInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkName() {
        return LtmbInitManager.getInstance().getNetworkName();
    }

    @Override
    public boolean isAdReady() {
        // The checks short-circuit from left to right, so the SDK's destroyed, expired and ready
        // queries run only on a non-null ad.
        return mRewardVideoAd != null && !mRewardVideoAd.isDestroy() && !mRewardVideoAd.isExpired() && mRewardVideoAd.isReady();
    }

    @Override
    public void show(Activity activity) {
        // A missing ad is reported as a play failure with code "0" instead of throwing.
        if (mRewardVideoAd == null) {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("0", "reward video ad = null");
            }
            return;
        }
        // Any Throwable from showAd is caught and reported as a play failure with its message,
        // which can be null.
        try {
            if (activity != null) {
                mRewardVideoAd.showAd(activity);
                return;
            }
            // Reached only when activity is null, because a successful showAd call returns early.
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("0", "activity = null");
            }
        } catch (Throwable e) {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayFailed("0", e.getMessage());
            }
        }
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        // The map is created once, and "ecpm" is added only after a load and overwritten with the
        // current value on each call.
        if (mExtraMap == null) {
            mExtraMap = new HashMap<>();
        }
        if (mRewardVideoAd != null) {
            mExtraMap.put("ecpm", mRewardVideoAd.getEcpm());
        }
        return mExtraMap;
    }
}
