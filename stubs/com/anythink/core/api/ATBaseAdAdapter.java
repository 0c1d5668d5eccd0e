// Stand-in for the TopOn/AnyThink mediation SDK's ATBaseAdAdapter, the base of custom network
// adapters. internalLoad / internalStartBiddingRequest are what the mediation host calls: they set
// the adapter's listener, then run its load or bidding request.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {
  protected ATCustomLoadListener mLoadListener;
  protected ATBiddingListener mBiddingListener;

  public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

  public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                     ATBiddingListener biddingListener) {
    return false;
  }

  public abstract boolean isAdReady();

  public abstract void destory();

  public abstract String getNetworkPlacementId();

  public abstract String getNetworkSDKVersion();

  public abstract String getNetworkName();

  public ATInitMediation getMediationInitManager() {
    return null;
  }

  public Map<String, Object> getNetworkInfoMap() {
    return null;
  }

  /** A load or bidding request that failed: to the load listener, or else as a failed bid. */
  protected void notifyATLoadFail(String code, String msg) {
    if (mLoadListener != null) {
      mLoadListener.onAdLoadError(code, msg);
    } else if (mBiddingListener != null) {
      mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code + " " + msg), null);
    }
  }

  public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                 ATCustomLoadListener loadListener) {
    mLoadListener = loadListener;
    loadCustomNetworkAd(context, serverExtra, localExtra);
  }

  public final boolean internalStartBiddingRequest(Context context, Map<String, Object> serverExtra,
                                                   Map<String, Object> localExtra, ATBiddingListener biddingListener) {
    mBiddingListener = biddingListener;
    return startBiddingRequest(context, serverExtra, localExtra, biddingListener);
  }
}
