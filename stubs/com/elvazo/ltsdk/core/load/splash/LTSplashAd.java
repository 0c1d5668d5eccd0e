// Stand-in for the LitMob/LT SDK's LTSplashAd. showAd puts a plain view into the container, then
// raises the events its caller set: "show", "click", "skip", "close", "renderFail".
package com.elvazo.ltsdk.core.load.splash;

import android.view.View;
import android.view.ViewGroup;

import com.elvazo.ltsdk.core.load.LTAd;

public class LTSplashAd extends LTAd {
  private LTAdSplashEventListener listener;

  public LTSplashAd(double ecpm, String... showEvents) {
    super(ecpm, showEvents);
  }

  public void setLTAdEventListener(LTAdSplashEventListener listener) {
    this.listener = listener;
  }

  public void showAd(ViewGroup container) {
    container.addView(new View(container.getContext()));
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
      case "skip": listener.onAdSkip(); break;
      case "close": listener.onClosed(); break;
      case "renderFail": listener.onAdRenderFail(-1, "render failed"); break;
      default: throw new IllegalArgumentException(event);
    }
  }
}
