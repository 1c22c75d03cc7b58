/*
 * Binds product entries to grid cells showing name, price, volume, brand, store and an image. The
 * image size is computed once from the screen width, so two cells fit per row with a fixed 170:145
 * aspect ratio.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.ProductListEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 产品列表适配器
 */

public class ProductGridAdapter extends CommonAdapter<ProductListEntity> {
    public ProductGridAdapter(Context context, List<ProductListEntity> list) {
        super(context, list, R.layout.product_grid_item_layout);
    }

    @Override
    public void convert(ViewHolder viewHolder, ProductListEntity entity) {
        ViewUtils.setTextView(viewHolder.getView( R.id.product_grid_name), entity.getProductname());
        ViewUtils.setTextView(viewHolder.getView( R.id.product_grid_price), "¥"+entity.getLowprice());
        ViewUtils.setTextView(viewHolder.getView( R.id.product_grid_successnum), " 成交量"+entity.getVolume()+" ");
        ViewUtils.setTextView(viewHolder.getView( R.id.product_grid_brand), entity.getProductbrandname());
        ViewUtils.setTextView(viewHolder.getView( R.id.product_grid_store), entity.getStorename());
        ImageView pro_img = viewHolder.getView( R.id.product_grid_img);
        // The size is computed on the first bind only and cached in the field. Width is (screen
        // width − getPixels(32)) / 2 and height is width × 145 / 170 in integer math. For example,
        // with a 1080 px screen and 96 from getPixels: width 492, height 71340 / 170 = 419.
        if (layoutParams == null){
            layoutParams = pro_img.getLayoutParams();
            layoutParams.width = ((UIUtils.getScreenWidth() - UIUtils.getPixels(32))/2);
            layoutParams.height = (layoutParams.width * 145/170);
            // 170/145
        }
        // The same LayoutParams object is set on every image view this adapter binds.
        pro_img.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImage(pro_img, entity.getProductimage());
    }
    /**
     * Starts null, which marks the size as not yet computed.
     */
    ViewGroup.LayoutParams layoutParams;
}
