// Stand-in for the LitMob/LT SDK's LTAdRewardVideoEventListener: what a shown reward video raises.
package com.elvazo.ltsdk.core.load.rewardvideo;

import java.util.Map;

public interface LTAdRewardVideoEventListener {
  void onRewardVerify(boolean verify, Map<String, Object> map);

  void onAdClicked();

  void onAdShow();

  void onClosed();

  void onSkip();

  void onAdRenderFail(int code, String msg);
}
