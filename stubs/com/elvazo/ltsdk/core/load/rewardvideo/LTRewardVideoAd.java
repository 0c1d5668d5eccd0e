// Stand-in for the LitMob/LT SDK's LTRewardVideoAd. showAd raises the events its caller set:
// "show", "click", "reward", "close", "skip", "renderFail".
package com.elvazo.ltsdk.core.load.rewardvideo;

import android.app.Activity;

import com.elvazo.ltsdk.core.load.LTAd;

import java.util.HashMap;

public class LTRewardVideoAd extends LTAd {
  private LTAdRewardVideoEventListener listener;

  public LTRewardVideoAd(double ecpm, String... showEvents) {
    super(ecpm, showEvents);
  }

  public void setLTAdEventListener(LTAdRewardVideoEventListener listener) {
    this.listener = listener;
  }

  /**
   * The activity is ignored and no video plays; only the events the caller set are raised, unlike
   * the SDK, which shows the ad.
   */
  public void showAd(Activity activity) {
    raiseShowEvents();
  }

  @Override
  protected void raise(String event) {
    if (listener == null) {
      return;
    }
    switch (event) {
      case "show": listener.onAdShow(); break;
      case "click": listener.onAdClicked(); break;
      case "reward": listener.onRewardVerify(true, new HashMap<>()); break;
      case "close": listener.onClosed(); break;
      case "skip": listener.onSkip(); break;
      case "renderFail": listener.onAdRenderFail(-1, "render failed"); break;
      default: throw new IllegalArgumentException(event);
    }
  }
}
