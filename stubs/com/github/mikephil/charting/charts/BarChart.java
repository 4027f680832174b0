// Stand-in for MPAndroidChart's BarChart: keeps data and axes; settings that nothing reads back are
// accepted and dropped; draws nothing; the real library is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return getData();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Moves the entries of the current data into groups; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // With no data this throws NullPointerException, while MPAndroidChart throws a
        // RuntimeException asking for data first.
        getData().groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    // Nothing reads these settings back, so they are dropped.
    public void setDrawValueAboveBar(boolean enabled) { }
    public void setDrawBarShadow(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
}
