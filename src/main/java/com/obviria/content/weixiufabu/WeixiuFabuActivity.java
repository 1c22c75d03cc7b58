/*
 * Collects a repair request for one of two device kinds, takes payment for it, and posts it to the
 * server. initView binds the form views. initEvent wires the clicks, sizes the photo slots, builds
 * the date picker and draws the empty repair-type chip row. Brand, address and photos arrive
 * through activity results and base-class callbacks and are kept in fields; the chosen repair
 * types live in weixiuResultEntities and are mirrored as chips in autoWrapLineLayout. The publish
 * button validates the fields, fills a FabuEntity and shows it for confirmation; fabu then picks a
 * pay method, sends the request and starts payment with the returned order string.
 */
package com.obviria.content.weixiufabu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obviria.view.AutoWrapLineLayout;

import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.obviria.R;
import com.obviria.alipay.AuthResult;
import com.obviria.base.BasePhotoLocationActivity;
import com.obviria.base.MyApplication;
import com.obviria.content.home.zhuye.WeixiuListActivity;
import com.obviria.content.weixiufabu.entity.FabuEntity;
import com.obviria.content.weixiufabu.entity.FabuPayEntity;
import com.obviria.content.weixiufabu.entity.WeixiuTypeEntity;
import com.obviria.content.weixiufabu.view.FabuContentDialog;
import com.obviria.content.weixiufabu.view.PhotoSlectBox;
import com.obviria.content.weixiufabu.view.WeixiuInfoDialog;
import com.obviria.content.weixiufabu.view.WeixiuTypeDialog;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.ListSuccessEntity;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.AppKit;
import com.obviria.utils.BitmapUtil;
import com.obviria.utils.MobileUtil;
import com.obviria.utils.PayUtils;
import com.obviria.utils.ProvinceCityAreaUtils;
import com.obviria.utils.QfpayUtil;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;
import com.obviria.view.CustomDatePicker;
import com.obviria.view.CustomEditText;
import com.obviria.view.WeixiuTypeView;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WeixiuFabuActivity extends BasePhotoLocationActivity{

    EditText mContacter;
    EditText weixiufabuContactPhone;
    AutoWrapLineLayout autoWrapLineLayout;
    EditText moneyTv;
    TextView arriveTime;

    View weixiufabu_bottom;
    TextView qizhongjiTab;
    TextView shengjiangjiTab;

    ImageView locationIv;
    TextView addressTv;
    TextView fabuBtn;

    /**
     * Device kind sent with the request and passed to the brand and repair-type lookups. "1"
     * belongs to the first tab, which starts selected, and "2" to the second.
     */
    private String type="1";

    /**
     * Base-class callback with a located address; it fills the field that isFabuAble requires to
     * be non-empty.
     */
    @Override
    protected void doLocationSuccess(String location) {
        ViewUtils.setTextView(addressTv,location);
    }

    @Override
    protected void doLocationError(String msg) {
        toast(msg);
        ViewUtils.setTextView(addressTv,"获取定位失败");
    }

    @Override
    protected void initView() {
        // PayUtils is created here, before any click can reach fabu, which uses it for both the
        // pay dialog and the payment itself.
        mPayUtils=new PayUtils(this);
        initTitle("维修发布");
        initRightText("规则说明");
        mContacter=(EditText) findViewById(R.id.weixiufabu_contacter);
        weixiufabuContactPhone=(EditText) findViewById(R.id.weixiufabu_contact_phone);
        weixiufabu_bottom=findViewById(R.id.weixiufabu_bottom);
        qizhongjiTab=(TextView) findViewById(R.id.weixiufabu_qizhongji_tv);
        shengjiangjiTab=(TextView) findViewById(R.id.weixiufabu_shengjiangji_tv);
        autoWrapLineLayout=(AutoWrapLineLayout) findViewById(R.id.weixiufabu_autowraplinelayout);
        moneyTv=(EditText) findViewById(R.id.weixiufabu_money);
        arriveTime=(TextView) findViewById(R.id.weixiufabu_arrivetime);
        pinpaiTv=(TextView) findViewById(R.id.weixiufabu_getpinpai);
        locationIv=(ImageView) findViewById(R.id.weixiufabu_location);
        addressTv=(TextView) findViewById(R.id.weixiufabu_address);
        fabuBtn=(TextView) findViewById(R.id.weixiufabu_fabubtn);
        addPhoto1=(ImageView) findViewById(R.id.weixiufabu_addimg1);
        addPhoto2=(ImageView) findViewById(R.id.weixiufabu_addimg2);
        addPhoto3=(ImageView) findViewById(R.id.weixiufabu_addimg3);
        weixiufabuRemark=(CustomEditText) findViewById(R.id.weixiufabu_remark);
    }

    @Override
    protected void initEvent() {
        // The region table must be loaded before a publish click, because the publish path maps
        // the address text to province and city codes through it.
        mProvinceCityAreaUtils=new ProvinceCityAreaUtils();
        mProvinceCityAreaUtils.initProvinceCity(this);
        qizhongjiTab.setOnClickListener(this);
        shengjiangjiTab.setOnClickListener(this);
        arriveTime.setOnClickListener(this);
        pinpaiTv.setOnClickListener(this);
        locationIv.setOnClickListener(this);
        addPhoto1.setOnClickListener(this);
        addPhoto2.setOnClickListener(this);
        addPhoto3.setOnClickListener(this);
        fabuBtn.setOnClickListener(this);
        // Each photo slot is resized from the screen width so that three fit in one row.
        setAddPhotoLayoutParams(addPhoto1);
        setAddPhotoLayoutParams(addPhoto2);
        setAddPhotoLayoutParams(addPhoto3);

        // The picker is built once, so later taps on the arrival-time field only call show.
        initTimePicker();

        // A null argument draws a row that holds only the add chip, so the rule that the add chip
        // is the last child holds from the start.
        setWeixiytypeLayout(null);
    }

    /**
     * Gives each slot a third of the screen width minus a 60-unit margin converted by
     * UIUtils.getPixels, with a 113:90 aspect ratio. On a 1080-pixel screen where getPixels(60)
     * returns 180, the width is (1080-180)/3 = 300 and the height is 300*90/113 = 238 after
     * integer division.
     */
    private void setAddPhotoLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams params=imageView.getLayoutParams();
        params.width=(UIUtils.getScreenWidth()-UIUtils.getPixels(60))/3;
        params.height=params.width*90/113;
        imageView.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.weixiufabu_fabubtn:
                // These three fields are read before validation because isFabuAble checks the
                // fields rather than the views.
                contacter=mContacter.getText().toString().trim();
                mobile=weixiufabuContactPhone.getText().toString().trim();
                weixiuMoney=moneyTv.getText().toString().trim();
                // A fresh entity is made on each press, so values from an earlier press that was
                // never confirmed do not carry over.
                entity=new FabuEntity();
                entity.setDevicetype(type);
                if (isFabuAble()) {
                    String address = addressTv.getText().toString();
                    entity.setAddress(address);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < weixiuResultEntities.size(); i++) {
                        stringBuilder.append(weixiuResultEntities.get(i).getRepairtypename() + "-" + weixiuResultEntities.get(i).getRepairitemname() + "        ");
                    }
                    // the last child of the layout is the "add" view
                    List<String> repairItems=new ArrayList<>();
                    List<String> repairItemNames=new ArrayList<>();
                    // Each chip's entity adds its item code and its item name to two parallel
                    // lists. Chips whose entity is null add nothing.
                    for (int i = 0; i < autoWrapLineLayout.getChildCount() - 1; i++) {
                        WeixiuTypeView typeView=(WeixiuTypeView) autoWrapLineLayout.getChildAt(i);
                        if(typeView.getWeixiuTypeEntity()!=null){
                            repairItems.add(typeView.getWeixiuTypeEntity().getRepairitem());
                            repairItemNames.add(typeView.getWeixiuTypeEntity().getRepairitemname());
                        }
                    }
                    entity.setRepairitem(repairItems);
                    entity.setRepairitemname(repairItemNames);
                    entity.setLinktel(weixiufabuContactPhone.getText().toString().trim());
                    // isFabuAble has checked that the amount is a plain decimal number, which
                    // BigDecimal reads.
                    entity.setRepairmoney(new BigDecimal(moneyTv.getText().toString().trim()));
                    entity.setLinkman(contacter);
                    // The deadline is the displayed text that initTimePicker's handler built.
                    entity.setDeadline(arriveTime.getText().toString().trim());
                    // pinpaiXinghao comes from PinPaiActivity and is split on "-". For "A-B" the
                    // brand is "A" and the model "B". A value without a hyphen has no brandModel[1].
                    String [] brandModel=pinpaiXinghao.split("-");
                    entity.setDevbrand(brandModel[0]);
                    entity.setDevmodel(brandModel[1]);
                    entity.setRemarks(weixiufabuRemark.getText().toString().trim());
                    // repairother carries the other text held in qita, which setWeixiytypeLayout
                    // keeps in step with the "other" chip.
                    entity.setRepairother(qita);

                    // Province and city codes are derived from the address text. The area code and
                    // the coordinates come from mMapLocation instead.
                    String provinceName=mProvinceCityAreaUtils.getProvinceNameByStr(address);
                    String cityName=mProvinceCityAreaUtils.getCityNameByStr(address);
                    String cityCode=mProvinceCityAreaUtils.getCityCode(cityName);
                    String province=null;
                    // When no province name is found in the address, the city name minus its last
                    // character is looked up as a province instead.
                    if(provinceName.equals("")){
                        province=mProvinceCityAreaUtils.getProvinceCode( cityName.substring(0,cityName.length()-1));
                    }else {
                        province=mProvinceCityAreaUtils.getProvinceCode(provinceName);
                    }
                    entity.setProvince(province);
                    entity.setCity(cityCode);
                    entity.setArea(mMapLocation.getAdCode());

                    entity.setLng(mMapLocation.getLongitude());
                    entity.setLat(mMapLocation.getLatitude());
                    // Nothing is sent until the user confirms in this dialog. sure closes the
                    // dialog and hands over to fabu, which reads the same entity field.
                    fabuDialog=new FabuContentDialog(this,entity);
                    fabuDialog.setFabuSureInterface(new FabuContentDialog.FabuSureInterface() {
                        @Override
                        public void sure() {
                            fabuDialog.dismiss();
                            fabu();
                        }
                    });
                    fabuDialog.show();
                }
                break;
            case R.id.title_back_righttext:
                // The rules dialog is built on the first tap and reused afterwards.
                if(weixiuInfoDialog==null){
                    weixiuInfoDialog=new WeixiuInfoDialog(this);
                }
                weixiuInfoDialog.show();
                break;
            case R.id.weixiufabu_getpinpai:
                // The brand-model picker starts with request code 1. onActivityResult stores its
                // "type" extra in pinpaiXinghao, which the publish path splits on "-".
                Intent intent=new Intent(this, PinPaiActivity.class);
                intent.putExtra("status",type);
                startActivityForResult(intent,1);
                break;
            case R.id.weixiufabu_arrivetime:
                // now is formatted once, in initTimePicker, so the picker opens on the time the
                // screen was set up, not the time of the tap.
                customDatePicker.show(now);
                break;
            case R.id.weixiufabu_qizhongji_tv:
                qizhongjiTab.setTextColor(getResources().getColor(R.color.color_ffffff));
                shengjiangjiTab.setTextColor(getResources().getColor(R.color.color_41b1ff));
                qizhongjiTab.setBackgroundResource(R.drawable.blue_tab_left);
                shengjiangjiTab.setBackgroundResource(R.drawable.white_tab_right);
                // Switching device kind drops the picks made for the other kind, because the brand
                // and repair-type lookups both take type. Tapping the tab that is already selected
                // only recolours it.
                if(!type.equals("1")){
                    clearFabuData();
                    type="1";
                }
                break;
            case R.id.weixiufabu_shengjiangji_tv:
                qizhongjiTab.setTextColor(getResources().getColor(R.color.color_41b1ff));
                shengjiangjiTab.setTextColor(getResources().getColor(R.color.color_ffffff));
                qizhongjiTab.setBackgroundResource(R.drawable.white_tab_left);
                shengjiangjiTab.setBackgroundResource(R.drawable.blue_tab_right);
                if(!type.equals("2")){
                    clearFabuData();
                    type="2";
                }
                break;
            case R.id.weixiufabu_location:
                // The address picked on the map comes back under LOCATION_REQUEST_CODE with a
                // "location_address" extra.
                startActivityForResult(new Intent(this, WorkMapActivity.class),LOCATION_REQUEST_CODE);
                break;
            case R.id.weixiufabu_addimg1:
                // currentImageView and currentPosition tell getImageView and setBitmap which of
                // the three slots the next chosen photo belongs to.
                currentImageView=addPhoto1;
                currentPosition=1;
                slectPhotoType();
                break;
            case R.id.weixiufabu_addimg2:
                currentImageView=addPhoto2;
                currentPosition=2;
                slectPhotoType();
                break;
            case R.id.weixiufabu_addimg3:
                currentImageView=addPhoto3;
                currentPosition=3;
                slectPhotoType();
                break;
        }
    }

    /**
     * Afterwards the layout holds just the reused addView, so it stays the last child. isReRequest
     * is set, and the previous picks, the other text, the amount and the brand are emptied.
     */
    private void clearFabuData() {
        isReRequest=true;
        autoWrapLineLayout.removeAllViews();
        autoWrapLineLayout.addView(addView);
        other="";
        qita="";
        isSetBrandType=false;
        pinpaiXinghao=null;
        weixiuResultEntities.clear();
        moneyTv.setText("");
        pinpaiTv.setText("");
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so one press shows at most
     * one toast. The amount pattern accepts "12", "12.", "12.5" and ".5" and rejects "", ".", "-3"
     * and "1e3". A missing brand is judged by isSetBrandType, not by pinpaiXinghao.
     */
    private boolean isFabuAble(){
        if(addressTv.getText().toString().trim().length()==0){
            ToastUtils.showLongToast(this,"请选择维修地址");
            return false;
        }else if(weixiuResultEntities==null||weixiuResultEntities.size()==0){
            ToastUtils.showShortToast(WeixiuFabuActivity.this,"请选择维修机械类型");
            return false;
        }else if(!weixiuMoney.matches("\\d+(\\.\\d*)?|\\.\\d+")){
            ToastUtils.showShortToast(WeixiuFabuActivity.this,"请输入维修金额");
            return false;
        }else if(!MobileUtil.isMobileNO(mobile)){
            ToastUtils.showShortToast(this,"您未输入手机号或者手机号格式不正确!");
            return false;
        }else if((arriveTime.getText().toString().trim().length()==0)){
            ToastUtils.showShortToast(this,"请设置最迟到场时间");
            return false;
        }else if(!isSetBrandType){
            ToastUtils.showShortToast(this,"请设置品牌型号");
            return false;
        }else  if(contacter.length()==0){
            ToastUtils.showShortToast(this,"请输入联系人姓名");
            return false;
        }
        return true;
    }

    private PhotoSlectBox mPhotoSlectBox;
    /**
     * The popup is built once; later taps reopen it only when it is not already showing. Its
     * callback passes the chosen photo source on to initPermission.
     */
    private void slectPhotoType() {
        if(mPhotoSlectBox==null){
            mPhotoSlectBox=new PhotoSlectBox(this);
            mPhotoSlectBox.setUpdatePhotoTypeListener(new PhotoSlectBox.UpdatePhotoType() {
                @Override
                public void updatePhotoType(int photoSlectType) {
                    initPermission(photoSlectType);
                }
            });
            mPhotoSlectBox.showAtLocation(weixiufabu_bottom, Gravity.BOTTOM, 0, 0);
        }else if(!mPhotoSlectBox.isShown()){
            mPhotoSlectBox.showAtLocation(weixiufabu_bottom, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Both sizes are half the screen width, so a 1080-pixel screen asks for 540 by 540.
     */
    @Override
    public int getWidth() {
        return UIUtils.getScreenWidth()/2;
    }

    @Override
    public int getHeight() {
        return UIUtils.getScreenWidth()/2;
    }

    ImageView addPhoto1;
    Bitmap bitmap1;
    Bitmap bitmap2;
    Bitmap bitmap3;
    ImageView addPhoto2;
    ImageView addPhoto3;
    ImageView currentImageView;
    int currentPosition;

    @Override
    protected ImageView getImageView() {
        return currentImageView;
    }

    @Override
    protected void setBitmap(Bitmap bitmap) {
        // Keeps the bitmap for the slot chosen last; a position outside 1 to 3 keeps nothing. fabu
        // later writes these three fields to upload files.
        if(currentPosition==1){
            bitmap1=bitmap;
        }else if(currentPosition==2){
            bitmap2=bitmap;
        }else if(currentPosition==3){
            bitmap3=bitmap;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the brand and the address untouched. For request code
        // 1, the "type" extra becomes both the shown text and pinpaiXinghao, and isSetBrandType
        // then passes the brand check in isFabuAble.
        if(resultCode==RESULT_OK){
            if(requestCode==1){
                pinpaiXinghao=data.getStringExtra("type");
                ViewUtils.setTextView(pinpaiTv,data.getStringExtra("type"));
                isSetBrandType=true;
            }else if(requestCode==LOCATION_REQUEST_CODE){
                // A map result without data keeps the previous address.
                if(data!=null){
                    ViewUtils.setTextView(addressTv,data.getStringExtra("location_address"));
                }
            }
        }
    }

    TextView pinpaiTv;

    boolean isReRequest;
    ArrayList<WeixiuTypeEntity> weixiuResultEntities=new ArrayList<>();
    /**
     * Fetches the repair types for the app's city code and the current type, then shows a
     * selection dialog. The progress dialog is closed on every exit path.
     */
    private void getWeixiuType() {
        showDialog();
        BaseHttp.getmInstance().getWeixiuType(MyApplication.getMyApp().getCityCode(),type).enqueue(new Callback<ListSuccessEntity<WeixiuTypeEntity>>() {
            @Override
            public void onResponse(Call<ListSuccessEntity<WeixiuTypeEntity>> call, Response<ListSuccessEntity<WeixiuTypeEntity>> response) {
                // A missing body goes through onFailure, so it gets the same handling as a network
                // failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(response.body().getRows()==null){
                    ToastUtils.showShortToast(WeixiuFabuActivity.this,"服务器出错! 维修机械类型为null");
                    cancleDialog();
                    return;
                }
                weixiuTypeEntities =response.body().getRows();
                // Items already chosen are pre-marked by matching repair item names. With two
                // chosen and ten fetched, that is twenty name comparisons.
                for (WeixiuTypeEntity entity:weixiuResultEntities) {
                    for (int i=0;i< weixiuTypeEntities.size();i++) {
                        if (weixiuTypeEntities.get(i).getRepairitemname().equals(entity.getRepairitemname())) {
                            weixiuTypeEntities.get(i).setClick(true);
                        }
                    }
                }
                // The saved other text is handed to the dialog so that it reopens with the text
                // filled in.
                weixiuTypeDialog =new WeixiuTypeDialog(WeixiuFabuActivity.this, weixiuTypeEntities,other);
                weixiuTypeDialog.setSureInterface(new WeixiuTypeDialog.SureInterface() {
                    @Override
                    public void getList(ArrayList<WeixiuTypeEntity> result, String other) {
                        // The dialog's picks replace the old contents of the same list object. The
                        // chip row is then rebuilt from that list together with the returned other
                        // text.
                        WeixiuFabuActivity.this.other=other;
                        if(weixiuResultEntities==null){
                            weixiuResultEntities=new ArrayList<>();
                        }else {
                            weixiuResultEntities.clear();
                        }
                        weixiuResultEntities.addAll(result);
                        weixiuTypeDialog.cancel();
                        setWeixiytypeLayout(other);

                    }
                });
                weixiuTypeDialog.show();
                cancleDialog();
            }

            @Override
            public void onFailure(Call<ListSuccessEntity<WeixiuTypeEntity>> call, Throwable e) {
                httpWrong(e);
                cancleDialog();
            }
        });
    }

    /**
     * One add chip is reused across rebuilds, and its click starts the repair-type fetch. other
     * holds the text offered back to the type dialog; qita holds the text sent as repairother.
     */
    WeixiuTypeView addView;
    String other="";
    String qita="";
    /**
     * The parameter shadows the field. A non-empty value is stored in the field; null or empty
     * leaves the "other" chip out and empties the field.
     */
    private void setWeixiytypeLayout(String qita) {
        if(qita!=null&&qita.length()>0){
            this.qita=qita;
        }else{
            this.qita="";
        }
        // removeAllViews also detaches addView. This must happen before addView is added again,
        // because Android will not add a view that still has a parent.
        autoWrapLineLayout.removeAllViews();
        if(addView==null){
            addView=new WeixiuTypeView(this,true);
            addView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   getWeixiuType();
               }
           });
        }

        if (weixiuResultEntities != null&&weixiuResultEntities.size()>0) {
            // One removable chip is made per chosen type, labelled with the type name, "-" and the
            // item name. Tapping a chip removes its entity from weixiuResultEntities and the chip
            // from the row, so the list and the chips stay in step.
            for (int i = 0; i < weixiuResultEntities.size(); i++) {
                WeixiuTypeView weixiuTypeView=new WeixiuTypeView(this,false,true);
                weixiuTypeView.setContentText(weixiuResultEntities.get(i).getRepairtypename()+"-"+weixiuResultEntities.get(i).getRepairitemname());
                weixiuTypeView.setWeixiuTypeEntity(weixiuResultEntities.get(i));
                weixiuTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weixiuResultEntities.remove(weixiuTypeView.getWeixiuTypeEntity());
                        autoWrapLineLayout.removeView(weixiuTypeView);
                    }
                });
                autoWrapLineLayout.addView(weixiuTypeView);
            }
        }

        // The other chip goes after the type chips and before addView.
        if(qita!=null&&qita.trim().length()>0){
            WeixiuTypeView weixiuTypeView=new WeixiuTypeView(this,false,true);
            weixiuTypeView.setOther(true);
            weixiuTypeView.setContentText(qita);
            weixiuTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    weixiuResultEntities.remove(weixiuTypeView.getWeixiuTypeEntity());
                    autoWrapLineLayout.removeView(weixiuTypeView);
                    // Only the "other" chip clears the other text, so the next type dialog opens
                    // without it and it is no longer sent.
                    other="";
                    WeixiuFabuActivity.this.qita="";
                }
            });
            autoWrapLineLayout.addView(weixiuTypeView);
        }
        // addView always goes last; the publish path relies on this when it skips the final child.
        autoWrapLineLayout.addView(addView);
    }

    String now;
    private CustomDatePicker customDatePicker;
    /**
     * now uses the yyyy-MM-dd HH:mm form, the same form as the bound strings passed to the picker.
     */
    private void initTimePicker() {
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = format.format(new Date());

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // the picker returns the date without the year
                Calendar calendar=Calendar.getInstance();
                // The current year is prepended and ":00:00" appended before the text is shown;
                // the shown text is what the publish path sends as the deadline.
                time=calendar.get(Calendar.YEAR)+"-"+time+":00:00";
                arriveTime.setText(time);
            }
        }, "2018-01-01 00:00", "2028-01-01 00:00");
        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);
    }

    FabuContentDialog fabuDialog;
    private PayUtils mPayUtils;
    WeixiuInfoDialog weixiuInfoDialog;
    WeixiuTypeDialog weixiuTypeDialog;

    /**
     * Request code for the map picker. It differs from the brand picker's 1, so onActivityResult
     * can tell the two results apart.
     */
    public final int LOCATION_REQUEST_CODE=111;
    private ProvinceCityAreaUtils mProvinceCityAreaUtils;
    boolean isSetBrandType;
    /**
     * Writes the three slot bitmaps to files and takes one of two upload paths. If all three files
     * come back null, the entity goes out as JSON through getWeixiuFabuByType; otherwise a signed
     * multipart form with the photos goes through getWeixiuFabu. In both paths the pay dialog runs
     * first and the method it reports is stored with setStatus. The returned order string starts
     * payment when paycode is 200, and the payment result leads either to the repair list or to a
     * failure toast.
     */
    private void fabu(){
        File [] files=new File[]{
                BitmapUtil.getBtimapUtil(this).bitmapToFile(bitmap1,"fabutemp1.jpg"),
                BitmapUtil.getBtimapUtil(this).bitmapToFile(bitmap2,"fabutemp2.jpg"),
                BitmapUtil.getBtimapUtil(this).bitmapToFile(bitmap3,"fabutemp3.jpg")};
        if(files[0]==null&&files[1]==null&&files[2]==null){
            // The amount is handed to the dialog as text; a BigDecimal of 12.50, for example,
            // becomes "12.50".
            mPayUtils.showPayDialog(entity.getRepairmoney() + "").setPayCallBack(new PayUtils.PayCallBack() {
                @Override
                public void payTypeBackListener(int type) {
                    entity.setStatus(type);
                    BaseHttp.getmInstance().getWeixiuFabuByType(new Gson().toJson(entity)).enqueue(new Callback<SuccessEntity<FabuPayEntity>>() {
                        @Override
                        public void onResponse(Call<SuccessEntity<FabuPayEntity>> call, Response<SuccessEntity<FabuPayEntity>> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            Log.e("weixiufabu_orderInfo",String.valueOf(response.body().getData()));
                            cancleDialog();
                            FabuPayEntity fabuPayEntity=response.body().getData();

                            // Only a non-null payload with paycode 200 starts the payment; any
                            // other response just closes the progress dialog.
                            if(fabuPayEntity != null && fabuPayEntity.getPaycode()== 200){
                                mPayUtils.setOrderInfo(fabuPayEntity.getOrder_string()).toPay();
                            }
                            System.out.println();
                        }

                        @Override
                        public void onFailure(Call<SuccessEntity<FabuPayEntity>> call, Throwable e) {
                            httpWrong(e);
                            cancleDialog();
                        }
                    });
                }

                @Override
                public void payCallBackListener(int code, String info) {
                    // SUCCESS (9000) is the Alipay success status. Only then does the screen move on
                    // to the repair list.
                    if (code == PayUtils.SUCCESS) {
                        ToastUtils.showShortToast(WeixiuFabuActivity.this, "支付成功");
                        startActivity(new Intent(WeixiuFabuActivity.this, WeixiuListActivity.class));
                    } else {
                        ToastUtils.showShortToast(WeixiuFabuActivity.this, "支付失败");
                    }
                }

                @Override
                public void authCallBackListener(int code, AuthResult authResult) {

                }
            });
        }else {
            // A progress dialog is shown before the pay dialog and is closed when the upload
            // answers or fails.
            showDialog();
            mPayUtils.showPayDialog(entity.getRepairmoney() + "").setPayCallBack(new PayUtils.PayCallBack() {
                @Override
                public void payTypeBackListener(int type) {
                    entity.setStatus(type);
                    // The map holds the values that are sent, and QfpayUtil.sign works over it.
                    // The timestamp is read back from the map, so the timestamp sent is the same
                    // one that was signed.
                    Map<String, String> params = new HashMap<>();
                    params.put("data", new Gson().toJson(entity));
                    Log.e("fabu_data", new Gson().toJson(entity));
                    params.put("token", AppKit.getToaken());
                    params.put("timestamp", AppKit.getCurrentTime());
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM);
                    builder.addFormDataPart("data", new Gson().toJson(entity));
                    builder.addFormDataPart("token", AppKit.getToaken());
                    builder.addFormDataPart("timestamp", params.get("timestamp"));
                    builder.addFormDataPart("sign", QfpayUtil.sign(params));
                    RequestBody requestBody=null;
                    // The builder keeps every part added to it, and upLoadFile builds a fresh body
                    // each time. The body from the last non-null file therefore carries the form
                    // fields and all the photos. For "fabutemp2.jpg" the split keeps "fabutemp2",
                    // and upLoadFile adds ".jpg" back.
                    for (int i=0;i<files.length;i++){
                        if(files[i]!=null){
                            requestBody = upLoadFile(builder, files[i].getAbsolutePath(),files[i].getName().split("\\.")[0]);
                        }
                    }
                    BaseHttp.getmInstance().getWeixiuFabu(requestBody).enqueue(new Callback<SuccessEntity<FabuPayEntity>>() {
                        @Override
                        public void onResponse(Call<SuccessEntity<FabuPayEntity>> call, Response<SuccessEntity<FabuPayEntity>> response) {
                            if (response.body() == null) {
                                onFailure(call, new HttpException(response));
                                return;
                            }
                            Log.e("weixiufabu_orderInfo",String.valueOf(response.body().getData()));
                            cancleDialog();
                            FabuPayEntity fabuPayEntity=response.body().getData();

                            if(fabuPayEntity != null && fabuPayEntity.getPaycode()== 200){
                                mPayUtils.setOrderInfo(fabuPayEntity.getOrder_string()).toPay();
                            }
                            System.out.println();
                        }

                        @Override
                        public void onFailure(Call<SuccessEntity<FabuPayEntity>> call, Throwable e) {
                            httpWrong(e);
                            cancleDialog();
                        }
                    });
                }

                @Override
                public void payCallBackListener(int code, String info) {
                    // Same outcome handling as the path without photos.
                    if (code == PayUtils.SUCCESS) {
                        ToastUtils.showShortToast(WeixiuFabuActivity.this, "支付成功");
                        startActivity(new Intent(WeixiuFabuActivity.this, WeixiuListActivity.class));
                    } else {
                        ToastUtils.showShortToast(WeixiuFabuActivity.this, "支付失败");
                    }
                }

                @Override
                public void authCallBackListener(int code, AuthResult authResult) {

                }
            });
        }


    }

    /**
     * Adds one "imgs" part whose filename is name plus ".jpg". It returns a body built from every
     * part in the builder so far.
     */
    public RequestBody upLoadFile(MultipartBody.Builder builder, String path,String name) {
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"imgs\";filename=\""+name+".jpg\""),
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(path)));
        return builder.build();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookups made while the base class
        // sets up the screen find this layout's views.
        setContentView(R.layout.weixiufabu_activity);
        super.onCreate(savedInstanceState);
    }

    /**
     * weixiuTypeEntities holds the last fetched type list. entity is the request built on each
     * publish press and read by fabu. contacter, mobile and weixiuMoney are the trimmed inputs
     * that isFabuAble checks. pinpaiXinghao is the brand-model text from the picker.
     */
    ArrayList <WeixiuTypeEntity> weixiuTypeEntities;
    FabuEntity entity;
    String contacter="";
    String mobile="";
    String weixiuMoney="";
    CustomEditText weixiufabuRemark;
    String pinpaiXinghao;
}
