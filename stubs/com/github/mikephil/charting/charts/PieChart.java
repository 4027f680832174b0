// Stand-in for MPAndroidChart's PieChart: keeps its data; settings that nothing reads back are accepted
// and dropped; draws nothing; the real library is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing reads these settings back, so they are dropped.
    public void setUsePercentValues(boolean enabled) { }
    public void setDrawHoleEnabled(boolean enabled) { }
    public void setHoleRadius(float percent) { }
    public void setHoleColor(int color) { }
}
