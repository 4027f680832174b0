/*
 * Six empty nested holder classes, named for currencies, transactions, accounts, modes, income
 * types and expense types, carry only the _ID and _COUNT names inherited from BaseColumns.
 */
package com.demo.expenseincometracker.data;

import android.provider.BaseColumns;

class DataContract {
    static final class ColumnsCurrenciesMaster implements BaseColumns
    {
    }

    static final class ColumnsTransactions implements BaseColumns
    {
    }

    static final class ColumnsAccount implements BaseColumns
    {
    }

    static final class ColumnsModeMaster implements BaseColumns
    {
    }

    static final class ColumnsIncomeTypeMaster implements BaseColumns
    {
    }

    static final class ColumnsExpenseTypeMaster implements BaseColumns
    {
    }
}
