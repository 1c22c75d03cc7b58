/*
 * Shows the signed-in user's profile: today's and total earnings, the username and one of two VIP
 * badges. These are filled from getUserInfo when the view is created and again on every
 * refreshLayout. A progress dialog is shown before each request and closed on every outcome,
 * whether the body is missing, the data is null or the call fails. Each tap on a row or badge
 * opens one screen through a single reused Intent, and the two badges open the same VIP screen,
 * told apart by the isVip extra.
 */
package com.obviria.content.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BaseFragment;
import com.obviria.commonentity.UserEntity;
import com.obviria.content.home.zhuye.MessageActivity;
import com.obviria.content.my_publish.MyPublishActivity;
import com.obviria.content.my_receiveorder.MyReceiveOrderActivity;
import com.obviria.content.myorder.MyOrderActivity;
import com.obviria.content.open_vip.OpenVipActivity;
import com.obviria.content.setting.SettingActivity;
import com.obviria.content.shangcheng.SelAddressActivity;
import com.obviria.content.shangcheng.ShoppingCarActivity;
import com.obviria.content.sign.SignActivity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.ViewUtils;
import com.obviria.view.PersonalImageText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonFragment extends BaseFragment {

    TextView todayMoneyTv;
    TextView allMoneyTv;

    TextView userNameTv;
    ImageView userVipN;
    ImageView userVipY;

    PersonalImageText myOrder; //我的订单
    PersonalImageText myReceiveOrder; //我的接收订单
    PersonalImageText personSetting; //设置

    /**
     * Holds the last data from getUserInfo. It is replaced on each response that has a body, even
     * when that data is null.
     */
    UserEntity userEntity;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView(){
        todayMoneyTv = (TextView) currentView.findViewById(R.id.personal_fragment_today_money);
        allMoneyTv = (TextView) currentView.findViewById(R.id.personal_fragment_all_money);
        userNameTv = (TextView) currentView.findViewById(R.id.personal_username);
        userVipN = (ImageView) currentView.findViewById(R.id.personal_uservip_n);
        userVipY = (ImageView) currentView.findViewById(R.id.personal_uservip_y);
        myOrder = (PersonalImageText) currentView.findViewById(R.id.person_myorder);
        myReceiveOrder = (PersonalImageText) currentView.findViewById(R.id.person_my_receive_order);
        personSetting = (PersonalImageText) currentView.findViewById(R.id.person_setting);
        // Listeners are set and the user request starts as soon as the views are bound, so the
        // first load needs no further call.
        initEvent();
        getUserInfo();
    }

    private void initEvent(){
        myOrder.setOnClickListener(this);
        myReceiveOrder.setOnClickListener(this);
        personSetting.setOnClickListener(this);
        userVipN.setOnClickListener(this);
        userVipY.setOnClickListener(this);
        currentView.findViewById(R.id.person_shopping_car).setOnClickListener(this);
        currentView.findViewById(R.id.person_address).setOnClickListener(this);
        currentView.findViewById(R.id.person_message).setOnClickListener(this);
        currentView.findViewById(R.id.personal_sign).setOnClickListener(this);
        currentView.findViewById(R.id.person_mypublish).setOnClickListener(this);
    }

    private void getUserInfo(){
        // Each showDialog here is matched by exactly one cancleDialog on whichever path the
        // callback takes.
        showDialog();
        BaseHttp.getmInstance().getUserInfo().enqueue(new Callback<SuccessEntity<UserEntity>>() {
            @Override
            public void onResponse(Call<SuccessEntity<UserEntity>> call, Response<SuccessEntity<UserEntity>> response) {
                // With no body, nothing on screen changes but the dialog closes.
                if(response.body() == null){
                    ToastUtils.showShortToast(parentActivity, "服务器出错! body返回为null");
                    cancleDialog();
                    return;
                }
                userEntity = response.body().getData();
                // A body whose data is null leaves the views as they were and only closes the
                // dialog below.
                if(userEntity != null){
                    // Amounts are shown as returned, prefixed with the yen sign; for example, a
                    // day money of 12.5 reads ¥12.5.
                    ViewUtils.setTextView(todayMoneyTv, "\u00A5" + userEntity.getDay_money());
                    ViewUtils.setTextView(allMoneyTv, "\u00A5" + userEntity.getAllmoney());
                    // When notNull rejects the name, the text already in userNameTv stays.
                    if(ViewUtils.notNull(userEntity.getUsername())){
                        ViewUtils.setTextView(userNameTv, userEntity.getUsername());
                    }
                    // Only the exact string "1" counts as VIP, and any other value shows the
                    // non-VIP badge. Exactly one of the two badges is visible afterwards.
                    if(userEntity.getIs_vips().equals("1")){
                        userVipY.setVisibility(View.VISIBLE);
                        userVipN.setVisibility(View.GONE);
                    }else{
                        userVipN.setVisibility(View.VISIBLE);
                        userVipY.setVisibility(View.GONE);
                    }
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<SuccessEntity<UserEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent serves every case, and only the two VIP badges add an extra before the class
        // is set.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_myorder: //我的订单
                intent.setClass(parentActivity, MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.person_my_receive_order: //我的接单
                intent.setClass(parentActivity, MyReceiveOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_uservip_n: //不是Vip
                // Both badges open OpenVipActivity and differ only in this extra: "0" here and "1"
                // for the VIP badge.
                intent.putExtra("isVip", "0");
                intent.setClass(parentActivity, OpenVipActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_uservip_y: //是Vip
                intent.putExtra("isVip", "1");
                intent.setClass(parentActivity, OpenVipActivity.class);
                startActivity(intent);
                break;
            case R.id.person_setting://设置
                intent.setClass(parentActivity, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.person_shopping_car://购物车
                intent.setClass(parentActivity, ShoppingCarActivity.class);
                startActivity(intent);
                break;
            case R.id.person_address://地址
                intent.setClass(parentActivity, SelAddressActivity.class);
                startActivity(intent);
                break;
            case R.id.person_message://消息
                intent.setClass(parentActivity, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_sign://签到
                intent.setClass(parentActivity, SignActivity.class);
                startActivity(intent);
                break;
            case R.id.person_mypublish: //我发布的
                intent.setClass(parentActivity, MyPublishActivity.class);
                startActivity(intent);
        }
    }

    @Override
    protected void refreshLayout() {
        // Each refresh repeats the full request, including the dialog.
        getUserInfo();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.person_fragment;
    }

}
