/*
 * Binds each product row to order_product_item and shows a store-name header only where the store
 * changes from the row before. Rows of the same store must be next to each other in mDatas: with
 * stores A, A, B the header appears at positions 0 and 2, but with A, B, A it appears three times.
 */
package com.obviria.content.myorder.adapter;

import android.content.Context;
import android.view.View;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.myorder.entity.OrderProductEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class OrderProductAdapter extends CommonAdapter<OrderProductEntity.OrderProductProduct> {
    public OrderProductAdapter(Context context, List<OrderProductEntity.OrderProductProduct> datas) {
        super(context, datas, R.layout.order_product_item);
    }

    @Override
    public void convert(ViewHolder holder, OrderProductEntity.OrderProductProduct orderProductProduct) {
        // Show the store header only when the store differs from the previous item
        if (getPosition(orderProductProduct) == 0){
            holder.getView(R.id.order_product_layout).setVisibility(View.VISIBLE);
        }else if (orderProductProduct.getStorename().equals(mDatas.get(getPosition(orderProductProduct) - 1).getStorename())){
            holder.getView(R.id.order_product_layout).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.order_product_layout).setVisibility(View.VISIBLE);
        }
        // The store name is written even when the header is hidden, so the header has the right
        // text whenever it is shown.
        ViewUtils.setTextView(holder.getView(R.id.order_product_storename),orderProductProduct.getStorename());
        ImageLoader.getInstance().loadImage(holder.getView(R.id.order_list_photo), orderProductProduct.getProducticon());
        ViewUtils.setTextView(holder.getView(R.id.order_item_name), orderProductProduct.getProductname());
        ViewUtils.setTextView(holder.getView(R.id.order_item_type), orderProductProduct.getProductsubtypename());
        ViewUtils.setTextView(holder.getView(R.id.order_item_num), orderProductProduct.getNum() );
        // Price is shown as it comes, with no ¥ prefix, unlike MyOrderAdapter.
        ViewUtils.setTextView(holder.getView(R.id.order_item_price), orderProductProduct.getPrice());
    }
}
