/*
 * Robolectric tests of opening a database left at schema version 4, and of the amount keypad
 * bottom sheet. buildVersion4 writes the older tables straight into the app's database file and
 * sets its version to 4. The app then opens that file through DbHelper or by starting Home, and
 * categories reads back each category's rollNo order and amount. The keypad tests show the sheet
 * through the fragment manager, press keys by view id and read the formatted tv_amount text after
 * each press.
 */
package com.demo.expenseincometracker;

import static com.demo.expenseincometracker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.fragment.BottomSheetDialogAddAmount;
import com.demo.expenseincometracker.utilities.GetBitmapFromAssets;
import com.demo.expenseincometracker.utilities.GetCurrenciesFromAssets;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A version-4 database opened by the app; the amount keypad sheet. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndAmountTest {

    /**
     * The application context, whose database path both buildVersion4 and DbHelper use for
     * MyExpenseDB.db.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void version4DatabaseGetsRollNoByIdAndTheCurrencies() throws Exception {
        buildVersion4(true);

        Home home = AppDriver.start().get();
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        AppDriver.idle();
        // The grid shows only the rows written by buildVersion4, so opening the old database adds
        // no default categories.
        assertEquals(4, grid.getAdapter().getItemCount()); // three categories and "add new"
        String[] names = {"Food", "Gift", "Fuel"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.tvName));
        }

        DbHelper db = new DbHelper(ctx);
        // After the upgrade, rollNo follows id order: Food 2 gets 0, Gift 4 gets 1 and Fuel 7 gets
        // 2, although the rows were inserted as 7, 2, 4. Gift's 25.0 is the transaction dated
        // today.
        assertEquals("[2 Food 0 0.0, 4 Gift 1 25.0, 7 Fuel 2 0.0]", categories(db, true));
        assertEquals("[3 Salary 0 0.0, 5 Bonus 1 0.0]", categories(db, false));
        // The expected count is the length of the currencies array in the asset JSON, so each
        // entry must be loaded exactly once.
        int assetCurrencies = new JSONObject(new GetCurrenciesFromAssets().loadJSONFromAsset(ctx)).getJSONArray("currencies").length();
        assertEquals(assetCurrencies, db.getAllCountryCurrency().size());
        assertEquals(5, db.getWritableDatabase().getVersion());
    }

    @Test
    public void upgradeStepsRunOnTheirOwnAndAddNothingTwice() throws Exception {
        buildVersion4(true);
        DbHelper db = new DbHelper(ctx);
        int currencies = db.getAllCountryCurrency().size();
        // Moves Fuel to rollNo 0 and Food to 2, so a second renumbering by id would show in the
        // check below.
        db.mExpenseReAllocation(7, 0);
        db.mExpenseReAllocation(2, 2);
        db.close();

        // the upgrade run again from version 4 renumbers nothing and adds no currency
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("MyExpenseDB.db"), null);
        raw.setVersion(4);
        raw.close();
        db = new DbHelper(ctx);
        assertEquals(currencies, db.getAllCountryCurrency().size());
        // The order set by mExpenseReAllocation survives the repeated upgrade, and the currency
        // count checked above is unchanged.
        assertEquals("[7 Fuel 0 0.0, 4 Gift 1 25.0, 2 Food 2 0.0]", categories(db, true));
        db.close();

        // a version-4 database without income categories still gets the currencies
        assertTrue(ctx.deleteDatabase("MyExpenseDB.db"));
        buildVersion4(false);
        db = new DbHelper(ctx);
        assertEquals(currencies, db.getAllCountryCurrency().size());
        // Without income categories the list is empty, yet the currencies are still loaded in
        // full.
        assertEquals("[]", categories(db, false));
    }

    @Test
    public void amountSheetShowsCurrencyAndBuildsTheAmount() {
        Home home = AppDriver.start().get();
        // The currency preference is set before the sheet is shown, and the sheet displays it
        // beside the amount.
        PreferenceUtils.putValue(home, "Currency", "€");
        View sheet = showSheet(home);
        assertEquals("€", text(sheet, R.id.tvCountryCurrency));
        assertEquals("0", text(sheet, R.id.tv_amount));

        keys(sheet, R.id.ll_no_one, R.id.ll_no_two, R.id.ll_no_three, R.id.ll_no_four, R.id.ll_no_five);
        // The display adds thousands separators: five digits read "12,345".
        assertEquals("12,345", text(sheet, R.id.tv_amount));
        keys(sheet, R.id.ll_no_dot, R.id.ll_no_six, R.id.ll_no_dot, R.id.ll_no_seven);
        assertEquals("12,345.67", text(sheet, R.id.tv_amount));

        // Each backspace removes one character from the entry, the dot included, and the rest is
        // regrouped. At "0" a further backspace leaves "0".
        for (String expected : new String[]{"12,345.6", "12,345.", "12,345", "1,234", "123", "12", "1", "0", "0"}) {
            AppDriver.click(sheet, R.id.ll_backspace);
            assertEquals(expected, text(sheet, R.id.tv_amount));
        }
    }

    @Test
    public void amountKeysStopAtTwelveCharactersAndKeepALeadingZeroBeforeTheDot() {
        View sheet = showSheet(AppDriver.start().get());
        // A leading zero is kept before the dot: 0, dot, 0, 5 gives "0.05".
        keys(sheet, R.id.ll_no_zero, R.id.ll_no_dot, R.id.ll_no_zero, R.id.ll_no_five);
        assertEquals("0.05", text(sheet, R.id.tv_amount));
        clear(sheet);

        int[] digits = {R.id.ll_no_one, R.id.ll_no_two, R.id.ll_no_three, R.id.ll_no_four, R.id.ll_no_five,
                R.id.ll_no_six, R.id.ll_no_seven, R.id.ll_no_eight, R.id.ll_no_nine, R.id.ll_no_zero};
        // Thirty digit presses leave only the first ten, 1234567890, shown with grouping commas.
        for (int i = 0; i < 3; i++) keys(sheet, digits);
        assertEquals("1,234,567,890", text(sheet, R.id.tv_amount));
        clear(sheet);
        keys(sheet, R.id.ll_no_nine, R.id.ll_no_dot);
        for (int i = 0; i < 2; i++) keys(sheet, digits);
        // After 9 and a dot, twenty presses add ten digits for twelve characters in all, with no
        // grouping after the dot.
        assertEquals("9.1234567890", text(sheet, R.id.tv_amount));
    }

    /** The tables of DbHelper as they were at version 4: no rollNo, no CURRENCY table. */
    private void buildVersion4(boolean withIncome) {
        File file = ctx.getDatabasePath("MyExpenseDB.db");
        // The databases directory may not exist before the app first opens a database, so it is
        // created before openOrCreateDatabase.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE EXPENSE_TYPE (expenseId INTEGER PRIMARY KEY AUTOINCREMENT, expense TEXT, color INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE INCOME_TYPE (incomeId INTEGER PRIMARY KEY AUTOINCREMENT, income TEXT, color INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE EXPENSE_MODE_TYPE (modeId INTEGER PRIMARY KEY AUTOINCREMENT, modeName TEXT)");
        db.execSQL("CREATE TABLE ACCOUNT (accountId INTEGER PRIMARY KEY AUTOINCREMENT, accountName TEXT, balance REAL, color INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE EXPENSE_TRANSACTIONS (transId INTEGER PRIMARY KEY AUTOINCREMENT, modeId INTEGER, expenseId INTEGER, incomeId INTEGER, accountId INTEGER, fromAccount INTEGER, toAccount INTEGER, dateTime TEXT, amount REAL, remarks TEXT, isSync INTEGER)");
        // One icon blob from the assets is reused for every row that needs one.
        byte[] icon = new GetBitmapFromAssets().getBitmapFromAssetsDefault("cash.png", ctx);
        // inserted out of id order
        db.execSQL("INSERT INTO EXPENSE_TYPE VALUES (7, 'Fuel', 16750848, ?), (2, 'Food', 16750848, ?), (4, 'Gift', 16750848, ?)", new Object[]{icon, icon, icon});
        if (withIncome) {
            db.execSQL("INSERT INTO INCOME_TYPE VALUES (5, 'Bonus', 6765239, ?), (3, 'Salary', 6765239, ?)", new Object[]{icon, icon});
        }
        // Autoincrement gives the modes ids 1, 2 and 3, so 1 is Expense as in the transaction
        // below.
        db.execSQL("INSERT INTO EXPENSE_MODE_TYPE (modeName) VALUES ('Expense'), ('Income'), ('Transfer')");
        // The Cash balance of -25.0 matches the single 25.0 expense inserted below.
        db.execSQL("INSERT INTO ACCOUNT VALUES (1, 'Cash', -25.0, 16761095, ?)", new Object[]{icon});
        String today = new SimpleDateFormat("dd/MM/yyyy EEEE", Locale.US).format(new Date());
        // Dated today in the app's "dd/MM/yyyy EEEE" form and filed under Gift (id 4), so Gift's
        // amount this month reads 25.0.
        db.execSQL("INSERT INTO EXPENSE_TRANSACTIONS (modeId, expenseId, accountId, dateTime, amount, remarks) VALUES (1, 4, 1, ?, 25.0, '')", new Object[]{today});
        // SQLiteOpenHelper compares this stored version with its own, which the first test reads
        // back as 5, to decide whether to run the upgrade.
        db.setVersion(4);
        db.close();
    }

    /** "id name rollNo amount" of each category, in the order the app reads them (by rollNo). */
    private static String categories(DbHelper db, boolean expense) {
        // Rows come in the order the reallocation getters return them, which the expected strings
        // show to be rollNo order.
        List<String> rows = new java.util.ArrayList<>();
        if (expense) {
            db.getAllExpenseTypeReAllocation(db.getWritableDatabase()).forEach(e -> rows.add(e.getExpenseTypeID() + " " + e.getExpense() + " " + e.getIndex() + " " + e.getAmount()));
        } else {
            db.getAllIncomeTypeReAllocation(db.getWritableDatabase()).forEach(e -> rows.add(e.getIncomeTypeID() + " " + e.getIncome() + " " + e.getIndex() + " " + e.getAmount()));
        }
        return rows.toString();
    }

    private static View showSheet(Home home) {
        // The sheet is shown and pending work is run, so its dialog and view exist before they are
        // read.
        BottomSheetDialogAddAmount sheet = BottomSheetDialogAddAmount.getInstance();
        sheet.show(home.getSupportFragmentManager(), "amount");
        AppDriver.idle();
        assertTrue(sheet.getDialog().isShowing());
        return sheet.getView();
    }

    private static void keys(View sheet, int... ids) {
        for (int id : ids) AppDriver.click(sheet, id);
    }

    /**
     * Presses backspace until the display reads "0", the value a cleared sheet shows in the first
     * keypad test.
     */
    private static void clear(View sheet) {
        while (!text(sheet, R.id.tv_amount).equals("0")) AppDriver.click(sheet, R.id.ll_backspace);
    }
}
