/*
 * City picker screen with a province list and a city grid, both fed from the province data that
 * ProvinceCityAreaUtils loads. Tapping a province marks it as clicked, refreshes the list, and
 * refills the shared cityList so the grid shows that province's cities. Tapping a city, or the
 * located-city label, stores province index, city index, code and name in MyApplication, then sets
 * RESULT_OK and finishes. The grid starts with the cities of entry 0.
 */
package com.obviria.content.global;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obviria.R;
import com.obviria.base.BaseLocationActivity;
import com.obviria.base.MyApplication;
import com.obviria.content.global.entity.AddressEntity;
import com.obviria.utils.ProvinceCityAreaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页面
 */

public class CitySlectActivity extends BaseLocationActivity {
    private TextView tv_current_position;
    private ListView recycle_province;
    private GridView recycle_city;
    private ArrayList<AddressEntity> allProvinceItems; // 省份数据
    ProvinceCityAreaUtils utils;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * This is the same list object cityAdapter holds, so only its contents may change.
     */
    private List<AddressEntity.SubBeanX> cityList; // 城市数据
    /**
     * Position of the last tapped province; it stays 0 until a tap, which matches the cities shown
     * at start.
     */
    private int provinceIndex = 0;

    @Override
    protected void initView() {
        tv_current_position = (TextView) findViewById(R.id.tv_current_position);
        tv_current_position.setOnClickListener(this);

        // 省列表
        recycle_province = (ListView) findViewById(R.id.recycle_province);
        recycle_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored province index is the list position, the index of getProvinceItems()
                // that ZhuyeFragment and WeixiuListActivity read.
                provinceIndex = position;
                // 改变省份颜色
                for (int i = 0; i < allProvinceItems.size(); i++) {
                    // Exactly one entry ends with click true, which ProvinceAdapter paints grey on
                    // the next notifyDataSetChanged.
                    if (position == i) {
                        allProvinceItems.get(i).setClick(true);
                    } else {
                        allProvinceItems.get(i).setClick(false);
                    }
                }
                provinceAdapter.notifyDataSetChanged();

                // The list is cleared and refilled in place; assigning a new list to cityList
                // would leave the grid bound to the old cities.
                cityList.clear();
                cityList.addAll(allProvinceItems.get(position).getSub());
                cityAdapter.notifyDataSetChanged();
            }
        });

        // 城市列表
        recycle_city = (GridView) findViewById(R.id.recycle_city);
        recycle_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //当点击一级列表时
                if (provinceIndex > 0) {
                    // Indices from a direct click are stored only when provinceIndex is above 0,
                    // that is a province; entry 0 is the hot-city group, found by name below.
                    MyApplication.getMyApp().setProvinceIndex(provinceIndex);     // 省份索引
                    MyApplication.getMyApp().setCityIndex(position);            // 城市索引

                } else {
                    //按城市名查找省份和城市下标
                    for (int i = 1; i < allProvinceItems.size(); i++) {
                        // The scan starts at 1, so a city from entry 0 gets the indices of its
                        // copy under a real province. With several matches the last wins, and with
                        // none the stored indices keep their previous values.
                        for (int j = 0; j < allProvinceItems.get(i).getSub().size(); j++) {
                            if (allProvinceItems.get(i).getSub().get(j).getName().equals(cityList.get(position).getName())) {
                                MyApplication.getMyApp().setProvinceIndex(i);
                                MyApplication.getMyApp().setCityIndex(j);
                            }
                        }
                    }
                }
                // In both branches, code and name come from the tapped grid entry itself.
                MyApplication.getMyApp().setCityCode(cityList.get(position).getCode());
                MyApplication.getMyApp().setCityName(cityList.get(position).getName());
                setResult(RESULT_OK);
                finish();
            }
        });

    }

    /**
     * Uses recycle_province and recycle_city, which initView assigns, so initView must run first.
     */
    @Override
    protected void initEvent() {
        initTitle("城市切换");

        utils = new ProvinceCityAreaUtils();
        utils.initProvinceCity(CitySlectActivity.this);
        allProvinceItems = utils.getProvinceItems();
        provinceAdapter = new ProvinceAdapter(this,allProvinceItems);
        recycle_province.setAdapter(provinceAdapter);

        cityList = new ArrayList<>();
        // Requires at least one province entry, since get(0) would throw on an empty list.
        cityList.addAll(allProvinceItems.get(0).getSub());
        cityAdapter = new CityAdapter(this,cityList);
        recycle_city.setHorizontalSpacing(8); //水平间距 px
        recycle_city.setVerticalSpacing(8);//竖直间距
        recycle_city.setAdapter(cityAdapter);
    }

    /**
     * The layout is set before super.onCreate, so the views exist before any findViewById call in
     * initView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_city_slect);

        super.onCreate(savedInstanceState);
        initBlueBar();
    }

    @Override
    protected void doLocationSuccess(String locationInfo) {
        // Only the city from mMapLocation is shown, and onClick later matches that text against
        // the province data.
        tv_current_position.setText(mMapLocation.getCity());
    }

    @Override
    protected void doLocationError(String errorInfo) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // If the label matches no city, nothing is stored, yet the screen still finishes with
            // RESULT_OK.
            case R.id.tv_current_position:
                //获取数据集合中当前城市的下标
                for (int i = 0; i < allProvinceItems.size(); i++) {
                    for (int j = 0; j < allProvinceItems.get(i).getSub().size(); j++) {
                        // Matches the trimmed label against every city, hot group included, and
                        // the last match wins.
                        if (tv_current_position.getText().toString().trim()
                                .equals(allProvinceItems.get(i)
                                        .getSub().get(j).getName())) {
                            MyApplication.getMyApp().setProvinceIndex(i);
                            MyApplication.getMyApp().setCityIndex(j);
                            MyApplication.getMyApp().setCityCode(
                                    allProvinceItems.get(i)
                                            .getSub().get(j).getCode());
                            MyApplication.getMyApp().setCityName(tv_current_position.getText().toString().trim());
                        }
                    }
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

}
