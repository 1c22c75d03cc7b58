/*
 * Builds each repair-order row of weixiu_item_layout from a WeixiuEntity: the text fields, a row
 * of tag views made from the repair item names, and an image loaded by URL. The constructor keeps
 * the context because ViewUtils.addWeixiuTypeView needs it to create the tag views.
 */
package com.obviria.content.home.zhuye.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.home.zhuye.entity.WeixiuEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WeixiuXinxiAdapter extends CommonAdapter<WeixiuEntity> {

    private Context context;

    public WeixiuXinxiAdapter(Context context, List<WeixiuEntity> datas) {
        super(context, datas, R.layout.weixiu_item_layout);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, WeixiuEntity item) {

        ViewUtils.setTextView(holder.getView(R.id.weixiu_title), item.getPinpai_xinghao());
        ViewUtils.setTextView(holder.getView(R.id.weixiu_content), item.getAddress());
        // The amount is appended after the yuan sign in its string form.
        ViewUtils.setTextView(holder.getView(R.id.weixiu_money), "¥" + item.getRepairmoney());
        ViewUtils.setTextView(holder.getView(R.id.weixiu_time), item.getReleasetime());

        // Collect the non-empty repair item names plus the free-text "other" item as tags
        LinearLayout view = holder.getView(R.id.weixiu_weixiutype);
        ArrayList<String> list = new ArrayList<>();
        // The entity must return a non-null list of names, because the for-each loop iterates it
        // directly.
        for (String itemName : item.getRepairitemname()) {
            if (itemName != null && itemName.length() > 0) list.add(itemName);
        }
        if (item.getRepairother() != null && item.getRepairother().length() > 0)
            list.add(item.getRepairother());
        // When there are no tags, no tag views are added and a recycled row's old ones go.
        if (list.size() > 0) {
            ViewUtils.addWeixiuTypeView(context, view, LinearLayout.HORIZONTAL, list, 2);
        } else {
            view.removeAllViews();
        }

        // The image is loaded again on every bind, so a recycled row shows this item's picture.
        ImageLoader.getInstance().loadImage(holder.getView(R.id.weixiu_image), item.getImgurl());
    }
}
