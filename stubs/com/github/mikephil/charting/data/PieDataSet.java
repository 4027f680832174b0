// Stand-in for MPAndroidChart's PieDataSet: keeps slice entries and colours; the slice spacing is
// accepted and dropped, as nothing reads it back; the real library is not served here.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Nothing reads the spacing back, so it is dropped. */
    public void setSliceSpace(float spaceDp) { }
}
