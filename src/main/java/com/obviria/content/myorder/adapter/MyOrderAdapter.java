/*
 * Binds each order to one row of order_list_item. The status string picks the status colour,
 * whether the cancel-reason line has text, and what the action button does. A pending order's
 * button calls payOrder and then showPayDialog on the hosting MyOrderActivity. A shipped order's
 * button opens a SureDialog; confirming it sends confrimReceive, and a successful reply marks the
 * order 交易完成 and redraws the list. mContext is cast to MyOrderActivity or BaseActivity only when a
 * click or failure happens, so the adapter must be created with such an activity.
 */
package com.obviria.content.myorder.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.myorder.MyOrderActivity;
import com.obviria.content.myorder.entity.OrderEntity;
import com.obviria.content.myorder.view.SureDialog;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.ViewUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *         订单适配器
 */
public class MyOrderAdapter extends CommonAdapter<OrderEntity>{

	public MyOrderAdapter(Context context, List<OrderEntity> mDatas) {
		// The row layout is fixed here, and CommonAdapter calls convert once for each bound item.
		super(context, mDatas, R.layout.order_list_item);
	}

	@Override
	public void convert(final ViewHolder holder,final OrderEntity orderEntity) {
		ViewUtils.setTextView(holder.getView(R.id.order_list_orderid), "订单号："+orderEntity.getProductorderno());
		ViewUtils.setTextView(holder.getView(R.id.order_list_orderstatus), orderEntity.getStatus());
		// getStatus() must not be null, because equals is called on it here and in each branch
		// below. Both 支付失败 and 待支付 are shown in the red colour, and every other status uses the
		// blue one.
		if(orderEntity.getStatus().equals("支付失败")||orderEntity.getStatus().equals("待支付")){
			((TextView)holder.getView(R.id.order_list_orderstatus)).setTextColor(mContext.getResources().getColor(R.color.color_E60012));
		}else{
			((TextView)holder.getView(R.id.order_list_orderstatus)).setTextColor(mContext.getResources().getColor(R.color.color_41b1ff));
		}
		ImageLoader.getInstance().loadImage(holder.getView(R.id.order_list_photo), orderEntity.getProducticon());
		ViewUtils.setTextView(holder.getView(R.id.order_item_name), orderEntity.getProductname());
		ViewUtils.setTextView(holder.getView(R.id.order_item_time), orderEntity.getConfirmtime());
		ViewUtils.setTextView(holder.getView(R.id.order_item_type), orderEntity.getProductsubtypename());
		ViewUtils.setTextView(holder.getView(R.id.order_item_num), orderEntity.getNum());
		ViewUtils.setTextView(holder.getView(R.id.order_item_price), "¥"+orderEntity.getPrice());
		// Both branches write the reason view, so it only has text for 支付失败, for example 取消原因：plus
		// the cancel reason.
		if(orderEntity.getStatus().equals("支付失败")){
			ViewUtils.setTextView(holder.getView(R.id.order_item_reson), "取消原因："+orderEntity.getCancelreason());
		}else{
			ViewUtils.setTextView(holder.getView(R.id.order_item_reson), "");
		}
		// A status that matches none of these five branches leaves the button's visibility and
		// listener as they already were.
		if(orderEntity.getStatus().equals("支付失败")){
			holder.getView(R.id.order_item_buy).setVisibility(View.GONE);
		}else if(orderEntity.getStatus().equals("待支付")){
			holder.getView(R.id.order_item_buy).setVisibility(View.VISIBLE);
			ViewUtils.setTextView(holder.getView(R.id.order_item_buy), "立即支付");
			// payOrder is called before showPayDialog, and both receive the same price string.
			holder.getView(R.id.order_item_buy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MyOrderActivity)mContext).payOrder(orderEntity.getGuid(), orderEntity.getPrice());
					((MyOrderActivity)mContext).showPayDialog(orderEntity.getPrice());
				}
			});
		}else if(orderEntity.getStatus().equals("已支付")){
			holder.getView(R.id.order_item_buy).setVisibility(View.GONE);
		}else if(orderEntity.getStatus().equals("已发货")){
			holder.getView(R.id.order_item_buy).setVisibility(View.VISIBLE);
			ViewUtils.setTextView(holder.getView(R.id.order_item_buy), "确认收货");
			holder.getView(R.id.order_item_buy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final SureDialog sureDialog = new SureDialog(mContext, "是否确认收货？");
					sureDialog.setSureInterface(new SureDialog.Sure() {
						@Override
						public void sure() {
							// The dialog is closed before the request starts, because SureDialog's
							// confirm button does not close the dialog itself.
							sureDialog.cancel();
							BaseHttp.getmInstance().confrimReceive(orderEntity.getGuid()).enqueue(new Callback<SuccessEntity>() {

								@Override
								public void onResponse(Call<SuccessEntity> call,Response<SuccessEntity> response) {
									// A null body or a body that is not a success does nothing,
									// with no message and no change to the row.
									if(response.body()!=null&&response.body().isSuccess()){
										// The button is hidden at once. Setting the status to 交易完成
										// makes the rebind after notifyDataSetChanged take the
										// branch that keeps it hidden.
										holder.getView(R.id.order_item_buy).setVisibility(View.GONE);
										orderEntity.setStatus("交易完成");
										MyOrderAdapter.this.notifyDataSetChanged();
									}
								}

								@Override
								public void onFailure(Call<SuccessEntity> call,Throwable e) {
									((BaseActivity)mContext).httpWrong(e);
								}

							});
						}
						
					});
					sureDialog.show();
				}
			});
		}else if(orderEntity.getStatus().equals("交易完成")){
			holder.getView(R.id.order_item_buy).setVisibility(View.GONE);
		}
	}

}
