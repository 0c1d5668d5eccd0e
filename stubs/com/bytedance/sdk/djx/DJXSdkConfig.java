// Stand-in for the DJX SDK's DJXSdkConfig (content services are not rebuilt).
package com.bytedance.sdk.djx;

public final class DJXSdkConfig {
  private DJXSdkConfig() {}

  /**
   * Every setter here ignores its value and build gives an empty config, unlike the DJX SDK, whose
   * config keeps them.
   */
  public static final class Builder {
    public Builder debug(boolean debug) {
      return this;
    }

    public Builder newUser(boolean newUser) {
      return this;
    }

    public Builder isFoldDeviceFromOuter(boolean outer) {
      return this;
    }

    public Builder isUseSdkInnerFoldDeviceMethod(boolean inner) {
      return this;
    }

    public Builder isEnableFoldableScreenAdaptation(boolean enable) {
      return this;
    }

    public Builder privacyController(IDJXPrivacyController controller) {
      return this;
    }

    public Builder router(IDJXRouter router) {
      return this;
    }

    public DJXSdkConfig build() {
      return new DJXSdkConfig();
    }
  }
}
