// Stand-in for MPAndroidChart's HorizontalBarChart: a BarChart that would lie on its side; keeps data,
// draws nothing; the real library is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This overrides nothing, unlike MPAndroidChart's, which swaps the axes.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
