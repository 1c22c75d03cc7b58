/*
 * Generic BaseAdapter base for ListView and GridView rows in which subclasses implement convert to
 * fill one row from its item. getView asks ViewHolder for a holder, which reuses the one tagged on
 * a recycled view or inflates the constructor's layout. It then hands that holder and
 * getItem(position) to convert and returns the holder's root view. setmDatas swaps the list
 * reference without notifying, while updataItems swaps it and calls notifyDataSetChanged.
 */
package com.obviria.common.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    //上下文引用
    protected Context mContext;

    protected List<T> mDatas;

    //布局管理器
    protected LayoutInflater mInflater;

    //布局id
    private int layoutId;

    int position;

    /**
     *
     * @param context 上下文对象
     * @param datas 数据源
     * @param layoutId 布局id
     */
    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = datas;
        this.layoutId = layoutId;
    }

    public void setmDatas(List<T> datas){
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // mDatas must be non-null here because size() is called on it directly.
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    public int getPosition(T object) {
        // indexOf compares with equals and gives -1 when the object is not in the list.
        return mDatas.indexOf(object);
    }

    public void updataItems(ArrayList<T> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position,View convertView, ViewGroup parent) {

        final ViewHolder viewHolder = ViewHolder.get(mContext,convertView,parent,
                layoutId,position);//item位置


        convert(viewHolder,getItem(position));//getItem 对应位置的 item对应的实例

        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder viewHolder,T item);


    public void setPosition(int position){
        this.position = position;
    }
}
