// Stand-in for the DP SDK's privacy controller (content services are not rebuilt).
package com.bytedance.sdk.dp;

public interface IDPPrivacyController {
  boolean isCanUsePhoneState();

  boolean isCanUseAndroidId();

  boolean isCanUseOAID();

  boolean isTeenagerMode();
}
