// Stand-in for the Pangle mediation MediationAdSlot (ad services are not rebuilt).
package com.bytedance.sdk.openadsdk.mediation.ad;

/**
 * Every setter ignores its argument here, unlike the SDK's slot builder.
 */
public final class MediationAdSlot {
  private MediationAdSlot() {}

  public static final class Builder {
    public Builder setSplashPreLoad(boolean preload) {
      return this;
    }

    public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) {
      return this;
    }

    public Builder setMuted(boolean muted) {
      return this;
    }

    public Builder setAllowShowCloseBtn(boolean allow) {
      return this;
    }

    public MediationAdSlot build() {
      return new MediationAdSlot();
    }
  }
}
