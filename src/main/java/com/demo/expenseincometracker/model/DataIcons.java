/*
 * Wraps one icon's byte array, which is set once and returned by its getter.
 */
package com.demo.expenseincometracker.model;

public class DataIcons {

    private byte[] mIcon;

    public DataIcons(byte[] mIcon) {
        this.mIcon = mIcon;
    }

    public byte[] getmIcon() {
        return mIcon;
    }
}
