/*
 * Declares the prop setters and the two commands, asset update and render, that a native ad view
 * manager implements for its delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface ATNativeAdViewManagerInterface<T extends View> extends ViewManagerWithGeneratedInterface {
  void setAdHeight(T view, int value);
  void setAdWidth(T view, int value);
  void setAdId(T view, String value);
  void setIsAdaptiveHeight(T view, boolean value);
  void setPlacementID(T view, String value);
  void updateAssetView(T view, int assetType, String value);
  void renderNativeAd(T view);
}
