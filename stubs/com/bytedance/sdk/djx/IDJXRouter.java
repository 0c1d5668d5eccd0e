// Stand-in for the DJX SDK's router, which the host implements (content services are not rebuilt).
package com.bytedance.sdk.djx;

public interface IDJXRouter {
  void onLogin(IDJXService.IDJXCallback<Boolean> callback);
}
