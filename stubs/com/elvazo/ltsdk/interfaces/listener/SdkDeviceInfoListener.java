// Stand-in for the LitMob/LT SDK's SdkDeviceInfoListener: which device ids the app lets the SDK read.
package com.elvazo.ltsdk.interfaces.listener;

public interface SdkDeviceInfoListener {
  String getDevOAid();

  boolean isUsRequestImei();

  boolean isUsReqeustAndroidId();

  boolean isUsRequestOAid();

  boolean isUsRequestLocation();

  boolean isUsRequestInstallPackages();
}
