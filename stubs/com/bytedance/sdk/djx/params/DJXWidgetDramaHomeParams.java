// Stand-in for the DJX SDK's drama home parameters (content services are not rebuilt).
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener;
import com.bytedance.sdk.djx.model.DJXDramaDetailConfig;

public final class DJXWidgetDramaHomeParams {
  private DJXWidgetDramaHomeParams() {}

  /**
   * Arguments are dropped here, while the DJX SDK's params keep them.
   */
  public static DJXWidgetDramaHomeParams obtain(DJXDramaDetailConfig config) {
    return new DJXWidgetDramaHomeParams();
  }

  public DJXWidgetDramaHomeParams showBackBtn(boolean show) {
    return this;
  }

  public DJXWidgetDramaHomeParams showPageTitle(boolean show) {
    return this;
  }

  public DJXWidgetDramaHomeParams showChangeBtn(boolean show) {
    return this;
  }

  public DJXWidgetDramaHomeParams listener(IDJXDramaHomeListener listener) {
    return this;
  }
}
