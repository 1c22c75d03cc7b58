/*
 * Lets the user fill in and publish a listing, either a rental or a second-hand sale depending on
 * the isZulin intent extra. The listing holds a device category, brand and model, province and
 * city, price, year, experience, contact details and up to three photos. Tabs and pickers write
 * into one shared JiaoyiFabuEntity as they are used, while the text fields are copied into it only
 * when the publish button runs saveFabu. Publishing sends plain JSON when no photo file exists,
 * otherwise a signed multipart form, to one of four endpoints chosen by isZulin and whether photos
 * exist.
 */
package com.obviria.content.transaction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.obviria.R;
import com.obviria.base.BasePhotoLocationActivity;
import com.obviria.content.transaction.entity.JiaoyiFabuEntity;
import com.obviria.content.weixiufabu.PinPaiActivity;
import com.obviria.content.weixiufabu.view.PhotoSlectBox;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.SuccessEntity;
import com.obviria.utils.AppKit;
import com.obviria.utils.BitmapUtil;
import com.obviria.utils.ProvinceCityAreaUtils;
import com.obviria.utils.QfpayUtil;
import com.obviria.utils.UIUtils;
import com.obviria.utils.ViewUtils;
import com.obviria.view.CustomEditText;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Uses the photo and location base activity for its picking callbacks, with location turned off in
 * onCreate.
 */
public class SecondFabuActivity extends BasePhotoLocationActivity {

