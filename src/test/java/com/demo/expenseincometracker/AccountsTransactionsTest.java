/*
 * Robolectric tests that start the app through AppDriver (Splash, then Home), seed transactions
 * straight into DbHelper and drive the tabs, rows and keypad sheet. Each test then reads balances
 * and rows back from the database. Mode ids as used here: 1 expense, 2 income, 3 transfer. date
 * and rows use the month and year that Splash stored, so seeded rows fall inside the month the
 * screens list.
 */
package com.demo.expenseincometracker;

import static com.demo.expenseincometracker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataTransaction;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

/** Accounts and transfers; the month's transactions, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTransactionsTest {

    /**
     * Tolerance for the double comparisons of amounts and balances.
     */
    private static final double CENT = 1e-6;
    /**
     * Account ids follow the default accounts (Cash first, Card second). HEALTH and SALARY are
     * each the first category of their own kind.
     */
    private static final int CASH = 1, CARD = 2, HEALTH = 1, SALARY = 1;
    private Home home;
    private DbHelper db;

    @Test
    public void myAccountsTransfersToTheTappedAccount() {
        start();
        // An income of 500 into Cash; balances are read from the account table, so the insert is
        // expected to have added it there.
        db.mInsertTransaction(2, SALARY, CASH, date(4), 500.0, "pay");
        AppDriver.tab(home, R.id.navigation_accounts);
        assertEquals("500.0", text(home, R.id.tvAmount));
        assertTrue(rowText(accounts(), 0, R.id.tv_account_type_balance).endsWith(" 500.0"));
        assertTrue(rowText(accounts(), 1, R.id.tv_account_type_balance).endsWith(" 0.0"));

        // Tapping Card makes Card the receiving side and fills the sending side with the other
        // account. Typing 200 and saving moves it: Cash 500 - 200 = 300, Card 0 + 200 = 200.
        AppDriver.tapRow(accounts(), 1);
        Dialog sheet = AppDriver.dialog();
        assertEquals("Card", text(sheet, R.id.tv_to_account_type));
        assertEquals("Cash", text(sheet, R.id.tv_from_account_type));
        AppDriver.keys(sheet, "200s");
        assertFalse(sheet.isShowing());

        assertEquals(300.0, balance(CASH), CENT);
        assertEquals(200.0, balance(CARD), CENT);
        DataTransaction transfer = rows().stream().filter(t -> t.getiModeId() == 3).findFirst().get();
        assertEquals(CASH, transfer.getiFromAccount());
        assertEquals(CARD, transfer.getiToAccount());
        assertEquals(200.0, transfer.getdAmount(), CENT);
        assertTrue(rowText(accounts(), 0, R.id.tv_account_type_balance).endsWith(" 300.0"));
        assertTrue(rowText(accounts(), 1, R.id.tv_account_type_balance).endsWith(" 200.0"));
        // A transfer leaves the total across accounts at 500. The pie keeps one slice per account,
        // with Card's 200 in the second slice.
        assertEquals("500.0", text(home, R.id.tvAmount));
        PieDataSet pie = ((PieChart) home.findViewById(R.id.pieChart)).getData().getDataSet();
        assertEquals(2, pie.getEntryCount());
        assertEquals(200f, pie.getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void transactionsTabListsEditsAndDeletes() {
        start();
        AppDriver.tab(home, R.id.navigation_transactions);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());
        assertEquals(0, list().getAdapter().getItemCount());

        db.mInsertTransaction(1, HEALTH, CASH, date(5), 100.0, "pills");
        db.mInsertTransaction(2, SALARY, CASH, date(10), 300.0, "pay");
        // Selecting the tab again rebuilds its fragment, which loads the rows that were just
        // inserted.
        AppDriver.tab(home, R.id.navigation_transactions);
        assertEquals(View.GONE, home.findViewById(R.id.emptyView).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        // Newest date first: the income of day 10 is listed above the expense of day 5.
        assertEquals("Income", rowText(list(), 0, R.id.tv_transaction_type));
        assertEquals("Expense", rowText(list(), 1, R.id.tv_transaction_type));

        Dialog sheet = openRow(1);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_change_transaction).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.ll_keyboard).getVisibility());
        assertEquals(date(5), text(sheet, R.id.tvUpdateViewDate));
        assertEquals("100.0", text(sheet, R.id.tv_amount));
        assertEquals("pills", text(sheet, R.id.tv_notes));
        AppDriver.click(sheet.getWindow().getDecorView(), R.id.iv_edit_transaction);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ll_keyboard).getVisibility());
        // Five backspaces clear "100.0", then 60 is typed and saved. Cash had +300 - 100 = 200;
        // the edit gives 40 back, so 240.
        AppDriver.keys(sheet, "<<<<<60s");
        assertFalse(sheet.isShowing());

        assertEquals(60.0, rows().get(1).getdAmount(), CENT);
        assertEquals(date(5), rows().get(1).getdDateTime());
        assertEquals(240.0, balance(CASH), CENT);
        assertTrue(rowText(list(), 1, R.id.tv_transaction_amount).endsWith(" 60.0"));

        // Deleting the 300 income leaves Cash at 240 - 300 = -60. Deleting the 60 expense then
        // brings it to 0.
        delete(0);
        assertEquals(1, rows().size());
        assertEquals(-60.0, balance(CASH), CENT);
        assertEquals(1, list().getAdapter().getItemCount());
        delete(0);
        assertEquals(0.0, balance(CASH), CENT);
        assertEquals(View.VISIBLE, home.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void transferSidesNeverBecomeTheSameAccount() {
        start();
        AppDriver.tab(home, R.id.navigation_accounts);
        AppDriver.tapRow(accounts(), 0);
        Dialog sheet = AppDriver.dialog();
        // The tapped account (Cash) is the receiving side, and Card is filled in as the sender.
        assertEquals("Cash", text(sheet, R.id.tv_to_account_type));
        assertEquals("Card", text(sheet, R.id.tv_from_account_type));
        // Choosing Cash as the sender, while it is the receiver, swaps the two sides instead of
        // pairing Cash with itself; choosing it again as the receiver swaps them back.
        AppDriver.pick(sheet, R.id.llFrom, 0);
        assertEquals("Cash", text(sheet, R.id.tv_from_account_type));
        assertEquals("Card", text(sheet, R.id.tv_to_account_type));
        AppDriver.pick(sheet, R.id.llTo, 0);
        assertEquals("Cash", text(sheet, R.id.tv_to_account_type));
        assertEquals("Card", text(sheet, R.id.tv_from_account_type));
        AppDriver.keys(sheet, "75s");
        assertEquals(-75.0, balance(CARD), CENT);
        assertEquals(75.0, balance(CASH), CENT);
    }

    @Test
    public void editCorrectsTheBalanceByTheDifferenceInEachMode() {
        start();
        // The dates (3, 2, 1) fix the list order, so positions 0, 1 and 2 are the expense, the
        // income and the transfer.
        db.mInsertTransaction(1, HEALTH, CASH, date(3), 100.0, "");
        db.mInsertTransaction(2, SALARY, CARD, date(2), 100.0, "");
        db.mInsertTransferTransaction(3, CASH, CARD, date(1), 100.0, "");
        // Cash loses 100 to the expense and 100 to the transfer; Card gains 100 income and 100
        // transfer.
        assertEquals(-200.0, balance(CASH), CENT);
        assertEquals(200.0, balance(CARD), CENT);
        AppDriver.tab(home, R.id.navigation_transactions);

        edit(0, "60");   // expense 100 -> 60: Cash gets 40 back
        assertEquals(-160.0, balance(CASH), CENT);
        edit(1, "150");  // income 100 -> 150: Card gets 50 more
        assertEquals(250.0, balance(CARD), CENT);
        edit(2, "40");   // transfer 100 -> 40: 60 goes back from Card to Cash
        assertEquals(-100.0, balance(CASH), CENT);
        assertEquals(190.0, balance(CARD), CENT);

        List<DataTransaction> rows = rows();
        assertEquals(60.0, rows.get(0).getdAmount(), CENT);
        assertEquals(150.0, rows.get(1).getdAmount(), CENT);
        assertEquals(40.0, rows.get(2).getdAmount(), CENT);
    }

    @Test
    public void deleteReversesTheTransactionInEachMode() {
        start();
        db.mInsertTransaction(1, HEALTH, CASH, date(3), 100.0, "");
        db.mInsertTransaction(2, SALARY, CARD, date(2), 30.0, "");
        db.mInsertTransferTransaction(3, CASH, CARD, date(1), 5.0, "");
        AppDriver.tab(home, R.id.navigation_transactions);

        // Cash started at -100 - 5 = -105 and Card at 30 + 5 = 35. Each deletion takes position 0,
        // because the rows below move up.
        delete(0);       // expense: Cash gets 100 back
        assertEquals(-5.0, balance(CASH), CENT);
        assertEquals(35.0, balance(CARD), CENT);
        delete(0);       // income: Card loses 30
        assertEquals(5.0, balance(CARD), CENT);
        delete(0);       // transfer: 5 goes back from Card to Cash
        assertEquals(0.0, balance(CASH), CENT);
        assertEquals(0.0, balance(CARD), CENT);
        assertTrue(rows().isEmpty());
    }

    private void start() {
        home = AppDriver.start().get();
        // Built on Home's context so that it reads and writes the same database the screens use.
        db = new DbHelper(home);
    }

    private Dialog openRow(int position) {
        AppDriver.tapRow(list(), position);
        return AppDriver.dialog();
    }

    private void edit(int position, String amount) {
        Dialog sheet = openRow(position);
        AppDriver.click(sheet.getWindow().getDecorView(), R.id.iv_edit_transaction);
        // Six backspaces are enough to clear a shown amount such as "100.0" before the new value
        // is typed and saved.
        AppDriver.keys(sheet, "<<<<<<" + amount + "s");
        assertFalse(sheet.isShowing());
    }

    private void delete(int position) {
        Dialog sheet = openRow(position);
        AppDriver.click(sheet.getWindow().getDecorView(), R.id.iv_delete_transaction);
        assertFalse(sheet.isShowing());
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rv_transaction);
    }

    private RecyclerView accounts() {
        return home.findViewById(R.id.recyclerView_my_wallet);
    }

    private static String rowText(RecyclerView rows, int position, int id) {
        // Idles first so pending adapter updates have bound the rows. A row that is not laid out
        // has no holder, and the lookup then fails with NullPointerException.
        AppDriver.idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** A date of the stored month, as the sheet stores it: "dd/MM/yyyy Day". */
    private String date(int day) {
        Calendar c = Calendar.getInstance();
        // Calendar months count from 0, so the stored month "05" becomes 4. For day 5 the result
        // is "05/05/" plus the year and the short weekday name.
        c.set(Integer.parseInt(PreferenceUtils.getValue(home, "keyYear")),
                Integer.parseInt(PreferenceUtils.getValue(home, "keyMonth")) - 1, day);
        return DateFormat.format("dd/MM/yyyy E", c).toString();
    }

    private List<DataTransaction> rows() {
        return db.getAllTransaction(db.getWritableDatabase(),
                PreferenceUtils.getValue(home, "keyMonth"), PreferenceUtils.getValue(home, "keyYear"));
    }

    private double balance(int accountId) {
        // Assumes the accounts come back in id order, so account 1 is index 0.
        return db.getAccountType(db.getWritableDatabase()).get(accountId - 1).getmAccountBalance();
    }
}
