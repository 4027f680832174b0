/*
 * Runs the app's main screen. onCreate styles the toolbar, fills its subtitle through
 * mSetSubTitle, and sends every bottom-navigation selection to mShowFragment, which builds a new
 * fragment for the chosen tab and swaps it into frame_container. The toolbar field is state shared
 * between the two: mSetSubTitle writes to it, so it can only run after onCreate has assigned it.
 * The options menu opens Settings or AboutUs and passes any other item to the superclass.
 */
package com.demo.expenseincometracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.demo.expenseincometracker.fragment.HomeFragment;
import com.demo.expenseincometracker.fragment.HomeFragmentIncome;
import com.demo.expenseincometracker.fragment.MyWalletFragment;
import com.demo.expenseincometracker.fragment.SummeryFragment;
import com.demo.expenseincometracker.fragment.TransactionsFragment;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Main screen: a toolbar showing the stored month and year, and five tabs (expense, income,
 * accounts, summery, transactions) at the bottom.
 */
public class Home extends AppCompatActivity {

    /**
     * Assigned in onCreate and read again by mSetSubTitle, which it is public for; calling
     * mSetSubTitle before onCreate would hit a null toolbar.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        // Needs the month and year preferences to be present; Splash writes both before it starts
        // Home.
        mSetSubTitle();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        // Returning true marks the tapped item as selected. Each selection, even of the current
        // tab, builds a fresh fragment, so its data is loaded again.
        navigation.setOnNavigationItemSelectedListener(item -> {
            mShowFragment(item.getItemId());
            return true;
        });
        // Only on a fresh start: after recreation the FragmentManager restores the fragment that
        // was shown, and replacing it here would throw away that tab.
        if (savedInstanceState == null) {
            mShowFragment(R.id.navigation_expense);
        }
    }

    /**
     * Any id not matched below, navigation_expense included, falls through to HomeFragment.
     */
    private void mShowFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navigation_income) {
            fragment = HomeFragmentIncome.newInstance();
        } else if (itemId == R.id.navigation_accounts) {
            fragment = MyWalletFragment.newInstance();
        } else if (itemId == R.id.navigation_summery) {
            fragment = SummeryFragment.newInstance();
        } else if (itemId == R.id.navigation_transactions) {
            fragment = TransactionsFragment.newInstance();
        } else {
            fragment = HomeFragment.newInstance();
        }
        // As the primary navigation fragment, the tab gets Back first, so the summery tab's own
        // back stack of monthly and yearly pages is stepped through before Home closes.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).setPrimaryNavigationFragment(fragment).commit();
    }

    /**
     * Shows the stored month, by its name in stringArrayMonth, and year as the toolbar subtitle.
     */
    public void mSetSubTitle() {
        String[] months = getResources().getStringArray(R.array.stringArrayMonth);
        // The month is stored as two digits, e.g. "03"; parseInt gives 3 and months[2] is the
        // third name. A missing or non-numeric value throws NumberFormatException, and a value
        // outside 1..12 goes past the array bounds.
        int month = Integer.parseInt(PreferenceUtils.getValue(this, Tags.KEY_MONTH));
        toolbar.setSubtitle(months[month - 1] + " " + PreferenceUtils.getValue(this, Tags.KEY_YEAR));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, Settings.class));
            return true;
        }
        if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutUs.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
