/*
 * Read-only record of one expense type: its id, label, color, icon bytes, an amount and an index,
 * all fixed by the constructor and exposed only through getters.
 */
package com.demo.expenseincometracker.model;

public class DataExpenseType {

    private int ExpenseTypeID;
    private String Expense;
    private int ExpenseColor;
    private byte[] ExpenseIcon;
    /**
     * The amount is a boxed Double, so it can be null, and callers that unbox it must check first.
     */
    private Double Amount;
    private int Index;


    public DataExpenseType(int expenseTypeID, String expense, int expenseColor, byte[] expenseIcon, Double amount, int index) {
        ExpenseTypeID = expenseTypeID;
        Expense = expense;
        ExpenseColor = expenseColor;
        ExpenseIcon = expenseIcon;
        Amount = amount;
        Index = index;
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

    public int getIndex() {
        return Index;
    }
}
