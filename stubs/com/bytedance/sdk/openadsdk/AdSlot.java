// Stand-in for the Pangle ad SDK's AdSlot (ad services are not rebuilt): the request description.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public final class AdSlot {
  private AdSlot() {}

  public static final class Builder {
    public Builder setCodeId(String codeId) {
      return this;
    }

    public Builder setImageAcceptedSize(int width, int height) {
      return this;
    }

    public Builder setMediationAdSlot(MediationAdSlot slot) {
      return this;
    }

    public AdSlot build() {
      return new AdSlot();
    }
  }
}
