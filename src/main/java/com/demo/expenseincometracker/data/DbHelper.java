/*
 * Keeps the expense tracker's expense and income categories, payment modes, accounts, transactions
 * and world currency list in one SQLite database, and answers the list, chart and summary queries
 * the screens need. onCreate builds six tables and seeds them from DefaultData and a currency JSON
 * asset; onUpgrade adds the rollNo ordering columns to older files and makes sure the currency
 * table exists and is filled. Adding, editing or deleting a transaction also moves the affected
 * account balances through mCredit and mDebit, which rewrite the stored balance column in place.
 * Date filters compare fixed character positions of the dateTime text: day in characters 1–2,
 * month in 4–5, year in 7–10. Some readers take an SQLiteDatabase from the caller, while writers
 * and several summaries open their own through getWritableDatabase.
 */
package com.demo.expenseincometracker.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.demo.expenseincometracker.model.DataAccountType;
import com.demo.expenseincometracker.model.DataCountryCurrency;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.model.DataSummeryExpenseType;
import com.demo.expenseincometracker.model.DataSummeryIncomeType;
import com.demo.expenseincometracker.model.DataTransaction;
import com.demo.expenseincometracker.utilities.GetBitmapFromAssets;
import com.demo.expenseincometracker.utilities.GetCurrenciesFromAssets;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/******
 *  This class is use for all operation in local Database.
 *****/
