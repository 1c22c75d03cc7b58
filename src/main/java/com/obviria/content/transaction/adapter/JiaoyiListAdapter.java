/*
 * Binds one transaction listing to each row of the list item layout. It loads the image, sets the
 * title, price, release time and a summary line, and makes the low-price view open a contact
 * dialog for that listing.
 */
package com.obviria.content.transaction.adapter;

import android.content.Context;
import android.view.View;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.transaction.entity.JiaoYiEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;
import com.obviria.view.PersonDialog;

import java.util.List;

public class JiaoyiListAdapter extends CommonAdapter<JiaoYiEntity> {

    public JiaoyiListAdapter(Context context, List<JiaoYiEntity> datas) {
        super(context, datas, R.layout.jiaoyi_list_item);
    }

    @Override
    public void convert(ViewHolder viewHolder, final JiaoYiEntity jiaoYiEntity) {
        ImageLoader.getInstance().loadImage(viewHolder.getView(R.id.jiaoyi_list_img),jiaoYiEntity.getImage_url());
        ViewUtils.setTextView(viewHolder.getView(R.id.jiaoyi_list_title),jiaoYiEntity.getPub_name());
        // Price is the raw totalmoney string wrapped in "¥" and "万" with no parsing; totalmoney
        // "12.5" shows as "¥12.5万".
        ViewUtils.setTextView(viewHolder.getView(R.id.jiaoyi_list_price),"¥"+jiaoYiEntity.getTotalmoney()+"万");
        ViewUtils.setTextView(viewHolder.getView(R.id.jiaoyi_list_time),jiaoYiEntity.getReleasetime());
        // Builds the summary from four fields, e.g. outyear "2015", uer_years "3", province "P",
        // city "C" give "2015 | 使用3年 | P-C".
        ViewUtils.setTextView(viewHolder.getView(R.id.jiaoyi_list_date),jiaoYiEntity.getOutyear()+" | 使用"+jiaoYiEntity.getUer_years()+"年 | "+jiaoYiEntity.getProvincename()+"-"+jiaoYiEntity.getCityname());
        viewHolder.getView(R.id.jiaoyi_list_lowprice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity parameter is final so each row's listener captures its own listing; a
                // new dialog is built on every click.
                PersonDialog personDialog=new PersonDialog(mContext,jiaoYiEntity.getLinkman(),jiaoYiEntity.getTelephone());
                personDialog.show();
            }
        });
    }
}
