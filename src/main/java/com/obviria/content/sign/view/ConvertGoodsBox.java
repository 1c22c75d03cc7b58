/*
 * Full-screen dialog that confirms exchanging one SignConvertGoodsEntity for points. On creation
 * it copies the item's score, number and name into a ConvertGoodsDataEntity and fetches the
 * address list. The default address, or the first one if none is default, then fills both the form
 * and dataEntity. Address state is shared with other screens through the static
 * ShangController.list and currentPosition. Confirming posts dataEntity as JSON to
 * signConvertGoods and reports the outcome through ConvertStatus.
 */
package com.obviria.content.sign.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.content.shangcheng.SelAddressActivity;
import com.obviria.content.shangcheng.ShangController;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.content.sign.entity.ConvertGoodsDataEntity;
import com.obviria.content.sign.entity.SignConvertGoodsEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.DoubleClickUtil;
import com.obviria.view.SmartBox;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述：兑换商品弹出框
 */

public class ConvertGoodsBox extends SmartBox implements View.OnClickListener {


    /**
     * This must be called before the sure button is used, because both convertGoods callbacks call
     * the listener.
     */
    public void setConvertStatus(ConvertStatus mConvertStatus) {
        this.mConvertStatus = mConvertStatus;
    }

    ConvertStatus mConvertStatus;


