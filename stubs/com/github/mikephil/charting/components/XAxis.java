// Stand-in for MPAndroidChart's XAxis: accepts its settings and position, which nothing reads back;
// draws nothing; the real library is not served here.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    /** Nothing reads the position back, so it is dropped. */
    public void setPosition(XAxisPosition position) {
    }
}
