// Stand-in for MPAndroidChart's DataSet: keeps the entries and colours of one set; its label and value
// flag are accepted and dropped, as nothing reads them back; the real library is not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private List<Integer> colors = new ArrayList<>();

    protected DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        colors.add(0xFF8CEAFF);
    }

    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }

    /** Replaces all colours with this one. */
    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() { return colors; }

    /** Nothing reads the flag back, so it is dropped. */
    public void setDrawValues(boolean enabled) { }
}
