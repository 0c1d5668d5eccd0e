/*
 * View manager for the FeedAdOverlay component. Each new overlay hands its context to
 * FeedAdRuntime. The scene prop is stored on the runtime, not on the view. Dropping any overlay
 * destroys all ads in the runtime.
 */
package com.zaltalor.taku.feed;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public final class FeedAdOverlayManager extends SimpleViewManager<FeedAdOverlayView> {

    public static final String REACT_CLASS = "FeedAdOverlay";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected FeedAdOverlayView createViewInstance(ThemedReactContext reactContext) {
        FeedAdRuntime.get().setReactContext(reactContext);
        return new FeedAdOverlayView(reactContext);
    }

    @ReactProp(name = "scene")
    public void setScene(FeedAdOverlayView view, String scene) {
        FeedAdRuntime.get().setScene(scene);
    }

    @Override
    public void onDropViewInstance(FeedAdOverlayView view) {
        // Clears the whole shared runtime, not only the ads shown in this view.
        FeedAdRuntime.get().destroyAll();
        super.onDropViewInstance(view);
    }
}
