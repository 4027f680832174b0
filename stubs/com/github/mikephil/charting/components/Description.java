// Stand-in for MPAndroidChart's Description: accepts its text, which nothing reads back, and draws
// nothing; the real library is not served here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    /** Nothing reads the text back, so it is dropped. */
    public void setText(String text) {
    }
}
