// Stand-in for MPAndroidChart's ComponentBase: the enabled setting shared by legend, description and
// axes, accepted and dropped as nothing reads it back; the real library is not served here.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /** Nothing reads the flag back, so it is dropped. */
    public void setEnabled(boolean enabled) {
    }
}
