/*
 * Shows a shopping cart grouped by store: each group is a ShopCarEntity with a store and a
 * selection flag, and its children are that store's products. updataData swaps in a new list and
 * redraws. The plus and minus buttons on a product call the server with "1" or "-1" through
 * addShopCar. On success, addShopCar updates the local quantity and its text, asks
 * ShoppingCarActivity to reload totals through getAllOrder, then redraws. The context passed in
 * must be a ShoppingCarActivity, which the success path casts to, and a BaseActivity, which the
 * failure path casts to.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.shangcheng.ShoppingCarActivity;
import com.obviria.content.shangcheng.entity.ProductEntity;
import com.obviria.content.shangcheng.entity.ShopCarEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.Toaster;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 购物车可展开列表
 */

public class ShoppingExpandableListViewAdapter  extends BaseExpandableListAdapter {
    LayoutInflater mInflater;
    private List<ShopCarEntity> list;
    Context context;

    public ShoppingExpandableListViewAdapter(Context context){
        mInflater=LayoutInflater.from(context);
        this.context = context;
        // Starts with an empty list, so the group count is 0 until updataData is called.
        list = new ArrayList<ShopCarEntity>();
    }

    /**
     * The given list is stored as the reference itself and must not be null, because getGroupCount
     * calls size on it.
     */
    public void updataData(List<ShopCarEntity> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getProductlist().size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        // Positions at or past the end return null here; the other lookups have no such bound
        // check.
        if (groupPosition>=list.size())return null;
        return list.get(groupPosition);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getProductlist().get(childPosition);
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so a child id is only unique within its group.
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public boolean hasStableIds() {
        return true;
    }
    /**
     * Holds the holder of the group row bound most recently; getGroupView overwrites it on each
     * call.
     */
    ShopGroupHolder groupHolder;
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A fresh row is inflated and its views are cached in a tag; a recycled row just reads the
        // holder back from the tag.
        if (convertView == null){
            groupHolder = new ShopGroupHolder();
            convertView=mInflater.inflate(R.layout.shop_group_item, null);
            groupHolder.shopname=(TextView)convertView.findViewById(R.id.shop_group_name);
            groupHolder.isSel=(ImageView)convertView.findViewById(R.id.shop_group_seliv);
            groupHolder.isSelf=(ImageView)convertView.findViewById(R.id.shop_group_isSelfIv);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (ShopGroupHolder)convertView.getTag();
        }
        ProductEntity.Store store = list.get(groupPosition).getStore();
        ViewUtils.setTextView(groupHolder.shopname, store.getStorename());
        // The isSelf icon shows only when storetype equals "1"; storetype must be non-null for
        // this equals call.
        if(store.getStoretype().equals("1")){
            groupHolder.isSelf.setVisibility(View.VISIBLE);
        }else{
            groupHolder.isSelf.setVisibility(View.GONE);
        }
        // The selection icon is reset on every bind, so recycled rows do not carry over the
        // previous state.
        if (list.get(groupPosition).isSelected()){
            groupHolder.isSel.setImageResource(R.drawable.point_all_p);
        }else {
            groupHolder.isSel.setImageResource(R.drawable.point);
        }
        return convertView;
    }

    /**
     * Overwritten on each getChildView call, like groupHolder.
     */
    ShopChildHolder childHolder;
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            childHolder = new ShopChildHolder();
            convertView=mInflater.inflate(R.layout.shop_child_item, null);
            childHolder.productName = (TextView)convertView.findViewById(R.id.shop_child_productname);
            childHolder.productType = (TextView)convertView.findViewById(R.id.shop_child_producttype);
            childHolder.productPrice = (TextView)convertView.findViewById(R.id.shop_child_productprice);
            childHolder.minute = (TextView)convertView.findViewById(R.id.shop_child_minute);
            childHolder.num = (TextView)convertView.findViewById(R.id.shop_child_num);
            childHolder.add = (TextView)convertView.findViewById(R.id.shop_child_add);
            childHolder.isSel=(ImageView)convertView.findViewById(R.id.shop_child_seliv);
            childHolder.productPhoto = (ImageView) convertView.findViewById(R.id.shop_child_photo);
            convertView.setTag(childHolder);
        }else {
            childHolder = (ShopChildHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this row's product.
        final ShopCarEntity.ProductList productEntity = list.get(groupPosition).getProductlist().get(childPosition);
        ViewUtils.setTextView(childHolder.productName, productEntity.getProductname());
        ViewUtils.setTextView(childHolder.productType, "商品型号："+productEntity.getProductsku());
        ViewUtils.setTextView(childHolder.productPrice, productEntity.getPrice()+"");
        if (productEntity.isSelected()){
            childHolder.isSel.setImageResource(R.drawable.point_all_p);
        }else {
            childHolder.isSel.setImageResource(R.drawable.point);
        }
        ViewUtils.setTextView(childHolder.num, productEntity.getNum()+"");
        ImageLoader.getInstance().loadImage(childHolder.productPhoto, productEntity.getImgurl());

        childHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "1" to the server for an increment.
                addShopCar(productEntity.getGuid(),"1",productEntity,childHolder.num);
            }
        });

        childHolder.minute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only from 2 or more; at 1, a toast is shown and no request is sent,
                // so this view never takes the quantity below 1.
                if (productEntity.getNum()>1){
                    addShopCar(productEntity.getGuid(),"-1",productEntity,childHolder.num);
                }else{
                    Toaster.show("不能继续减少购物车");
                }
            }
        });
        return convertView;
    }

    /**
     * The new count is worked out before the request from the current count: "1" adds one and any
     * other type subtracts one. For example, 3 with "-1" becomes 2. The local value changes only
     * after the server reports success.
     */
    private void addShopCar(String guid,String type,final ShopCarEntity.ProductList productEntity,final TextView numTv) {
        final int num = type.equals("1")?(productEntity.getNum()+1) : (productEntity.getNum()-1);
        BaseHttp.getmInstance().changeProductNum(guid,type).enqueue(new Callback<SuccessEntity>() {
            @Override
            public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                // A null body is routed to onFailure as an HttpException, so it is reported the
                // same way as a network error.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success the count and its text are updated, totals are reloaded through the
                // activity, and the list is redrawn. A false success flag leaves everything
                // unchanged.
                if (response.body().isSuccess()){
                    productEntity.setNum(num);
                    ViewUtils.setTextView(numTv,num+"");
                    ((ShoppingCarActivity)context).getAllOrder();
                    ShoppingExpandableListViewAdapter.this.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<SuccessEntity> call, Throwable t) {
                ((BaseActivity)context).httpWrong(t);
            }
        });

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive item clicks.
        return true;
    }


    /**
     * Caches a child row's views so findViewById runs only once per inflated row.
     */
    public class ShopChildHolder{
        public TextView productName;
        public TextView productType;
        public TextView productPrice;
        public TextView minute;
        public TextView num;
        public TextView add;
        ImageView isSel;
        ImageView productPhoto;
    }
    /**
     * Caches a group row's views, filled once when the row is inflated.
     */
    public class ShopGroupHolder{
        public TextView shopname;
        public ImageView isSel;
        public ImageView isSelf;
    }

}
