// Stand-in for the Pangle ad SDK's TTAdManager (ad services are not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
  public TTAdNative createAdNative(Context context) {
    return new TTAdNative();
  }
}
