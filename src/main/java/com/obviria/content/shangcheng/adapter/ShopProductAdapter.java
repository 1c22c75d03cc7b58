/*
 * Binds shop product entries to grid cells with name, volume, price and an image. The image size
 * is computed once from the screen width, giving two columns with a 170:145 aspect ratio.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.ShopProductEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 产品列表适配器
 */

public class ShopProductAdapter extends CommonAdapter<ShopProductEntity> {
    public ShopProductAdapter(Context context, List<ShopProductEntity> list) {
        super(context, list, R.layout.shop_product_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShopProductEntity entity) {
        ViewUtils.setTextView(viewHolder.getView( R.id.shop_product_name), entity.getProductname());
        ViewUtils.setTextView(viewHolder.getView( R.id.shop_product_chengjiaoliang), " 成交量"+entity.getVolume()+" ");
        ViewUtils.setTextView(viewHolder.getView( R.id.shop_product_price), "¥"+entity.getLowprice());
        ImageView shop_product_img =  viewHolder.getView(R.id.shop_product_img);
        // Computed on the first bind and cached. Width is (screen width − getPixels(32)) / 2 and
        // height is width × 145 / 170, multiplied before dividing. For example, a width of 492
        // gives 419.
        if (layoutParams == null){
            layoutParams = shop_product_img.getLayoutParams();
            layoutParams.width = ((UIUtils.getScreenWidth() - UIUtils.getPixels(32))/2);
            layoutParams.height = (layoutParams.width * 145/170);
            // 170/145
        }
        // Every row shares this one LayoutParams instance, so changing it affects all images.
        shop_product_img.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImage(shop_product_img, entity.getProductimage());
    }

    /**
     * Null until the first bind fills it.
     */
    ViewGroup.LayoutParams layoutParams;
}