    TextView pingtouTv;
    TextView chuitouTv;
    TextView dongbiTv;
    TextView shigongTv;
    ImageView pingtouIv;
    ImageView chuitouIv;
    ImageView dongbiIv;
    ImageView shigongIv;
    TextView pinpaiTv, addressTv;
    TextView fabuBtn, priceTv, yearTv, nameTv, phoneTv;
    /**
     * Brand category passed to PinPaiActivity as "status"; the default "101" matches the default
     * devsubtype "2" set in initEvent, the same pair titleType produces for the pingtou tab.
     */
    String pinpaiType = "101";
    View weixiufabu_bottom;
    /**
     * Which photo slot is being filled; onClick sets it before the picker opens, and getImageView
     * hands it back.
     */
    ImageView currentImageView, imageView1, imageView2, imageView3;
    /**
     * Slot number 1 to 3 that setBitmap uses to choose bitmap1, bitmap2 or bitmap3; it stays 0
     * until a slot is tapped, and then setBitmap stores nothing.
     */
    int currentPosition;
    PhotoSlectBox mPhotoSlectBox;
    CustomEditText jingliEd;
    private ProvinceCityAreaUtils mProvinceCityAreaUtils;
    /**
     * Stay null until a photo is set for that slot; saveFabu turns each into a temporary file and
     * uploads only the slots that yield a file.
     */
    Bitmap bitmap1, bitmap2, bitmap3;
    JiaoyiFabuEntity jiaoyiFabuEntity;
    CityPickerView cityPickerView;
    /**
     * Read once in initEvent; picks both the title and which pair of endpoints saveFabu calls.
     */
    boolean isZulin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and needLocation are set before super.onCreate, so both are already in place
        // when the base class's onCreate runs.
        setContentView(R.layout.second_fabu_activity);
        needLocation = false;
        super.onCreate(savedInstanceState);
        initBlueBar();

    }

    @Override
    protected void initView() {
        pingtouTv = (TextView) findViewById(R.id.second_fabu_pingtou_tv);
        chuitouTv = (TextView) findViewById(R.id.second_fabu_chuitou_tv);
        dongbiTv = (TextView) findViewById(R.id.second_fabu_dongbi_tv);
        shigongTv = (TextView) findViewById(R.id.second_fabu_shigong_tv);
        weixiufabu_bottom = findViewById(R.id.weixiufabu_bottom);

        pingtouIv = (ImageView) findViewById(R.id.second_fabu_pingtou_iv);
        chuitouIv = (ImageView) findViewById(R.id.second_fabu_chuitou_iv);
        dongbiIv = (ImageView) findViewById(R.id.second_fabu_dongbi_iv);
        shigongIv = (ImageView) findViewById(R.id.second_fabu_shigong_iv);

        pinpaiTv = (TextView) findViewById(R.id.secondfabu_getpinpai);
        addressTv = (TextView) findViewById(R.id.secondfabu_address);
        fabuBtn = (TextView) findViewById(R.id.second_fabu_btn);
        imageView1 = (ImageView) findViewById(R.id.weixiufabu_addimg1);
        imageView2 = (ImageView) findViewById(R.id.weixiufabu_addimg2);
        imageView3 = (ImageView) findViewById(R.id.weixiufabu_addimg3);
        priceTv = (TextView) findViewById(R.id.second_fabu_price);
        yearTv = (TextView) findViewById(R.id.second_fabu_year);
        jingliEd = (CustomEditText) findViewById(R.id.second_fabu_jinglied);
        nameTv = (TextView) findViewById(R.id.second_fabu_name);
        phoneTv = (TextView) findViewById(R.id.second_fabu_phone);

        // The city picker is set up once here and reused for every tap on the address field.
        cityPickerView = new CityPickerView();
        cityPickerView.init(this);

    }

    @Override
    protected void initEvent() {
        mProvinceCityAreaUtils = new ProvinceCityAreaUtils();
        mProvinceCityAreaUtils.initProvinceCity(this);
        // A missing extra counts as a second-hand sale, not a rental.
        isZulin = getIntent().getBooleanExtra("isZulin", false);
        if (isZulin) {
            initTitle("租赁发布");
        } else {
            initTitle("二手交易");
        }
        setAddPhotoLayoutParams(imageView1);
        setAddPhotoLayoutParams(imageView2);
        setAddPhotoLayoutParams(imageView3);
        // The entity is created before any click listener is set, since every handler below writes
        // into it.
        jiaoyiFabuEntity = new JiaoyiFabuEntity();
        pingtouTv.setOnClickListener(this::onClick);
        chuitouTv.setOnClickListener(this::onClick);
        dongbiTv.setOnClickListener(this::onClick);
        shigongTv.setOnClickListener(this::onClick);
        pinpaiTv.setOnClickListener(this::onClick);
        fabuBtn.setOnClickListener(this::onClick);
        imageView1.setOnClickListener(this::onClick);
        imageView2.setOnClickListener(this::onClick);
        imageView3.setOnClickListener(this::onClick);
        addressTv.setOnClickListener(this::onClick);
        // Default category "2" matches the initial pinpaiType "101", so brand lookup works even if
        // no tab is tapped.
        jiaoyiFabuEntity.setDevsubtype("2");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.second_fabu_pingtou_tv:
                // Each tab passes its own devsubtype code; titleType also derives the brand
                // category from it.
                titleType(pingtouTv, pingtouIv, "2");
                break;
            case R.id.second_fabu_chuitou_tv:
                titleType(chuitouTv, chuitouIv, "1");
                break;
            case R.id.second_fabu_dongbi_tv:
                titleType(dongbiTv, dongbiIv, "3");
                break;
            case R.id.second_fabu_shigong_tv:
                titleType(shigongTv, shigongIv, "4");
                break;
            case R.id.weixiufabu_addimg1:
                // The view and position must be set before slectPhotoType, because the chosen
                // photo is later routed through getImageView and setBitmap using these two fields.
                currentImageView = imageView1;
                currentPosition = 1;
                slectPhotoType();
                break;
            case R.id.weixiufabu_addimg2:
                currentImageView = imageView2;
                currentPosition = 2;
                slectPhotoType();
                break;
            case R.id.weixiufabu_addimg3:
                currentImageView = imageView3;
                currentPosition = 3;
                slectPhotoType();
                break;
            case R.id.secondfabu_getpinpai:
                Intent intent = new Intent(this, PinPaiActivity.class);
                intent.putExtra("istype", true);
                intent.putExtra("status", pinpaiType);
                // Request code 1 is the one onActivityResult checks to read back brand, model and
                // display text.
                startActivityForResult(intent, 1);
                break;
            case R.id.second_fabu_btn:
                saveFabu();
                break;
            case R.id.secondfabu_address:
                // A fresh default config is built on each tap, and the listener is replaced each
                // time too, so only the latest one writes the entity.
                CityConfig cityConfig = new CityConfig.Builder().build();
                cityPickerView.setConfig(cityConfig);
                cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        super.onSelected(province, city, district);
                        // Names picked in the wheel are turned into codes for the entity; the
                        // district is shown nowhere and not stored.
                        jiaoyiFabuEntity.setProvince(mProvinceCityAreaUtils.getProvinceCode(province.getName()));
                        jiaoyiFabuEntity.setCity(mProvinceCityAreaUtils.getCityCode(city.getName()));
                        addressTv.setText(province.getName() + "  " + city.getName());
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                cityPickerView.showCityPicker();
                break;

        }
    }


    /**
     * Resets all four tabs to black with hidden markers, then highlights only the chosen one, so
     * exactly one tab looks active.
     */
    private void titleType(TextView tv, ImageView iv, String type) {
        pingtouTv.setTextColor(getResources().getColor(R.color.color_000000));
        chuitouTv.setTextColor(getResources().getColor(R.color.color_000000));
        dongbiTv.setTextColor(getResources().getColor(R.color.color_000000));
        shigongTv.setTextColor(getResources().getColor(R.color.color_000000));

        pingtouIv.setVisibility(View.INVISIBLE);
        chuitouIv.setVisibility(View.INVISIBLE);
        dongbiIv.setVisibility(View.INVISIBLE);
        shigongIv.setVisibility(View.INVISIBLE);

        tv.setTextColor(getResources().getColor(R.color.color_41b1ff));
        iv.setVisibility(View.VISIBLE);
        jiaoyiFabuEntity.setDevsubtype(type);
        // Maps category to brand category: "1" gives "102", "2" gives "101", "3" gives "103", and
        // anything else, here only "4" from the shigong tab, gives "201".
        if (type.equals("1")) {
            pinpaiType = "102";
        } else if (type.equals("2")) {
            pinpaiType = "101";
        } else if (type.equals("3")) {
            pinpaiType = "103";
        } else {
            pinpaiType = "201";
        }
    }

    @Override
    public int getWidth() {
        // Both size methods return half the screen width, so the requested size is square; a 1080
        // px wide screen gives 540 by 540.
        return UIUtils.getScreenWidth() / 2;
    }

    @Override
    public int getHeight() {
        return UIUtils.getScreenWidth() / 2;
    }

    @Override
    protected void doLocationSuccess(String addr) {

    }

    @Override
    protected void doLocationError(String errorInfo) {

    }

    @Override
    protected ImageView getImageView() {
        // Returns whichever slot onClick last selected, or null before any slot was tapped.
        return currentImageView;
    }

    @Override
    protected void setBitmap(Bitmap bitmap) {
        if (currentPosition == 1) {
            bitmap1 = bitmap;
        } else if (currentPosition == 2) {
            bitmap2 = bitmap;
        } else if (currentPosition == 3) {
            bitmap3 = bitmap;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the brand picker's reply is handled here; a cancelled pick leaves brand, model and
        // label unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            jiaoyiFabuEntity.setDevbrand(data.getStringExtra("brand"));
            jiaoyiFabuEntity.setDevmodel(data.getStringExtra("dev"));
            ViewUtils.setTextView(pinpaiTv, data.getStringExtra("type"));
        }
    }

    private void setAddPhotoLayoutParams(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Three slots share the screen width minus getPixels(60); if that is 180 on a 1080 px
        // screen, each slot is 900 / 3 = 300 px wide.
        layoutParams.width = (UIUtils.getScreenWidth() - UIUtils.getPixels(60)) / 3;
        // Keeps a 113:90 width to height ratio with integer division: 300 * 90 / 113 = 238.
        layoutParams.height = layoutParams.width * 90 / 113;
        imageView.setLayoutParams(layoutParams);
    }

    // 选择图片的方式
    private void slectPhotoType() {
        // The box is built once and its listener set once; later taps only show it again if it is
        // not already showing, so repeated taps don't stack popups.
        if (mPhotoSlectBox == null) {
            mPhotoSlectBox = new PhotoSlectBox(this);
            mPhotoSlectBox.setUpdatePhotoTypeListener(new PhotoSlectBox.UpdatePhotoType() {
                @Override
                public void updatePhotoType(int photoSlectType) {
                    // The chosen source, such as camera or gallery, goes to initPermission, which
                    // continues the picking flow.
                    initPermission(photoSlectType);
                }
            });
            mPhotoSlectBox.showAtLocation(weixiufabu_bottom, Gravity.BOTTOM, 0, 0);
        } else if (!mPhotoSlectBox.isShown()) {
            mPhotoSlectBox.showAtLocation(weixiufabu_bottom, Gravity.BOTTOM, 0, 0);
        }
    }


    private void saveFabu() {

        // The text fields are read only at publish time, unlike category, brand and area, which
        // were stored when picked.
        jiaoyiFabuEntity.setTotalmoney(priceTv.getText().toString());
        jiaoyiFabuEntity.setOutyear(yearTv.getText().toString());
        jiaoyiFabuEntity.setUseexp(jingliEd.getText().toString());
        jiaoyiFabuEntity.setLinkman(nameTv.getText().toString());
        jiaoyiFabuEntity.setTelephone(phoneTv.getText().toString());

        // Fixed file names mean each publish overwrites the previous temporary files; a slot whose
        // file comes back null is treated as having no photo.
        File file1 = BitmapUtil.getBtimapUtil(this).bitmapToFile(bitmap1, "secondfabutemp1.jpg");
        File file2 = BitmapUtil.getBtimapUtil(this).bitmapToFile(bitmap2, "secondfabutemp2.jpg");
        File file3 = BitmapUtil.getBtimapUtil(this).bitmapToFile(bitmap3, "secondfabutemp3.jpg");

        File[] files = {file1, file2, file3};

        // With no photo files at all, the entity goes as plain JSON to the non-image endpoint.
        if (file1 == null && file2 == null && file3 == null) {
            if (isZulin) {
                String json = new Gson().toJson(jiaoyiFabuEntity);
                Call<SuccessEntity> call = BaseHttp.getmInstance().zulinFabu(json);
                call.enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                        // A reply without a body is routed into onFailure so it gets the same
                        // error report and dialog handling as a network failure.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().isSuccess()) {
                            toast("发布成功");
                        }
                        cancleDialog();
                        // The screen closes on any response with a body, even when isSuccess is
                        // false. A failure, or a reply without a body, keeps it open for another try.
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity> call, Throwable t) {
                        httpWrong(t);
                        cancleDialog();
                    }
                });
            } else {
                String json = new Gson().toJson(jiaoyiFabuEntity);
                Call<SuccessEntity> call = BaseHttp.getmInstance().secondeFabu(json);
                call.enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                        // Same handling as the rental branch: a bodiless reply counts as a
                        // failure, and any reply with a body closes the screen.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().isSuccess()) {
                            toast("发布成功");
                        }
                        cancleDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity> call, Throwable t) {
                        httpWrong(t);
                        cancleDialog();
                    }
                });
            }

        } else {
            // Here at least one file exists, so the loop below sets requestBody at least once
            // before it is sent.
            showDialog();
            // This map holds the same three values sent as form fields and is used only to compute
            // the sign.
            Map<String, String> map = new HashMap<>();
            map.put("request_data", new Gson().toJson(jiaoyiFabuEntity));
            map.put("token", AppKit.getToaken());
            map.put("timestamp", AppKit.getCurrentTime());

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("request_data", new Gson().toJson(jiaoyiFabuEntity));
            builder.addFormDataPart("token", AppKit.getToaken());
            // The timestamp is read back from the map, not fetched again, so the sent value is
            // exactly the one that was signed.
            builder.addFormDataPart("timestamp", map.get("timestamp"));
            builder.addFormDataPart("sign", QfpayUtil.sign(map));
            RequestBody requestBody = null;
            // The builder keeps every part added so far, so the body returned for the last present
            // file holds all photo parts; e.g. with slots 1 and 3 filled, the body built for slot
            // 3 carries both images.
            for (int i = 0; i < files.length; i++) {
                if (files[i] != null)
                    requestBody = upLoadFile(builder, files[i].getAbsolutePath(), files[i].getName().split("\\.")[0]);
            }
            if (isZulin) {
                // Rental listings with photos go to the image endpoint for rentals; the response
                // handling matches the other three calls.
                Call<SuccessEntity> call = BaseHttp.getmInstance().zulinFabuImg(requestBody);
                call.enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().isSuccess()) {
                            toast("发布成功");
                        }
                        cancleDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity> call, Throwable t) {
                        httpWrong(t);
                        cancleDialog();
                    }
                });
            } else {
                // Second-hand listings with photos use their own image endpoint, with the same
                // response handling.
                Call<SuccessEntity> call = BaseHttp.getmInstance().secondeFabuImg(requestBody);
                call.enqueue(new Callback<SuccessEntity>() {
                    @Override
                    public void onResponse(Call<SuccessEntity> call, Response<SuccessEntity> response) {
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().isSuccess()) {
                            toast("发布成功");
                        }
                        cancleDialog();
                        finish();
                    }

                    @Override
                    public void onFailure(Call<SuccessEntity> call, Throwable t) {
                        httpWrong(t);
                        cancleDialog();
                    }
                });
            }

        }
    }

    /**
     * Adds one image part to the shared builder and returns a body built from every part added so
     * far; callers rely on the last returned body being complete.
     */
    public RequestBody upLoadFile(MultipartBody.Builder builder, String filePath, String imgName) {
        RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath));
        // 根据Headers.of(String... name)方法构造请求头
        Headers imgHeaders = Headers.of("Content-Disposition", "form-data; name=\"imgs\";filename=\"" + imgName + ".jpg\"");
        // 添加RequestPart
        builder.addPart(imgHeaders, imgBody);
        return builder.build();
    }
}
