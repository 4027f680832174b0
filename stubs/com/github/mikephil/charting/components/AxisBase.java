// Stand-in for MPAndroidChart's AxisBase: keeps the axis settings callers set, draws nothing;
// the real library is not served here.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    private boolean drawAxisLine = true, drawGridLines = true, drawLabels = true;
    private boolean customAxisMin, customAxisMax;
    private float axisMinimum, axisMaximum;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }

    public void setAxisMinimum(float min) { axisMinimum = min; customAxisMin = true; }
    public float getAxisMinimum() { return axisMinimum; }
    public boolean isAxisMinCustom() { return customAxisMin; }

    public void setAxisMaximum(float max) { axisMaximum = max; customAxisMax = true; }
    public float getAxisMaximum() { return axisMaximum; }
    public boolean isAxisMaxCustom() { return customAxisMax; }
}
