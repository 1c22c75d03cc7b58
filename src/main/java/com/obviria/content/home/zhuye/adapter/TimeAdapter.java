/*
 * Fills the item_area layout with each TimesEntity's name and marks the clicked entry with a blue
 * background.
 */
package com.obviria.content.home.zhuye.adapter;

import android.app.Activity;
import android.content.Context;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.home.zhuye.entity.TimesEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class TimeAdapter extends CommonAdapter<TimesEntity> {

    private Activity activity;
    private List<String> areas;

    public TimeAdapter(Context context, List<TimesEntity> datas) {
        super(context, datas, R.layout.item_area);

    }

    @Override
    public void convert(ViewHolder holder, TimesEntity item) {

        ViewUtils.setTextView(holder.getView(R.id.tv_item_area), item.getName());
        // A colour is set on every bind, so a recycled row never keeps the previous item's
        // highlight.
        ViewUtils.setBackgroud(holder.getView(R.id.item_weixiu), item.isClick() ? R.color.color_41b1ff : R.color.color_ffffff);

    }
}
