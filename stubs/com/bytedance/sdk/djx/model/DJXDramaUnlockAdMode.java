// Stand-in for the DJX SDK's unlock ad modes (content services are not rebuilt).
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockAdMode {
  MODE_COMMON
}
