// Stand-in for the DJX SDK's privacy controller (content services are not rebuilt).
package com.bytedance.sdk.djx;

public interface IDJXPrivacyController {
  boolean isCanUsePhoneState();

  boolean isCanUseAndroidId();

  boolean isCanUseOAID();

  boolean isTeenagerMode();
}
