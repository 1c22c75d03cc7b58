/*
 * Shows one repair order, loaded by the workno from the launching intent, and lets the user take
 * it by paying or check its bill. initEvent reads workno and calls getWeixiuDetail, whose callback
 * fills the views and stores detailEntity and statusCode; onClick relies on both being set. Taking
 * an order runs through receiveOrder, which opens the base class's pay dialog with the repair fee,
 * then payType, which requests an order string and hands it to toPay, then payBack, which reports
 * the outcome and reloads the detail.
 */
package com.obviria.content.home.zhuye;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BasePayActivity;
import com.obviria.base.MyApplication;
import com.obviria.common.PayEntity;
import com.obviria.content.home.zhuye.entity.WeixiuDetailEntity;
import com.obviria.content.home.zhuye.entity.ZhuyeEntity;
import com.obviria.content.weixiufabu.view.MyDialog;
import com.obviria.content.weixiufabu.view.RatingBar;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.BannerImgLoader;
import com.obviria.utils.DialogUtil;
import com.obviria.utils.SharedPreferencesUtil;
import com.obviria.utils.ViewUtils;
import com.obviria.view.AutoWrapLineLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WeixiuDetailActivity extends BasePayActivity {


    private Banner bannar_weixiu_detail;
    private TextView weixiu_receipt_time, tv_weixiu_name, weixiu_detail_address, weixiu_detail_latest_present_time,
            weixiu_detail_brand, weixiu_detail_type, weixiu_detail_remark, weixiu_detail_price, weixiu_detail_status,
            weixiu_detail_bill, weixiu_detail_contacter;
    private RatingBar weixiu_detail_ratingBar;
    private AutoWrapLineLayout ll_maintance_type;

    private String workno;
    private WeixiuDetailEntity detailEntity;
    private MyDialog dialogPhone;
    private String statusCode;
    /**
     * Read once when the activity is built, defaulting to an empty string. onClick compares it
     * with the order's orderuser to choose the holder's branch or everyone else's.
     */
    private String userid = SharedPreferencesUtil.getInstance(MyApplication.getMyApp()).get("userid", "");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the layout is already in place when the base class's
        // creation runs.
        setContentView(R.layout.activity_weixiu_detail);
        super.onCreate(savedInstanceState);
        initWhiteBar();
    }

    @Override
    protected void initView() {
        bannar_weixiu_detail = findViewById(R.id.bannar_weixiu_detail);
        weixiu_receipt_time = findViewById(R.id.weixiu_receipt_time);
        tv_weixiu_name = findViewById(R.id.tv_weixiu_name);
        weixiu_detail_address = findViewById(R.id.weixiu_detail_address);
        weixiu_detail_latest_present_time = findViewById(R.id.weixiu_detail_latest_present_time);
        weixiu_detail_brand = findViewById(R.id.weixiu_detail_brand);
        weixiu_detail_type = findViewById(R.id.weixiu_detail_type);
        weixiu_detail_remark = findViewById(R.id.weixiu_detail_remark);
        weixiu_detail_price = findViewById(R.id.weixiu_detail_price);
        weixiu_detail_status = findViewById(R.id.weixiu_detail_status);
        weixiu_detail_ratingBar = findViewById(R.id.weixiu_detail_ratingBar);
        ll_maintance_type = findViewById(R.id.ll_maintance_type);
        weixiu_detail_bill = findViewById(R.id.weixiu_detail_bill);
        weixiu_detail_contacter = findViewById(R.id.weixiu_detail_contacter);

        // All three views send their clicks to this activity's onClick. The location case there
        // does nothing.
        weixiu_detail_bill.setOnClickListener(this);
        weixiu_detail_status.setOnClickListener(this);
        findViewById(R.id.weixiu_detail_location).setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        initTitle("维修详情");

        // A missing extra leaves workno null, and it is passed unchecked to both the detail and
        // receive-order requests.
        workno = getIntent().getStringExtra("workno");
        getWeixiuDetail();
    }

    /**
     * Both buttons do nothing until the detail has loaded, because detailEntity and statusCode stay
     * null until getWeixiuDetail's response arrives. Matching orderuser to userid separates the user
     * holding the order from everyone else.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The location view is exempt from the guard because its case does no work and needs no
        // loaded data.
        if ((detailEntity == null || statusCode == null) && v.getId() != R.id.weixiu_detail_location) {
            return;
        }
        switch (v.getId()) {
            //查看账单
            case R.id.weixiu_detail_bill:
                // For the holder, "6" opens the publisher phone dialog and every other code only
                // shows a toast. For example, a holder with statusCode "7" is told the order is
                // finished.
                if (detailEntity.getOrderuser()!=null && detailEntity.getOrderuser().equals(userid)) {
                    if(statusCode.equals("5")){
                        ToastUtils.showShortToast(this, "您需要支付后，才能接单");
                    }else if(statusCode.equals("6")){
                        callUpPublisher();
                    }else if(statusCode.equals("7")){
                        ToastUtils.showShortToast(this, "您已完成此订单");
                    }else{
                        ToastUtils.showShortToast(this, "接单状态："+statusCode);
                    }
                } else {
                    // Codes "5" and "6" give the same message here. Any code outside 4 to 7 falls
                    // to the last branch.
                    if(statusCode.equals("4")){
                        ToastUtils.showShortToast(this, "您未接单");
                    }else if(statusCode.equals("5")){
                        ToastUtils.showShortToast(this, "订单已被他人接");
                    }else if(statusCode.equals("6")){
                        ToastUtils.showShortToast(this, "订单已被他人接");
                    }else if(statusCode.equals("7")){
                        ToastUtils.showShortToast(this, "订单已完结");
                    }else{
                        ToastUtils.showShortToast(this, "不明状态");
                    }
                }

                break;
            //接单
            case R.id.weixiu_detail_status:
                // Payment starts on "5" for the holder and on "4" for anyone else. For example, a
                // user whose id differs from orderuser and who sees statusCode "4" reaches
                // receiveOrder and then the pay dialog.
                if (detailEntity.getOrderuser()!=null && detailEntity.getOrderuser().equals(userid)) {
                    if(statusCode.equals("5")){
                        receiveOrder();
                    }else if(statusCode.equals("6")){
                        ToastUtils.showShortToast(this, detailEntity.getStatus());
                    }else if(statusCode.equals("7")){
                        ToastUtils.showShortToast(this, "您已完成此订单");
                    }else{
                        ToastUtils.showShortToast(this, "接单状态："+statusCode);
                    }
                } else {
                    if(statusCode.equals("4")){
                        receiveOrder();
                    }else if(statusCode.equals("5")){
                        ToastUtils.showShortToast(this, "订单已被他人接");
                    }else if(statusCode.equals("6")){
                        ToastUtils.showShortToast(this, "订单已被他人接");
                    }else if(statusCode.equals("7")){
                        ToastUtils.showShortToast(this, "订单已完结");
                    }else{
                        ToastUtils.showShortToast(this, "接单状态："+statusCode);
                    }
                }

                break;
            case R.id.weixiu_detail_location:

                break;
        }
    }

    //接单
    private void receiveOrder() {
        // The fee is passed as text, the same value the price view shows with a ￥ prefix.
        showPayDialog(detailEntity.getRepairmoney().toString());
    }

    //接单
    @Override
    protected void payType(int type) {
        // The chosen pay type goes to the server as a decimal string together with workno, and the
        // reply carries the order string for the payment step.
        BaseHttp.getmInstance().getWeixiuReceiveOrderInfo(workno, String.valueOf(type)).enqueue(new Callback<SuccessEntity<PayEntity>>() {
            @Override
            public void onResponse(Call<SuccessEntity<PayEntity>> call, Response<SuccessEntity<PayEntity>> response) {
                // A missing body is sent to onFailure so that httpWrong handles every error in one
                // place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // When data is null, nothing happens and the user sees no message.
                if(response.body().getData()!=null){
                    // The order string is stored before toPay is called, so the payment step
                    // starts with this order's data.
                    setOrderInfo(response.body().getData().getOrder_string());
                    toPay();
                }
            }

            @Override
            public void onFailure(Call<SuccessEntity<PayEntity>> call, Throwable t) {
                httpWrong(t);
            }
        });
    }

    private void callUpPublisher() {
        // The first call only creates the dialog. Later calls toggle it between shown and
        // dismissed, and the number is captured at creation, so a reloaded detail does not change
        // it.
        if(dialogPhone==null){
            dialogPhone = DialogUtil.createDialogPhone(this, "联系发布人电话："+detailEntity.getLinktel(), detailEntity.getLinktel());
        }else{
            if(dialogPhone.isShowing()){
                dialogPhone.dismiss();
            }else{
                dialogPhone.show();
            }
        }
    }

    private void getWeixiuDetail() {
        // Each path of the callback, success, null body or failure, ends with cancleDialog, so the
        // loading dialog closes.
        showDialog();
        BaseHttp.getmInstance().getWeixiuDetail(workno).enqueue(new Callback<SuccessEntity<WeixiuDetailEntity>>() {
            @Override
            public void onResponse(Call<SuccessEntity<WeixiuDetailEntity>> call, Response<SuccessEntity<WeixiuDetailEntity>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On a reload that returns no data, detailEntity becomes null and the buttons stop
                // responding, even though statusCode keeps its old value.
                detailEntity = response.body().getData();
                if (detailEntity != null) {
                    List<ZhuyeEntity.BannerEntity> img = detailEntity.getImgurl();
                    // The banner is set up only when images exist. It auto-plays every 3000 ms
                    // with a depth-page transition.
                    if (img != null && img.size() > 0) {
                        bannar_weixiu_detail.setBannerStyle(0);
                        bannar_weixiu_detail.setImageLoader(new BannerImgLoader());
                        bannar_weixiu_detail.setImages(img);
                        bannar_weixiu_detail.setBannerAnimation(Transformer.DepthPage);
                        bannar_weixiu_detail.isAutoPlay(true);
                        bannar_weixiu_detail.setDelayTime(3000);
                        bannar_weixiu_detail.setIndicatorGravity(6);
                        bannar_weixiu_detail.start();
                    }

                    ViewUtils.setTextView(weixiu_detail_contacter, detailEntity.getLinkman());
                    ViewUtils.setTextView(weixiu_receipt_time, "发单时间:"+detailEntity.getReleasetime());
                    ViewUtils.setTextView(weixiu_detail_latest_present_time, detailEntity.getDeadline());
                    ViewUtils.setTextView(tv_weixiu_name, detailEntity.getPinpai_xinghao());
                    ViewUtils.setTextView(weixiu_detail_status, detailEntity.getStatus());
                    // Only status2 "4" gets the 41b1ff background. Every other value, including
                    // one left over after a reload, gets A0A0A0, and a null status2 would throw
                    // here.
                    if(detailEntity.getStatus2().equals("4")){
                        weixiu_detail_status.setBackgroundColor(getResources().getColor(R.color.color_41b1ff));
                    }else{
                        weixiu_detail_status.setBackgroundColor(getResources().getColor(R.color.color_A0A0A0));
                    }

                    ViewUtils.setTextView(weixiu_detail_address, detailEntity.getAddress());
                    ViewUtils.setTextView(weixiu_detail_brand, detailEntity.getDevbrand());
                    ViewUtils.setTextView(weixiu_detail_type, detailEntity.getDevmodel());
                    ViewUtils.setTextView(weixiu_detail_remark, detailEntity.getRemarks());
                    ViewUtils.setTextView(weixiu_detail_price, "￥"+detailEntity.getRepairmoney().toString());

                    ArrayList<String> typeList = new ArrayList<>();
                    // Null and empty names are skipped, and repairother is appended last. For
                    // example, ["screen", "", null] with repairother "battery" gives ["screen",
                    // "battery"], so two tags are shown.
                    for (String itemName : detailEntity.getRepairitemname()) {
                        if (itemName != null && itemName.length() > 0) {
                            typeList.add(itemName);
                        }
                    }
                    if (detailEntity.getRepairother() != null && detailEntity.getRepairother().length() > 0) {
                        typeList.add(detailEntity.getRepairother());
                    }
                    ViewUtils.addWeixiuTypeView(WeixiuDetailActivity.this, ll_maintance_type, LinearLayout.HORIZONTAL, typeList, typeList.size());

                    // Stored after the views are filled. From this point both buttons in onClick
                    // act on the new code.
                    statusCode = detailEntity.getStatus2();
                    // Code "7" swaps the bill button for the rating bar, which shows the order's
                    // marks. Any other code shows the bill and hides the rating.
                    if("7".equals(statusCode)){
                        weixiu_detail_bill.setVisibility(View.GONE);
                        weixiu_detail_ratingBar.setVisibility(View.VISIBLE);
                        weixiu_detail_ratingBar.setStar(detailEntity.getMarks());
                    }else{
                        weixiu_detail_bill.setVisibility(View.VISIBLE);
                        weixiu_detail_ratingBar.setVisibility(View.GONE);
                    }
                }
                cancleDialog();
            }

            @Override
            public void onFailure(Call<SuccessEntity<WeixiuDetailEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    @Override
    protected void payBack(int code, String msg) {
        // Only SUCCESS counts. Any other code is reported as a payment failure.
        if(code==SUCCESS){
            ToastUtils.showShortToast(this, "支付成功");
        }else{
            ToastUtils.showShortToast(this, "支付失败");
        }
        // The detail is reloaded after every payment result, so the status text, colour and
        // buttons follow the server's current state rather than the result code.
        getWeixiuDetail();
    }
}
