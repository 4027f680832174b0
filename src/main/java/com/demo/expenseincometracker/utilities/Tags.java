/*
 * Shared constants: preference keys read through PreferenceUtils, mode ids that callers pass as
 * the dialog's type, and request codes.
 */
package com.demo.expenseincometracker.utilities;

public class Tags {

    public static final String TAG_TYPE = "type";
    public static final String CURRENCY = "Currency";
    public static final String KEY_MONTH = "keyMonth";
    public static final String KEY_YEAR = "keyYear";
    public static final String CURRENCY_NAME = "CURRENCY_NAME";

    public static final String IS_DEFAULT_THEME = "IS_DEFAULT_THEME";
    public static final String SPAN_COUNT = "SPAN_COUNT";

    /**
     * Id of the "add new" entry that DbHelper appends to each category and account list.
     */
    public static final int DEFAULT_ID = 9999;

    public static final String IS_EXPENSE = "IS_EXPENSE";

    /**
     * These values are compared directly with the type argument in SparrowBottomUpdateDialog, so
     * they must stay distinct.
     */
    public static final int MODE_EXPENSE = 1;
    public static final int MODE_INCOME = 2;
    public static final int MODE_TRANSFER = 3;
    public static final int MODE_ACCOUNT = 4;

    /**
     * Request codes numbered apart from the mode ids above.
     */
    public static final int REQUEST_CODE_ADD_EXPENSE = 101;
    public static final int REQUEST_CODE_ADD_INCOME = 102;
    public static final int REQUEST_CODE_ADD_ACCOUNT = 103;
}
