/*
 * Applies React Native props and commands for the native ad view through the view manager's typed
 * methods. Props are converted the same way as in the banner delegate: Double numbers are
 * truncated to int, nulls become 0, false or null, and unknown names pass to the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class ATNativeAdViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & ATNativeAdViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public ATNativeAdViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, Object value) {
    switch (propName) {
      case "adHeight":
        mViewManager.setAdHeight(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "adWidth":
        mViewManager.setAdWidth(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "adId":
        mViewManager.setAdId(view, value == null ? null : (String) value);
        break;
      case "isAdaptiveHeight":
        mViewManager.setIsAdaptiveHeight(view, value == null ? false : (boolean) value);
        break;
      case "placementID":
        mViewManager.setPlacementID(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {
    // Unknown command names are ignored silently. updateAssetView expects an int at index 0 and a
    // string at index 1 of args, while renderNativeAd takes no arguments.
    switch (commandName) {
      case "renderNativeAd":
        mViewManager.renderNativeAd(view);
        break;
      case "updateAssetView":
        mViewManager.updateAssetView(view, args.getInt(0), args.getString(1));
        break;
    }
  }

}
