/*
 * Binds each address entry to a list row showing receiver, phone, the joined address and a default
 * marker, and wires three row actions: edit, delete and make-default. Edit opens
 * AddressEditActivity with the entry's list position. Delete and make-default call the server
 * asynchronously and, only on a successful reply, change shared state in ShangController and
 * redraw. Binding a row flagged as default stores that entry in ShangController.defaultPosition,
 * which the make-default handler then compares against and clears.
 */
package com.obviria.content.shangcheng.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.shangcheng.AddressEditActivity;
import com.obviria.content.shangcheng.ShangController;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.BaseSuccessEntity;
import com.obviria.utils.ViewUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AddressListAdapter extends CommonAdapter<AddressEntity> {
	public AddressListAdapter(Context context, List<AddressEntity> list) {
		super(context, list, R.layout.address_list_item);
	}

	@Override
	public void convert(ViewHolder viewHolder, AddressEntity addressEntity) {
		// Name and phone are separated by four spaces; the province, city, area and street parts
		// below are joined with no separator.
		ViewUtils.setTextView(viewHolder.getView(R.id.address_list_name),
				addressEntity.getReceivename() + "    "
						+ addressEntity.getTelphone());
		ViewUtils.setTextView(viewHolder.getView(R.id.address_list_address),
				addressEntity.getProvincename() + addressEntity.getCityname()
						+ addressEntity.getAreaname()
						+ addressEntity.getAddress());
		// Every bind of a flagged entry overwrites ShangController.defaultPosition, so the last
		// flagged row bound is the one stored.
		if (addressEntity.isIsdefault()) {
			((TextView) viewHolder.getView(R.id.address_list_default)).setText("默认");
			((TextView) viewHolder.getView(R.id.address_list_default))
			.setTextColor(mContext.getResources().getColor(R.color.color_41b1ff));
			ShangController.defaultPosition = addressEntity;
		}else{
			((TextView) viewHolder.getView(R.id.address_list_default)).setText("设为默认");
			((TextView) viewHolder.getView(R.id.address_list_default))
			.setTextColor(mContext.getResources().getColor(R.color.color_535353));
		}
		viewHolder.getView(R.id.address_list_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddressEditActivity.class);
				intent.putExtra("isEdit", true);
				// The position is looked up from the entity when the button is clicked, not when
				// the row is bound.
				intent.putExtra("position",getPosition(addressEntity));
				mContext.startActivity(intent);
			}
		});
		viewHolder.getView(R.id.address_list_delate).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseHttp.getmInstance()
								.delateAddress(addressEntity.getGuid())
								.enqueue(new Callback<BaseSuccessEntity>() {
									@Override
									public void onResponse(
											Call<BaseSuccessEntity> call,
											Response<BaseSuccessEntity> response) {
										// A null body is sent to onFailure wrapped in an
										// HttpException, so both paths report through httpWrong;
										// mContext must be a BaseActivity for that cast.
										if (response.body() == null) {
											onFailure(call, new HttpException(response));
											return;
										}
										if (response.body().isSuccess()) {
											// A reply with a body but a false success flag changes
											// nothing and shows nothing.
											ShangController.list.remove(addressEntity);
											notifyDataSetChanged();
										}
									}
									@Override
									public void onFailure(
											Call<BaseSuccessEntity> call,
											Throwable e) {
										((BaseActivity)mContext).httpWrong(e);
									}
								});
					}
				});
		viewHolder.getView(R.id.address_list_default).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the row that is already default returns without sending a
						// request.
						if(addressEntity.getGuid().equals(ShangController.defaultPosition.getGuid())){
							return ;
						}
						BaseHttp.getmInstance()
								.setdefaultAddress(addressEntity.getGuid())
								.enqueue(new Callback<BaseSuccessEntity>() {
									@Override
									public void onResponse(
											Call<BaseSuccessEntity> call,
											Response<BaseSuccessEntity> response) {
										if (response.body() == null) {
											onFailure(call, new HttpException(response));
											return;
										}
										if (response.body().isSuccess()) {
											// The old default is cleared where it is, even when
											// it has left the list (deleted). Clearing it and then
											// flagging this entry keeps exactly one default, and
											// the next bind moves defaultPosition here.
											ShangController.defaultPosition.setIsdefault(false);
											addressEntity.setIsdefault(true);
											notifyDataSetChanged();
										}
									}

									@Override
									public void onFailure(
											Call<BaseSuccessEntity> call,
											Throwable e) {
										((BaseActivity)mContext).httpWrong(e);
									}
								});
					}
				});
	}
}
