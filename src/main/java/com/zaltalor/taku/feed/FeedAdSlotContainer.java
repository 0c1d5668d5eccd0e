/*
 * Ad slot container that, unless locked, turns vertical swipes into feed paging. When a move
 * passes the touch slop and is mostly vertical, it takes the gesture and calls beginFeedDrag. It
 * then sends each finger offset through dragFeedBy and calls endFeedDrag with a direction on
 * release. With the lock on, touch handling is plain FrameLayout behaviour.
 */
package com.zaltalor.taku.feed;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 槽位容器：未锁定时拦截垂直滑动做翻页；点击仍交给子视图。
 */
public final class FeedAdSlotContainer extends FrameLayout {

    private static final String TAG = "FeedAdHost";
    /** 翻页阈值占容器高度的比例 */
    private static final float PAGE_RATIO = 0.25f;

    private boolean blockVerticalSwipe;
    private boolean verticalDrag;
    private float downX;
    private float downY;
    /** rawY 起点 */
    private float downRawY;
    /** 始终相对 downRawY；向上滑 totalDy 为负 */
    private float totalDy;
    private final int touchSlop;

    public FeedAdSlotContainer(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setBackgroundColor(0xFF000000);
    }

    public void setBlockVerticalSwipe(boolean blocked) {
        this.blockVerticalSwipe = blocked;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While unlocked, child requests to block interception are dropped, so the container can
        // still claim a vertical swipe.
        if (blockVerticalSwipe) {
            super.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (blockVerticalSwipe) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // getRawY 为屏幕坐标
                downRawY = ev.getRawY();
                // Reset on every down event so that a new touch never continues an earlier drag.
                totalDy = 0f;
                verticalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (maybeStartVerticalSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (blockVerticalSwipe) {
            return super.onTouchEvent(event);
        }
        // When no child took the down event, later moves skip onInterceptTouchEvent, so the swipe
        // is detected here instead.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                && !verticalDrag) {
            maybeStartVerticalSwipe(event);
        }
        if (verticalDrag) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // 用 raw 坐标计算跟手距离
                    totalDy = event.getRawY() - downRawY;
                    FeedAdRuntime.get().dragFeedBy(0, totalDy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    finishVerticalSwipe();
                    return true;
                // Every event during a drag is consumed, so children receive none.
                default:
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private boolean maybeStartVerticalSwipe(MotionEvent ev) {
        if (verticalDrag) {
            return true;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // For example, with slop 16 and dy 30, dx 20 starts a drag (30 > 24), but dx 26 does not
        // (30 < 31.2). Local coordinates are used here, unlike for totalDy.
        if (dy > touchSlop && dy > dx * 1.2f) {
            verticalDrag = true;
            FeedAdRuntime.get().beginFeedDrag();
            Log.i(TAG, "feedSwipe intercept dy=" + dy);
            return true;
        }
        return false;
    }

    private void finishVerticalSwipe() {
        int h = getHeight() > 0 ? getHeight() : 1;
        // For example, height 1600 and slop 16 give max(64, 400) = 400. totalDy -450 (upward)
        // gives dir 1, and +300 gives dir 0.
        float commit = Math.max(touchSlop * 4f, h * PAGE_RATIO);
        int dir = 0;
        if (totalDy <= -commit) {
            dir = 1;
        } else if (totalDy >= commit) {
            dir = -1;
        }
        Log.i(TAG, "feedSwipe end totalDy=" + totalDy + " dir=" + dir + " threshold=" + commit);
        // Always called, with dir 0 when the swipe stays under the threshold.
        FeedAdRuntime.get().endFeedDrag(dir);
        verticalDrag = false;
        totalDy = 0f;
    }
}
