// Stand-in for MPAndroidChart's YAxis: accepts its settings, which nothing reads back; draws nothing;
// the real library is not served here.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Nothing reads the flag back, so it is dropped. */
    public void setDrawZeroLine(boolean enabled) {
    }
}
