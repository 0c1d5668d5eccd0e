/*
 * Overlay that registers with FeedAdRuntime while attached to a window. It asks the runtime to
 * relayout when its size changes to a new non-zero value.
 */
package com.zaltalor.taku.feed;

import android.content.Context;

import com.zaltalor.taku.nativead.NativeAdOverlayView;

public final class FeedAdOverlayView extends NativeAdOverlayView {

    private int laidOutWidth;
    private int laidOutHeight;

    public FeedAdOverlayView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FeedAdRuntime.get().attachOverlay(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        FeedAdRuntime.get().detachOverlay(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        // Zero sizes are ignored and the last size is remembered, so layout passes at the same
        // size do not trigger a relayout.
        if (w > 0 && h > 0 && (w != laidOutWidth || h != laidOutHeight)) {
            laidOutWidth = w;
            laidOutHeight = h;
            FeedAdRuntime.get().relayout();
        }
    }
}
