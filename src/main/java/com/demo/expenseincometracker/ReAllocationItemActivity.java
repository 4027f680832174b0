/*
 * Lets the user reorder categories and then saves that order. onCreate loads the expense
 * categories into arrayListExpenseType and gives that same list to a four-column grid adapter, to
 * which an ItemTouchHelper is attached. The income list arrives separately: a tap on the income
 * header puts a new IncomeTypeReAllocationFragment in frame_income, and that fragment hands its
 * list back through onFragmentSetIncome. Save then walks both lists in their current order and
 * writes each position to DbHelper. mRemoveFrag takes the fragment away again.
 */
package com.demo.expenseincometracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.adapter.AdapterExpenseTypeReAllocation;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.fragment.IncomeTypeReAllocationFragment;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

/**
 * Reorders the categories: expense categories are dragged in the grid, income categories in the
 * fragment that the income header opens. Save writes rollNo 1, 2, 3… in the shown order.
 */
public class ReAllocationItemActivity extends AppCompatActivity implements IncomeTypeReAllocationFragment.OnFragmentInteractionListener {

    /**
     * The adapter holds this very list, so Save writes whatever order the list has at the moment
     * it is tapped.
     */
    ArrayList<DataExpenseType> arrayListExpenseType = new ArrayList<>();
    /**
     * Empty until the fragment calls onFragmentSetIncome; if the income header was never opened,
     * Save writes no income order.
     */
    ArrayList<DataIncomeType> arrayListIncomeType = new ArrayList<>();
    /**
     * Stays null until the income header is tapped; mRemoveFrag relies on a tap having set it.
     */
    IncomeTypeReAllocationFragment incomeFragment;
    DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_allocation_item);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the theme flag is false, or not stored, the page gets the dark background.
        if (!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")) {
            findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(this, R.color.darkBg));
        }

        dbHelper = new DbHelper(this);
        arrayListExpenseType.addAll(dbHelper.getAllExpenseTypeReAllocation(dbHelper.getWritableDatabase()));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        AdapterExpenseTypeReAllocation adapter = new AdapterExpenseTypeReAllocation(arrayListExpenseType, this);
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter)).attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.llIncomeHead).setOnClickListener(v -> {
            // Each tap builds a new fragment and replaces whatever was in frame_income, so this
            // field always points at the newest one.
            incomeFragment = new IncomeTypeReAllocationFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_income, incomeFragment).commit();
        });
    }

    public void mRemoveFrag() {
        getSupportFragmentManager().beginTransaction().remove(incomeFragment).commit();
    }

    @Override
    public void onFragmentSetIncome(ArrayList<DataIncomeType> arrayListAllIncomeType) {
        // Keeps the fragment's list object and does not copy it, so Save reads the order that list
        // holds at the time Save is tapped.
        arrayListIncomeType = arrayListAllIncomeType;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Position i is stored as i + 1. For example, three categories whose IDs are shown as
            // 7, 2, 5 get rollNo 1, 2 and 3.
            for (int i = 0; i < arrayListExpenseType.size(); i++) {
                dbHelper.mExpenseReAllocation(arrayListExpenseType.get(i).getExpenseTypeID(), i + 1);
            }
            for (int i = 0; i < arrayListIncomeType.size(); i++) {
                dbHelper.mIncomeReAllocation(arrayListIncomeType.get(i).getIncomeTypeID(), i + 1);
            }
            // Closes after the writes and sets no result. A Back or up press leaves without
            // writing anything.
            finish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
