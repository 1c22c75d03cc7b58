/*
 * Binds brand names to popup list rows, colouring an entry blue when its isClick flag is set and
 * black otherwise.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.BrandsListEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 品牌列表适配器
 */

public class BrandPopAdapter extends CommonAdapter<BrandsListEntity> {

    /**
     * Kept only for the colour lookups in convert.
     */
    private Context mContext;
    public BrandPopAdapter(Context context, List<BrandsListEntity> list) {
        super(context, list, R.layout.item_brand_pop);
        mContext = context;
    }

    @Override
    public void convert(ViewHolder viewHolder, BrandsListEntity entity) {
        // The colour is set on every bind, so a recycled row never keeps the previous entry's
        // highlight.
        ViewUtils.setTextView(viewHolder.getView(R.id.item_brand), entity.getItemname());
        ((TextView)viewHolder.getView(R.id.item_brand)).setTextColor(mContext.getResources().getColor(entity.isClick()? R.color.color_41b1ff : R.color.color_000000));
    }
}
