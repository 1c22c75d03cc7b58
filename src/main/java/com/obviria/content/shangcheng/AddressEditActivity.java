/*
 * Creates or edits a delivery address, saves it to the server and keeps the shared
 * ShangController.list in step. initEvent picks the mode from the "isEdit" extra. In edit mode it
 * takes the list entry at "position" and fills the form from it; otherwise it starts from an empty
 * AddressEntity. Tapping the city field opens a province, city and district picker that writes
 * names into the entity, and tapping save checks the fields and posts the entity as JSON. On a 200
 * status the entity is added to or replaced in the shared list and the screen closes.
 */
package com.obviria.content.shangcheng;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.obviria.R;
import com.obviria.base.BaseActivity;
import com.obviria.content.shangcheng.entity.AddressEntity;
import com.obviria.http.BaseHttp;
import com.obviria.http.demo.BaseSuccessEntity;
import com.obviria.view.LineEdittext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AddressEditActivity extends BaseActivity{

    CityPickerView cityPickerView;
    TextView personalCity,saveAddress;
    LineEdittext personalName;
    LineEdittext personalPhone;
    LineEdittext personalAddress;

    AddressEntity addressEntity;

    /**
     * Read once from the intent; position is only meaningful when this is true.
     */
    boolean isEdit;
    int position;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // A new picker config and a new listener are set on each tap, so the latest selection
            // replaces any earlier one.
            case R.id.address_edit_city:
                CityConfig cityConfig = new CityConfig.Builder().build();
                cityPickerView.setConfig(cityConfig);
                cityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        super.onSelected(province, city, district);

                        personalCity.setText(province+" "+city+" "+district);
                        addressEntity.setProvincename(province.getName());
                        addressEntity.setCityname(city.getName());
                        addressEntity.setAreaname(district.getName());

                        // The picker supplies only names, so the code fields are blanked rather
                        // than left holding values from an earlier address.
                        addressEntity.setProvince("");
                        addressEntity.setCity("");
                        addressEntity.setArea("");
                    }

                    // Cancelling keeps whatever city was chosen before.
                    @Override
                    public void onCancel() {

                    }
                });
                //显示
                cityPickerView.showCityPicker();
                break;
            case R.id.address_edit_saveaddress:
                // Name, phone and detail address are checked after trimming, so input of only
                // spaces is rejected. The checks run in form order and stop at the first failure.
                if (personalName.getText().toString().trim().length()==0){
                    toast("请输入姓名");
                    return;
                }
                if (personalPhone.getText().toString().trim().length()==0){
                    toast("请输入手机号码");
                    return;
                }
                // City text that still contains 点击 is taken to mean no city has been picked yet.
                if (personalCity.getText().toString().contains("点击")){
                    toast("请选择城市");
                    return;
                }
                if (personalAddress.getText().toString().trim().length()==0){
                    toast("请输入详细地址");
                    return;
                }
                // A null guid becomes an empty string before sending; the success handler relies
                // on an empty guid to mean a new address.
                if (addressEntity.getGuid()==null){
                    addressEntity.setGuid("");
                }
                // The stored values are the untrimmed texts, even though the checks above trimmed
                // them.
                addressEntity.setAddress(personalAddress.getText().toString());
                addressEntity.setTelphone(personalPhone.getText().toString());
                addressEntity.setReceivename(personalName.getText().toString());

                BaseHttp.getmInstance().saveAddress(new Gson().toJson(addressEntity)).enqueue(new Callback<BaseSuccessEntity>() {
                    @Override
                    public void onResponse(Call<BaseSuccessEntity> call, Response<BaseSuccessEntity> response) {
                        // A missing body is routed to onFailure with an HttpException, so every
                        // failure ends in httpWrong.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        if (response.body().getStatus() == 200){
                            toast("保存成功");
                            // An empty guid means the entity is new and is appended; otherwise it
                            // replaces the entry at position, the index it was read from in edit
                            // mode.
                            if (addressEntity.getGuid().length()==0)
                            ShangController.list.add(addressEntity);
                            else
                                ShangController.list.set(position,addressEntity);
                            finish();
                        }else {
                            // Any status other than 200 shows the server's message and keeps the
                            // form open so the user can retry.
                            toast(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseSuccessEntity> call, Throwable t) {
                        httpWrong(t);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.address_edit_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        personalName = (LineEdittext) findViewById(R.id.address_edit_name);
        personalPhone = (LineEdittext) findViewById(R.id.address_edit_phone);
        personalAddress = (LineEdittext) findViewById(R.id.address_edit_address);
        personalCity = (TextView) findViewById(R.id.address_edit_city);
        saveAddress = (TextView) findViewById(R.id.address_edit_saveaddress);
    }

    @Override
    protected void initEvent() {
        // A fresh entity is created first. In edit mode it is replaced by the shared list's own
        // object, so setters on this screen change that entry directly.
        addressEntity = new AddressEntity();
        cityPickerView = new CityPickerView();
        cityPickerView.init(this);

        isEdit = getIntent().getBooleanExtra("isEdit",false);
        if (isEdit){
            initTitle("编辑地址");
            // Defaults to 0 if the extra is missing; ShangController.list must be non-null and
            // hold an element at this index.
            position = getIntent().getIntExtra("position",0);

            addressEntity = ShangController.list.get(position);
            personalName.setText(addressEntity.getReceivename());
            personalAddress.setText(addressEntity.getAddress());
            personalPhone.setText(addressEntity.getTelphone());
            personalCity.setText(addressEntity.getProvincename()+" "+addressEntity.getCityname()+" "+addressEntity.getAreaname());
        }else {
            initTitle("新增地址");
        }

        personalCity.setOnClickListener(this);
        saveAddress.setOnClickListener(this);
    }

}
