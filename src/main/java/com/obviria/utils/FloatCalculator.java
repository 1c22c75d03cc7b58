package com.obviria.utils;

import java.math.BigDecimal;

/**
 * Money arithmetic through BigDecimal, so 37.5 x 1 stays 37.5 instead of 37.499998.
 */
public class FloatCalculator {

    public static float multiply(float a, float b) {
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b))).floatValue();
    }
}
