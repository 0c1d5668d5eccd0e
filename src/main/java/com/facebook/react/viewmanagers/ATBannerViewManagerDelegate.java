/*
 * Routes React Native prop updates for the banner ad view to typed setters on the view manager.
 * Numeric props arrive as Double and are truncated to int. A null value becomes 0, false or null
 * depending on the prop type. Any other prop name falls through to the base delegate, so shared
 * view props still apply.
 */
package com.facebook.react.viewmanagers;

import android.view.View;

import com.facebook.react.uimanager.BaseViewManager;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.LayoutShadowNode;

public class ATBannerViewManagerDelegate<T extends View, U extends BaseViewManager<T, ? extends LayoutShadowNode> & ATBannerViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public ATBannerViewManagerDelegate(U viewManager) {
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
}
