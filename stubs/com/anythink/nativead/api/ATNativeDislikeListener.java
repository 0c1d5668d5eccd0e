// Stand-in for the TopOn/AnyThink mediation SDK's close-button listener (ad services are not
// rebuilt here).
package com.anythink.nativead.api;

import com.anythink.core.api.ATAdInfo;

public abstract class ATNativeDislikeListener {
  public abstract void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity);
}
