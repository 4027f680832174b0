// Stand-in for MPAndroidChart's PieData: holds the single slice set of a pie;
// the real library is not served here.
package com.github.mikephil.charting.data;

import java.util.Collections;

/**
 * getDataSetByIndex past 0 throws here, while MPAndroidChart's PieData returns null.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSetByIndex(0);
    }
}
