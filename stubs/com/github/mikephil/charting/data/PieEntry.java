// Stand-in for MPAndroidChart's PieEntry: one slice value (kept as y) with attached data;
// the real library is not served here.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() {
        return getY();
    }
}
