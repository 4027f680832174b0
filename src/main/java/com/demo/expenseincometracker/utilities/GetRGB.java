package com.demo.expenseincometracker.utilities;

import android.graphics.Color;

public class GetRGB {

    /**
     * Turns "#RRGGBB" into the opaque colour int.
     */
    public int rgb(String hex) {
        // Throws IllegalArgumentException for an unknown format. "#AARRGGBB" is accepted too.
        return Color.parseColor(hex);
    }
}
