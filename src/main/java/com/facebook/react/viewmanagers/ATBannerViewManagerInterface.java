/*
 * Declares the setters a banner ad view manager must provide so the delegate can apply size,
 * adaptive-height and placement props.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface ATBannerViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAdHeight(T view, int value);
  void setAdWidth(T view, int value);
  void setIsAdaptiveHeight(T view, boolean value);
  void setPlacementID(T view, String value);
}
