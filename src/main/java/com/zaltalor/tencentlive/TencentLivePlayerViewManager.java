/*
 * Exposes the player view to React Native and keeps a static map from React tag to view, which the
 * module uses to find a player's render target.
 */
package com.zaltalor.tencentlive;

import android.view.View;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TencentLivePlayerViewManager
    extends SimpleViewManager<TencentLivePlayerView> {
  public static final String REACT_CLASS = "TencentLivePlayerView";
  /**
   * Static and shared across manager instances, keyed by view id, which is the value getView is
   * called with.
   */
  private static final Map<Integer, TencentLivePlayerView> VIEW_REGISTRY =
      new ConcurrentHashMap<>();

  public static TencentLivePlayerView getView(int reactTag) {
    return VIEW_REGISTRY.get(reactTag);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected TencentLivePlayerView createViewInstance(ThemedReactContext reactContext) {
    return new TencentLivePlayerView(reactContext);
  }

  @Override
  protected void onAfterUpdateTransaction(TencentLivePlayerView view) {
    super.onAfterUpdateTransaction(view);
    // A view is registered only once it has an id. A repeated put after a later update stores the
    // same view under the same key again.
    if (view.getId() != View.NO_ID) {
      VIEW_REGISTRY.put(view.getId(), view);
    }
  }

  @Override
  public void onDropViewInstance(TencentLivePlayerView view) {
    // The view is removed before the drop, so getView returns null for a view that has been
    // dropped.
    VIEW_REGISTRY.remove(view.getId());
    super.onDropViewInstance(view);
  }
}
