// Stand-in for the DP SDK's DPSdkConfig (content services are not rebuilt).
package com.bytedance.sdk.dp;

import android.app.Application;

/**
 * Every setter here ignores its argument and build returns an empty config, unlike the SDK's,
 * which carries the settings.
 */
public final class DPSdkConfig {
  private DPSdkConfig() {}

  public static final class LuckConfig {
    public LuckConfig application(Application application) {
      return this;
    }

    public LuckConfig enableLuck(boolean enable) {
      return this;
    }
  }

  public static final class Builder {
    public Builder debug(boolean debug) {
      return this;
    }

    public Builder disableABTest(boolean disable) {
      return this;
    }

    public Builder newUser(boolean newUser) {
      return this;
    }

    public Builder aliveSeconds(int seconds) {
      return this;
    }

    public Builder luckConfig(LuckConfig config) {
      return this;
    }

    public Builder privacyController(IDPPrivacyController controller) {
      return this;
    }

    public DPSdkConfig build() {
      return new DPSdkConfig();
    }
  }
}
