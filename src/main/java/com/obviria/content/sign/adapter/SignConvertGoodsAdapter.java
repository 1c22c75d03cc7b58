/*
 * Lists goods that can be exchanged for points, each row showing an image, a name and the score
 * cost. Pressing a row's convert button opens a ConvertGoodsBox for that item and keeps it in
 * mConvertGoodsBox. The hosting SignConvertGoodsListActivity can then push a chosen address into
 * that box through setConvertGoodsData. A status of 1 from the box makes the adapter call
 * refreshConvertDetail on the activity, so the context passed in must be that activity.
 */
package com.obviria.content.sign.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.content.sign.SignConvertGoodsListActivity;
import com.obviria.content.sign.entity.SignConvertGoodsEntity;
import com.obviria.content.sign.view.ConvertGoodsBox;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.List;

public class SignConvertGoodsAdapter extends CommonAdapter<SignConvertGoodsEntity>{

    public SignConvertGoodsAdapter(Context mContext, List<SignConvertGoodsEntity> mDatas) {
        super(mContext, mDatas, R.layout.sign_convert_goods);
    }
    /**
     * Holds only the most recently opened box; each click replaces it, so setConvertGoodsData
     * targets the last box shown.
     */
    ConvertGoodsBox mConvertGoodsBox;
    @Override
    public void convert(final ViewHolder holder,
                        final  SignConvertGoodsEntity signConvertGoodsEntity) {
        ImageLoader.getInstance().loadImage( holder.getView(R.id.sign_convert_goods_icon),
                signConvertGoodsEntity.getProimg());
        ViewUtils.setTextView(holder.getView(R.id.sign_convert_goods_name),signConvertGoodsEntity.getProname());
        ViewUtils.setTextView(holder.getView(R.id.sign_convert_goods_integral),
                "积分:"+signConvertGoodsEntity.getScore());
        // The listener captures this row's holder and entity as finals, and it is set again on
        // every convert call, so a recycled row acts on its new item.
        holder.getView(R.id.sign_convert_goods_convert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mConvertGoodsBox = new ConvertGoodsBox(mContext,signConvertGoodsEntity);
                mConvertGoodsBox.setConvertStatus(new ConvertGoodsBox.ConvertStatus() {
                    @Override
                    public void convertStatus(int status) {
                        // Only status 1, success, triggers the refresh; status 0 is ignored here.
                        if(status == 1){
                            ((SignConvertGoodsListActivity)mContext).refreshConvertDetail();
                        }
                    }
                });
                // The box is shown centred over the convert button's window, with zero offsets.
                mConvertGoodsBox.showAtLocation(holder.getView(R.id.sign_convert_goods_convert), Gravity.CENTER,0,0);
            }
        });
    }
    /**
     * Passes the chosen receiver name, address text, address id and the address itself into the
     * open box. It does nothing if no convert button has been clicked yet.
     */
    public void setConvertGoodsData(String name,String address,String addressId,AddressEntity mAddressEntity){
        if(mConvertGoodsBox!=null){
            mConvertGoodsBox.setNameTv(name);
            mConvertGoodsBox.setAddressTv(address);
            mConvertGoodsBox.setAddressId(addressId);
            mConvertGoodsBox.setAddressEntity(mAddressEntity);
        }
    }
}
