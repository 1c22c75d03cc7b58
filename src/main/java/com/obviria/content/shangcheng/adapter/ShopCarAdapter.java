/*
 * Binds cart product entries to rows showing image, name, SKU, quantity and the line total.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.ShopCarEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 订单列表适配器
 */

public class ShopCarAdapter extends CommonAdapter<ShopCarEntity.ProductList> {
    public ShopCarAdapter(Context context, List<ShopCarEntity.ProductList> list) {
        super(context, list, R.layout.shoplistlayout);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopCarEntity.ProductList shopCarEntity) {
        ImageLoader.getInstance().loadImage(viewHolder.getView(R.id.order_detail_productimg), shopCarEntity.getImgurl());
        ViewUtils.setTextView(viewHolder.getView(R.id.order_detail_productname), shopCarEntity.getProductname());
        ViewUtils.setTextView(viewHolder.getView(R.id.order_detail_type), shopCarEntity.getProductsku());
        // Concatenating with an empty string turns the quantity into text.
        ViewUtils.setTextView(viewHolder.getView(R.id.order_detail_num), shopCarEntity.getNum()+"");
        // The line total is unit price times quantity, computed at bind time. For example, a price
        // of 12.5 and a quantity of 3 shows 37.5 when the price is a floating value.
        ViewUtils.setTextView(viewHolder.getView(R.id.order_detail_money), shopCarEntity.getPrice()*shopCarEntity.getNum()+"");
    }
}
