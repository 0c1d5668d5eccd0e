// Stand-in for the TopOn/AnyThink mediation SDK's CustomSplashEventListener: what a splash adapter reports while shown.
package com.anythink.splashad.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomSplashEventListener {
  void onSplashAdShow();

  void onSplashAdClicked();

  void onSplashAdDismiss();

  void onSplashAdShowFail(AdError adError);
}
