// Stand-in for MPAndroidChart's PieEntry: one slice value (kept as y); the attached data is accepted
// and dropped, as nothing reads it back; the real library is not served here.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value);
    }
}
