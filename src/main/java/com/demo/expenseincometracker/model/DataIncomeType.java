/*
 * Read-only record of one income type, holding its id, label, color, icon bytes, an amount and an
 * index; the constructor sets every field and no setter exists.
 */
package com.demo.expenseincometracker.model;

public class DataIncomeType {

    private int IncomeTypeID;
    private String Income;
    private int IncomeColor;
    private byte[] IncomeIcon;
    /**
     * The amount is boxed, so null is possible, and unboxing a null amount throws a
     * NullPointerException.
     */
    private Double Amount;
    private int Index;

    public DataIncomeType(int incomeTypeID, String income, int incomeColor, byte[] incomeIcon, Double amount, int index) {
        IncomeTypeID = incomeTypeID;
        Income = income;
        IncomeColor = incomeColor;
        IncomeIcon = incomeIcon;
        Amount = amount;
        Index = index;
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

    public int getIndex() {
        return Index;
    }
}
