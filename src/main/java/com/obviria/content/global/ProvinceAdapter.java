/*
 * Binds province rows. Each row shows the entry's name and a background chosen from its click
 * flag: shape_grery when clicked, shape_white otherwise.
 */
package com.obviria.content.global;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 省份适配器
 */

public class ProvinceAdapter extends CommonAdapter<AddressEntity> {
    public ProvinceAdapter(Context context, List<AddressEntity> data) {
        super(context, data, R.layout.item_province);
    }

    @Override
    public void convert(ViewHolder viewHolder, AddressEntity item) {
        TextView view = viewHolder.getView(R.id.tv_province_name);
        ViewUtils.setTextView(view,item.getName());
        //设置背景颜色
        RelativeLayout bg = viewHolder.getView(R.id.rl_bg_province);
        // The background is set on every bind, so a recycled row never keeps the previous entry's
        // highlight.
        ViewUtils.setBackgroud(bg,item.isClick()?R.drawable.shape_grery:R.drawable.shape_white);
    }
}
