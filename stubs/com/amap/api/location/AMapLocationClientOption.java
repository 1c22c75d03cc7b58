package com.amap.api.location;

/**
 * Stand-in for the location SDK's options. The stand-in device has one source and gives one fix
 * per startLocation, so the options change nothing.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationPurpose {
        SignIn
    }

    public void setLocationMode(AMapLocationMode locationMode) {
    }

    public void setOnceLocation(boolean onceLocation) {
    }

    public void setOnceLocationLatest(boolean onceLocationLatest) {
    }

    public void setHttpTimeOut(long httpTimeOut) {
    }

    public void setLocationPurpose(AMapLocationPurpose locationPurpose) {
    }
}
