/*
 * Caches the views of one row for CommonAdapter. The constructor inflates the layout and tags the
 * root view with the holder, so get can recover that same holder from a recycled convertView and
 * only update its position. getView finds a child view by id on first use and then serves it from
 * a SparseArray, sparing a findViewById on every later bind.
 */
package com.obviria.common.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    //用作缓存
    private SparseArray<View> mViews;

    //对应得View
    private View mConvertView;

    private int mPosition;


    public ViewHolder(Context context,ViewGroup parent,int layoutId,int position){
        this.mPosition = position;
        this.mViews = new SparseArray<View>();

        //加载布局得到视图
        mConvertView = LayoutInflater.from(context).inflate(layoutId,
                parent,false);
        //设置标签
        mConvertView.setTag(this);

    }


    /**
     * 拿到ViewHolder对象
     * @param context 上下文对象
     * @param convertView 缓存的视图
     * @param parent 父容器
     * @param layoutId 布局id
     * @param position 布局位置
     * @return
     */
    public static ViewHolder get(Context context,View convertView,
                                 ViewGroup parent, int layoutId,int position){

        if(convertView == null){
            return new ViewHolder(context, parent, layoutId, position);
        }else{
            // A non-null convertView must have been created by this class, so its tag is a
            // ViewHolder; any other tag fails this cast.
            ViewHolder holder = (ViewHolder) convertView.getTag();//自定以的类的标签是我们自己定义的标签
            holder.mPosition = position;
            return holder;
        }
    }


    /**
     * 根据控件得到该控件在cell中的对象
     * @param viewId  普通控件id
     * @param <T>  视图控件
     * @return
     */
    public <T extends View> T getView(int viewId){
        //要将当前的View缓存到当前的SparseArray内
        View view = mViews.get(viewId);
        if(view==null){
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId,view);
        }
        // The cast is unchecked, so a wrong target type fails at the caller's assignment rather
        // than here.
        return (T)view;         //用强制转换 将Viewl类型转换成相应的View

    }


    public View getConvertView() {
        return mConvertView;
    }
}
