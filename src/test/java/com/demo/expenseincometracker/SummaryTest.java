/*
 * Robolectric tests of the month and year picker opened from the date menu action, of switching
 * between the monthly and yearly summaries, and of DbHelper's week-total queries. Each test starts
 * Home, inserts transactions with add, then drives the UI with AppDriver and the local helpers
 * pick, pickDisplay and tap. Results are read from the child fragment that the summary tab shows
 * inside frame_layout_summery. The picked month and year are kept in preferences under keyMonth
 * and keyYear, so tests that pick a date check those keys and the action-bar subtitle as well as
 * the reloaded totals. Every expected amount follows from the rows inserted in that test.
 */
package com.demo.expenseincometracker;

import static com.demo.expenseincometracker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.fragment.MonthlySummeryFragment;
import com.demo.expenseincometracker.fragment.YearlySummeryFragment;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/** The month and year picker, and the monthly and yearly summaries. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    // default rows: expense 1 Health, 3 Transport; income 1 Salary; account 1 Cash
    private static final int HEALTH = 1, TRANSPORT = 3, SALARY = 1, CASH = 1;

    /**
     * Read once when the test instance is built, so year, month and today agree throughout a test;
     * month is one-based here, unlike Calendar.MONTH.
     */
    private final Calendar now = Calendar.getInstance();
    private final int year = now.get(Calendar.YEAR);
    private final int month = now.get(Calendar.MONTH) + 1;
    private final int today = now.get(Calendar.DAY_OF_MONTH);

    @Test
    public void dateActionStoresPickedMonthAndYearAndReloadsSummery() {
        Home home = AppDriver.start().get();
        add(home, 1, HEALTH, today, month, year, 40);
        // These rows fall in March of last year, so the first check sees only this month's 40; the
        // picker later selects that March.
        add(home, 1, TRANSPORT, 15, 3, year - 1, 250);
        add(home, 2, SALARY, 10, 3, year - 1, 1000);
        AppDriver.tab(home, R.id.navigation_summery);
        assertEquals("40", text(summery(home), R.id.tv_expense));

        AppDriver.menu(home, R.id.action_date);
        Dialog picker = AppDriver.dialog();
        // Calendar rows are zero-based months, so row 2 is March; ivLeft then steps the shown year
        // back one from the current year.
        AppDriver.tapRow(picker.findViewById(R.id.rvCalender), 2);
        tap(picker.findViewById(R.id.ivLeft));
        // The picker label uses a comma between the short month and the year; the action-bar
        // subtitle checked after Set has none.
        assertEquals("Mar, " + (year - 1), text(picker, R.id.tvSelectedMonthYear));
        tap(((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE));

        assertEquals("03", PreferenceUtils.getValue(home, "keyMonth"));
        assertEquals(String.valueOf(year - 1), PreferenceUtils.getValue(home, "keyYear"));
        assertEquals("Mar " + (year - 1), home.getSupportActionBar().getSubtitle().toString());
        assertEquals("250", text(summery(home), R.id.tv_expense));
        // Summary cards group thousands with commas, so 1000 shows as "1,000", while list rows
        // show a decimal such as "40.0".
        assertEquals("1,000", text(summery(home), R.id.tv_income));
        assertEquals("250", text(summery(home), R.id.tv_month_amount));
    }

    @Test
    public void summeryTabShowsMonthThenYearThenMonthAgain() {
        Home home = AppDriver.start().get();
        // A second month in the same year: the previous month, or February when the current month
        // is January, so it never crosses into another year.
        int other = month == 1 ? 2 : month - 1;
        add(home, 1, HEALTH, today, month, year, 40);
        add(home, 2, SALARY, today, month, year, 500);
        add(home, 1, TRANSPORT, 15, other, year, 300);
        add(home, 2, SALARY, 15, other, year, 200);
        // The same month of last year, which must count in neither the monthly nor the yearly
        // totals below.
        add(home, 1, TRANSPORT, 15, month, year - 1, 999);

        AppDriver.tab(home, R.id.navigation_summery);
        View monthly = summery(home);
        assertTrue(current(home) instanceof MonthlySummeryFragment);
        assertEquals("40", text(monthly, R.id.tv_expense));
        assertEquals("500", text(monthly, R.id.tv_income));
        assertEquals("40", text(monthly, R.id.tv_month_amount));
        // The day and week cards are checked only when the Sunday of the calendar's current week
        // lies in this year; early in some Januaries that week began in December.
        if (!weekBeganLastYear()) {
            assertEquals(View.VISIBLE, monthly.findViewById(R.id.llWeek).getVisibility());
            assertEquals("40", text(monthly, R.id.tv_day_amount));
            assertEquals("40", text(monthly, R.id.tv_week_amount));
        }
        RecyclerView list = monthly.findViewById(R.id.expenseRecyclerView);
        // One row per default expense category, including those with nothing spent; Health holds
        // the month's whole 40, hence 100%.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Health 40.0 100%", listRow(list, 0));
        // getActualMaximum gives the month's length, 28 to 31, one bar per day; today's bar sits
        // at index today - 1, so the 15th is at 14.
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        BarData bars = ((BarChart) monthly.findViewById(R.id.verBarChart)).getBarData();
        assertEquals(days, bars.getDataSetByIndex(0).getEntryCount());
        assertEquals(40f, bars.getDataSetByIndex(0).getEntryForIndex(today - 1).getY(), 0f);

        pickDisplay(home, 1);
        View yearly = summery(home);
        // The yearly totals take this month and other but not last year: expense 40 + 300 = 340,
        // income 500 + 200 = 700.
        assertEquals("340", text(yearly, R.id.tv_yearly_expense));
        assertEquals("700", text(yearly, R.id.tv_yearly_income));
        BarData perMonth = ((BarChart) yearly.findViewById(R.id.horBarChart)).getBarData();
        // two sets (income, expense) of twelve months each, December first
        assertEquals(12, perMonth.getDataSetByIndex(0).getEntryCount());
        // Months run from December at index 0 to January at index 11, so month m sits at 12 - m,
        // March at 9; data set 0 holds income and set 1 holds expense.
        assertEquals(500f, perMonth.getDataSetByIndex(0).getEntryForIndex(12 - month).getY(), 0f);
        assertEquals(40f, perMonth.getDataSetByIndex(1).getEntryForIndex(12 - month).getY(), 0f);
        assertEquals(300f, perMonth.getDataSetByIndex(1).getEntryForIndex(12 - other).getY(), 0f);

        // Row 0 brings back the monthly fragment for the unchanged month.
        pickDisplay(home, 0);
        assertTrue(current(home) instanceof MonthlySummeryFragment);
        assertEquals("40", text(summery(home), R.id.tv_expense));
    }

    @Test
    public void backFromTheYearlyViewShowsTheMonthlyOneWhichANewDateKeeps() {
        Home home = AppDriver.start().get();
        add(home, 1, TRANSPORT, 15, 3, year - 1, 250);
        AppDriver.tab(home, R.id.navigation_summery);
        pickDisplay(home, 1);
        assertTrue(current(home) instanceof YearlySummeryFragment);
        // Back from the yearly view is handled inside the summary tab: the activity stays open and
        // the monthly child returns.
        home.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idle();
        assertFalse(home.isFinishing());
        assertTrue(current(home) instanceof MonthlySummeryFragment);

        // A new date picked from there keeps the monthly view and reloads it; last March's 250 is
        // its only expense.
        pick(home, 3, year - 1);
        assertTrue(current(home) instanceof MonthlySummeryFragment);
        assertEquals("250", text(summery(home), R.id.tv_expense));
    }

    /** Day and week cards are today's: its Sunday-first week in any locale, shown only in its month. */
    @Test
    @Config(qualifiers = "en-rGB") // weeks start on Monday here
    public void dayAndWeekCardsCountTodaysWeekAndShowOnlyInTodaysMonth() {
        Home home = AppDriver.start().get();
        add(home, 1, HEALTH, today, month, year, 40);
        AppDriver.tab(home, R.id.navigation_summery);
        assertEquals(View.VISIBLE, summery(home).findViewById(R.id.llWeek).getVisibility());
        assertEquals("40", text(summery(home), R.id.tv_day_amount));
        assertEquals("40", text(summery(home), R.id.tv_week_amount));

        // The keys are written directly and the tab is left and reopened so the summary reloads
        // for December of next year, a month that cannot contain today; both the day and week
        // cards must then be hidden.
        PreferenceUtils.putValue(home, "keyMonth", "12");
        PreferenceUtils.putValue(home, "keyYear", String.valueOf(year + 1));
        AppDriver.tab(home, R.id.navigation_expense);
        AppDriver.tab(home, R.id.navigation_summery);
        assertEquals(View.GONE, summery(home).findViewById(R.id.llDay).getVisibility());
        assertEquals(View.GONE, summery(home).findViewById(R.id.llWeek).getVisibility());
    }

    @Test
    public void pickerDismissChangesNothingAndYearStopsAtCurrent() {
        Home home = AppDriver.start().get();
        String subtitle = home.getSupportActionBar().getSubtitle().toString();
        AppDriver.tab(home, R.id.navigation_transactions);

        AppDriver.menu(home, R.id.action_date);
        Dialog picker = AppDriver.dialog();
        // The right arrow does not go past the current year; two left presses and one right then
        // end one year back.
        tap(picker.findViewById(R.id.ivRight));
        assertEquals(String.valueOf(year), text(picker, R.id.tvYear));
        for (int arrow : new int[]{R.id.ivLeft, R.id.ivLeft, R.id.ivRight}) tap(picker.findViewById(arrow));
        assertEquals(String.valueOf(year - 1), text(picker, R.id.tvYear));
        // Row 0 (January), or 11 (December) when now is December, is a month other than the
        // current one, so a dismissal that applied it would show.
        AppDriver.tapRow(picker.findViewById(R.id.rvCalender), month == 12 ? 0 : 11);
        tap(((AlertDialog) picker).getButton(AlertDialog.BUTTON_NEGATIVE));

        assertFalse(picker.isShowing());
        // Locale.US keeps the padded digits ASCII, matching the two-digit form stored for
        // keyMonth.
        assertEquals(String.format(Locale.US, "%02d", month), PreferenceUtils.getValue(home, "keyMonth"));
        assertEquals(String.valueOf(year), PreferenceUtils.getValue(home, "keyYear"));
        assertEquals(subtitle, home.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void expenseIncomeAndTransactionsTabsReloadForThePickedMonth() {
        Home home = AppDriver.start().get();
        add(home, 1, HEALTH, 5, 11, year - 1, 70);
        add(home, 2, SALARY, 6, 11, year - 1, 800);
        // This month holds a single expense of 1, so its header reads "1.0" and "0.0"; last
        // November holds 70 expense and 800 income in two transactions.
        add(home, 1, HEALTH, today, month, year, 1);

        int[] tabs = {R.id.navigation_expense, R.id.navigation_income, R.id.navigation_transactions};
        for (int tab : tabs) {
            AppDriver.tab(home, tab);
            // Each tab first picks the current month, so the November check starts from a known
            // state even though the previous tab left November picked.
            pick(home, month, year);
            assertShown(home, tab, "1.0", "0.0", 1);
            pick(home, 11, year - 1);
            assertEquals("11", PreferenceUtils.getValue(home, "keyMonth"));
            assertEquals("Nov " + (year - 1), home.getSupportActionBar().getSubtitle().toString());
            assertShown(home, tab, "70.0", "800.0", 2);
        }
    }

    /**
     * The transactions tab is checked by its list size, and the others by the two totals in the
     * llHead header, joined so that one assert reports both.
     */
    private static void assertShown(Home home, int tab, String expense, String income, int transactions) {
        if (tab == R.id.navigation_transactions) {
            assertEquals(transactions, ((RecyclerView) home.findViewById(R.id.rv_transaction)).getAdapter().getItemCount());
        } else {
            assertEquals(expense + " " + income, text(home.findViewById(R.id.llHead), R.id.tvExpense) + " " + text(home.findViewById(R.id.llHead), R.id.tvIncome));
        }
    }

    @Test
    public void dateActionOnYearlySummeryReloadsTheYearAndTheMonth() {
        Home home = AppDriver.start().get();
        add(home, 1, TRANSPORT, 15, 3, year - 1, 250);
        add(home, 1, HEALTH, 16, 5, year - 1, 50);
        add(home, 1, HEALTH, today, month, year, 40);
        AppDriver.tab(home, R.id.navigation_summery);
        pickDisplay(home, 1);
        // The yearly view opens on the current year, where only today's 40 falls.
        assertEquals("40", text(summery(home), R.id.tv_yearly_expense));

        pick(home, 3, year - 1);
        assertTrue(current(home) instanceof YearlySummeryFragment);
        // After picking March of last year the yearly view stays and sums that year: 250 + 50 =
        // 300, with March at index 12 - 3 = 9 of the expense set.
        assertEquals("300", text(summery(home), R.id.tv_yearly_expense));
        BarData perMonth = ((BarChart) summery(home).findViewById(R.id.horBarChart)).getBarData();
        assertEquals(250f, perMonth.getDataSetByIndex(1).getEntryForIndex(12 - 3).getY(), 0f);

        pickDisplay(home, 0);
        assertEquals("250", text(summery(home), R.id.tv_expense));
        // The monthly view for last March does not contain today, so the week card is hidden.
        assertEquals(View.GONE, summery(home).findViewById(R.id.llWeek).getVisibility());
    }

    @Test
    public void monthlyListsGiveEachCategoryItsRoundedShareOfTheMonth() {
        Home home = AppDriver.start().get();
        add(home, 1, HEALTH, 1, month, year, 150);
        add(home, 1, HEALTH, 2, month, year, 50);
        add(home, 1, TRANSPORT, 3, month, year, 100);
        // 900 in another month of this year, January or else February, which must stay out of this
        // month's shares.
        add(home, 1, TRANSPORT, 3, month == 1 ? 2 : 1, year, 900);
        add(home, 2, SALARY, 3, month, year, 999);
        AppDriver.tab(home, R.id.navigation_summery);

        RecyclerView list = summery(home).findViewById(R.id.expenseRecyclerView);
        // Health has 150 + 50 = 200 of this month's 300, 66.7% rounded to 67; Transport has 100 of
        // 300, 33%; categories with nothing show 0.0 and 0%.
        assertEquals("Health 200.0 67%", listRow(list, 0));
        assertEquals("Transport 100.0 33%", listRow(list, 1));
        assertTrue(listRow(list, 2).endsWith(" 0.0 0%"));
        assertEquals("300", text(summery(home), R.id.tv_expense));

        // Tapping the income card refills the same list with income categories: only Salary,
        // holding all 999.
        AppDriver.click(summery(home), R.id.ll_income_summery);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Salary 999.0 100%", listRow(list, 0));
    }

    /** The week totals as MonthlySummeryFragment asks for them: days of the week's first month, then of its second. */
    @Test
    public void weekTotalsAddBothSidesOfAMonthOrYearEdge() {
        Home home = AppDriver.start().get();
        DbHelper db = new DbHelper(home);
        // week Sun 28 Sep .. Sat 4 Oct 2025, today Thu 2 Oct
        add(home, 1, HEALTH, 28, 9, 2025, 10);
        add(home, 1, HEALTH, 30, 9, 2025, 20);
        add(home, 1, HEALTH, 2, 10, 2025, 40);
        add(home, 1, HEALTH, 27, 9, 2025, 1000); // the Saturday before
        add(home, 1, HEALTH, 5, 10, 2025, 2000); // the Sunday after
        add(home, 1, HEALTH, 2, 10, 2024, 4000); // another year
        add(home, 2, SALARY, 29, 9, 2025, 7);
        // The arguments are today's day, month and year, then the week's first month and year, its
        // second month and year, and the quoted days of each. The result is the month total 40 +
        // 2000, the week total 10 + 20 + 40, and the day total 40. The Saturday before, the Sunday
        // after and the other year's row fall outside the week.
        String[] ex = db.getSummeryExpenseDetails(2, 10, 2025, 9, 2025, 10, 2025, days(28, 29, 30), days(1, 2, 3, 4));
        assertEquals(Arrays.asList("2040", "70", "40"), Arrays.asList(ex));
        // Index 1 is the week's income: the 7 on 29 September.
        assertEquals("7", db.getSummeryIncomeDetails(2, 10, 2025, 9, 2025, 10, 2025, days(28, 29, 30), days(1, 2, 3, 4))[1]);

        // week Sun 28 Dec 2025 .. Sat 3 Jan 2026, today Fri 2 Jan
        add(home, 1, TRANSPORT, 31, 12, 2025, 100);
        add(home, 1, TRANSPORT, 1, 1, 2026, 200);
        add(home, 1, TRANSPORT, 1, 1, 2025, 8000);
        ex = db.getSummeryExpenseDetails(2, 1, 2026, 12, 2025, 1, 2026, days(28, 29, 30, 31), days(1, 2, 3));
        // January 2026 holds only the 200, since the 8000 is in 2025; the week adds 100 + 200 =
        // 300, and nothing falls on the 2nd, so the day total is 0.
        assertEquals(Arrays.asList("200", "300", "0"), Arrays.asList(ex));
    }

    /**
     * Inserts through the app's own insert method into account CASH with an empty remark. The date
     * is written as "dd/MM/yyyy EEEE" with an English day name fixed by Locale.US. The month
     * argument is one-based and is reduced by one for GregorianCalendar. Mode 1 is used with
     * expense categories and mode 2 with income.
     */
    private static void add(Home home, int mode, int cat, int day, int month, int year, double amount) {
        Calendar c = new GregorianCalendar(year, month - 1, day);
        String date = new SimpleDateFormat("dd/MM/yyyy EEEE", Locale.US).format(c.getTime());
        new DbHelper(home).mInsertTransaction(mode, cat, CASH, date, amount, "");
    }

    /**
     * Each day becomes a quoted two-digit string such as "'05'", the form passed to the summary
     * queries above.
     */
    private static java.util.ArrayList<String> days(int... days) {
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        for (int d : days) list.add(String.format(Locale.US, "'%02d'", d));
        return list;
    }

    /** The date action on the current tab, then a month and year picked and Set. */
    private static void pick(Home home, int month, int year) {
        AppDriver.menu(home, R.id.action_date);
        Dialog picker = AppDriver.dialog();
        // The month row is month - 1; the year is then stepped back with ivLeft until it equals
        // the target, so a year later than the one shown is never reached.
        AppDriver.tapRow(picker.findViewById(R.id.rvCalender), month - 1);
        while (Integer.parseInt(text(picker, R.id.tvYear)) > year) tap(picker.findViewById(R.id.ivLeft));
        tap(((AlertDialog) picker).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The frame action, then row 0 (monthly) or 1 (yearly) of its list. */
    private static void pickDisplay(Home home, int position) {
        AppDriver.menu(home, R.id.action_frame);
        MaterialDialog list = (MaterialDialog) AppDriver.dialog();
        // Checks both list entries before tapping, so a wrong row index fails here rather than in
        // a later assert.
        assertEquals("[Monthly Summery, Yearly Summery]", list.getItems().toString());
        AppDriver.row(list.getRecyclerView(), position).performClick();
        AppDriver.idle();
    }

    /**
     * The summary tab is itself a fragment in frame_container; the monthly or yearly view is its
     * child in frame_layout_summery, so this throws a NullPointerException while another tab is
     * showing.
     */
    private static Fragment current(Home home) {
        Fragment summery = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return summery.getChildFragmentManager().findFragmentById(R.id.frame_layout_summery);
    }

    private static View summery(Home home) {
        return current(home).getView();
    }

    private static String listRow(RecyclerView list, int position) {
        View row = AppDriver.row(list, position);
        return text(row, R.id.tv_expenseName) + " " + text(row, R.id.tv_amount) + " " + text(row, R.id.tvPercentage);
    }

    private static void tap(View view) {
        view.performClick();
        AppDriver.idle();
    }

    /**
     * Moves a fresh calendar to the Sunday of its current week and reports whether that Sunday
     * falls in an earlier year than now.
     */
    private boolean weekBeganLastYear() {
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return sunday.get(Calendar.YEAR) < year;
    }
}
