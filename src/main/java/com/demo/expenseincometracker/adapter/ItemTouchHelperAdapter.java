/*
 * Declares row move, select, clear and dismiss callbacks that take list positions or
 * AdapterExpenseType view holders, for implementers to handle.
 */
package com.demo.expenseincometracker.adapter;

public interface ItemTouchHelperAdapter {

    void onRowMoved(int fromPosition, int toPosition);

    void onRowSelected(AdapterExpenseType.MyViewHolder myViewHolder);

    void onRowClear(AdapterExpenseType.MyViewHolder myViewHolder);

    /**
     * Unlike onRowMoved, this returns a boolean result to its caller.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
