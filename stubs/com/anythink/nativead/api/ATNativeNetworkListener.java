// Stand-in for the TopOn/AnyThink mediation SDK's native load listener (ad services are not
// rebuilt here).
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
  void onNativeAdLoaded();

  void onNativeAdLoadFail(AdError adError);
}
