// Stand-in for MPAndroidChart's Description: keeps its text and enabled flag, draws nothing;
// the real library is not served here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
