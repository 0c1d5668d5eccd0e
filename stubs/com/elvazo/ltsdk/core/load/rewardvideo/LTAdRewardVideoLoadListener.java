// Stand-in for the LitMob/LT SDK's LTAdRewardVideoLoadListener.
package com.elvazo.ltsdk.core.load.rewardvideo;

public interface LTAdRewardVideoLoadListener {
  void onAdLoadFailed(int code, String message);

  void onLoaded(LTRewardVideoAd rewardVideoAd);
}
