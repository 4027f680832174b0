/*
 * Flat, read-only record of one transaction that holds a mode (id and name) and, side by side, an
 * expense type, an income type, a single account and a from/to account pair, each with id, name,
 * color and icon bytes, plus amount, date-time text and remarks. The constructor takes all
 * twenty-six values in a fixed order, and each one is exposed only through a getter. Many
 * neighbouring parameters share the same type, so swapping two of them still compiles and goes
 * unnoticed.
 */
package com.demo.expenseincometracker.model;

public class DataTransaction {

    /**
     * Ids and colors are primitive ints, so a part that does not apply to a given transaction must
     * still be given some int value; the record cannot hold null for them.
     */
    private int iTransId, iModeId, iExpenseId, iExpenseColor, iIncomeId, iIncomeColor, iAccountId,
            iAccountColor, iFromAccount, iFromAccountColor, iToAccount, iToAccountColor;
    private String sModeName, sExpenseName, sIncomeName, sAccountName, sFromAccountName, sToAccountName, sRemarks;
    /**
     * The icon arrays are stored as the same references passed in, so changing an array outside
     * also changes what this record returns.
     */
    private byte[] bExpenseIcon, bIncomeIcon, bAccountIcon, bFromAccountIcon, bToAccountIcon;
    private Double dAmount;
    /**
     * The date-time is held as a String, unlike the Double amount, and the record neither parses
     * nor formats it.
     */
    private String dDateTime;

    /**
     * Arguments are grouped per entity in the order id, name, color, icon, with the mode having
     * only id and name; the last three are amount, date-time and remarks, and each is stored
     * unchanged.
     */
    public DataTransaction(int iTransId, int iModeId, String sModeName,
                           int iExpenseId, String sExpenseName, int iExpenseColor, byte[] bExpenseIcon,
                           int iIncomeId, String sIncomeName, int iIncomeColor, byte[] bIncomeIcon,
                           int iAccountId, String sAccountName, int iAccountColor, byte[] bAccountIcon,
                           int iFromAccount, String sFromAccountName, int iFromAccountColor, byte[] bFromAccountIcon,
                           int iToAccount, String sToAccountName, int iToAccountColor, byte[] bToAccountIcon,
                           Double dAmount, String dDateTime, String sRemarks) {

        this.iTransId = iTransId;
        this.iModeId = iModeId;
        this.iExpenseId = iExpenseId;
        this.iExpenseColor = iExpenseColor;
        this.iIncomeId = iIncomeId;
        this.iIncomeColor = iIncomeColor;
        this.iAccountId = iAccountId;
        this.iAccountColor = iAccountColor;
        this.iFromAccount = iFromAccount;
        this.iFromAccountColor = iFromAccountColor;
        this.iToAccount = iToAccount;
        this.iToAccountColor = iToAccountColor;
        this.sModeName = sModeName;
        this.sExpenseName = sExpenseName;
        this.sIncomeName = sIncomeName;
        this.sAccountName = sAccountName;
        this.sFromAccountName = sFromAccountName;
        this.sToAccountName = sToAccountName;
        this.sRemarks = sRemarks;
        this.bExpenseIcon = bExpenseIcon;
        this.bIncomeIcon = bIncomeIcon;
        this.bAccountIcon = bAccountIcon;
        this.bFromAccountIcon = bFromAccountIcon;
        this.bToAccountIcon = bToAccountIcon;
        this.dAmount = dAmount;
        this.dDateTime = dDateTime;
    }

    public int getiTransId() {
        return iTransId;
    }

    public int getiModeId() {
        return iModeId;
    }

    public int getiExpenseId() {
        return iExpenseId;
    }

    public int getiExpenseColor() {
        return iExpenseColor;
    }

    public int getiIncomeId() {
        return iIncomeId;
    }

    public int getiIncomeColor() {
        return iIncomeColor;
    }

    public int getiAccountId() {
        return iAccountId;
    }

    public int getiAccountColor() {
        return iAccountColor;
    }

    public int getiFromAccount() {
        return iFromAccount;
    }

    public int getiFromAccountColor() {
        return iFromAccountColor;
    }

    public int getiToAccount() {
        return iToAccount;
    }

    public int getiToAccountColor() {
        return iToAccountColor;
    }

    public String getsModeName() {
        return sModeName;
    }

    public String getsExpenseName() {
        return sExpenseName;
    }

    public String getsIncomeName() {
        return sIncomeName;
    }

    public String getsAccountName() {
        return sAccountName;
    }

    public String getsFromAccountName() {
        return sFromAccountName;
    }

    public String getsToAccountName() {
        return sToAccountName;
    }

    public String getsRemarks() {
        return sRemarks;
    }

    public byte[] getbExpenseIcon() {
        return bExpenseIcon;
    }

    public byte[] getbIncomeIcon() {
        return bIncomeIcon;
    }

    public byte[] getbAccountIcon() {
        return bAccountIcon;
    }

    public byte[] getbFromAccountIcon() {
        return bFromAccountIcon;
    }

    public byte[] getbToAccountIcon() {
        return bToAccountIcon;
    }

    public String getdDateTime() {
        return dDateTime;
    }

    public Double getdAmount() {
        return dAmount;
    }
}
