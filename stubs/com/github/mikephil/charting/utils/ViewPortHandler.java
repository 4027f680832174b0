// Stand-in for MPAndroidChart's ViewPortHandler: only a type for IValueFormatter's parameter, holds nothing;
// the real library is not served here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
