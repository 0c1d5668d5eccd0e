// Stand-in for the DJX SDK's drama home listener (content services are not rebuilt).
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Map;

public interface IDJXDramaHomeListener {
  void onItemClick(DJXDrama drama, Map<String, Object> map);
}
