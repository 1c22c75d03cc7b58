/*
 * Binds product type entries to grid cells with a square image and a label made of brand name plus
 * subtype name.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.ShangchengListEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 商品类型
 */

public class ShangTypeGridAdapter extends CommonAdapter<ShangchengListEntity> {

    public ShangTypeGridAdapter(Context context, List<ShangchengListEntity> list) {
        super(context, list, R.layout.shang_type_grid_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, ShangchengListEntity entity) {
        ViewGroup.LayoutParams layoutParams =   viewHolder.getView(R.id.shang_type_img).getLayoutParams();
        // Recomputed on every bind: the side is (screen width − getPixels(165)) / 2. For example,
        // 1080 px and 495 give 292, and height copies width to keep it square.
        layoutParams.width = ((UIUtils.getScreenWidth()- UIUtils.getPixels(165))/2);
        layoutParams.height = layoutParams.width;
        viewHolder.getView(R.id.shang_type_img).setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadImage(viewHolder.getView(R.id.shang_type_img), entity.getProductimg());
        // The two names are joined with no space between them.
        ViewUtils.setTextView(viewHolder.getView(R.id.shang_type_name), entity.getProductbrandname()+entity.getProductsubtypename());
    }

}
