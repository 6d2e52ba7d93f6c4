/*
 * Replacement for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipe), which no registry
 * serves: a RecyclerView adapter whose rows are SwipeLayouts; a row bound again starts closed.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.List;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the row's SwipeLayout. */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        holder.itemView.<SwipeLayout>findViewById(getSwipeLayoutResourceId(position)).close();
        super.onBindViewHolder(holder, position, payloads);
    }
}
