// Stand-in for the TopOn/AnyThink mediation SDK's native ad container (ad services are not rebuilt
// here): a plain FrameLayout that NativeAd renders into.
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
  public ATNativeAdView(Context context) {
    super(context);
  }
}
