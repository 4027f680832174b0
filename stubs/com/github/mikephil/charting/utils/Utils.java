// Stand-in for MPAndroidChart's Utils: only the DOUBLE_EPSILON constant the app uses;
// the real library is not served here.
package com.github.mikephil.charting.utils;

public final class Utils {

    /** The smallest positive double (4.9E-324). */
    public static final double DOUBLE_EPSILON = Double.longBitsToDouble(1);
}
