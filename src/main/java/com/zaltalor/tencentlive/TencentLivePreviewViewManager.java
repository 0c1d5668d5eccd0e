/*
 * Exposes the preview view to React Native and keeps a static map from React tag to view, which
 * startPreview uses to find the pusher's render target.
 */
package com.zaltalor.tencentlive;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TencentLivePreviewViewManager
    extends SimpleViewManager<TencentLivePreviewView> {
  public static final String REACT_CLASS = "TencentLivePreviewView";
  /**
   * Static and shared across manager instances, keyed by view id, which is the value getView is
   * called with.
   */
  private static final Map<Integer, TencentLivePreviewView> VIEW_REGISTRY =
      new ConcurrentHashMap<>();

  public static TencentLivePreviewView getView(int reactTag) {
    return VIEW_REGISTRY.get(reactTag);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected TencentLivePreviewView createViewInstance(ThemedReactContext reactContext) {
    return new TencentLivePreviewView(reactContext);
  }

  @Override
  protected void onAfterUpdateTransaction(TencentLivePreviewView view) {
    super.onAfterUpdateTransaction(view);
    // A view is registered only once it has an id. A repeated put after a later update stores the
    // same view under the same key again.
    if (view.getId() != View.NO_ID) {
      VIEW_REGISTRY.put(view.getId(), view);
    }
  }

  @Override
  public void onDropViewInstance(TencentLivePreviewView view) {
    // The view is removed before the drop, so getView returns null for a view that has been
    // dropped.
    VIEW_REGISTRY.remove(view.getId());
    super.onDropViewInstance(view);
  }
}
