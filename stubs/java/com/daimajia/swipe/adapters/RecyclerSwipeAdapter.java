/*
 * Replacement for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe), which no registry
 * serves: a RecyclerView adapter whose rows are SwipeLayouts.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the row's SwipeLayout. */
    public abstract int getSwipeLayoutResourceId(int position);
}
