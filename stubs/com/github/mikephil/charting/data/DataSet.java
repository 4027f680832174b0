// Stand-in for MPAndroidChart's DataSet: keeps the entries, label, colours and value flag of one set;
// the real library is not served here.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawValues = true;

    protected DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public List<T> getEntries() { return entries; }
    public int getEntryCount() { return entries.size(); }
    public T getEntryForIndex(int index) { return entries.get(index); }
    public String getLabel() { return label; }

    /** Replaces all colours with this one. */
    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public List<Integer> getColors() { return colors; }

    /** The first colour, or 0 when there is none. */
    public int getColor() { return colors.isEmpty() ? 0 : colors.get(0); }

    /** The colour for entry {@code index}; colours repeat when there are fewer than entries. */
    public int getColor(int index) { return colors.isEmpty() ? 0 : colors.get(index % colors.size()); }

    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
}
