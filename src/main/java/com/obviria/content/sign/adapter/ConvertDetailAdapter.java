/*
 * Binds each ConvertDetailEntity into a convert_detail_item row, showing its product name and
 * change date through ViewUtils.setTextView. ConvertBox creates it over its own list, changes that
 * list in place and then calls notifyDataSetChanged.
 */
package com.obviria.content.sign.adapter;

import android.content.Context;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.sign.entity.ConvertDetailEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class ConvertDetailAdapter extends CommonAdapter<ConvertDetailEntity>{

    public ConvertDetailAdapter(Context mContext, List<ConvertDetailEntity> mDatas) {
        super(mContext, mDatas, R.layout.convert_detail_item);
    }

    @Override
    public void convert(ViewHolder holder, ConvertDetailEntity convertDetailEntity) {
        ViewUtils.setTextView(holder.getView(R.id.convert_detail_name),convertDetailEntity.getProname());
        ViewUtils.setTextView(holder.getView(R.id.convert_detail_time),convertDetailEntity.getChangedate());
    }
}
