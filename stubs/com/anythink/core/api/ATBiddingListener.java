// Stand-in for the TopOn/AnyThink mediation SDK's ATBiddingListener: where an adapter reports its bid.
package com.anythink.core.api;

public interface ATBiddingListener {
  void onC2SBiddingResultWithCache(ATBiddingResult biddingResult, BaseAd baseAd);
}
