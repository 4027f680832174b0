// Stand-in for MPAndroidChart's BarData: keeps the bar sets and bar width, computes group widths and
// grouped x positions; the real library is not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    /** Bar width in x-axis units; 0.85 when the caller sets none, as in the real library. */
    private float barWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) { this.barWidth = barWidth; }

    /** Width of one group: one bar plus one bar space per data set, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return getDataSets().size() * (barWidth + barSpace) + groupSpace;
    }

    /**
     * Sets the x of every entry so that entry i of all sets forms group i. Group i starts at
     * fromX + i * groupWidth; inside it, after half the group space, each set takes
     * barSpace + barWidth and its bar sits in the middle of that slot.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Unlike MPAndroidChart, which throws when fewer than two sets are held, this stub groups
        // any number of sets.
        int groups = 0;
        for (IBarDataSet set : getDataSets()) groups = Math.max(groups, set.getEntryCount());
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (IBarDataSet set : getDataSets()) {
                x += (barSpace + barWidth) / 2f;
                if (i < set.getEntryCount()) set.getEntryForIndex(i).setX(x);
                x += (barSpace + barWidth) / 2f;
            }
        }
    }
}
