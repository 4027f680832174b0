// Stand-in for MPAndroidChart's PieDataSet: keeps slice entries, colours and slice spacing;
// the real library is not served here.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    public void setSliceSpace(float spaceDp) { sliceSpace = spaceDp; }
    public float getSliceSpace() { return sliceSpace; }
}
