/*
 * Binds product type names to list rows and highlights one row. That row, chosen by
 * setCurrentPosition, gets a blue background with white text; all other rows get white with black
 * text.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.ShangchengListEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class ShangTypeListAdapter extends CommonAdapter<ShangchengListEntity> {
    public ShangTypeListAdapter(Context context, List<ShangchengListEntity> list) {
        super(context, list, R.layout.shangpintype_item);
    }
    /**
     * Only stores the index; rows change colour on the next bind, so the caller has to trigger a
     * redraw.
     */
    public void setCurrentPosition(int currentPosition){
        this.currentPosition = currentPosition;
    }
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    int currentPosition = 0;

    @Override
    public void convert(ViewHolder viewHolder, ShangchengListEntity entity) {
        ViewUtils.setTextView(viewHolder.getView(R.id.tv_name), entity.getProducttypename());
        // The entity's position is found through getPosition and compared to the stored index on
        // each bind.
        if (currentPosition== getPosition(entity)){
            viewHolder.getView(R.id.shangpintype_bg).setBackgroundColor(Color.parseColor("#41b1ff"));
            ((TextView)viewHolder.getView(R.id.tv_name)).setTextColor(Color.parseColor("#ffffff"));
        }else{
            viewHolder.getView(R.id.shangpintype_bg).setBackgroundColor(Color.parseColor("#ffffff"));
            ((TextView)viewHolder.getView(R.id.tv_name)).setTextColor(Color.parseColor("#000000"));
        }
    }
}
