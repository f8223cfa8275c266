package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder of an indicator's cell, typed by the cell's view class.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private final V view;

    public GBRecyclerViewHolder(V view) {
        super(view);
        // This is the same view as itemView, kept with its own type so no cast is needed.
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
