// Stand-in for the DP SDK's draw (short video feed) listener (content services are not rebuilt).
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPDrawListener {
  void onDPRequestStart(Map<String, Object> map);

  void onDPRequestSuccess(List<Map<String, Object>> list);

  void onDPRequestFail(int code, String msg, Map<String, Object> map);

  void onDPVideoPlay(Map<String, Object> map);

  void onDPVideoPause(Map<String, Object> map);

  void onDPVideoContinue(Map<String, Object> map);

  void onDPVideoCompletion(Map<String, Object> map);

  void onDPClickComment(Map<String, Object> map);

  void onDPClickLike(boolean isLike, Map<String, Object> map);

  void onDPClickShare(Map<String, Object> map);

  void onChannelTabChange(int type);

  void onDPPageChange(int page, Map<String, Object> map);

  void onDPClose();
}
