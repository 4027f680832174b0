/*
 * Read-only summary row for one expense type. Besides its id, label, color and icon, it carries an
 * amount, a total and an integer percentage, all supplied by the caller; nothing here works out
 * the percentage from the amount and the total.
 */
package com.demo.expenseincometracker.model;

public class DataSummeryExpenseType {

    private int ExpenseTypeID;
    private String Expense;
    private int ExpenseColor;
    private byte[] ExpenseIcon;
    private Double Amount;
    private Double Total;
    /**
     * The percentage is an int, so the caller must round or truncate the share before passing it
     * in.
     */
    private int Percentage;

    public DataSummeryExpenseType(int expenseTypeID, String expense, int expenseColor, byte[] expenseIcon, Double amount, Double total, int percentage) {
        ExpenseTypeID = expenseTypeID;
        Expense = expense;
        ExpenseColor = expenseColor;
        ExpenseIcon = expenseIcon;
        Amount = amount;
        Total = total;
        Percentage = percentage;
    }


    public Double getTotal() {
        return Total;
    }

    public int getExpenseTypeID() {
        return ExpenseTypeID;
    }

    public String getExpense() {
        return Expense;
    }

    public int getExpenseColor() {
        return ExpenseColor;
    }

    public byte[] getExpenseIcon() {
        return ExpenseIcon;
    }

    public Double getAmount() {
        return Amount;
    }

    public int getPercentage() {
        return Percentage;
    }
}
