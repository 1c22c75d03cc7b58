/*
 * Shows an order confirmation screen with the delivery address, the goods being bought, a payment
 * method choice and the total, then creates the order and starts payment. The "fromShopcar" extra
 * selects one of two modes. Cart mode lists ShoppController.selList and uses
 * ShoppController.price. Single-product mode reads the product, attribute, count and unit price
 * from intent extras and combines count and price into the total. Addresses are loaded from the
 * server into ShangController.list, showing the default entry or else the first, and onStart can
 * switch to the entry at ShangController.currentPosition. The pay button sends payCar or payNow
 * with addressId and the total, then passes the returned order string to doPay with the chosen
 * payType; payBack reports the result and closes.
 */
package com.obviria.content.shangcheng;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.base.BasePayActivity;
import com.obviria.common.PayEntity;
import com.obviria.content.shangcheng.adapter.ShopCarAdapter;
import com.obviria.content.shangcheng.controller.ShoppController;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.imageloader.ImageLoader;
import com.obviria.utils.FloatCalculator;
import com.obviria.utils.ViewUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OrderDetailActivity extends BasePayActivity {

    TextView nameTv,addressTv,editAddress,productname,producttype,productprice,productnum;
    TextView allPrice;
    RelativeLayout addressLayout,shopLayout1,shopLayout2;
    ImageView productImage;

    ListView expandableListView;
    LinearLayout weixinLayout,zhifubaoLayout,yinlianLayout;
    ImageView weixinIv,zhifubaoIv,yinlianIv;
    Button payBtn;

    /**
     * Holds one of WECHAT_PAY, ALI_PAY or BANK_PAY. It is changed by the three method rows or by
     * payType(int), and read when the order response arrives.
     */
    int payType = WECHAT_PAY;

    /**
     * The total, sent to the server as a string. In cart mode it is copied from
     * ShoppController.price; otherwise it is computed from count and unit price.
     */
    float priceresult;

    /**
     * Item count, set only in single-product mode; it defaults to 0 when the extra is absent.
     */
    int num;

    /**
     * Guid of the address being shown; it stays null if the server returns no addresses and
     * onStart picks none.
     */
    String addressId;

    ShopCarAdapter adapter;

    /**
     * Chooses which layout is shown and which order request is sent.
     */
    boolean fromShopcar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.order_detail_activity);
        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    /**
     * Both outcomes close the screen; only the toast text depends on code being SUCCESS.
     */
    @Override
    protected void payBack(int code, String msg) {
        if (code == SUCCESS)
            ToastUtils.showShortToast(this,"支付成功");
        else
            ToastUtils.showShortToast(this,"支付失败");
        finish();
    }

    @Override
    protected void payType(int type) {
        this.payType = type;
    }

    @Override
    protected void initView() {
        nameTv = (TextView) findViewById(R.id.order_detail_name);
        addressTv = (TextView) findViewById(R.id.order_detail_address);
        editAddress = (TextView) findViewById(R.id.order_detail_editAddress);
        addressLayout = (RelativeLayout) findViewById(R.id.order_detail_address_layout);
        productImage = (ImageView) findViewById(R.id.order_detail_productimg);
        productname = (TextView) findViewById(R.id.order_detail_productname);
        producttype = (TextView) findViewById(R.id.order_detail_type);
        productnum = (TextView) findViewById(R.id.order_detail_num);
        productprice = (TextView) findViewById(R.id.order_detail_money);
        weixinLayout = (LinearLayout) findViewById(R.id.order_detail_weixinlayout);
        zhifubaoLayout = (LinearLayout) findViewById(R.id.order_detail_zhifubaolayout);
        yinlianLayout = (LinearLayout) findViewById(R.id.order_detail_yinlianlayout);
        weixinIv = (ImageView) findViewById(R.id.order_detail_weixiniv);
        zhifubaoIv = (ImageView) findViewById(R.id.order_detail_zhifubaoiv);
        yinlianIv = (ImageView) findViewById(R.id.order_detail_yinlianiv);
        allPrice = (TextView) findViewById(R.id.order_detail_price);
        payBtn = (Button) findViewById(R.id.order_detail_pay);
        shopLayout1 = (RelativeLayout) findViewById(R.id.shoplayout1);
        shopLayout2 = (RelativeLayout) findViewById(R.id.shoplayout2);
        expandableListView = (ListView) findViewById(R.id.order_listview);
    }

    /**
     * Single-product identifiers read in initEvent and sent with payNow; they stay null in cart
     * mode.
     */
    String productId;
    String attId;

    @Override
    protected void initEvent() {
        fromShopcar = getIntent().getBooleanExtra("fromShopcar",false);
        initTitle("订单详情");
        editAddress.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        // Cart mode hides shopLayout1 and shows shopLayout2, which holds the list; single-product
        // mode does not touch the visibility of either layout.
        if (fromShopcar){
            adapter = new ShopCarAdapter(this,ShoppController.selList);
            expandableListView.setAdapter(adapter);

            shopLayout1.setVisibility(View.GONE);
            shopLayout2.setVisibility(View.VISIBLE);

            ViewUtils.setTextView(allPrice,"¥"+ShoppController.price);
            priceresult  = ShoppController.price;
        }else {
            ImageLoader.getInstance().loadImage(productImage,getIntent().getStringExtra("productimg"));
            ViewUtils.setTextView(productname,getIntent().getStringExtra("productname"));
            ViewUtils.setTextView(producttype,getIntent().getStringExtra("productattr"));
            num = getIntent().getIntExtra("productnum",0);
            ViewUtils.setTextView(productnum,num+"");
            ViewUtils.setTextView(productprice,"¥"+getIntent().getFloatExtra("productprice",0));
            // The same "productprice" extra is read twice, once for the unit price label and once
            // for the total, and both reads default to 0.
            priceresult =  FloatCalculator.multiply(num,getIntent().getFloatExtra("productprice",0));
            ViewUtils.setTextView(allPrice,"¥"+priceresult);
            // The extra key is spelled "pruductid", so the sender must use the same spelling.
            productId = getIntent().getStringExtra("pruductid");
            attId = getIntent().getStringExtra("productattrid");
        }

        getAddressList();

        weixinLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);

        payBtn.setOnClickListener(this);

        payType = WECHAT_PAY;
    }

    /**
     * Only ever set to true; once a default has been found, the first-entry fallback is skipped.
     */
    boolean hasDefault = false;

    private void getAddressList(){
        showDialog();
        BaseHttp.getmInstance().getAddressList().enqueue(new Callback<ListSuccessEntity<AddressEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<AddressEntity>> call, Response<ListSuccessEntity<AddressEntity>> response) {
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The server rows replace the shared list that AddressEditActivity and onStart
                // also index into; the list may be null.
                ShangController.list = response.body().getRows();

                // The loop does not break, so if several entries are flagged default, the last one
                // is displayed and its guid kept. editAddress is hidden only when a default
                // exists.
                for (int i=0;ShangController.list != null && i<ShangController.list.size();i++){
                    if (ShangController.list.get(i).isIsdefault()){
                        hasDefault = true;
                        editAddress.setVisibility(View.GONE);
                        nameTv.setText(ShangController.list.get(i).getReceivename() + "    " + ShangController.list.get(i).getTelphone());
                        addressTv.setText(ShangController.list.get(i).getProvincename() + ShangController.list.get(i).getCityname() + ShangController.list.get(i).getAreaname()+ShangController.list.get(i).getAddress());
                        addressId = ShangController.list.get(i).getGuid();
                    }
                }

                if (ShangController.list != null){
                    // Without a default the first entry is used. For example, rows [A, B] with
                    // neither marked default display A and take A's guid. An empty list leaves the
                    // labels and addressId unchanged.
                    if (!hasDefault){
                        if (ShangController.list.size()>0){
                            nameTv.setText(ShangController.list.get(0).getReceivename() + "    " + ShangController.list.get(0).getTelphone());
                            addressTv.setText(ShangController.list.get(0).getProvincename() + ShangController.list.get(0).getCityname() + ShangController.list.get(0).getAreaname()+ShangController.list.get(0).getAddress());
                            addressId = ShangController.list.get(0).getGuid();
                        }
                    }
                }
                // The dialog opened at the start is closed on both the success and failure paths;
                // an empty body reaches it through onFailure.
                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<AddressEntity>> call, Throwable t) {
                httpWrong(t);
                cancleDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // -1 means no address has been chosen; any other value must be a valid index into
        // ShangController.list. This check runs each time the screen becomes visible, including
        // after returning from the address screen opened in onClick.
        if (ShangController.currentPosition !=-1){
            nameTv.setText(ShangController.list.get(ShangController.currentPosition).getReceivename()+"    "+ShangController.list.get(ShangController.currentPosition).getTelphone());
            addressTv.setText(ShangController.list.get(ShangController.currentPosition).getProvincename()+ShangController.list.get(ShangController.currentPosition).getCityname()+ShangController.list.get(ShangController.currentPosition).getAreaname()+ShangController.list.get(ShangController.currentPosition).getAddress());
            addressId = ShangController.list.get(ShangController.currentPosition).getGuid();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.order_detail_pay:
                if (fromShopcar){
                    StringBuilder stringBuilder = new StringBuilder();
                    // Joins the selected item guids with commas. For example, guids a and b give
                    // "a,b,", and the substring below drops the trailing comma to send "a,b".
                    // selList must hold at least one item, or the end index becomes -1.
                    for (int i=0;i<ShoppController.selList.size();i++){
                        stringBuilder.append(ShoppController.selList.get(i).getGuid());
                        stringBuilder.append(",");
                    }
                    // priceresult+"" sends the float's default string form, for example 29.7f as
                    // "29.7".
                    BaseHttp.getmInstance().payCar(stringBuilder.toString().substring(0,stringBuilder.length()-1),addressId,priceresult+"","1").enqueue(new Callback<SuccessEntity<PayEntity>>() {
                        @Override
                        public void onResponse(Call<SuccessEntity<PayEntity>> call, Response<SuccessEntity<PayEntity>> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            // A response without data neither pays nor shows an error, so the user
                            // can press pay again.
                            if (response.body().getData() != null){
                                doPay(payType,response.body().getData().getOrder_string());
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessEntity<PayEntity>> call, Throwable t) {
                            httpWrong(t);
                        }
                    });
                }
                else{
                    // num, productId and attId come from the intent extras read in initEvent.
                    BaseHttp.getmInstance().payNow(productId,attId,addressId,num,priceresult+"","1").enqueue(new Callback<SuccessEntity<PayEntity>>() {
                        @Override
                        public void onResponse(Call<SuccessEntity<PayEntity>> call, Response<SuccessEntity<PayEntity>> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            if (response.body().getData() != null){
                                doPay(payType,response.body().getData().getOrder_string());
                            }
                        }

                        @Override
                        public void onFailure(Call<SuccessEntity<PayEntity>> call, Throwable t) {
                            httpWrong(t);
                        }
                    });
                }
                break;
            // Both the empty-address link and the address block open the address chooser.
            case R.id.order_detail_editAddress:
            case R.id.order_detail_address_layout:
                startActivity(new Intent(mActivity, SelAddressActivity.class));
                break;
            case R.id.order_detail_weixinlayout:
                payType = WECHAT_PAY;
                // point_p marks the selected method and point marks the others. Each branch sets
                // all three icons, so exactly one is marked.
                weixinIv.setImageResource(R.drawable.point_p);
                zhifubaoIv.setImageResource(R.drawable.point);
                yinlianIv.setImageResource(R.drawable.point);
                break;
            case R.id.order_detail_zhifubaolayout:
                payType = ALI_PAY;
                weixinIv.setImageResource(R.drawable.point);
                zhifubaoIv.setImageResource(R.drawable.point_p);
                yinlianIv.setImageResource(R.drawable.point);
                break;
            case R.id.order_detail_yinlianlayout:
                payType = BANK_PAY;
                weixinIv.setImageResource(R.drawable.point);
                zhifubaoIv.setImageResource(R.drawable.point);
                yinlianIv.setImageResource(R.drawable.point_p);
                break;
        }
    }
}
