// Stand-in for MPAndroidChart's AxisBase: accepts the axis settings callers set and drops them, as
// nothing reads them back; draws nothing; the real library is not served here.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    // Nothing reads these settings back, so they are dropped.
    public void setDrawAxisLine(boolean enabled) { }
    public void setDrawGridLines(boolean enabled) { }
    public void setDrawLabels(boolean enabled) { }
    public void setAxisMinimum(float min) { }
    public void setAxisMaximum(float max) { }
}
