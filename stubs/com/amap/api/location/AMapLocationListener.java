package com.amap.api.location;

/**
 * Stand-in for the location SDK's listener: receives each fix from AMapLocationClient.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
