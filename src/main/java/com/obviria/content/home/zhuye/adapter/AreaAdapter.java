package com.obviria.content.home.zhuye.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * The last row is the "change city" entry; every other row is an area.
 */
public class AreaAdapter extends CommonAdapter<AddressEntity.SubBeanX.SubBean> {

    private Activity activity;
    private List<AddressEntity.SubBeanX.SubBean> areas;
    private int size = 0;

    public AreaAdapter(Context context, List<AddressEntity.SubBeanX.SubBean> datas) {
        super(context, datas, R.layout.item_area);
        areas = datas;
        size = areas.size();
    }

    @Override
    public void convert(ViewHolder holder, AddressEntity.SubBeanX.SubBean item) {

        // The last row shows the "change city" entry instead of an area; the row is found by its
        // item, as the list view may ask for the view type after getView.
        if (getPosition(item) == areas.size() - 1) {
            holder.getView(R.id.item_change_city).setVisibility(View.VISIBLE);
        } else {

            holder.getView(R.id.item_change_city).setVisibility(View.GONE);
            ViewUtils.setTextView(holder.getView(R.id.tv_item_area), item.getName());
            ViewUtils.setBackgroud(holder.getView(R.id.item_weixiu), item.isClick() ? R.color.color_41b1ff : R.color.color_ffffff);

        }

    }
}
