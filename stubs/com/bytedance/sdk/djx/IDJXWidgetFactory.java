// Stand-in for the DJX SDK's widget factory (content services are not rebuilt).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaHomeParams;

public interface IDJXWidgetFactory {
  IDJXWidget createDramaHome(DJXWidgetDramaHomeParams params);
}
