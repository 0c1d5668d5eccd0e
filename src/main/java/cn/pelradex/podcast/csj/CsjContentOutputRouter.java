/*
 * Answers every DJX login request with immediate success, without any user step; a null callback
 * is ignored.
 */
package cn.pelradex.podcast.csj;

import com.bytedance.sdk.djx.IDJXRouter;
import com.bytedance.sdk.djx.IDJXService;

/**
 * 登录请求直接回调成功。
 */
public final class CsjContentOutputRouter implements IDJXRouter {

  @Override
  public void onLogin(IDJXService.IDJXCallback<Boolean> callback) {
    if (callback != null) {
      callback.onSuccess(true, null);
    }
  }
}
