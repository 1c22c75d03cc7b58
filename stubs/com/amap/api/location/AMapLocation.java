/*
 * Holds one fix, built in this package with all fields at once, unlike the SDK's class, which
 * extends android.location.Location and has setters.
 */
package com.amap.api.location;

/**
 * Stand-in for the location SDK's fix: position, address text, city name and district code, or an
 * error code (0 = success) with its text.
 */
public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private final double latitude;
    private final double longitude;
    private final String address;
    private final String city;
    private final String adCode;

    AMapLocation(int errorCode, String errorInfo, double latitude, double longitude,
                 String address, String city, String adCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.city = city;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }
}
