// Stand-in for the DJX SDK's service callbacks (content services are not rebuilt).
package com.bytedance.sdk.djx;

public interface IDJXService {
  interface IDJXCallback<T> {
    void onSuccess(T data, Object extra);
  }
}
