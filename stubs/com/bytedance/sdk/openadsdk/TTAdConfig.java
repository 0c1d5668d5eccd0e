// Stand-in for the Pangle ad SDK's TTAdConfig (ad services are not rebuilt).
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

/**
 * Every setter ignores its argument here, while the SDK's built config carries appId and the other
 * settings.
 */
public final class TTAdConfig {
  private TTAdConfig() {}

  public static final class Builder {
    public Builder appId(String appId) {
      return this;
    }

    public Builder appName(String appName) {
      return this;
    }

    public Builder titleBarTheme(int theme) {
      return this;
    }

    public Builder allowShowNotify(boolean allow) {
      return this;
    }

    public Builder supportMultiProcess(boolean support) {
      return this;
    }

    public Builder useMediation(boolean use) {
      return this;
    }

    public Builder setMediationConfig(MediationConfig config) {
      return this;
    }

    public Builder debug(boolean debug) {
      return this;
    }

    public TTAdConfig build() {
      return new TTAdConfig();
    }
  }
}
