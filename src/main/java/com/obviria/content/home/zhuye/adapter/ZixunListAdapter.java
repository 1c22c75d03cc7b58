/*
 * Maps each ZixunEntity onto a zixun_list_item_layout row for ZixunListActivity's list: the title,
 * the subtitle, the read count, the publish time and a cover image loaded from its URL.
 */
package com.obviria.content.home.zhuye.adapter;

import android.content.Context;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.home.zhuye.entity.ZixunEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class ZixunListAdapter extends CommonAdapter<ZixunEntity> {

    public ZixunListAdapter(Context context, List<ZixunEntity> datas) {
        super(context, datas, R.layout.zixun_list_item_layout);
    }

    @Override
    public void convert(ViewHolder holder, ZixunEntity item) {

        ViewUtils.setTextView(holder.getView(R.id.zixun_title), item.getInfotitle());
        ViewUtils.setTextView(holder.getView(R.id.zixun_content), item.getInfosubtitle());
        // The read count goes to the text view exactly as the entity returns it, with no
        // formatting.
        ViewUtils.setTextView(holder.getView(R.id.zixun_num), item.getReadtimes());
        ViewUtils.setTextView(holder.getView(R.id.zixun_time), item.getPublishtime());
        ImageLoader.getInstance().loadImage(holder.getView(R.id.zixun_iv), item.getInfoimg());
    }
}
