/*
 * Pages a RecyclerView one item at a time through a PagerSnapHelper and reports page changes to
 * its listeners. A change comes either from scrollToPosition or from the snapped view once
 * scrolling goes idle; both paths go through changePosition, which stores the new page and
 * notifies only when it differs. setScrolled arms a one-shot flag that silences the next change
 * while still storing its position.
 */
package com.view;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that pages one item at a time and reports the page it settles on.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    /**
     * Starts at 0 and holds the last page stored by changePosition, reported or not.
     */
    private int currentPosition;
    /**
     * Consumed by the next changePosition call whatever its position, then cleared.
     */
    private boolean scrolled;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public void clearOnPageChangedListeners() {
        listeners.clear();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** Marks the next page change as made from outside, so it is not reported to the listeners. */
    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // A direct jump is reported the same way as a swipe, unless setScrolled was armed.
        changePosition(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state is used, so a page is reported once the snap has settled, not during
        // the drag.
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View page = snapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                changePosition(getChildAdapterPosition(page));
            }
        }
    }

    private void changePosition(int position) {
        int oldPosition = currentPosition;
        currentPosition = position;
        // The new position is stored before this check, so a silenced change still moves
        // getCurrentPosition.
        if (scrolled) {
            scrolled = false;
            return;
        }
        // Settling back on the same page, for example 2 to 2, reports nothing.
        if (oldPosition != position) {
            for (OnPageChangedListener listener : listeners) {
                listener.OnPageChanged(oldPosition, position);
            }
        }
    }
}
