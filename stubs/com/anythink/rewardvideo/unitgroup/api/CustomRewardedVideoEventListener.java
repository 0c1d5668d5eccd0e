// Stand-in for the TopOn/AnyThink mediation SDK's CustomRewardedVideoEventListener: what a reward video adapter reports while shown.
package com.anythink.rewardvideo.unitgroup.api;

public interface CustomRewardedVideoEventListener {
  void onRewardedVideoAdPlayStart();

  void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg);

  void onRewardedVideoAdClosed();

  void onRewardedVideoAdPlayClicked();

  void onReward();
}
