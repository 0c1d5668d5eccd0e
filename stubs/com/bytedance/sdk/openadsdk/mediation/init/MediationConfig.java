// Stand-in for the Pangle mediation MediationConfig (ad services are not rebuilt).
package com.bytedance.sdk.openadsdk.mediation.init;

public final class MediationConfig {
  private MediationConfig() {}

  public static final class Builder {
    public Builder setHttps(boolean https) {
      return this;
    }

    public Builder setSupportSplashZoomout(boolean support) {
      return this;
    }

    public MediationConfig build() {
      return new MediationConfig();
    }
  }
}
