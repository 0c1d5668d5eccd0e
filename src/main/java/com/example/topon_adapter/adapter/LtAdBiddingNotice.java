package com.example.topon_adapter.adapter;

import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.elvazo.ltsdk.core.load.rewardvideo.LTRewardVideoAd;

import java.util.Map;

/**
 * Bidding notice handed with a LitMob reward video bid. The price is in RMB cents, the unit of
 * the ad's eCPM; the outcome of the bid is only logged.
 */
public class LtAdBiddingNotice implements ATBiddingNotice {

    private static final String TAG = "LtAdBiddingNotice";

    private final LTRewardVideoAd mRewardVideoAd;

    public LtAdBiddingNotice(LTRewardVideoAd rewardVideoAd) {
        this.mRewardVideoAd = rewardVideoAd;
    }

    @Override
    public void notifyBidWin(double costPrice) {
        Log.i(TAG, "bid win ecpm=" + mRewardVideoAd.getEcpm() + " cost=" + costPrice);
    }

    @Override
    public void notifyBidLoss(String lossCode, double winPrice, Map<String, Object> extra) {
        Log.i(TAG, "bid loss ecpm=" + mRewardVideoAd.getEcpm() + " code=" + lossCode + " win=" + winPrice);
    }

    @Override
    public void notifyBidDisplay(boolean isWinner, double displayPrice) {
        Log.i(TAG, "bid display winner=" + isWinner + " price=" + displayPrice);
    }

    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        return ATAdConst.CURRENCY.RMB_CENT;
    }
}
