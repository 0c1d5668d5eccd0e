// Stand-in for the TopOn/AnyThink mediation SDK's MediationInitCallback: answer of a network init.
package com.anythink.core.api;

public interface MediationInitCallback {
  void onSuccess();

  void onFail(String errorMsg);
}
