/*
 * Robolectric tests that start the app's Home activity and check its state right after launch and
 * the screen behind each bottom tab. The first test checks several things after start-up: the
 * current month and year stored in preferences, the grid span count, the month-and-year subtitle,
 * the expense grid's first tile and the default rows in the database. The second taps every tab in
 * turn and checks the fragment placed in the frame container and the activity title. Both find the
 * shown fragment through current.
 */
package com.demo.expenseincometracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.fragment.HomeFragment;
import com.demo.expenseincometracker.fragment.HomeFragmentIncome;
import com.demo.expenseincometracker.fragment.MyWalletFragment;
import com.demo.expenseincometracker.fragment.SummeryFragment;
import com.demo.expenseincometracker.fragment.TransactionsFragment;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStoresTodayAndOpensHomeOnTheExpenseTab() {
        Home home = AppDriver.start().get();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added and the result padded to two digits: in
        // March MONTH is 2 and the stored value is "03".
        String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
        String year = String.valueOf(now.get(Calendar.YEAR));

        assertEquals(month, PreferenceUtils.getValue(home, "keyMonth"));
        assertEquals(year, PreferenceUtils.getValue(home, "keyYear"));
        assertEquals(4, PreferenceUtils.getIntValue(home, "SPAN_COUNT"));
        String[] months = home.getResources().getStringArray(R.array.stringArrayMonth);
        // The subtitle indexes the month-name array with the zero-based month directly, so March
        // is index 2, followed by a space and the four-digit year.
        assertEquals(months[now.get(Calendar.MONTH)] + " " + year, home.getSupportActionBar().getSubtitle().toString());

        assertTrue(current(home) instanceof HomeFragment);
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // eight default categories and the "add new" tile
        assertEquals(9, grid.getAdapter().getItemCount());
        // The adapter count is known before layout, but findViewHolderForAdapterPosition can
        // return null until the list has been laid out, so pending work is run first.
        AppDriver.idle();
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
        assertEquals("Health", first.getText().toString());
        assertEquals("Expense", home.getTitle().toString());

        DbHelper db = new DbHelper(home);
        // The defaults are two account types and one income type; for currencies only a lower
        // bound is checked, not an exact count.
        assertEquals(2, db.getAccountType(db.getWritableDatabase()).size());
        assertEquals(1, db.getIncomeType(db.getWritableDatabase()).size());
        assertTrue(db.getAllCountryCurrency().size() > 100);
    }

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        Home home = AppDriver.start().get();
        // The three arrays are parallel: index i pairs a tab id with the fragment class and title
        // it must show. Expense comes last, so the loop also checks returning to the starting tab.
        int[] tabs = {R.id.navigation_income, R.id.navigation_accounts, R.id.navigation_summery, R.id.navigation_transactions, R.id.navigation_expense};
        Class<?>[] fragments = {HomeFragmentIncome.class, MyWalletFragment.class, SummeryFragment.class, TransactionsFragment.class, HomeFragment.class};
        String[] titles = {"Income", "My Accounts", "Summery", "Transactions", "Expense"};
        for (int i = 0; i < tabs.length; i++) {
            AppDriver.tab(home, tabs[i]);
            // The simple class name is the failure message, so a mismatch names the expected
            // fragment.
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(current(home)));
            assertEquals(titles[i], home.getTitle().toString());
        }
    }

    /**
     * Returns the fragment now occupying R.id.frame_container, or null if none is there.
     */
    private static Fragment current(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
