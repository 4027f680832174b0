/*
 * Read-only summary row for one income type, carrying its id, label, color and icon together with
 * an amount, a total and a whole-number percentage. The caller supplies all three figures, and no
 * field can change after construction.
 */
package com.demo.expenseincometracker.model;

public class DataSummeryIncomeType {

    private int IncomeTypeID;
    private String Income;
    private int IncomeColor;
    private byte[] IncomeIcon;
    private Double Amount;
    /**
     * The total is a boxed Double like the amount, so either one can be null.
     */
    private Double Total;
    private int Percentage;

    public DataSummeryIncomeType(int incomeTypeID, String income, int incomeColor, byte[] incomeIcon, Double amount, Double total, int percentage) {
        IncomeTypeID = incomeTypeID;
        Income = income;
        IncomeColor = incomeColor;
        IncomeIcon = incomeIcon;
        Amount = amount;
        Total = total;
        Percentage = percentage;
    }


    public Double getTotal() {
        return Total;
    }

    public int getIncomeTypeID() {
        return IncomeTypeID;
    }

    public String getIncome() {
        return Income;
    }

    public int getIncomeColor() {
        return IncomeColor;
    }

    public byte[] getIncomeIcon() {
        return IncomeIcon;
    }

    public Double getAmount() {
        return Amount;
    }

    public int getPercentage() {
        return Percentage;
    }
}
