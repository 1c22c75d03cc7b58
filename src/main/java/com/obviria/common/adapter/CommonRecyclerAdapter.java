/*
 * Generic RecyclerView adapter base in which subclasses only implement convert to fill one holder
 * from one item. Every holder is inflated from the single layout id given to the constructor.
 * Binding first passes the position to the holder and then calls convert with the item at that
 * position.
 */
package com.obviria.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;

    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    private int mLayoutId;


    public CommonRecyclerAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The list is kept by reference, so callers that change it afterwards must notify the
        // adapter themselves.
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets the RecyclerView attach the view itself, while parent
        // still supplies the layout params.
        final View view = mInflater.inflate(mLayoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.updatePosition(position);
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mDatas != null ? mDatas.size() : 0;
    }
}
