package com.obviria.base;

import android.app.Application;
import android.util.Log;

import com.obviria.content.global.GlobalCons;
import com.obviria.utils.SharedPreferencesUtil;

/**
 * The application. It keeps the chosen city: provinceIndex and cityIndex index
 * ProvinceCityAreaUtils.getProvinceItems(), whose entry 0 is the hot-city group, so the defaults
 * 0 / 0 are its first city, named by cityName and cityCode.
 */
public class MyApplication extends Application {
    private static MyApplication myApp;

    public int provinceIndex = 0;
    public int cityIndex = 0;
    public String cityCode = GlobalCons.hot_city_codes[0];
    public String cityName = GlobalCons.hot_citys[0];
    /**
     * Never assigned, so it matches no city name and JiaoyiFragment reloads its list each time it
     * is shown.
     */
    public String proCityName = "";

    public static MyApplication getMyApp() {
        return myApp;
    }

    @Override
    public void onCreate() {
        // Set first: activities and SharedPreferencesUtil.attachContext() read it.
        myApp = this;
        super.onCreate();
        SharedPreferencesUtil.attachContext();
        try {
            SharedPreferencesUtil.hookAMS();
        } catch (Exception e) {
            // ActivityManagerNative.gDefault is gone since Android 8.0, so this fails there.
            Log.w("MyApplication", "hookAMS not installed: " + e);
        }
    }

    public int getProvinceIndex() {
        return provinceIndex;
    }

    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
