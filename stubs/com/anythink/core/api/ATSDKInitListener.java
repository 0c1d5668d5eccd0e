// Stand-in for the TopOn/AnyThink mediation SDK's ATSDKInitListener.
package com.anythink.core.api;

public interface ATSDKInitListener {
  void onSuccess();

  void onFail(String errorMsg);
}
