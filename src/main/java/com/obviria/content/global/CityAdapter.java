/*
 * Binds each city entry of the city grid. The inherited CommonAdapter inflates item_city, and
 * convert writes the entry's name into the tv_city_name text view through ViewUtils.
 */
package com.obviria.content.global;

import android.content.Context;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

/**
 * 城市适配器
 */

public class CityAdapter extends CommonAdapter<AddressEntity.SubBeanX> {

    public CityAdapter(Context context, List<AddressEntity.SubBeanX> data) {
        super(context, data, R.layout.item_city);
    }

    @Override
    public void convert(ViewHolder viewHolder, AddressEntity.SubBeanX item) {
        TextView view = viewHolder.getView(R.id.tv_city_name);
        ViewUtils.setTextView(view,item.getName());
    }
}
