/*
 * Robolectric tests that start the home screen through AppDriver, tap a category tile to open the
 * keypad bottom sheet, and drive its keys, notes, date and account pickers. After each run they
 * check the stored transaction through DbHelper, the account balances, the home tiles, the totals
 * and the pie chart. Each test sets the home field, through AppDriver.start() or
 * openExpenseSheet(). The helpers month, year, rows, balance and tile all read that field, so they
 * work only after it is set. In the key strings used here, "<" deletes a character, "=" evaluates
 * and "s" saves.
 */
package com.demo.expenseincometracker;

import static com.demo.expenseincometracker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataTransaction;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** The keypad sheet adds expenses and incomes and works as a small calculator. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseIncomeTest {

    /**
     * Tolerance for comparing stored double amounts and balances.
     */
    private static final double CENT = 1e-6;
    /**
     * Set anew by each test, and read by every helper that needs a context or the home views.
     */
    private Home home;

    @Test
    public void expenseTabSavesAmountNoteDateAndAccount() {
        home = AppDriver.start().get();
        // Tapping tile 1 presets the sheet to that tile's category, Medical, with Cash as the
        // paying account. The month/year label comes from the stored keyMonth and keyYear
        // preferences.
        AppDriver.tapRow(grid(), 1);
        Dialog sheet = AppDriver.dialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertEquals("Medical", text(sheet, R.id.tv_to_account_type));
        assertEquals("Cash", text(sheet, R.id.tv_from_account_type));
        assertEquals(month() + "/" + year(), text(sheet, R.id.tvMonthYear));

        AppDriver.keys(sheet, "125");
        assertEquals("125", text(sheet, R.id.tv_amount));
        note(sheet, "lunch");
        // The returned string is the stored date format, compared with the saved row below.
        String date = pickDay(sheet, 3);
        // Picking index 1 in the From list selects Card, which is saved as account id 2. Account
        // ids are one higher than list positions.
        AppDriver.pick(sheet, R.id.llFrom, 1);
        assertEquals("Card", text(sheet, R.id.tv_from_account_type));
        AppDriver.pick(sheet, R.id.llTo, 2);
        assertEquals("Transport", text(sheet, R.id.tv_to_account_type));
        AppDriver.keys(sheet, "s");
        assertFalse(sheet.isShowing());

        DataTransaction row = onlyRow();
        // Mode id 1 marks an expense; the income test below expects 2.
        assertEquals(1, row.getiModeId());
        assertEquals("Transport", row.getsExpenseName());
        assertEquals(2, row.getiAccountId());
        assertEquals(125.0, row.getdAmount(), CENT);
        assertEquals("lunch", row.getsRemarks());
        assertEquals(date, row.getdDateTime());
        // An expense lowers the chosen account: Card goes from 0 to -125 and Cash stays at 0.
        assertEquals(-125.0, balance(2), CENT);
        assertEquals(0.0, balance(1), CENT);

        // The amount lands on Transport's tile at position 2, the category picked last, not on the
        // Medical tile that opened the sheet.
        assertEquals("125.0", tile(2));
        assertEquals("0.0", tile(1));
        assertEquals("125.0", text(home, R.id.tvExpense));
        PieDataSet pie = ((PieChart) home.findViewById(R.id.pieChart)).getData().getDataSet();
        assertEquals(125f, pie.getEntryForIndex(0).getY(), 0f);
        assertEquals(0xFF3F51B5, (int) pie.getColors().get(0)); // Transport's colour
    }

    @Test
    public void incomeTabCreditsTheChosenAccount() {
        home = AppDriver.start().get();
        AppDriver.tab(home, R.id.navigation_income);
        // On the income tab the roles swap: From holds the income type (Salary) and To holds the
        // receiving account (Cash).
        AppDriver.tapRow(grid(), 0);
        Dialog sheet = AppDriver.dialog();
        assertEquals("Salary", text(sheet, R.id.tv_from_account_type));
        assertEquals("Cash", text(sheet, R.id.tv_to_account_type));
        AppDriver.pick(sheet, R.id.llTo, 1);
        assertEquals("Card", text(sheet, R.id.tv_to_account_type));
        note(sheet, "june");
        // One call types the amount and saves it.
        AppDriver.keys(sheet, "2500s");

        DataTransaction row = onlyRow();
        assertEquals(2, row.getiModeId());
        assertEquals("Salary", row.getsIncomeName());
        assertEquals(2, row.getiAccountId());
        assertEquals(2500.0, row.getdAmount(), CENT);
        assertEquals("june", row.getsRemarks());
        // Income raises the chosen account, so Card goes from 0 to +2500.
        assertEquals(2500.0, balance(2), CENT);
        // Amounts of a thousand or more show a grouping comma, "2,500.0", while 125 shows as
        // "125.0".
        assertEquals("2,500.0", tile(0));
        assertEquals("2,500.0", text(home, R.id.tvIncome));
        PieDataSet pie = ((PieChart) home.findViewById(R.id.pieChart)).getData().getDataSet();
        assertEquals(2500f, pie.getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void keypadEvaluatesBeforeSaving() {
        home = AppDriver.start().get();
        AppDriver.tapRow(grid(), 0);
        Dialog sheet = AppDriver.dialog();
        AppDriver.keys(sheet, "12+3*4");
        // "*" is shown as "×", and the save icon stays hidden while an expression is unevaluated.
        assertEquals("12+3×4", text(sheet, R.id.tv_amount));
        assertFalse(sheet.findViewById(R.id.ivSave).isShown());
        AppDriver.keys(sheet, "=");
        // Multiplication is done first: 12+3×4 becomes 12+12 = 24. The save icon comes back once a
        // single number remains.
        assertEquals("24", text(sheet, R.id.tv_amount));
        assertTrue(sheet.findViewById(R.id.ivSave).isShown());
        AppDriver.keys(sheet, "s");

        assertEquals(24.0, onlyRow().getdAmount(), CENT);
        // Tile 0 was tapped with the default Cash account (id 1), so Cash drops to -24.
        assertEquals(-24.0, balance(1), CENT);
        assertEquals("24.0", tile(0));
    }

    @Test
    public void timesAndDivideFoldFirstAndAnotherOperatorReplacesTheLast() {
        Dialog sheet = openExpenseSheet();
        // 2+3*4-6/2 folds to 2+12-3 = 11, while same-rank operators go left to right (10-4+2 = 8,
        // 8/4*2 = 4). Whole results drop ".0", but 10/4 keeps "2.5".
        assertEquals("11", calc(sheet, "2+3*4-6/2"));
        assertEquals("8", calc(sheet, "10-4+2"));
        assertEquals("4", calc(sheet, "8/4*2"));
        assertEquals("2.5", calc(sheet, "10/4"));
        assertEquals("3", calc(sheet, "1.5*2"));
        // a second operator replaces only the one just typed
        AppDriver.keys(sheet, "<<<<<<<<<<<<5+3+*2");
        assertEquals("5+3×2", text(sheet, R.id.tv_amount));
        AppDriver.keys(sheet, "=");
        assertEquals("11", text(sheet, R.id.tv_amount));
        // Each of "-", "+", "*" replaces the one before, leaving 9/3 = 3.
        assertEquals("3", calc(sheet, "9-+*/3"));
        // "=" on a trailing operator, a division by zero or a lone dot gives 0
        assertEquals("0", calc(sheet, "7+"));
        assertEquals("0", calc(sheet, "8/0"));
        assertEquals("0", calc(sheet, "5+."));
    }

    @Test
    public void dotBackspaceAndLengthRules() {
        Dialog sheet = openExpenseSheet();
        // A second dot in the same number is ignored. A number after an operator may take its own
        // dot.
        AppDriver.keys(sheet, "1..5");
        assertEquals("1.5", text(sheet, R.id.tv_amount));
        AppDriver.keys(sheet, "+2..5");
        assertEquals("1.5+2.5", text(sheet, R.id.tv_amount));
        assertFalse(sheet.findViewById(R.id.ivSave).isShown());
        assertTrue(sheet.findViewById(R.id.ivEqual).isShown());
        // Four deletions remove "+2.5". A single number remains, so save shows again and "="
        // hides.
        AppDriver.keys(sheet, "<<<<");
        assertEquals("1.5", text(sheet, R.id.tv_amount));
        assertTrue(sheet.findViewById(R.id.ivSave).isShown());
        assertFalse(sheet.findViewById(R.id.ivEqual).isShown());
        AppDriver.keys(sheet, "<<<<");
        // Deleting every character leaves "0", not an empty amount.
        assertEquals("0", text(sheet, R.id.tv_amount));
        AppDriver.keys(sheet, "05");
        // A digit typed on a lone "0" replaces it.
        assertEquals("5", text(sheet, R.id.tv_amount));
        AppDriver.keys(sheet, "234567890123");
        // The amount is capped at 12 characters: "5" plus "234567890123" would be 13, so the final
        // "3" is dropped.
        assertEquals("523456789012", text(sheet, R.id.tv_amount));
    }

    @Test
    public void negativeOrZeroAmountIsNotSaved() {
        Dialog sheet = openExpenseSheet();
        // Subtraction may produce a negative result on the display.
        assertEquals("-5", calc(sheet, "3-8"));
        AppDriver.keys(sheet, "s");
        // Saving a negative amount shows the minus_error_msg toast and keeps the sheet open with
        // the value intact.
        assertEquals(home.getString(R.string.minus_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        assertEquals("-5", text(sheet, R.id.tv_amount));
        AppDriver.keys(sheet, "<<");
        assertEquals("0", text(sheet, R.id.tv_amount));
        // Saving a zero amount closes the sheet without storing anything, as the empty rows and
        // unchanged balance and tile show.
        AppDriver.keys(sheet, "s");
        assertFalse(sheet.isShowing());

        assertTrue(rows().isEmpty());
        assertEquals(0.0, balance(1), CENT);
        assertEquals("0.0", tile(0));
    }

    /** A picker row reused for another row, as scrolling does, takes that row's own look. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void pickerRowReboundToAnotherRowTakesItsLook() {
        home = AppDriver.start().get();
        // A second income type gives the picker list two rows to rebind between.
        new DbHelper(home).mAddNewIncome("Bonus", 0x4CAF50, "cash.png");
        AppDriver.tab(home, R.id.navigation_income);
        AppDriver.tapRow(grid(), 0);
        Dialog sheet = AppDriver.dialog();

        sheet.findViewById(R.id.llFrom).performClick(); // income types, Salary selected
        RecyclerView list = AppDriver.dialog().findViewById(R.id.recyclerView_trans);
        // Row 1 (Bonus, unselected) is rebound to position 0 (Salary, selected) and must then show
        // full opacity.
        View row = AppDriver.row(list, 1);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals(1f, row.findViewById(R.id.llHolder).getAlpha(), 0f);
        AppDriver.dialog().dismiss();

        sheet.findViewById(R.id.llTo).performClick(); // accounts, Cash selected
        list = AppDriver.dialog().findViewById(R.id.recyclerView_trans);
        // The Cash row (selected) is rebound to position 1 (Card, unselected) and must take the
        // secondaryText balance colour.
        row = AppDriver.row(list, 0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals(home.getColor(R.color.secondaryText), ((TextView) row.findViewById(R.id.tv_account_type_balance)).getCurrentTextColor());
    }

    /**
     * Starts a fresh Home and opens the sheet from expense tile 0, leaving the Cash account and
     * tile 0's category preset.
     */
    private Dialog openExpenseSheet() {
        home = AppDriver.start().get();
        AppDriver.tapRow(grid(), 0);
        return AppDriver.dialog();
    }

    /** Clears the amount, types the keys and "=", and returns what the sheet shows. */
    private static String calc(Dialog sheet, String keys) {
        // Twelve deletions clear the longest amount the sheet accepts, the 12-character cap, so
        // each call starts from "0".
        AppDriver.keys(sheet, "<<<<<<<<<<<<" + keys + "=");
        return text(sheet, R.id.tv_amount);
    }

    private RecyclerView grid() {
        return home.findViewById(R.id.recyclerView);
    }

    private String tile(int position) {
        // Lets pending work run so the grid is rebound with new totals before a tile is read.
        AppDriver.idle();
        View item = grid().findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(R.id.tvAmount)).getText().toString();
    }

    private static void note(Dialog sheet, String note) {
        sheet.findViewById(R.id.llNotes).performClick();
        // Notes opens a MaterialDialog input, and its positive button copies the text into the
        // sheet's tv_notes.
        MaterialDialog input = (MaterialDialog) AppDriver.dialog();
        input.getInputEditText().setText(note);
        input.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(note, text(sheet, R.id.tv_notes));
    }

    /** Picks this day of the stored month in the date picker; returns the date as stored. */
    private String pickDay(Dialog sheet, int day) {
        sheet.findViewById(R.id.llDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        Calendar c = Calendar.getInstance();
        // The stored month is 1-based, while Calendar months are 0-based, hence the minus one.
        c.set(Integer.parseInt(year()), Integer.parseInt(month()) - 1, day);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Day 3 formats as "03" followed by month, year and weekday. The sheet shows only the
        // first two characters, the day.
        String date = DateFormat.format("dd/MM/yyyy E", c).toString();
        assertEquals(date.substring(0, 2), text(sheet, R.id.tvDate));
        return date;
    }

    private String month() {
        return PreferenceUtils.getValue(home, "keyMonth");
    }

    private String year() {
        return PreferenceUtils.getValue(home, "keyYear");
    }

    private List<DataTransaction> rows() {
        DbHelper db = new DbHelper(home);
        // Only transactions of the stored month and year are returned, which is what the sheet
        // saves into.
        return db.getAllTransaction(db.getWritableDatabase(), month(), year());
    }

    private DataTransaction onlyRow() {
        List<DataTransaction> rows = rows();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private double balance(int accountId) {
        DbHelper db = new DbHelper(home);
        // The account id is turned into a list position (id 1 → index 0), so this assumes accounts
        // come back in id order.
        return db.getAccountType(db.getWritableDatabase()).get(accountId - 1).getmAccountBalance();
    }
}
