/*
 * Binds each published-task record to a row of the shared order-list layout. The publisher's image
 * goes to the image loader, and the name, cost and release time go to text views.
 */
package com.obviria.content.my_publish.adapter;

import android.content.Context;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.my_publish.entity.MyPublishEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class MyPublishAdapter extends CommonAdapter<MyPublishEntity> {
    public MyPublishAdapter(Context context, List<MyPublishEntity> mDatas) {
        super(context, mDatas, R.layout.receive_order_list_item);
    }

    @Override
    public void convert(ViewHolder holder, MyPublishEntity myPublishEntity) {
        // 发布人头像
        ImageLoader.getInstance().loadImage(holder.getView(R.id.order_list_photo),myPublishEntity.getImage_url());
        // 发布人名字
        ViewUtils.setTextView(holder.getView(R.id.order_item_name),myPublishEntity.getPub_name());
        // 花费金额
        ViewUtils.setTextView(holder.getView( R.id.order_item_time),"¥"+myPublishEntity.getTotalmoney());
        // 任务发布时间
        ViewUtils.setTextView(holder.getView(R.id.receive_order_time),myPublishEntity.getReleasetime());
    }


}
