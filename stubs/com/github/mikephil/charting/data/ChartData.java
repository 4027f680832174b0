// Stand-in for MPAndroidChart's ChartData: keeps the data sets; the value text colour, formatter and
// highlight flag callers set are accepted and dropped, as nothing reads them back;
// the real library is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {

    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() { return dataSets; }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    // Nothing reads these settings back, so they are dropped.
    public void setValueTextColor(int color) { }
    public void setValueFormatter(IValueFormatter formatter) { }
    public void setHighlightEnabled(boolean enabled) { }
}
