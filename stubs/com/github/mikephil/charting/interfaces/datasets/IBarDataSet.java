// Stand-in for MPAndroidChart's IBarDataSet: what BarData needs from a bar set;
// the real library is not served here.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    String getLabel();
    int getEntryCount();
    BarEntry getEntryForIndex(int index);
    int getColor();
    List<Integer> getColors();
    boolean isDrawValuesEnabled();
}
