/*
 * Replacement for AndroidSwipeLayout's SwipeLayout (com.daimajia.swipe), which no registry serves.
 * A row whose top (last) child slides aside when dragged, uncovering the view added for that
 * edge beneath it; let go past half its width it stays open, else it slides back.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown }

    public enum DragEdge { Right }

    private final int touchSlop;
    private View bottomView;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** LayDown: the uncovered view lies still beneath the sliding top view. */
    public void setShowMode(ShowMode mode) {
    }

    /** The view uncovered when the top view is dragged away from the edge. */
    public void addDrag(DragEdge edge, View child) {
        bottomView = child;
    }

    /** Slides the top view back over the uncovered one. */
    public void close() {
        surface().setTranslationX(0);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = surface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = bottomView != null && Math.abs(event.getX() - downX) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bottomView == null) {
            return super.onTouchEvent(event);
        }
        int width = bottomView.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = surface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                surface().setTranslationX(Math.max(-width, Math.min(0, startOffset + event.getX() - downX)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                surface().setTranslationX(-surface().getTranslationX() > width / 2f ? -width : 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
