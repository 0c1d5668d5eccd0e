// Stand-in for the DJX SDK's drama model (content services are not rebuilt).
package com.bytedance.sdk.djx.model;

public class DJXDrama {
  public String title;
}
