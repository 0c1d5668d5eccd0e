// Stand-in for the DP SDK's draw widget parameters (content services are not rebuilt).
package com.bytedance.sdk.dp;

import android.view.View;

/**
 * Content type, channel type, follow, channel name, refresh and ad listener settings are ignored
 * here, unlike the SDK, which applies them to the feed.
 */
public final class DPWidgetDrawParams {
  String scene = "";
  String customCategory = "";
  boolean hideClose;
  View.OnClickListener closeListener;
  IDPDrawListener listener;

  private DPWidgetDrawParams() {}

  public static DPWidgetDrawParams obtain() {
    return new DPWidgetDrawParams();
  }

  public DPWidgetDrawParams drawContentType(int type) {
    return this;
  }

  public DPWidgetDrawParams drawChannelType(int type) {
    return this;
  }

  public DPWidgetDrawParams scene(String scene) {
    this.scene = scene;
    return this;
  }

  public DPWidgetDrawParams customCategory(String category) {
    this.customCategory = category;
    return this;
  }

  public DPWidgetDrawParams hideFollow(boolean hide) {
    return this;
  }

  public DPWidgetDrawParams hideChannelName(boolean hide) {
    return this;
  }

  public DPWidgetDrawParams enableRefresh(boolean enable) {
    return this;
  }

  public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
    this.hideClose = hide;
    this.closeListener = listener;
    return this;
  }

  public DPWidgetDrawParams listener(IDPDrawListener listener) {
    this.listener = listener;
    return this;
  }

  public DPWidgetDrawParams adListener(IDPAdListener listener) {
    return this;
  }
}