    /**
     * On status 200 the box reports 1 and closes. A non-200 reply reports 0 and leaves the box
     * open.
     */
    public  interface ConvertStatus{
        //0失败，1成功
        void convertStatus(int status);
    }
    /**
     * This constructor only inflates and sizes the box; the two-argument constructor follows it
     * with initView, because the view fields are not set here.
     */
    public ConvertGoodsBox(Context context, int layout, boolean canClose) {
        super(context, R.layout.convert_goods_box, canClose);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    TextView goodsNameTv;
    TextView editAddress;

    TextView nameTv;
    TextView addressTv;
    RelativeLayout addressLayout;
    /**
     * Request body filled in stages: the item fields in initView, the address fields from
     * getAddressList or setAddressEntity. convertGoods then serializes it whole.
     */
    ConvertGoodsDataEntity dataEntity;
    AddressEntity mAddressEntity;

    /**
     * 兑换实体
     */
    SignConvertGoodsEntity signConvertGoodsEntity;

    /**
     * signConvertGoodsEntity must be assigned before initView, which reads its name, score and
     * number.
     */
    public ConvertGoodsBox(Context context, SignConvertGoodsEntity signConvertGoodsEntity) {
        this(context, 0, true);
        this.signConvertGoodsEntity = signConvertGoodsEntity;
        initView();
    }

    /**
     * nameTv exists only after initView, so these setters work only on boxes built with the
     * two-argument constructor.
     */
    public void setNameTv(String name) {
        nameTv.setText(name);
    }

    /**
     * The address fields are copied from ShangController.list at ShangController.currentPosition,
     * not from the argument. The selection screen must have set that index, and the list must
     * still be the one loaded by getAddressList; otherwise get throws or picks a different entry.
     */
    public void setAddressEntity(AddressEntity addressEntity) {
        mAddressEntity = addressEntity;
        int currentPosition = ShangController.currentPosition;
        dataEntity.setProvince(ShangController.list.get(currentPosition).getProvince());
        dataEntity.setCity(ShangController.list.get(currentPosition).getCity());
        dataEntity.setArea(ShangController.list.get(currentPosition).getArea());
        dataEntity.setReceivename(ShangController.list.get(currentPosition).getReceivename());
        dataEntity.setPhonenumber(ShangController.list.get(currentPosition).getTelphone());
        dataEntity.setAddress(ShangController.list.get(currentPosition).getAddress());
    }

    public void setAddressTv(String address) {
        addressTv.setText(address);
    }

    /**
     * The id is kept only in this box; it is not copied into dataEntity, so the request carries
     * the separate address fields instead.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    private void initView() {
        dataEntity = new ConvertGoodsDataEntity();

        goodsNameTv = (TextView) findViewById(R.id.sign_convert_goods1);
        editAddress = (TextView) findViewById(R.id.convert_box_editAddress);
        nameTv = (TextView) findViewById(R.id.convert_box_name);
        addressTv = (TextView) findViewById(R.id.convert_box_address);
        addressLayout = (RelativeLayout) findViewById(R.id.convert_box_address_layout);

        //兑换商品名
        goodsNameTv.setText("是否兑换" + signConvertGoodsEntity.getProname() + "?");

        // The item fields are seeded before the address request, so the body carries them even if
        // no address ever arrives.
        dataEntity.setScore(signConvertGoodsEntity.getScore());
        dataEntity.setProno(signConvertGoodsEntity.getProno());
        dataEntity.setProname(signConvertGoodsEntity.getProname());
        // The fetch is asynchronous; until it returns, the name and address views keep their
        // layout contents and dataEntity has no address.
        getAddressList();


        editAddress.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        findViewById(R.id.convert_box_cancel).setOnClickListener(this);
        findViewById(R.id.convert_box_sure).setOnClickListener(this);
    }

    /**
     * Set once any address in a reply is marked default and never reset, so only the first reply
     * of a box can take the fallback.
     */
    boolean hasDefault = false;

    private void getAddressList() {
        BaseHttp.getmInstance()
                .getAddressList()
                .enqueue(new Callback<ListSuccessEntity<AddressEntity>>() {
                    @Override
                    public void onResponse(Call<ListSuccessEntity<AddressEntity>> call,
                                           Response<ListSuccessEntity<AddressEntity>>
                                                   response) {
                        // Replaces the shared static list, which setAddressEntity later indexes
                        // into. A reply without rows leaves it and the form as they are.
                        if (response.body() == null || response.body().getRows() == null) {
                            return;
                        }
                        ShangController.list = response.body().getRows();

                        // When several entries are flagged default, each overwrites the last, so
                        // the last default wins. Example: defaults at index 1 and 3 leave entry 3
                        // in the form.
                        for (int i = 0; i < ShangController.list.size(); i++) {
                            if (ShangController.list.get(i).isIsdefault()) {
                                hasDefault = true;
                                editAddress.setVisibility(View.GONE);
                                // The receiver name and phone are joined by four spaces on one
                                // line.
                                nameTv.setText(ShangController.list.get(i).getReceivename()+"    "+ShangController.list.get(i).getTelphone());
                                addressTv.setText(ShangController.list.get(i).getProvincename()+
                                                ShangController.list.get(i).getCityname()+
                                                ShangController.list.get(i).getAreaname()+
                                                ShangController.list.get(i).getAddress());
                                addressId = ShangController.list.get(i).getGuid();
                                dataEntity.setProvince(ShangController.list.get(i).getProvince());
                                dataEntity.setCity(ShangController.list.get(i).getCity());
                                dataEntity.setArea(ShangController.list.get(i).getArea());
                                dataEntity.setReceivename(ShangController.list.get(i).getReceivename());
                                dataEntity.setPhonenumber(ShangController.list.get(i).getTelphone());
                                dataEntity.setAddress(ShangController.list.get(i).getAddress());
                            }
                        }
                        // Without a default, entry 0 fills the form and dataEntity, and the edit
                        // link stays visible because only a default hides it. An empty list leaves
                        // both unchanged.
                        if (ShangController.list != null) {
                            if (!hasDefault) {
                                if (ShangController.list.size() > 0) {
                                    nameTv.setText(ShangController.list.get(0).getReceivename()+"    "+ShangController.list.get(0).getTelphone());
                                    addressTv.setText(ShangController.list.get(0).getProvincename()+
                                            ShangController.list.get(0).getCityname()+
                                            ShangController.list.get(0).getAreaname()+
                                            ShangController.list.get(0).getAddress());
                                    addressId = ShangController.list.get(0).getGuid();
                                    dataEntity.setProvince(ShangController.list.get(0).getProvince());
                                    dataEntity.setCity(ShangController.list.get(0).getCity());
                                    dataEntity.setArea(ShangController.list.get(0).getArea());
                                    dataEntity.setReceivename(ShangController.list.get(0).getReceivename());
                                    dataEntity.setPhonenumber(ShangController.list.get(0).getTelphone());
                                    dataEntity.setAddress(ShangController.list.get(0).getAddress());
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ListSuccessEntity<AddressEntity>> call,
                                          Throwable throwable) {
                        Log.e("convertGoodsBox", "error", throwable);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Taps for which DoubleClickUtil.isFastClick returns false are dropped before any branch
        // runs.
        if (!DoubleClickUtil.isFastClick())
            return;
        // Both the edit link and the address row open SelAddressActivity. The choice comes back
        // through setNameTv, setAddressTv, setAddressId and setAddressEntity.
        switch (view.getId()) {
            //更换地址
            case R.id.convert_box_editAddress:
            case R.id.convert_box_address_layout:
                // The selection screen is started from the box's context, and the box is not
                // dismissed, so it is still showing when the choice returns.
                Intent intent = new Intent(context, SelAddressActivity.class);
                context.startActivity(intent);
                break;
            case R.id.convert_box_cancel:
                dismiss();
                break;
            case R.id.convert_box_sure:
                convertGoods();
                break;
        }
    }

    String addressId;

    /**
     * The request sends whatever dataEntity holds at that moment; if no address was loaded or
     * chosen, its address fields are simply unset.
     */
    private void convertGoods() {
        BaseHttp.getmInstance()
                .signConvertGoods(new Gson().toJson(dataEntity))
                .enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call,
                                           Response<SuccessEntity> response) {
                        // A null body shows a toast and returns without calling the listener, so
                        // no status is reported and the box stays open.
                        if(response.body() == null) {
                            ToastUtils.showLongToast(context,"服务器返回的兑换商品body为null");
                            return;
                        }
                        if (response.body()
                                .getStatus() == 200) {
                            // These toasts cast context to Activity, so the box needs an Activity
                            // context.
                            ToastUtils.showMomentToast((Activity)context,context,"兑换成功");
                            // With the listener set by SignConvertGoodsAdapter, status 1 leads to
                            // refreshConvertDetail on the list activity.
                            mConvertStatus.convertStatus(1);
                            dismiss();
                        } else {
                            ToastUtils.showMomentToast((Activity)context,context,response.body().getMsg());
                            // A non-200 status reports 0 without dismissing, so the box stays open
                            // for another address or a cancel.
                            mConvertStatus.convertStatus(0);
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity> call,
                                           Throwable throwable) {
                        // A rejected status lands here too (the converter throws it with the
                        // server's msg, e.g. too few points), as does a network failure: the
                        // message is shown, 0 reported and the box closed.
                        ToastUtils.showMomentToast((Activity)context,context,throwable.getMessage());
                        mConvertStatus.convertStatus(0);
                        dismiss();
                    }
                });

    }

}
