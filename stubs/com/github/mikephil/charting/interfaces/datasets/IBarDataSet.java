// Stand-in for MPAndroidChart's IBarDataSet: what BarData and its callers need from a bar set;
// the real library is not served here.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();
    BarEntry getEntryForIndex(int index);
}
