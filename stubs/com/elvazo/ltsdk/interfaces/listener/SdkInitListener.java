// Stand-in for the LitMob/LT SDK's SdkInitListener: the answer of LTAdSdk.init.
package com.elvazo.ltsdk.interfaces.listener;

public interface SdkInitListener {
  void onSdkInitSuccess();

  void onSdkInitFailed(int code, String msg);
}
