// Stand-in for the LitMob/LT SDK's LTAdSplashEventListener: what a shown splash raises.
package com.elvazo.ltsdk.core.load.splash;

public interface LTAdSplashEventListener {
  void onAdShow();

  void onAdClicked();

  void onAdSkip();

  void onClosed();

  void onAdRenderFail(int code, String msg);
}
