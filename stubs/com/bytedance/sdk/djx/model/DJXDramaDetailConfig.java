// Stand-in for the DJX SDK's drama detail config (content services are not rebuilt).
package com.bytedance.sdk.djx.model;

public final class DJXDramaDetailConfig {
  private DJXDramaDetailConfig() {}

  public static DJXDramaDetailConfig obtain(DJXDramaUnlockAdMode mode, int freeSet, Object unlockListener) {
    return new DJXDramaDetailConfig();
  }
}
