package com.demo.expenseincometracker.model;

public class DataSummeryIncomeType {

    private int IncomeTypeID;
    private String Income;
    private int IncomeColor;
    private byte[] IncomeIcon;
    private Double Amount;
    private Double Total;
    private int Percentage;

    /**
     * Parameter names say expense, but the values fill the income fields in the same order.
     */
    public DataSummeryIncomeType(int expenseTypeID, String expense, int expenseColor, byte[] expenseIcon, Double amount, Double total, int anInt) {
        IncomeTypeID = expenseTypeID;
        Income = expense;
        IncomeColor = expenseColor;
        IncomeIcon = expenseIcon;
        Amount = amount;
        Total = total;
        Percentage = anInt;
    }


    public Double getTotal() {
        return Total;
    }

    /**
     * This getter returns the income type id despite its name.
     */
    public int getExpenseTypeID() {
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
