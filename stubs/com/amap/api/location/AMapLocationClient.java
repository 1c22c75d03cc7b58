package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the location SDK's client: a device stand-in with no positioning. The fix comes
 * from the system property "obviria.location", "lat,lng,address,city,adCode" (default: a point in
 * Guangzhou's Tianhe district), and reaches the listener later, posted to the main thread after
 * startLocation, once per start. A malformed setting gives a fix with a non-zero error code.
 */
public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "obviria.location";
    static final String DEFAULT_LOCATION = "23.1291,113.2644,广东省广州市天河区体育西路,广州市,440106";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(readFix());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    /** The address may itself hold commas: the city and the code are the last two fields. */
    private static AMapLocation readFix() {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        try {
            if (parts.length < 5) {
                throw new NumberFormatException("too few fields");
            }
            int last = parts.length - 1;
            StringBuilder address = new StringBuilder(parts[2]);
            for (int i = 3; i < last - 1; i++) {
                address.append(',').append(parts[i]);
            }
            return new AMapLocation(0, "success", Double.parseDouble(parts[0].trim()),
                    Double.parseDouble(parts[1].trim()), address.toString(), parts[last - 1], parts[last]);
        } catch (NumberFormatException e) {
            return new AMapLocation(10, LOCATION_PROPERTY + " is not lat,lng,address,city,adCode: " + setting,
                    0, 0, null, null, null);
        }
    }
}
