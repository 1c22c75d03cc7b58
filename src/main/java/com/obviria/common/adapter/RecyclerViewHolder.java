package com.obviria.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder for CommonRecyclerAdapter, with the same id cache as the ListView ViewHolder.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    //用作缓存
    private SparseArray<View> mViews;

    private int mPosition;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
    }

    /**
     * Set by the adapter before each bind.
     */
    public void updatePosition(int position) {
        mPosition = position;
    }

    /**
     * Each id is looked up once per row and then served from the cache. The cast is unchecked, so a
     * wrong target type fails at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }
}
