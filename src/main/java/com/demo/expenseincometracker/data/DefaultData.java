/*
 * Built-in seed values kept as parallel arrays: within expenses, incomes and accounts, index i of
 * each array describes one item, so a group's arrays must stay the same length (8, 1 and 2).
 */
package com.demo.expenseincometracker.data;

import com.github.mikephil.charting.utils.Utils;

class DefaultData {
    static final String[] mExpenseName={ "Health","Medical","Transport","Restaurant","Shopping","Leisure","Gift","Fuel"};
    /**
     * Colours are 24-bit RGB literals with the top (alpha) byte left zero, e.g. 0xF44336.
     */
    static final int[] mExpenseColor={0xF44336,0x9C27B0,0x3F51B5,0x03A9F4,0x009688,0x8BC34A,0xFFEB3B,0xFF9800};
    static final String[] mExpenseIcon={"health.png","medical.png","taxi.png","restaurant.png","shopping.png","movies.png","gift.png","gas_station.png"};
    static final int[] mExpenseRollNo={1,2, 3, 4, 5, 6,7,8};

    static final String[] mIncomeName={ "Salary"};
    static final int[] mIncomeColor={0x673AB7};
    static final String[] mIncomeIcon={"salary.png"};
    static final int[] mIncomeRollNo={1};

    static final String[] mModeName={ "Expense","Income", "Transfer"};

    static final String[] mAccountName={ "Cash", "Card"};
    /**
     * Each starting balance is Utils.DOUBLE_EPSILON from MPAndroidChart, a tiny positive double
     * rather than exactly zero.
     */
    static final Double[] mAccountBalance={Utils.DOUBLE_EPSILON, Utils.DOUBLE_EPSILON};
    static final int[] mAccountColor={0xFFC107, 0x673AB7};
    static final String[] mAccountIcon={"cash.png", "card.png"};
}
