// Stand-in for MPAndroidChart's Chart base view: keeps data, legend and description, draws and animates
// nothing; the real library is not served here.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {

    private T data;
    private Description description = new Description();
    private final Legend legend = new Legend();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        // MPAndroidChart recomputes axis ranges on non-null data here; this stub recomputes
        // nothing.
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data, as the real chart does. */
    public void clear() {
        data = null;
        invalidate();
    }

    /** Nothing is cached from the data, so there is nothing to recompute. */
    public void notifyDataSetChanged() {
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** Nothing is animated and nothing reads the durations back, so they are dropped. */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
