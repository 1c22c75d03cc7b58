/*
 * Base activity that gets a single AMap location fix on creation. If location permissions are
 * already held it starts the client at once; otherwise it asks through EasyPermissions and starts
 * once the grant callback arrives. Each fix is stored in mMapLocation and passed on as an address
 * to doLocationSuccess or as error text to doLocationError.
 */
package com.obviria.base;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseLocationActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        AMapLocationListener {
    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocation mMapLocation;
    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 设置代理是否需要进行定位
     */
    protected boolean needLocation = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked after super.onCreate, which has already run initView and initEvent, so a
        // subclass can turn location off by setting needLocation to false in those hooks.
        if (needLocation) {
            if (EasyPermissions.hasPermissions(this, perms)) {
                doLocation();
            } else {
                // Request code 1 here is the one onPermissionsGranted and onPermissionsDenied
                // match on.
                EasyPermissions.requestPermissions(this, "申请权限", 1, perms);
            }
        }
    }

    protected void doLocation() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        mLocationClient.setLocationListener(this);
        // A one-shot, high-accuracy fix that waits for the latest result, with a 20000 ms HTTP
        // timeout.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setHttpTimeOut(20000);
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the raw result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        if (requestCode == 1) {
            doLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        StringBuffer sb = new StringBuffer();
        for (String str : perms) {
            sb.append(str);
            sb.append("\n");
        }
        sb.replace(sb.length() - 2, sb.length(), "");

        if (requestCode == 1) {
            // The toast names only the first denied permission.
            Toast.makeText(BaseLocationActivity.this, "已拒绝获取定位权限" + perms.get(0), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        mMapLocation = aMapLocation;
        // A null result is still stored, replacing the previous fix, but no callback fires; error
        // code 0 means success.
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                doLocationSuccess(aMapLocation.getAddress());
            } else {
                doLocationError(aMapLocation.getErrorInfo());
            }
        }
    }

    protected abstract void doLocationError(String errorInfo);

    protected abstract void doLocationSuccess(String addr);

}
