/*
 * Binds each received order to a row of the order-list layout and wires the row's own actions:
 * opening the detail screen, calling the publisher and cancelling the order. The order status
 * string decides which bottom controls show. A confirmed cancel goes to cancelOrder. When the
 * reply has a body, it removes that entity from the adapter's data list and redraws, so the row
 * disappears without a reload.
 */
package com.obviria.content.my_receiveorder.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.common.baseadapter.CommonAdapter;
import com.obviria.common.baseadapter.ViewHolder;
import com.obviria.content.home.zhuye.WeixiuDetailActivity;
import com.obviria.content.my_receiveorder.entity.ReceiveOrderEntity;
import com.obviria.content.weixiufabu.view.MyDialog;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.DialogUtil;
import com.obviria.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MyReceiveOrderAdapter extends CommonAdapter<ReceiveOrderEntity> {

    public MyReceiveOrderAdapter(Context context, List<ReceiveOrderEntity> datas) {
        super(context, datas, R.layout.receive_order_list_item);
    }

    @Override
    public void convert(ViewHolder holder, ReceiveOrderEntity receiveOrderEntity) {
        // A one-element array gives the anonymous click listener a mutable slot, since captured
        // locals must be effectively final; each convert call makes its own slot, so the dialog is
        // kept per binding of this row.
        final MyDialog dialog[] = new MyDialog[1];
        // 点击整个item
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShortToast(mContext,"点击item");
                Intent intent = new Intent(mContext,WeixiuDetailActivity.class);
                // The detail screen receives the order's workno under the key "workno".
                intent.putExtra("workno",receiveOrderEntity.getWorkno());
                mContext.startActivity(intent);
            }
        });
        // 根据订单状态设置底部栏的显示
        String orderstatus = receiveOrderEntity.getOrderstatus();
        // A reused row starts as laid out (bar gone, contact button shown), whatever it showed
        // last; statuses 5, 6 and 7 then set their own visibility.
        holder.getView(R.id.receive_order_bottom).setVisibility(View.GONE);
        holder.getView(R.id.receive_order_contacter).setVisibility(View.VISIBLE);
        if (orderstatus != null) {
            // Status "5" shows the bottom bar and hides the contact button with INVISIBLE, which
            // keeps its space; "6" shows both the bar and the contact button; "7", null and any
            // other value keep the defaults set above.
            if (orderstatus.equals("5")) {
                holder.getView(R.id.receive_order_bottom).setVisibility(View.VISIBLE);
                holder.getView(R.id.receive_order_contacter).setVisibility(View.INVISIBLE);
            }else if (orderstatus.equals("6")) {
                holder.getView(R.id.receive_order_bottom).setVisibility(View.VISIBLE);
            }else if (orderstatus.equals("7")) {
                holder.getView(R.id.receive_order_bottom).setVisibility(View.GONE);
            }
        }

        // 联系发布人
        holder.getView(R.id.receive_order_contacter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click only creates the dialog through DialogUtil; later clicks toggle
                // it, dismissing it if it is showing and showing it otherwise.
                if (dialog[0] == null) {
                    dialog[0] = DialogUtil.createDialogPhone(mContext,"联系发布人电话：" + receiveOrderEntity.getLinktel(),receiveOrderEntity.getLinktel());
                }else {
                    if (dialog[0].isShowing()) {
                        dialog[0].dismiss();
                    }else {
                        dialog[0].show();
                    }
                }
            }
        });
        // 取消订单
        holder.getView(R.id.receive_order_cancel_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createRemindDialog(mContext, "订单提醒", "是否删除订单?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the order number and the entity are passed, so the request can name
                        // the order and the success callback can remove that exact row object.
                        cancelOrder(receiveOrderEntity.getOrderno(),receiveOrderEntity);
                    }
                });
            }
        });
        // 订单号
        ViewUtils.setTextView(holder.getView(R.id.receive_order_ordernumber),"订单号:"+receiveOrderEntity.getOrderno());
        // 订单状态
        ViewUtils.setTextView(holder.getView(R.id.receive_order_orderstatus),receiveOrderEntity.getOrderstatus2());
        // 缩略图
        ImageLoader.getInstance().loadImage(holder.getView(R.id.order_list_photo),receiveOrderEntity.getImgurl());
        // 定金
        ViewUtils.setTextView(holder.getView(R.id.order_item_time),"¥"+receiveOrderEntity.getOrderdepositmoney());
        // 维修项目类型
        LinearLayout view = holder.getView(R.id.receive_order_weixiu_type);
        // The repair item names arrive as one comma-separated string, so "a,b,c" becomes the list
        // [a, b, c]; the list is drawn horizontally, with 4 passed on to the helper.
        List<String> strings = arrayToList(receiveOrderEntity.getRepairitemname().split(","));
        ViewUtils.addWeixiuTypeView(mContext,view,LinearLayout.HORIZONTAL,strings,4);
        // 截止时间
        ViewUtils.setTextView(holder.getView(R.id.receive_order_present_time),receiveOrderEntity.getDeadline());
        // 地址
        ViewUtils.setTextView(holder.getView(R.id.receive_order_address),receiveOrderEntity.getAddress());

    }

    /**
     * onResponse runs for any HTTP reply, error codes included; one without a body is handed to
     * onFailure, as are network and conversion errors.
     */
    private void cancelOrder(String ordersno, final ReceiveOrderEntity receiveOrderEntity) {
        // Every cancel sends this same fixed reason text along with the order number.
        String reason = "突然想删除订单了";
        BaseHttp.getmInstance()
                .receiveOrderCancelOrder(ordersno,reason)
                .enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        ToastUtils.showShortToast(mContext,"删除订单成功");
                        // Removes the first element equal to this entity from the adapter's data
                        // list, then redraws so the row vanishes without a new request.
                        mDatas.remove(receiveOrderEntity);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity> call, Throwable t) {
                        // Network errors, conversion errors and replies without a body all end
                        // here with the same toast and leave the list unchanged.
                        ToastUtils.showShortToast(mContext,"删除订单失败");
                    }
                });

    }

    // 数组转list
    private List<String> arrayToList(String ...strings) {
        // Copies the elements in order into a new ArrayList, which can then grow or shrink, unlike
        // a fixed array.
        List<String> list = new ArrayList<>();
        for (String s:strings) {
            list.add(s);
        }
        return list;
    }

}
