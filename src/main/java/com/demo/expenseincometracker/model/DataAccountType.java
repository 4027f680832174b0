/*
 * Holds one account's id, name, balance, color and icon bytes as a plain value object. The
 * constructor sets every field, and afterwards only the balance can be changed, through its
 * setter.
 */
package com.demo.expenseincometracker.model;

public class DataAccountType {

    private int mAccountId;
    private String mAccountName;
    /**
     * The balance is a boxed Double, so it may be null, unlike the int fields beside it.
     */
    private Double mAccountBalance;
    private int mAccountColor;
    private byte[] mAccountIcon;

    public DataAccountType(int mAccountId, String mAccountName, Double mAccountBalance, int mAccountColor, byte[] mAccountIcon) {
        this.mAccountId = mAccountId;
        this.mAccountName = mAccountName;
        this.mAccountBalance = mAccountBalance;
        this.mAccountColor = mAccountColor;
        this.mAccountIcon = mAccountIcon;
    }

    public int getmAccountId() {
        return mAccountId;
    }

    public String getmAccountName() {
        return mAccountName;
    }

    public Double getmAccountBalance() {
        return mAccountBalance;
    }

    public int getmAccountColor() {
        return mAccountColor;
    }

    public byte[] getmAccountIcon() {
        return mAccountIcon;
    }

    public void setmAccountBalance(Double mAccountBalance) {
        this.mAccountBalance = mAccountBalance;
    }
}
