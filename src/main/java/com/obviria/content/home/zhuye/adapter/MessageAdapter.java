/*
 * Binds each MessageEntity into an item_message row of a recycler list: the read-state dot, the
 * edit-mode selector, the title, the time and the content.
 */
package com.obviria.content.home.zhuye.adapter;

import android.content.Context;
import android.view.View;

import com.obviria.R;
import com.obviria.common.adapter.CommonRecyclerAdapter;
import com.obviria.common.adapter.RecyclerViewHolder;
import com.obviria.content.home.zhuye.entity.MessageEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class MessageAdapter extends CommonRecyclerAdapter<MessageEntity> {

    public MessageAdapter(Context context, List<MessageEntity> list) {
        super(context, list, R.layout.item_message);
    }

    @Override
    public void convert(RecyclerViewHolder holder, MessageEntity entity) {

        // Only a readstatus equal to "1" shows the dot. INVISIBLE rather than GONE keeps the dot's
        // space, so the text of read and unread rows stays aligned.
        holder.getView(R.id.iv_blue_point).setVisibility(entity.getReadstatus().equals("1") ? View.VISIBLE : View.INVISIBLE);
        // Outside edit mode the selector is removed from the layout; its icon follows the entity's
        // click flag.
        holder.getView(R.id.message_click_rl).setVisibility(entity.isEdit() ? View.VISIBLE : View.GONE);
        holder.getView(R.id.message_click_iv).setBackgroundResource(entity.isClick() ? R.drawable.point_all_p : R.drawable.point);
        ViewUtils.setTextView(holder.getView(R.id.message_title), entity.getMestitle());
        ViewUtils.setTextView(holder.getView(R.id.message_time), entity.getMestime());
        ViewUtils.setTextView(holder.getView(R.id.message_content), entity.getMescontent());
    }
}