@SuppressLint({"Recycle", "DefaultLocale"})
public class DbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MyExpenseDB.db";// database name
    // SQLiteOpenHelper calls onUpgrade when the file on the device carries a lower number than
    // this one. onUpgrade runs the same steps for any increase, not one step per version.
    private static final int DATABASE_VERSION = 5;// database version

    // TABLE 1 : Main Expense Type
    /**
     * Table name::: EXPENSE_TYPE
     * Columns :::  (expenseId,expense,color,icon,rollNo)
     * expenseId(Column name) :--> expense id related here
     * expense(Column name) :--> expense name or type
     * color(Column name) :--> Color where is use as a background for Expense imageView Icon.
     * icon(Column name) :--> Expense imageview icon where USED as a bitmap.
     * rollNo(Column name) :--> Serial wise arrange ment with all mode.
     * (** Series is 1, 2, 3, 4.. **)
     */
    private static final String TABLE_EXPENSE = "EXPENSE_TYPE";
    // The transaction table uses the same column name, so correlated subqueries can compare a
    // transaction's expenseId with EXPENSE_TYPE.expenseId.
    private static final String KEY_EXPENSE_ID = "expenseId";
    private static final String KEY_EXPENSE = "expense";
    // Used for the colour column of both category tables. mEditAccount also uses it, which works
    // because its text matches KEY_ACCOUNT_COLOR.
    private static final String KEY_COLOR = "color";
    private static final String KEY_ICON = "icon";
    // Category lists are sorted by this column. mAddNewExpense assigns max + 1, the re-allocation
    // methods rewrite it, and onUpgrade numbers older rows from 0.
    private static final String KEY_ROLLNO = "rollNo";// serial wise

    // The resulting statement is CREATE TABLE EXPENSE_TYPE (expenseId INTEGER PRIMARY KEY
    // AUTOINCREMENT, expense TEXT, color INTEGER, icon BLOB, rollNo INTEGER). The icon column
    // holds the image bytes, not a file name.
    private static final String CREATE_TABLE_EXPENSE_TYPE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER, %s BLOB, %s INTEGER)",
            TABLE_EXPENSE, KEY_EXPENSE_ID, KEY_EXPENSE, KEY_COLOR, KEY_ICON, KEY_ROLLNO);


    /**
     * TABLE 2 : Main income type
     * Table name::: INCOME_TYPE
     * Columns :::(incomeId,income,color,icon,rollNo)
     * incomeId(Column name) :--> income id related here
     * income(Column name) :--> income name or type
     * color(Column name) :--> Color where is use as a background for income imageView Icon.
     * icon(Column name) :--> income imageview icon where USED as a bitmap.
     * rollNo(Column name) :--> Serial wise arrangement with all mode.
     * (** Series is 1, 2, 3, 4.. **)
     */
    private static final String TABLE_INCOME = "INCOME_TYPE";
    // Matches the transaction table's incomeId column name, so the income subqueries can correlate
    // on it.
    private static final String KEY_INCOME_ID = "incomeId";
    private static final String KEY_INCOME = "income";
    // Same text as KEY_ICON, which is why the income readers fetch the icon through KEY_ICON.
    private static final String KEY_INCOME_ICON = "icon";
    // Same text as KEY_ROLLNO. loadDefaultData relies on this when it writes income rows with
    // KEY_ROLLNO.
    private static final String KEY_INCOME_ROLLNO = "rollNo";// serial wise

    // Uses the shared KEY_COLOR for its colour column, so the income table has the same
    // five-column shape as the expense table.
    private static final String CREATE_TABLE_INCOME_TYPE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s INTEGER, %s BLOB, %s INTEGER)",
            TABLE_INCOME, KEY_INCOME_ID, KEY_INCOME, KEY_COLOR, KEY_INCOME_ICON, KEY_INCOME_ROLLNO);

    // TABLE 3 : MODE Type

    /**
     * TABLE 3 : EXPENSE MODE TYPE
     * Table name::: EXPENSE_MODE_TYPE
     * Columns :::(modeId,modeName)
     * modeId(Column name) :--> Mode id related here
     * modeName(Column name) :--> mode name or type
     */
    private static final String TABLE_EXPENSE_MODE = "EXPENSE_MODE_TYPE";
    private static final String KEY_MODE_ID = "modeId";
    // getAllTransaction reads this name back through a subquery on the transaction's modeId.
    private static final String KEY_MODE = "modeName";

    // Mode ids are assigned by AUTOINCREMENT in the order loadDefaultData inserts
    // DefaultData.mModeName.
    private static final String CREATE_TABLE_MODE_TYPE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT)",
            TABLE_EXPENSE_MODE, KEY_MODE_ID, KEY_MODE);


    // TABLE 4 : Account Type
    /**
     *  TABLE 4 ACCOUNT TYPE
     * Table name::: ACCOUNT
     * Columns :::(accountId, accountName, balance, color, icon)
     * accountId(Column name) :--> account id related here
     * accountName(Column name) :--> account name
     * balance(Column name) ::--> account balance
     * color(Column name) :--> color where is use as a background for account imageView icon.
     * icon(Column name) :--> Account imageView icon where used as a bitmap.
     */
    private static final String TABLE_ACCOUNT = "ACCOUNT";
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_ACCOUNT_NAME = "accountName";
    // Declared REAL. mCredit and mDebit change it by adding or subtracting transaction amounts in
    // SQL.
    private static final String KEY_ACCOUNT_BALANCE = "balance";
    private static final String KEY_ACCOUNT_COLOR = "color";
    private static final String KEY_ACCOUNT_ICON = "icon";

    // The statement is CREATE TABLE ACCOUNT (accountId INTEGER PRIMARY KEY AUTOINCREMENT,
    // accountName TEXT, balance REAL, color INTEGER, icon BLOB).
    private static final String CREATE_TABLE_ACCOUNT = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s REAL, %s INTEGER, %s BLOB)",
            TABLE_ACCOUNT, KEY_ACCOUNT_ID, KEY_ACCOUNT_NAME, KEY_ACCOUNT_BALANCE, KEY_ACCOUNT_COLOR, KEY_ACCOUNT_ICON);

    // TABLE 5 : Expense and Income Transaction
    /**
     * TABLE 5 : EXPENSE TRANSACTIONS
     * Table name::: EXPENSE_TRANSACTIONS
     * Columns :::(transId, modeId, expenseId, incomeId, accountId, fromAccount, toAccount, dateTime, amount, remarks, isSync)
     * transId(Column name) :--> transaction id related here
     * modeId(Column name) :--> mode Id related here
     * expenseId(Column name) :--> expense id related here
     * incomeId(Column name) :--> income id related here
     * accountId(Column name) :--> account id related here
     * fromAccount(Column name) :--> account Id related here
     * toAccount(Column name) :--> account Id related here
     * dateTime(Column name) :--> transaction date time related here
     * amount(Column name) :--> amount transaction debit or credit
     * remarks(Column name) :--> remarks transaction
     * isSync(Column name) ::--> sync flag
     */
    private static final String TABLE_TRANSACTIONS = "EXPENSE_TRANSACTIONS";
    private static final String KEY_TRANS_ID = "transId";
    // Decides how a row is read. Expense rows fill expenseId, income rows fill incomeId, and
    // transfers fill fromAccount and toAccount. The other columns are left NULL.
    private static final String KEY_EXP_TRANS_MODE_ID = "modeId";
    // Same text as KEY_EXPENSE_ID, so the transaction table's expenseId column joins to the
    // expense table by name.
    private static final String KEY_EXP_TRANS_CAT_ID = "expenseId";
    private static final String KEY_EXP_TRANS_INCOME_ID = "incomeId";
    private static final String KEY_EXP_TRANS_ACCOUNT_ID = "accountId";
    // Only written by mInsertTransferTransaction and the transfer branch of updateTransaction.
    private static final String KEY_EXP_TRANS_FROMACCOUNT_ID = "fromAccount";
    private static final String KEY_EXP_TRANS_TOACCOUNT_ID = "toAccount";
    // Stored as text. Every filter reads substr(dateTime,1,2) as the day, substr(dateTime,4,2) as
    // the month and substr(dateTime,7,4) as the year, so callers must write the date in that fixed
    // layout.
    private static final String KEY_EXP_TRANS_DATE_TIME = "dateTime";
    // Written by every insert and update, and summed by all the chart and summary queries.
    private static final String KEY_EXP_TRANS_AMOUNT = "amount";
    private static final String KEY_EXP_TRANS_REMARKS = "remarks";
    private static final String KEY_EXP_TRANS_isSync = "isSync";

    // Category and account references are plain INTEGER columns with no foreign keys.
    // getAllTransaction resolves them one by one with subqueries, and an id with no matching row
    // yields NULL there.
    private static final String CREATE_TABLE_TRANSACTIONS = String.format(
            "CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s REAL, %s TEXT, %s INTEGER)",
            TABLE_TRANSACTIONS, KEY_TRANS_ID, KEY_EXP_TRANS_MODE_ID, KEY_EXP_TRANS_CAT_ID, KEY_EXP_TRANS_INCOME_ID,
            KEY_EXP_TRANS_ACCOUNT_ID, KEY_EXP_TRANS_FROMACCOUNT_ID, KEY_EXP_TRANS_TOACCOUNT_ID, KEY_EXP_TRANS_DATE_TIME,
            KEY_EXP_TRANS_AMOUNT, KEY_EXP_TRANS_REMARKS, KEY_EXP_TRANS_isSync);

    // TABLE 6: TABLE Currencies
    /**
     * TABLE 6 : CURRENCY
     * Table name::: CURRENCY
     * Columns :::(currencyId,countryName,currencyName,currencySymbol)
     * currencyId(Column name) --> currency Id related here
     * countryName(Column name) --> country name currency
     * currencyName(Column name)-->currency name (INR, USD, AUS, JPY etc..)
     * currencySymbol(Column name) --> currency symbol (₹, $, ¥ etc..)
     */
    private static final String TABLE_CURRENCIES = "CURRENCY";
    // The currency table is written only by loadCurrenciesData and read only by
    // getAllCountryCurrency.
    private static final String KEY_CURRENCY_ID = "currencyId";
    private static final String KEY_COUNTRY_NAME = "countryName";
    private static final String KEY_CURRENCY_NAME = "currencyName";
    private static final String KEY_CURRENCY_SYMBOL = "currencySymbol";

    // Unlike the other tables, this statement uses IF NOT EXISTS. That lets onUpgrade run it
    // against a file that may already have the table without raising an error.
    private static final String CREATE_TABLE_CURRENCIES = String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT)",
            TABLE_CURRENCIES, KEY_CURRENCY_ID, KEY_COUNTRY_NAME, KEY_CURRENCY_NAME, KEY_CURRENCY_SYMBOL);

    // Used only to open assets: the default and chosen category icons, the add_new.png image and
    // the currency JSON.
    private final Context mContext;


    // SQLiteOpenHelper creates or opens the file lazily. onCreate or onUpgrade runs on the first
    // getWritableDatabase or getReadableDatabase call, not inside this constructor.
    public DbHelper(Context context) {
        //create objects in the database when the first time is open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    // Runs once, when the database file does not exist yet. It creates the tables and then fills
    // them with starting data in the same call.
    @Override
    public void onCreate(SQLiteDatabase db) {

        //create database
        db.execSQL(CREATE_TABLE_EXPENSE_TYPE);
        db.execSQL(CREATE_TABLE_INCOME_TYPE);
        db.execSQL(CREATE_TABLE_MODE_TYPE);
        db.execSQL(CREATE_TABLE_ACCOUNT);
        db.execSQL(CREATE_TABLE_TRANSACTIONS);
        // Every table has to exist before loadDefaultData and loadCurrenciesData below insert into
        // them.
        db.execSQL(CREATE_TABLE_CURRENCIES);

        //load default value in to the database
        loadDefaultData(db);

        //load all currencies available in the world
        loadCurrenciesData(db);
    }

    // The three steps are the expense rollNo column, the income rollNo column, and the currency
    // table with its data. Each step has its own try, so a failure in one, such as ALTER TABLE on
    // a column that already exists, is logged and the later steps still run.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Alter Table only for Upgrade Table
        if (newVersion > oldVersion) {
            //alter Expense
            try { // add rollNo and number the existing rows in id order
                // SQLite rejects ADD COLUMN when the column name already exists. The resulting
                // exception skips the renumbering loop below, so existing rollNo values stay
                // untouched.
                db.execSQL("ALTER TABLE " + TABLE_EXPENSE + " ADD COLUMN " + KEY_ROLLNO + " INTEGER");
                // Returns the ids as strings in ascending expenseId order. They are parsed back to
                // int inside the loop.
                ArrayList<String> expenseIds = new ArrayList<>(getExpenseIDs(db));
                // Numbers rows by their position in id order. For ids 3, 5 and 9, rollNo becomes
                // 0, 1 and 2, so existing categories keep their creation order in the
                // rollNo-sorted lists.
                for (int i = 0; i < expenseIds.size(); i++) {
                    // MODE_EXPENSE writes to the expense table; any other mode writes to the
                    // income table.
                    long rowsUpdated = mOnUpgradeUpdateIndex(db, Integer.parseInt(expenseIds.get(i)), i, Tags.MODE_EXPENSE);
                    Log.d("hSQL", "mOnUpgradeUpdateIndex : EXPENSE : " + rowsUpdated);
                }
            } catch (Exception ex) {
                // Any failure in the expense step lands here, and the method moves on to the
                // income step.
                ex.printStackTrace();
                Log.d("hSQL", ex.getMessage());
            }

            //alter INCOME
            try {// add rollNo and number the existing rows in id order
                // Same as the expense step. The income rollNo is added and then numbered 0, 1, 2 …
                // in ascending incomeId order.
                db.execSQL("ALTER TABLE " + TABLE_INCOME + " ADD COLUMN " + KEY_INCOME_ROLLNO + " INTEGER");
                ArrayList<String> incomeIds = new ArrayList<>(getIncomeIDs(db));
                for (int i = 0; i < incomeIds.size(); i++) {
                    // Tags.MODE_INCOME sends mOnUpgradeUpdateIndex to its income branch.
                    long rowsUpdated = mOnUpgradeUpdateIndex(db, Integer.parseInt(incomeIds.get(i)), i, Tags.MODE_INCOME);
                    Log.d("hSQL", "mOnUpgradeUpdateIndex : INCOME : " + rowsUpdated);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("hSQL", ex.getMessage());
            }

            // For All Upgrade Data base
            try {
                // Does nothing when the table already exists, because of its IF NOT EXISTS clause.
                db.execSQL(CREATE_TABLE_CURRENCIES);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("hSQL", e.getMessage());
            }

            try {
                // Counting first keeps the currencies from being inserted twice when an upgrade
                // runs on a file that already holds them.
                String countQuery = "SELECT count(*) FROM " + TABLE_CURRENCIES;
                Cursor mCur = db.rawQuery(countQuery, null);
                mCur.moveToFirst();
                // COUNT(*) always returns exactly one row, so moveToFirst lands on it. Data is
                // loaded only when that count is 0.
                if (mCur.getInt(0) == 0) {
                    loadCurrenciesData(db);
                }
                mCur.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("hSQL", e.getMessage());
            }

        }

    }

    // =====================
    //  Load default data
    // =====================
    private void loadDefaultData(SQLiteDatabase db) {

        //load default Expense type
        for (int i = 0; i < DefaultData.mExpenseName.length; i++) {
            // Reads DefaultData.mExpenseName, mExpenseColor, mExpenseIcon and mExpenseRollNo as
            // parallel arrays by index i, so each of them needs at least as many entries as
            // mExpenseName.
            try {
                ContentValues values = new ContentValues();
                values.put(KEY_EXPENSE, DefaultData.mExpenseName[i]);
                values.put(KEY_COLOR, DefaultData.mExpenseColor[i]);
                // Turns the named asset image into bytes for the BLOB column, using the
                // default-icon loader.
                values.put(KEY_ICON, new GetBitmapFromAssets().getBitmapFromAssetsDefault(DefaultData.mExpenseIcon[i], mContext));
                values.put(KEY_ROLLNO, DefaultData.mExpenseRollNo[i]);
                // An exception on any expense row is logged and the whole method returns. Rows
                // already inserted stay, and the income, mode and account loops below do not run.
                db.insert(TABLE_EXPENSE, null, values);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("HHH", e.getMessage());
                return;
            }
        }

        //load default Income type
        for (int i = 0; i < DefaultData.mIncomeName.length; i++) {
            // Reads the DefaultData income arrays as parallel arrays by index i, this time with no
            // try block around them.
            ContentValues values = new ContentValues();
            values.put(KEY_INCOME, DefaultData.mIncomeName[i]);
            values.put(KEY_COLOR, DefaultData.mIncomeColor[i]);
            // Writes through KEY_ICON and KEY_ROLLNO. Their text matches the income table's icon
            // and rollNo columns.
            values.put(KEY_ICON, new GetBitmapFromAssets().getBitmapFromAssetsDefault(DefaultData.mIncomeIcon[i], mContext));
            values.put(KEY_ROLLNO, DefaultData.mIncomeRollNo[i]);
            db.insert(TABLE_INCOME, null, values);
        }

        //load default Mode type
        for (String modeName : DefaultData.mModeName) {
            // Each mode name becomes one row, and its id comes from AUTOINCREMENT in array order.
            ContentValues values = new ContentValues();
            values.put(KEY_MODE, modeName);
            db.insert(TABLE_EXPENSE_MODE, null, values);
        }

        //load default Account type
        for (int i = 0; i < DefaultData.mAccountName.length; i++) {
            // Each default account gets its starting balance from DefaultData.mAccountBalance.
            // Later transactions adjust that stored value.
            ContentValues values = new ContentValues();
            values.put(KEY_ACCOUNT_NAME, DefaultData.mAccountName[i]);
            values.put(KEY_ACCOUNT_BALANCE, DefaultData.mAccountBalance[i]);
            values.put(KEY_ACCOUNT_COLOR, DefaultData.mAccountColor[i]);
            values.put(KEY_ACCOUNT_ICON, new GetBitmapFromAssets().getBitmapFromAssetsDefault(DefaultData.mAccountIcon[i], mContext));
            db.insert(TABLE_ACCOUNT, null, values);
        }
    }

    // =====================
    //  Load currencies data from Assets to the database
    // =====================
    private void loadCurrenciesData(SQLiteDatabase db) {
        try {
            // Loads the whole asset as one string and parses it as a JSON object. That object must
            // hold a "currencies" array.
            JSONObject jsonObject = new JSONObject(new GetCurrenciesFromAssets().loadJSONFromAsset(mContext));
            JSONArray jsonArray = jsonObject.getJSONArray("currencies");

            ArrayList<HashMap<String, String>> jsonList = new ArrayList<>();

            // Parses every entry before inserting anything. A missing name, cc or symbol key
            // throws JSONException, which skips the insert loop entirely, so a bad asset leaves
            // the table empty rather than half filled.
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jo = jsonArray.getJSONObject(i);
                String details = jo.getString("cc");
                Log.d("Details-->", details);
                String name = jo.getString("name");
                String cc = jo.getString("cc");
                String symbol = jo.getString("symbol");
                HashMap<String, String> currency = new HashMap<>();
                currency.put("name", name);
                currency.put("cc", cc);
                currency.put("symbol", symbol);
                jsonList.add(currency);
            }

            // Stores the JSON name in countryName, cc in currencyName and symbol in
            // currencySymbol, one row per array entry, in array order.
            for (int i = 0; i < jsonList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(KEY_COUNTRY_NAME, String.valueOf(jsonList.get(i).get("name")));
                values.put(KEY_CURRENCY_NAME, String.valueOf(jsonList.get(i).get("cc")));
                values.put(KEY_CURRENCY_SYMBOL, String.valueOf(jsonList.get(i).get("symbol")));
                db.insert(TABLE_CURRENCIES, null, values);
            }


        } catch (JSONException e) {
            // Only JSONException is caught here. The table stays empty, and onUpgrade's count
            // check would retry the load on a later upgrade.
            e.printStackTrace();
        }


    }


    // =======================
    //  Fetch all record from data base
    // =======================
    public ArrayList<DataExpenseType> getAllExpenseType(final SQLiteDatabase db, final String month, final String year) {
        // Returns every expense category in rollNo order, each paired with its total for one
        // month, and then one extra entry appended at the end.
        ArrayList<DataExpenseType> expenseList = new ArrayList<>();

        // The correlated subquery sums the transactions whose expenseId matches the row and whose
        // dateTime month and year match. month must be the two-character text stored in the date,
        // such as "03"; "3" never equals a two-character substring. With no matching transactions,
        // Sum yields NULL for that category.
        Cursor c = db.rawQuery("select *" +
                ",(Select Sum(amount) from " + TABLE_TRANSACTIONS +
                " where " + KEY_EXP_TRANS_CAT_ID + " = " + TABLE_EXPENSE + "." + KEY_EXPENSE_ID + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "') as 'amount' from " + TABLE_EXPENSE + " order by " + KEY_ROLLNO + " ASC", null);
        // The do-while reads the first row before the first moveToNext, so it never skips a row.
        if (c.moveToFirst()) {
            do {
                expenseList.add(new DataExpenseType(c.getInt(c.getColumnIndex(KEY_EXPENSE_ID)),
                        c.getString(c.getColumnIndex(KEY_EXPENSE)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getInt(c.getColumnIndex(KEY_ROLLNO))));
            } while (c.moveToNext());
            c.close();
            // Always appends a final entry with Tags.DEFAULT_ID, an empty name and the add_new.png
            // image. A table with n categories therefore yields n + 1 entries.
            expenseList.add(new DataExpenseType(Tags.DEFAULT_ID, "", 4497190, new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
            return expenseList;
        }
        c.close();
        // Reached when the table has no rows. The list then holds only that appended DEFAULT_ID
        // entry.
        expenseList.add(new DataExpenseType(Tags.DEFAULT_ID, "", 4497190, new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
        return expenseList;
    }

    // Works like getAllExpenseType for the income table. Totals come from transactions matched on
    // incomeId for the given month and year, and the same DEFAULT_ID add_new.png entry ends the
    // list.
    public ArrayList<DataIncomeType> getAllIncomeType(final SQLiteDatabase db, final String month, final String year) {
        ArrayList<DataIncomeType> incomeList = new ArrayList<>();

        // The month and year are compared as text at positions 4–5 and 7–10 of dateTime, exactly
        // as in the expense version.
        Cursor c = db.rawQuery("select *" +
                ",(Select Sum(amount) from " + TABLE_TRANSACTIONS +
                " where " + KEY_EXP_TRANS_INCOME_ID + " = " + TABLE_INCOME + "." + KEY_INCOME_ID + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "') as 'amount' from " + TABLE_INCOME + " order by " + KEY_INCOME_ROLLNO + " ASC", null);
        if (c.moveToFirst()) {
            do {
                incomeList.add(new DataIncomeType(c.getInt(c.getColumnIndex(KEY_INCOME_ID)),
                        c.getString(c.getColumnIndex(KEY_INCOME)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getInt(c.getColumnIndex(KEY_INCOME_ROLLNO))));
            } while (c.moveToNext());
            c.close();
            // The appended entry's fields match the expense sentinel, so any screen that checks
            // for Tags.DEFAULT_ID can treat both lists the same way.
            incomeList.add(new DataIncomeType(Tags.DEFAULT_ID, "", 4497190, new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
            return incomeList;
        }
        c.close();
        incomeList.add(new DataIncomeType(Tags.DEFAULT_ID, "", 4497190, new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
        return incomeList;
    }

    // Returns every account, followed by one entry with Tags.DEFAULT_ID and the label "Add New
    // Category", including when there are no accounts at all.
    public ArrayList<DataAccountType> getAllAccountType(SQLiteDatabase db) {
        ArrayList<DataAccountType> accList = new ArrayList<>();

        // No ORDER BY clause, so accounts come back in the order SQLite scans the table.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_ACCOUNT, null);
        accList.clear();
        if (c.moveToFirst()) {
            do {
                accList.add(new DataAccountType(c.getInt(c.getColumnIndex(KEY_ACCOUNT_ID)),
                        c.getString(c.getColumnIndex(KEY_ACCOUNT_NAME)),
                        c.getDouble(c.getColumnIndex(KEY_ACCOUNT_BALANCE)),
                        c.getInt(c.getColumnIndex(KEY_ACCOUNT_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ACCOUNT_ICON))));
            } while (c.moveToNext());
            c.close();
            // The same appended entry is added on both paths, so the list always ends with it.
            accList.add(new DataAccountType(Tags.DEFAULT_ID, "Add New Category", Utils.DOUBLE_EPSILON, 4497190, new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext)));
            return accList;
        }
        c.close();
        accList.add(new DataAccountType(Tags.DEFAULT_ID, "Add New Category", Utils.DOUBLE_EPSILON, 4497190, new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext)));
        return accList;
    }

    // Inserts an expense category at the end of the rollNo order. The return value is the new row
    // id from insert, or -1 if the insert fails.
    public long mAddNewExpense(final String categoryName, final int color, final String iconName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Reads the current largest rollNo. MAX returns a single row even on an empty table.
        Cursor c = db.rawQuery("SELECT max(" + KEY_ROLLNO + ") from " + TABLE_EXPENSE, null);
        c.moveToFirst();

        ContentValues values = new ContentValues();
        values.put(KEY_EXPENSE, categoryName);
        values.put(KEY_COLOR, color);
        // The icon comes from getBitmapFromAssetsExpense by iconName, a different loader from the
        // one used for the defaults.
        values.put(KEY_ICON, new GetBitmapFromAssets().getBitmapFromAssetsExpense(iconName, mContext));
        // Places the new category after all others. If the largest rollNo is 7, the new row gets
        // 8.
        values.put(KEY_ROLLNO, c.getInt(0) + 1);
        c.close();
        return db.insert(TABLE_EXPENSE, null, values);
    }

    // Income counterpart of mAddNewExpense: appends after the largest income rollNo and returns
    // the new row id or -1.
    public long mAddNewIncome(final String incomeName, final int color, final String iconName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT max(" + KEY_ROLLNO + ") from " + TABLE_INCOME, null);
        c.moveToFirst();

        ContentValues values = new ContentValues();
        values.put(KEY_INCOME, incomeName);
        values.put(KEY_COLOR, color);
        values.put(KEY_ICON, new GetBitmapFromAssets().getBitmapFromAssetsExpense(iconName, mContext));
        // If the largest income rollNo is 4, the new income category gets 5.
        values.put(KEY_INCOME_ROLLNO, c.getInt(0) + 1);
        return db.insert(TABLE_INCOME, null, values);
    }

    // Creates an account with the given name, colour and icon, and returns its new row id.
    public long mAddNewAccount(final String accName, final int color, final String iconName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ACCOUNT_NAME, accName);
        // A new account's balance starts at the charting library's Utils.DOUBLE_EPSILON, the same
        // value the appended list entries carry as their amount.
        values.put(KEY_ACCOUNT_BALANCE, Utils.DOUBLE_EPSILON);
        values.put(KEY_ACCOUNT_COLOR, color);
        values.put(KEY_ACCOUNT_ICON, new GetBitmapFromAssets().getBitmapFromAssetsExpense(iconName, mContext));
        return db.insert(TABLE_ACCOUNT, null, values);
    }

    // Unlike getAllExpenseType, the sum covers every transaction of the category across all dates,
    // and no extra entry is appended.
    public ArrayList<DataExpenseType> getExpenseType(SQLiteDatabase db) {
        ArrayList<DataExpenseType> expenseList = new ArrayList<>();

        // The subquery has no date condition, so amount is the category's all-time total, and NULL
        // for a category with no transactions.
        Cursor c = db.rawQuery("select *,(Select Sum(amount) from " + TABLE_TRANSACTIONS +
                " where " + KEY_EXP_TRANS_CAT_ID + " = " + TABLE_EXPENSE + "." + KEY_EXPENSE_ID + ") as 'amount' from " + TABLE_EXPENSE + " order by " + KEY_ROLLNO + " ASC", null);
        if (c.moveToFirst()) {
            do {
                expenseList.add(new DataExpenseType(c.getInt(c.getColumnIndex(KEY_EXPENSE_ID)),
                        c.getString(c.getColumnIndex(KEY_EXPENSE)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getInt(c.getColumnIndex(KEY_ROLLNO))));
            } while (c.moveToNext());
        }
        return expenseList;
    }

    // Income version of getExpenseType: all-time totals per income category in rollNo order, with
    // nothing appended.
    public ArrayList<DataIncomeType> getIncomeType(SQLiteDatabase db) {
        ArrayList<DataIncomeType> incomeList = new ArrayList<>();

        Cursor c = db.rawQuery("select *,(Select Sum(amount) from " + TABLE_TRANSACTIONS +
                " where " + KEY_EXP_TRANS_INCOME_ID + " = " + TABLE_INCOME + "." + KEY_INCOME_ID + ") as 'amount' from " + TABLE_INCOME + " order by " + KEY_INCOME_ROLLNO + " ASC", null);
        if (c.moveToFirst()) {
            do {
                incomeList.add(new DataIncomeType(c.getInt(c.getColumnIndex(KEY_INCOME_ID)),
                        c.getString(c.getColumnIndex(KEY_INCOME)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getInt(c.getColumnIndex(KEY_INCOME_ROLLNO))));
            } while (c.moveToNext());
        }
        return incomeList;
    }

    // Returns only the stored accounts, without the "Add New Category" entry that
    // getAllAccountType adds.
    public ArrayList<DataAccountType> getAccountType(final SQLiteDatabase db) {
        ArrayList<DataAccountType> accList = new ArrayList<>();

        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_ACCOUNT, null);
        if (c.moveToFirst()) {
            do {
                accList.add(new DataAccountType(c.getInt(c.getColumnIndex(KEY_ACCOUNT_ID)),
                        c.getString(c.getColumnIndex(KEY_ACCOUNT_NAME)),
                        c.getDouble(c.getColumnIndex(KEY_ACCOUNT_BALANCE)),
                        c.getInt(c.getColumnIndex(KEY_ACCOUNT_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ACCOUNT_ICON))));
            } while (c.moveToNext());
        }
        return accList;
    }


    // =============================
    // ALL operation related fifth table from here...EXPENSE_TRANSACTIONS
    // =============================
    public long mInsertTransferTransaction(final int modeId, final int fromAccount, final int toAccount, final String date, final Double amount, final String remarks) {
        // Records a transfer and then moves the amount between the two accounts. The return value
        // is the row id from insert.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the transfer columns are filled. expenseId, incomeId and accountId stay NULL, which
        // makes the expense, income and account lookups in getAllTransaction yield NULL for this
        // row.
        values.put(KEY_EXP_TRANS_MODE_ID, modeId);
        values.put(KEY_EXP_TRANS_FROMACCOUNT_ID, fromAccount);
        values.put(KEY_EXP_TRANS_TOACCOUNT_ID, toAccount);
        values.put(KEY_EXP_TRANS_DATE_TIME, date);
        values.put(KEY_EXP_TRANS_AMOUNT, amount);
        values.put(KEY_EXP_TRANS_REMARKS, remarks);
        long id = db.insert(TABLE_TRANSACTIONS, null, values);
        // The transfer is balanced by crediting toAccount and debiting fromAccount. Moving 50 from
        // an account holding 100 to one holding 20 leaves 50 and 70.
        mCredit(toAccount, amount);
        mDebit(fromAccount, amount);
        return id;
    }

    // Adds amount to one account's stored balance with an UPDATE statement. A negative amount
    // lowers the balance.
    private void mCredit(final int accountId, final Double amount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Builds the statement with the balance read back in a subquery, plus the amount's Double
        // text. For an amount of 40.0 on a balance of 100, the row becomes 140.0. A negative delta
        // gives "+-40.0", which SQL reads as adding minus 40.
        db.execSQL("Update " + TABLE_ACCOUNT + " set " + KEY_ACCOUNT_BALANCE + " = ((select " + KEY_ACCOUNT_BALANCE + " from " + TABLE_ACCOUNT +
                " where " + KEY_ACCOUNT_ID + " = " + accountId + ")+" + amount + ") where " + KEY_ACCOUNT_ID + " = " + accountId);
        db.close();

    }

    // Subtracts amount from one account's stored balance. Callers pass a negative amount to add to
    // the balance instead.
    private void mDebit(final int accountId, final Double amount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The space after "-" matters. A negative amount produces "- -40.0", whereas without the
        // space it would produce "--", which SQL treats as the start of a comment.
        db.execSQL("Update " + TABLE_ACCOUNT + " set " + KEY_ACCOUNT_BALANCE + " = ((select " + KEY_ACCOUNT_BALANCE + " from " + TABLE_ACCOUNT +
                " where " + KEY_ACCOUNT_ID + " = " + accountId + ")- " + amount + ") where " + KEY_ACCOUNT_ID + " = " + accountId);
        db.close();

    }

    // Stores an expense or income transaction and adjusts the chosen account. Only
    // Tags.MODE_EXPENSE and Tags.MODE_INCOME are handled.
    public long mInsertTransaction(final int modeId, final int catId, final int accId, final String date, final Double amount, final String remarks) {
        long id = -1;
        if (modeId == Tags.MODE_EXPENSE) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_EXP_TRANS_MODE_ID, modeId);
            // For expenses, catId goes into the expenseId column. The income branch below puts the
            // same parameter into incomeId instead.
            values.put(KEY_EXP_TRANS_CAT_ID, catId);
            values.put(KEY_EXP_TRANS_ACCOUNT_ID, accId);
            values.put(KEY_EXP_TRANS_DATE_TIME, date);
            values.put(KEY_EXP_TRANS_AMOUNT, amount);
            values.put(KEY_EXP_TRANS_REMARKS, remarks);
            id = db.insert(TABLE_TRANSACTIONS, null, values);
            // An expense lowers the account. An expense of 30 on a balance of 200 leaves 170.
            mDebit(accId, amount);
        }
        if (modeId == Tags.MODE_INCOME) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_EXP_TRANS_MODE_ID, modeId);
            values.put(KEY_EXP_TRANS_INCOME_ID, catId);
            values.put(KEY_EXP_TRANS_ACCOUNT_ID, accId);
            values.put(KEY_EXP_TRANS_DATE_TIME, date);
            values.put(KEY_EXP_TRANS_AMOUNT, amount);
            values.put(KEY_EXP_TRANS_REMARKS, remarks);
            id = db.insert(TABLE_TRANSACTIONS, null, values);
            // An income raises the account. An income of 30 on a balance of 200 leaves 230.
            mCredit(accId, amount);
        }
        // Stays -1 when modeId is neither expense nor income. In that case nothing is inserted and
        // no balance changes.
        return id;
    }

    // ===============
    //  GET ALL TRANSACTION LIST
    // ================
    public ArrayList<DataTransaction> getAllTransaction(final SQLiteDatabase db, final String month, final String year) {
        // Returns every transaction of one month and year. Each row carries the names, colours and
        // icons of its mode, category and accounts, looked up one by one.
        ArrayList<DataTransaction> dataTransactions = new ArrayList<>();

        // Each subquery fetches a single field of the referenced row. Lookups whose id column is
        // NULL for that kind of transaction, such as expense fields on an income row, come back
        // NULL. The ORDER BY gives newest day first, then the highest transId first within a day;
        // the month term is constant because the WHERE clause fixes the month.
        final String mQuery = "select ET.transId, \n" +
                "ET.modeId, (Select ModeName From " + TABLE_EXPENSE_MODE + " where modeId = ET.ModeId) as 'ModeName', \n" +
                "ET.expenseId,\n" +
                "(Select Expense From " + TABLE_EXPENSE + " where expenseId = ET.expenseId) as 'expenseName',\n" +
                "(Select Color From " + TABLE_EXPENSE + " where expenseId = ET.expenseId) as 'expenseColor',\n" +
                "(Select Icon From " + TABLE_EXPENSE + " where expenseId = ET.expenseId) as 'expenseIcon',\n" +
                "ET.incomeId,\n" +
                "(Select Income From " + TABLE_INCOME + " where incomeId = ET.incomeId) as 'incomeName',\n" +
                "(Select Color From " + TABLE_INCOME + " where incomeId = ET.incomeId) as 'incomeColor',\n" +
                "(Select Icon From " + TABLE_INCOME + " where incomeId = ET.incomeId) as 'incomeIcon',\n" +
                "ET.accountId,\n" +
                "(Select accountName From " + TABLE_ACCOUNT + " where accountId = ET.accountId) as 'accountName',\n" +
                "(Select Color From " + TABLE_ACCOUNT + " where accountId = ET.accountId) as 'accountColor',\n" +
                "(Select Icon From " + TABLE_ACCOUNT + " where accountId = ET.accountId) as 'accountIcon',\n" +
                "ET.fromAccount,\n" +
                "(Select accountName From " + TABLE_ACCOUNT + " where accountId = ET.fromAccount) as 'fromAccountName',\n" +
                "(Select Color From " + TABLE_ACCOUNT + " where accountId = ET.fromAccount) as 'fromAccountColor',\n" +
                "(Select Icon From " + TABLE_ACCOUNT + " where accountId = ET.fromAccount) as 'fromAccountIcon',\n" +
                "ET.toAccount,\n" +
                "(Select accountName From " + TABLE_ACCOUNT + " where accountId = ET.toAccount) as 'toAccountName',\n" +
                "(Select Color From " + TABLE_ACCOUNT + " where accountId = ET.toAccount) as 'toAccountColor',\n" +
                "(Select Icon From " + TABLE_ACCOUNT + " where accountId = ET.toAccount) as 'toAccountIcon',\n" +
                "ET.amount,ET.dateTime,ET.remarks\n" +
                "from " + TABLE_TRANSACTIONS + " ET where substr(ET.dateTime,4,2) = '" + month + "' and substr(ET.dateTime,7,4) = '" + year + "' order by substr(ET.dateTime,4,2) desc, substr(ET.dateTime,1,2) desc, ET.transId desc";

        // The month and year strings must match the stored two- and four-character text for any
        // row to be returned.
        Cursor c = db.rawQuery(mQuery, null);
        if (c.moveToFirst()) {
            do {
                // The arguments follow the SELECT list order: ids and mode, then expense, income,
                // account, from and to groups of id, name, colour and icon, then amount, date and
                // remarks.
                dataTransactions.add(new DataTransaction(
                        c.getInt(c.getColumnIndex(KEY_TRANS_ID)),
                        c.getInt(c.getColumnIndex(KEY_EXP_TRANS_MODE_ID)),
                        c.getString(c.getColumnIndex("ModeName")),
                        c.getInt(c.getColumnIndex(KEY_EXP_TRANS_CAT_ID)),
                        c.getString(c.getColumnIndex("expenseName")),
                        c.getInt(c.getColumnIndex("expenseColor")),
                        c.getBlob(c.getColumnIndex("expenseIcon")),
                        c.getInt(c.getColumnIndex(KEY_EXP_TRANS_INCOME_ID)),
                        c.getString(c.getColumnIndex("incomeName")),
                        c.getInt(c.getColumnIndex("incomeColor")),
                        c.getBlob(c.getColumnIndex("incomeIcon")),
                        c.getInt(c.getColumnIndex(KEY_EXP_TRANS_ACCOUNT_ID)),
                        c.getString(c.getColumnIndex("accountName")),
                        c.getInt(c.getColumnIndex("accountColor")),
                        c.getBlob(c.getColumnIndex("accountIcon")),
                        c.getInt(c.getColumnIndex(KEY_EXP_TRANS_FROMACCOUNT_ID)),
                        c.getString(c.getColumnIndex("fromAccountName")),
                        c.getInt(c.getColumnIndex("fromAccountColor")),
                        c.getBlob(c.getColumnIndex("fromAccountIcon")),
                        c.getInt(c.getColumnIndex(KEY_EXP_TRANS_TOACCOUNT_ID)),
                        c.getString(c.getColumnIndex("toAccountName")),
                        c.getInt(c.getColumnIndex("toAccountColor")),
                        c.getBlob(c.getColumnIndex("toAccountIcon")),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getString(c.getColumnIndex(KEY_EXP_TRANS_DATE_TIME)),
                        c.getString(c.getColumnIndex(KEY_EXP_TRANS_REMARKS))));
            } while (c.moveToNext());
        }
        c.close();
        return dataTransactions;
    }

    // Removes one transaction and undoes its effect on balances. The caller must pass the same
    // mode, accounts and amount the row was stored with, because nothing is read back from the
    // deleted row.
    public void deleteTransactionRecord(final int transId, final int modeId, final int accId, final int fromAccount, final int toAccount, final Double amount) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The row is deleted before the balance is reversed. A transId with no row still gets its
        // balances adjusted.
        db.execSQL("delete from " + TABLE_TRANSACTIONS + " where " + KEY_TRANS_ID + " = " + transId);
        if (modeId == Tags.MODE_EXPENSE) {
            // Deleting an expense of 30 puts 30 back into its account.
            mCredit(accId, amount);
        }
        if (modeId == Tags.MODE_INCOME) {
            // Deleting an income of 30 takes 30 out of its account.
            mDebit(accId, amount);
        }
        if (modeId == Tags.MODE_TRANSFER) {
            // Deleting a transfer of 50 returns 50 to fromAccount and removes 50 from toAccount.
            mCredit(fromAccount, amount);
            mDebit(toAccount, amount);
        }
    }

    // Rewrites one transaction and shifts balances by the difference between oldAmount and amount,
    // applied to the accounts passed in now.
    public long updateTransaction(final int transId, final int modeId, final int catId, final int incomeId, final int accId, final int fromAcc, final int toAcc, final Double oldAmount,
                                  final Double amount, final String note, final String dateTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Stays -1 for an unhandled modeId. Otherwise it becomes the update's row count, widened
        // to long.
        long id = -1;
        if (modeId == Tags.MODE_EXPENSE) {
            ContentValues values = new ContentValues();
            values.put(KEY_EXP_TRANS_CAT_ID, catId);
            values.put(KEY_EXP_TRANS_ACCOUNT_ID, accId);
            values.put(KEY_EXP_TRANS_DATE_TIME, dateTime);
            values.put(KEY_EXP_TRANS_AMOUNT, amount);
            values.put(KEY_EXP_TRANS_REMARKS, note);
            // Only the expense columns are rewritten. modeId is not in values, so the row keeps
            // its stored mode.
            id = db.update(TABLE_TRANSACTIONS, values, KEY_TRANS_ID + " = " + transId, null);
            // For an expense edited from 100 to 60, amountDelta is 40 and the account is credited
            // 40. Edited from 60 to 100, amountDelta is −40 and the account is debited 40.
            final Double amountDelta = oldAmount - amount;
            mCredit(accId, amountDelta);
        }
        if (modeId == Tags.MODE_INCOME) {
            ContentValues values = new ContentValues();
            values.put(KEY_EXP_TRANS_INCOME_ID, incomeId);
            values.put(KEY_EXP_TRANS_ACCOUNT_ID, accId);
            values.put(KEY_EXP_TRANS_DATE_TIME, dateTime);
            values.put(KEY_EXP_TRANS_AMOUNT, amount);
            values.put(KEY_EXP_TRANS_REMARKS, note);
            id = db.update(TABLE_TRANSACTIONS, values, KEY_TRANS_ID + " = " + transId, null);
            // For an income edited from 100 to 60, amountDelta is 40 and 40 is debited.
            Double amountDelta = oldAmount - amount;
            mDebit(accId, amountDelta);
        }
        // The transfer branch rewrites the account pair and amount, then settles the difference on
        // both sides.
        if (modeId == Tags.MODE_TRANSFER) {
            ContentValues values = new ContentValues();
            values.put(KEY_EXP_TRANS_FROMACCOUNT_ID, fromAcc);
            values.put(KEY_EXP_TRANS_TOACCOUNT_ID, toAcc);
            values.put(KEY_EXP_TRANS_DATE_TIME, dateTime);
            values.put(KEY_EXP_TRANS_AMOUNT, amount);
            values.put(KEY_EXP_TRANS_REMARKS, note);
            id = db.update(TABLE_TRANSACTIONS, values, KEY_TRANS_ID + " = " + transId, null);
            final Double amountDelta = oldAmount - amount;
            // For a transfer edited from 50 to 80, amountDelta is -30. fromAccount is credited
            // -30, so it loses 30 more, and toAccount is debited -30, so it gains 30 more.
            mCredit(fromAcc, amountDelta);
            mDebit(toAcc, amountDelta);

        }

        return id;
    }

    // Sums one mode's transactions for a single day, for a chart point. month and date must be
    // two-character strings such as "03".
    public float getYValue(String month, String date, int modeId, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        // year is an int, so its decimal text is compared with characters 7–10 of dateTime. modeId
        // is written as a quoted literal.
        String query = "SELECT Sum(amount) FROM " + TABLE_TRANSACTIONS + " where substr(dateTime,4,2) = '" + month + "' and substr(dateTime,7,4) = '" + year + "'  and substr(dateTime,1,2) = '" + date + "' and modeId = '" + modeId + "'";
        Cursor mCur = db.rawQuery(query, null);
        mCur.moveToFirst();
        // The sum is read with getInt, so any fractional part is dropped before it is returned as
        // a float.
        int sum = mCur.getInt(0);
        mCur.close();
        return sum;
    }


    // =====================
    //  Monthly expense summary per category
    // =====================
    public ArrayList<DataSummeryExpenseType> getAllExpenseSummeryType(final SQLiteDatabase db, final String month, final String year) {

        // Returns every expense category with its month amount, the month's expense total and its
        // share, sorted by amount from largest to smallest.
        ArrayList<DataSummeryExpenseType> expenseSummeryList = new ArrayList<>();

        // IfNull gives categories without transactions an amount of 0. Total sums transactions
        // with modeId hard-coded to 1 and is NULL when the month has none. Percentage is
        // round(amount / (Total / 100)): an amount of 25 with a Total of 200 gives 25 / 2 = 12.5,
        // which rounds to 13.
        Cursor c = db.rawQuery("select H.*,round(Cast((H.amount/(H.Total/100)) as float)) as 'Percentage' from" + "(" +
                "select *,IfNull((Select Sum(amount) from " + TABLE_TRANSACTIONS + " where " +
                KEY_EXP_TRANS_CAT_ID + " = " + TABLE_EXPENSE + "." + KEY_EXPENSE_ID + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "'" + "),0) as 'amount'" +
                ",(select Sum(amount) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 1 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "') as 'Total'" +
                " from " + TABLE_EXPENSE + ")H order by H.amount desc", null);
        // A category with amount 0 still appears, at the end, because it sorts last in the
        // descending order.
        if (c.moveToFirst()) {
            do {
                expenseSummeryList.add(new DataSummeryExpenseType(c.getInt(c.getColumnIndex(KEY_EXPENSE_ID)),
                        c.getString(c.getColumnIndex(KEY_EXPENSE)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getDouble(c.getColumnIndex("Total")),
                        c.getInt(c.getColumnIndex("Percentage"))));
            } while (c.moveToNext());
            return expenseSummeryList;
        }
        return expenseSummeryList;
    }


    // =====================
    //  Monthly income summary per category
    // =====================
    public ArrayList<DataSummeryIncomeType> getAllIncomeSummeryType(final SQLiteDatabase db, final String month, final String year) {
        // Income version of getAllExpenseSummeryType. The per-category amount matches on incomeId.
        ArrayList<DataSummeryIncomeType> incomeSummeryList = new ArrayList<>();

        // Here Total sums transactions with modeId hard-coded to 2. Percentage is computed the
        // same way: income of 30 out of 120 gives 30 / 1.2 = 25.
        Cursor c = db.rawQuery("select H.*,round(Cast((H.amount/(H.Total/100)) as float)) as 'Percentage' from" + "(" +
                "select *,IfNull((Select Sum(amount) from " + TABLE_TRANSACTIONS + " where " +
                KEY_EXP_TRANS_INCOME_ID + " = " + TABLE_INCOME + "." + KEY_INCOME_ID + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "'" + "),0) as 'amount'" +
                ",(select Sum(amount) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 2 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "') as 'Total'" +
                " from " + TABLE_INCOME + ")H order by H.amount desc", null);
        if (c.moveToFirst()) {
            do {
                incomeSummeryList.add(new DataSummeryIncomeType(c.getInt(c.getColumnIndex(KEY_INCOME_ID)),
                        c.getString(c.getColumnIndex(KEY_INCOME)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getDouble(c.getColumnIndex("Total")),
                        c.getInt(c.getColumnIndex("Percentage"))));
            } while (c.moveToNext());
            return incomeSummeryList;
        }
        return incomeSummeryList;
    }


    // Returns the expense totals for today's month, for a week and for today, in that order, as
    // text. The week is split into two date lists so that it can span a month or year boundary.
    public String[] getSummeryExpenseDetails(int todayDate, int todayMonth, int todayYear,
                                             int firstWeekEndMonth, int firstWeekEndYear,
                                             int secondWeekEndMonth, int secondWeekEndYear,
                                             ArrayList<String> firstWeekList, ArrayList<String> secondWeekList) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] details = new String[3];
        // The list text loses its brackets: a list of "29", "30" and "31" becomes "29, 30, 31".
        // That text is placed verbatim inside the IN (...) clause, so each element must already be
        // an SQL value in the form the day comparison needs.
        String firstWeekDates = firstWeekList.toString().replace("[", "").replace("]", "");
        String secondWeekDates = secondWeekList.toString().replace("[", "").replace("]", "");
        String month;
        String firstMonth;
        String secondMonth;
        String tDate;

        // Pads single-digit numbers to the two-character form stored in dateTime, so 3 becomes
        // "03". 12 is used as is.
        if (String.valueOf(todayMonth).length() == 1) {
            month = String.format("0%d", todayMonth);
        } else {
            month = String.valueOf(todayMonth);
        }

        // Padded the same way because it is compared with characters 4–5 of dateTime.
        if (String.valueOf(firstWeekEndMonth).length() == 1) {
            firstMonth = String.format("0%d", firstWeekEndMonth);
        } else {
            firstMonth = String.valueOf(firstWeekEndMonth);
        }

        if (String.valueOf(secondWeekEndMonth).length() == 1) {
            secondMonth = String.format("0%d", secondWeekEndMonth);
        } else {
            secondMonth = String.valueOf(secondWeekEndMonth);
        }

        // Pads the day the same way, for comparison with characters 1–2.
        if (String.valueOf(todayDate).length() == 1) {
            tDate = String.format("0%d", todayDate);
        } else {
            tDate = String.valueOf(todayDate);
        }

        // Uses three subqueries on modeId 1. Monthly sums today's month and year. Weekly adds the
        // days of firstWeekList in firstMonth/firstWeekEndYear to those of secondWeekList in
        // secondMonth/secondWeekEndYear, so a week from the 29th to the 4th counts both months.
        // Today sums the single date. ifNull turns empty sums into 0.
        Cursor c = db.rawQuery("select (select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 1 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + todayYear + "' )as 'Monthly' " +
                ", ((select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 1 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",1,2) in (" + firstWeekDates + ") and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + firstMonth + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + firstWeekEndYear + "')+ (select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 1 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",1,2) in (" + secondWeekDates + ") and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + secondMonth + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + secondWeekEndYear + "')) as 'Weekly'" +
                ", (select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 1 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",1,2) = '" + tDate + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + todayYear + "')as 'Today'", null);
        // The outer SELECT has no FROM clause, so the cursor always holds exactly one row.
        c.moveToFirst();

        // The numeric results are read as strings, in the order Monthly, Weekly, Today.
        details[0] = c.getString(c.getColumnIndex("Monthly"));
        details[1] = c.getString(c.getColumnIndex("Weekly"));
        details[2] = c.getString(c.getColumnIndex("Today"));
        c.close();
        return details;
    }


    // Income version of getSummeryExpenseDetails. It uses the same padding and week splitting,
    // with modeId 2.
    public String[] getSummeryIncomeDetails(int todayDate, int todayMonth, int todayYear,
                                            int firstWeekEndMonth, int firstWeekEndYear,
                                            int secondWeekEndMonth, int secondWeekEndYear,
                                            ArrayList<String> firstWeekList, ArrayList<String> secondWeekList) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] details = new String[3];
        // Same bracket stripping as the expense version. Elements reach the IN clause verbatim.
        String firstWeekDates = firstWeekList.toString().replace("[", "").replace("]", "");
        String secondWeekDates = secondWeekList.toString().replace("[", "").replace("]", "");
        String month;
        String firstMonth;
        String secondMonth;
        String tDate;

        // Single-digit months and days get a leading zero to match the stored two-character
        // fields.
        if (String.valueOf(todayMonth).length() == 1) {
            month = String.format("0%d", todayMonth);
        } else {
            month = String.valueOf(todayMonth);
        }

        if (String.valueOf(firstWeekEndMonth).length() == 1) {
            firstMonth = String.format("0%d", firstWeekEndMonth);
        } else {
            firstMonth = String.valueOf(firstWeekEndMonth);
        }

        if (String.valueOf(secondWeekEndMonth).length() == 1) {
            secondMonth = String.format("0%d", secondWeekEndMonth);
        } else {
            secondMonth = String.valueOf(secondWeekEndMonth);
        }

        if (String.valueOf(todayDate).length() == 1) {
            tDate = String.format("0%d", todayDate);
        } else {
            tDate = String.valueOf(todayDate);
        }

        // The same three subqueries as the expense version, filtered on modeId 2.
        Cursor c = db.rawQuery("select (select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 2 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + todayYear + "' )as 'Monthly' " +
                ", ((select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 2 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",1,2) in (" + firstWeekDates + ") and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + firstMonth + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + firstWeekEndYear + "')+ (select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 2 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",1,2) in (" + secondWeekDates + ") and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + secondMonth + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + secondWeekEndYear + "')) as 'Weekly'" +
                ", (select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = 2 and substr(" + KEY_EXP_TRANS_DATE_TIME + ",1,2) = '" + tDate + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + todayYear + "')as 'Today'", null);
        c.moveToFirst();

        // The results are Monthly, Weekly and Today, read as strings.
        details[0] = c.getString(c.getColumnIndex("Monthly"));
        details[1] = c.getString(c.getColumnIndex("Weekly"));
        details[2] = c.getString(c.getColumnIndex("Today"));
        c.close();
        return details;
    }



    // =====================
    //  Update CategoryAmount
    // =====================

    public int getUpdateCategoryPercentage(String month, String year, int modeId, int catId) {
        // Computes a category's share of its mode's month total as a whole percentage. Expense
        // categories match on expenseId and income categories on incomeId.
        SQLiteDatabase db = this.getWritableDatabase();

        String query = null;
        if (modeId == Tags.MODE_EXPENSE) {
            // The share is round(categorySum / (modeTotal / 100)): a category sum of 30 against a
            // month total of 120 gives 30 / 1.2 = 25. The subquery filters on the passed modeId.
            query = "Select round(sum(" + KEY_EXP_TRANS_AMOUNT + ")/((select Sum(" + KEY_EXP_TRANS_AMOUNT + ") from " + TABLE_TRANSACTIONS + " where " +
                    KEY_EXP_TRANS_MODE_ID + " = " + modeId + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "')/100 )) as 'Per' from " + TABLE_TRANSACTIONS +
                    " where " + KEY_EXP_TRANS_CAT_ID + " = " + catId + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "'";

        }

        if (modeId == Tags.MODE_INCOME) {
            // Same formula, but the category is matched through incomeId.
            query = "Select round(sum(" + KEY_EXP_TRANS_AMOUNT + ")/((select Sum(" + KEY_EXP_TRANS_AMOUNT + ") from " + TABLE_TRANSACTIONS + " where " +
                    KEY_EXP_TRANS_MODE_ID + " = " + modeId + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "')/100 )) as 'Per' from " + TABLE_TRANSACTIONS +
                    " where " + KEY_EXP_TRANS_INCOME_ID + " = " + catId + " and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "'";

        }

        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        // Reads the single aggregate row. NULL arises when the category or the month has no
        // transactions.
        return cursor.getInt(0);

    }


    // Removes a category together with all of its transactions. The return value is 1 for a
    // handled mode regardless of how many rows were deleted, and -1 for any other mode, in which
    // case nothing is deleted.
    public long deleteCategory(int catId, int modeId) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (modeId == Tags.MODE_EXPENSE) {
            // Transactions go first and then the category row. Balances are not touched here.
            db.delete(TABLE_TRANSACTIONS, KEY_EXP_TRANS_CAT_ID + " = " + catId, null);
            db.delete(TABLE_EXPENSE, KEY_EXPENSE_ID + " = " + catId, null);
            return 1L;
        } else if (modeId == Tags.MODE_INCOME) {
            // Income categories are matched through the incomeId column of the transactions.
            db.delete(TABLE_TRANSACTIONS, KEY_EXP_TRANS_INCOME_ID + " = " + catId, null);
            db.delete(TABLE_INCOME, KEY_INCOME_ID + " = " + catId, null);
            return 1L;
        } else {
            return -1L;
        }

    }


    // Changes an expense category's name, colour and icon bytes. rollNo and the transactions are
    // left as they are.
    public long mEditExpense(final String categoryName, final int color, final byte[] byte_arr, final int expenseId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_EXPENSE, categoryName);
        values.put(KEY_COLOR, color);
        values.put(KEY_ICON, byte_arr);
        // Returns the number of rows updated: 1 for an existing expenseId, 0 otherwise.
        return db.update(TABLE_EXPENSE, values, KEY_EXPENSE_ID + " = " + expenseId, null);

    }

    // Changes an income category's name, colour and icon bytes, and returns the number of rows
    // updated.
    public long mEditIncome(final String incomeName, final int color, final byte[] byte_arr, final int incomeId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_INCOME, incomeName);
        values.put(KEY_COLOR, color);
        values.put(KEY_ICON, byte_arr);
        return db.update(TABLE_INCOME, values, KEY_INCOME_ID + " = " + incomeId, null);
    }


    // Returns expense categories in rollNo order with all-time totals, for the re-ordering screen.
    // No extra entry is appended.
    public ArrayList<DataExpenseType> getAllExpenseTypeReAllocation(SQLiteDatabase db) {
        ArrayList<DataExpenseType> expenseList = new ArrayList<>();

        Cursor c = db.rawQuery("select *,(Select Sum(amount) from " + TABLE_TRANSACTIONS +
                " where " + KEY_EXP_TRANS_CAT_ID + " = " + TABLE_EXPENSE + "." + KEY_EXPENSE_ID + ") as 'amount' from " + TABLE_EXPENSE + " order by " + KEY_ROLLNO + " ASC", null);
        if (c.moveToFirst()) {
            do {
                expenseList.add(new DataExpenseType(c.getInt(c.getColumnIndex(KEY_EXPENSE_ID)),
                        c.getString(c.getColumnIndex(KEY_EXPENSE)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getInt(c.getColumnIndex(KEY_ROLLNO))));
            } while (c.moveToNext());
            return expenseList;
        }
        return expenseList;
    }


    // Sets one category's rollNo. The caller has to write every moved category to keep the order
    // consistent, because the other rows are not shifted.
    public long mExpenseReAllocation(final int expenseId, final int rollNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ROLLNO, rollNo);
        return db.update(TABLE_EXPENSE, values, KEY_EXPENSE_ID + " = " + expenseId, null);
    }

    // Income categories in rollNo order with all-time totals, for re-ordering.
    public ArrayList<DataIncomeType> getAllIncomeTypeReAllocation(final SQLiteDatabase db) {
        ArrayList<DataIncomeType> incomeList = new ArrayList<>();

        // ORDER BY without a direction sorts ascending, the same as the ASC used elsewhere.
        Cursor c = db.rawQuery("select *,(Select Sum(amount) from " + TABLE_TRANSACTIONS +
                " where " + KEY_EXP_TRANS_INCOME_ID + " = " + TABLE_INCOME + "." + KEY_INCOME_ID + ") as 'amount' from " + TABLE_INCOME + " order by " + KEY_INCOME_ROLLNO, null);

        if (c.moveToFirst()) {
            do {
                incomeList.add(new DataIncomeType(c.getInt(c.getColumnIndex(KEY_INCOME_ID)),
                        c.getString(c.getColumnIndex(KEY_INCOME)),
                        c.getInt(c.getColumnIndex(KEY_COLOR)),
                        c.getBlob(c.getColumnIndex(KEY_ICON)),
                        c.getDouble(c.getColumnIndex(KEY_EXP_TRANS_AMOUNT)),
                        c.getInt(c.getColumnIndex(KEY_INCOME_ROLLNO))));

            } while (c.moveToNext());

            return incomeList;

        }
        return incomeList;
    }


    // Sets one income category's rollNo and returns the number of rows updated.
    public long mIncomeReAllocation(int incomeId, int rollNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_INCOME_ROLLNO, rollNo);
        return db.update(TABLE_INCOME, values, KEY_INCOME_ID + " = " + incomeId, null);
    }

    // Returns one mode's total for a month as text.
    public String getSummeryMonthDetail(int modeId, int todayMonth, int todayYear) {

        SQLiteDatabase db = this.getWritableDatabase();

        String month;
        // Pads a single-digit month, so 7 becomes "07", to match characters 4–5 of dateTime.
        if (String.valueOf(todayMonth).length() == 1) {
            month = String.format("0%d", todayMonth);
        } else {
            month = String.valueOf(todayMonth);
        }

        // ifNull makes a month without transactions return 0 rather than NULL.
        Cursor c = db.rawQuery("select ifNull(Sum(" + KEY_EXP_TRANS_AMOUNT + "),0) from " + TABLE_TRANSACTIONS + " where " + KEY_EXP_TRANS_MODE_ID + " = '" + modeId + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",4,2) = '" + month + "' and substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + todayYear + "'", null);
        c.moveToFirst();

        // The sum is read as an int, so the fraction is dropped: 120.75 becomes "120".
        return String.valueOf(c.getInt(0));

    }


    // =====================
    //  Helpers for onUpgrade
    // =====================

    private ArrayList<String> getExpenseIDs(SQLiteDatabase db) {
        // Collects every expense id in ascending order as strings. onUpgrade turns each list
        // position into a rollNo.
        ArrayList<String> expenseIDs = new ArrayList<>();

        // Sorting by id is what decides which category receives rollNo 0, 1, 2 and so on.
        Cursor c = db.rawQuery("select " + KEY_EXPENSE_ID + " from " + TABLE_EXPENSE + " order by " + KEY_EXPENSE_ID + " asc", null);
        if (c.moveToFirst()) {
            do {
                expenseIDs.add(String.valueOf(c.getInt(c.getColumnIndex(KEY_EXPENSE_ID))));
            } while (c.moveToNext());
            return expenseIDs;
        }
        return expenseIDs;
    }

    private ArrayList<String> getIncomeIDs(SQLiteDatabase db) {
        // Income counterpart of getExpenseIDs, with ids in ascending order as strings.
        ArrayList<String> incomeIDs = new ArrayList<>();

        // The ascending id order gives the income rollNo sequence after the upgrade.
        Cursor c = db.rawQuery("select " + KEY_INCOME_ID + " from " + TABLE_INCOME + " order by " + KEY_INCOME_ID + " asc", null);
        c.moveToFirst();
        do {
            incomeIDs.add(String.valueOf(c.getInt(c.getColumnIndex(KEY_INCOME_ID))));
        } while (c.moveToNext());
        return incomeIDs;
    }

    // Returns the number of rows updated rather than an id. MODE_EXPENSE targets expenses; anything
    // else targets income.
    private long mOnUpgradeUpdateIndex(SQLiteDatabase db, int id, int rollNo, int modeId) {
        ContentValues values;
        int rowsUpdated;

        if (modeId == Tags.MODE_EXPENSE) {
            values = new ContentValues();
            values.put(KEY_ROLLNO, rollNo);
            // The update matches a single row by primary key, so rowsUpdated is 1 when the id
            // exists and 0 when it does not.
            rowsUpdated = db.update(TABLE_EXPENSE, values, KEY_EXPENSE_ID + " = " + id, null);
        } else {
            values = new ContentValues();
            values.put(KEY_INCOME_ROLLNO, rollNo);
            rowsUpdated = db.update(TABLE_INCOME, values, KEY_INCOME_ID + " = " + id, null);
        }
        return rowsUpdated;
    }


    // =====================
    //  HorizontalBarChart GetY value
    // =====================

    public float getHorYValue(String month, int modeId, int year) {
        // Sums one mode's transactions for a whole month, for a horizontal bar chart. month must
        // be the two-character month text.
        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike getYValue, there is no day condition, so the total covers the whole month.
        String query = "SELECT Sum(amount) FROM " + TABLE_TRANSACTIONS + " where substr(dateTime,4,2) = '" + month + "' and substr(dateTime,7,4) = '" + year + "'  and modeId = '" + modeId + "'";
        Cursor mCur = db.rawQuery(query, null);
        mCur.moveToFirst();
        // Read with getInt, so any fractional part is dropped before the float is returned.
        return mCur.getInt(0);
    }


    // Returns the totals for the year as text, expense first and then income, from modeId values 1
    // and 2.
    public String[] getYearlySummeryDetails(String year) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Each subquery filters only on characters 7–10 of dateTime and on the mode. Sum yields
        // NULL when the year has no rows of that mode.
        Cursor c = db.rawQuery("select(" +
                "SELECT Sum(" + KEY_EXP_TRANS_AMOUNT + ") FROM " + TABLE_TRANSACTIONS + " where substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "' and " + KEY_EXP_TRANS_MODE_ID + " = '1'" + ") as 'totalExpense'," +
                "(SELECT Sum(" + KEY_EXP_TRANS_AMOUNT + ") FROM " + TABLE_TRANSACTIONS + " where substr(" + KEY_EXP_TRANS_DATE_TIME + ",7,4) = '" + year + "' and " + KEY_EXP_TRANS_MODE_ID + " = '2'" + ") as 'totalIncome'", null);
        c.moveToFirst();
        // The result is a two-element array: index 0 holds the expense total and index 1 the
        // income total.
        return new String[]{c.getString(c.getColumnIndex("totalExpense")), c.getString(c.getColumnIndex("totalIncome"))};
    }

    // Lists every stored currency as country name, code and symbol.
    public ArrayList<DataCountryCurrency> getAllCountryCurrency() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<DataCountryCurrency> currencyList = new ArrayList<>();

        // With no ORDER BY clause, rows come back in the order SQLite scans the table.
        Cursor c = db.rawQuery("select * from " + TABLE_CURRENCIES, null);
        if (c.moveToFirst()) {
            do {
                currencyList.add(new DataCountryCurrency(c.getString(c.getColumnIndex(KEY_COUNTRY_NAME)),
                        c.getString(c.getColumnIndex(KEY_CURRENCY_NAME)),
                        c.getString(c.getColumnIndex(KEY_CURRENCY_SYMBOL))));
            } while (c.moveToNext());
        }

        return currencyList;
    }


    // Changes an account's name, colour and icon. The balance is left untouched, and the number of
    // rows updated is returned.
    public long mEditAccount(String accountName, int color, byte[] byte_arr, int accId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ACCOUNT_NAME, accountName);
        // KEY_COLOR and KEY_ICON hold the same text as the account's colour and icon columns, so
        // these values land in the ACCOUNT table correctly.
        values.put(KEY_COLOR, color);
        values.put(KEY_ICON, byte_arr);
        return db.update(TABLE_ACCOUNT, values, KEY_ACCOUNT_ID + " = " + accId, null);
    }


}
