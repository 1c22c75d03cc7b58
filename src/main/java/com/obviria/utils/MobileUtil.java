package com.obviria.utils;

/**
 * Mainland China mobile numbers: 11 digits starting with 1.
 */
public class MobileUtil {

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
