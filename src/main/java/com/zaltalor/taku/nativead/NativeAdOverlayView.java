package com.zaltalor.taku.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 透明覆盖层：触摸只分发给命中的可见子 View，未命中时不消费事件、交给下层处理。
 */
public class NativeAdOverlayView extends FrameLayout {

    /** The child that took the gesture's ACTION_DOWN: it gets the rest of the gesture. */
    private View touchTarget;

    public NativeAdOverlayView(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setClickable(false);
        setFocusable(false);
        setWillNotDraw(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down walks from the last child, which draws on top, and stops at the first child that
        // consumes the event. The later events of that gesture go to that child wherever the
        // finger is, so it always gets its up or cancel.
        int action = ev.getActionMasked();
        View target = action == MotionEvent.ACTION_DOWN ? null : touchTarget;
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            touchTarget = null;
        }
        for (int index = getChildCount() - 1; index >= 0; index--) {
            View child = getChildAt(index);
            if (target != null ? child != target : child.getVisibility() != VISIBLE) continue;
            // The hit test uses scroll and translation only. Scale and rotation of children are
            // ignored.
            float hitX = ev.getX() + getScrollX() - child.getLeft() - child.getTranslationX();
            float hitY = ev.getY() + getScrollY() - child.getTop() - child.getTranslationY();
            if (target == null
                    && (hitX < 0 || hitY < 0 || hitX >= child.getWidth() || hitY >= child.getHeight())) {
                continue;
            }
            // The copy is moved into child coordinates and recycled after the synchronous
            // dispatch, so the caller's event stays unchanged.
            MotionEvent childEvent = MotionEvent.obtain(ev);
            childEvent.offsetLocation(
                    getScrollX() - child.getLeft() - child.getTranslationX(),
                    getScrollY() - child.getTop() - child.getTranslationY());
            boolean handled = child.dispatchTouchEvent(childEvent);
            childEvent.recycle();
            if (handled && action == MotionEvent.ACTION_DOWN) touchTarget = child;
            if (handled || target != null) return handled;
        }
        // Returning false lets views under the overlay take the touch.
        return false;
    }
}
