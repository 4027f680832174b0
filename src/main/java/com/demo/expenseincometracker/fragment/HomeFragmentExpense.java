/*
 * Shows the expense categories for the stored month and year in a grid, with a pie chart of their
 * amounts and the expense and income totals. onViewCreated binds the views, configures the chart,
 * loads data and applies the theme, and onResume loads again. mSetData refills both lists from
 * DbHelper, refreshes the adapter and then calls mSetChartData to rebuild slices and totals. Grid
 * taps open either the add screen or a dialog whose result may insert a transaction, after which
 * mSetData runs again.
 */
package com.demo.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.AddNew;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterExpenseType;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.utilities.GetRGB;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.RecyclerItemClickListener;
import com.demo.expenseincometracker.utilities.SparrowBottomDialog;
import com.demo.expenseincometracker.utilities.SparrowBottomUpdateDialog;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("SetTextI18n")
public class HomeFragmentExpense extends Fragment {

    /**
     * Handed to the adapter in onCreate; mSetData refills this same instance with clear and
     * addAll, and click positions index into it.
     */
    ArrayList<DataExpenseType> arrayListAllExpenseType = new ArrayList<>();
    /**
     * Income rows are read only to sum the income total.
     */
    ArrayList<DataIncomeType> arrayListAllIncomeType = new ArrayList<>();
    /**
     * Set true when at least one nonzero expense slice was drawn, false when the placeholder slice
     * is shown.
     */
    boolean isData = false;
    AdapterExpenseType adapter;
    PieChart pieChart;
    /**
     * Replaced on each mSetData call; the dialog callbacks use whichever helper is current when
     * they fire.
     */
    DbHelper dbHelper;
    TextView tvExpense, tvIncome;
    TextView tvCountryCurrencyExpense, tvCountryCurrencyIncome;
    RecyclerView recyclerView;
    LinearLayout llHead, llParent;

    public static HomeFragmentExpense newInstance() {

        return new HomeFragmentExpense();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The adapter is created here from the field list, so each later view attaches this same
        // adapter instance.
        adapter = new AdapterExpenseType(arrayListAllExpenseType, getActivity());

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home_expense, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        new AdAdmob(getActivity());
        AdAdmob.FullscreenAd_Counter(getActivity());

        pieChart = view.findViewById(R.id.pieChart);

        tvExpense = view.findViewById(R.id.tvExpense);
        tvIncome = view.findViewById(R.id.tvIncome);
        tvCountryCurrencyExpense = view.findViewById(R.id.tvCountryCurrencyExpense);
        tvCountryCurrencyIncome = view.findViewById(R.id.tvCountryCurrencyIncome);
        // Both currency labels show the same stored "Currency" preference.
        tvCountryCurrencyIncome.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvCountryCurrencyExpense.setText(PreferenceUtils.getValue(getActivity(), "Currency"));

        recyclerView = view.findViewById(R.id.recyclerView);

        llHead = view.findViewById(R.id.llHead);
        llParent = view.findViewById(R.id.llParent);

        // The column count comes from the "SPAN_COUNT" preference.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), PreferenceUtils.getIntValue(getActivity(), "SPAN_COUNT"));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Taps and long presses on grid items are routed to ExpenseItemClickListener.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new HomeFragmentExpense.ExpenseItemClickListener()));

        recyclerView.setAdapter(adapter);

        // The chart is configured before mSetData gives it data, and mSetData needs the adapter
        // set just above, since it calls requireNonNull on recyclerView.getAdapter().
        mSetChartView();
        mSetData();
        mSetTheme();
    }

    /**
     * When "IS_DEFAULT_THEME" is false the dark colors are used; the chart hole always takes the
     * header's color so the two match.
     */
    private void mSetTheme() {

        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {

            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteRedTrnDark));
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteRedTrnDark));

        } else {

            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteRedTrn));
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteRedTrn));
        }
    }

    /**
     * Fixed chart look: raw values rather than percentages, a hole of half the radius, a 1400 ms
     * animation on both axes, an empty description text and no legend.
     */
    private void mSetChartView() {

        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50f);
        pieChart.animateXY(1400, 1400);
        Description pd = new Description();
        pd.setText("");
        pieChart.setDescription(pd);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Runs from onViewCreated, onResume and every dialog result; both queries use the "keyMonth"
     * and "keyYear" preferences. Any exception is printed and swallowed, which can leave the lists
     * cleared and the chart showing older data.
     */
    public void mSetData() {

        try {

            if (arrayListAllExpenseType == null)
                return;

            // The helper of the previous reload is closed before a new one replaces it.
            if (dbHelper != null) dbHelper.close();
            // A fresh helper is opened on every reload; the previous one is closed just above.
            dbHelper = new DbHelper(getActivity());

            arrayListAllIncomeType.clear();
            arrayListAllExpenseType.clear();
            arrayListAllIncomeType.addAll(dbHelper.getAllIncomeType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
            arrayListAllExpenseType.addAll(dbHelper.getAllExpenseType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
            // Throws if no adapter is set; the catch below absorbs it and the chart is then not
            // rebuilt.
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

            mSetChartData();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds one slice per nonzero expense row, with colors and entries added together so they
     * stay aligned. Example: amounts 120.4, 0.0 and 79.6 give two slices, 120 and 80 after
     * Math.round, with extra data 0 and 1, while the total stays the unrounded 200.0.
     */
    private void mSetChartData() {

        ArrayList<Integer> pieColors = new ArrayList<>();
        ArrayList<PieEntry> pieEntryArrayList = new ArrayList<>();
        pieColors.clear();
        pieEntryArrayList.clear();
        int index = 0;

        Double
                totalExpenseAmount = 0.0,
                totalIncomeAmount = 0.0;

        for (int i = 0; i < arrayListAllExpenseType.size(); i++) {

            DataExpenseType dt = arrayListAllExpenseType.get(i);
            // Unboxing throws on a null amount, and that exception ends up in mSetData's catch.
            double amount = dt.getAmount();

            if (!(dt.getAmount().equals(0.0))) {

                pieEntryArrayList.add(new PieEntry((float) Math.round(amount), index));
                index = index + 1;
                // The mask drops the alpha byte and keeps six hex digits, so 0xFF3366CC becomes
                // "#3366CC"; GetRGB.rgb then turns that string into the slice color.
                String colorString = String.format("#%06X", (0xFFFFFF & dt.getExpenseColor()));
                GetRGB getRGB = new GetRGB();
                pieColors.add(getRGB.rgb(colorString));
                totalExpenseAmount = totalExpenseAmount + dt.getAmount();
            }
        }


        for (DataIncomeType dt : arrayListAllIncomeType)
            totalIncomeAmount = totalIncomeAmount + dt.getAmount();

        // With no nonzero expense, one full placeholder slice of 100 is drawn in the theme's
        // accent or off-white color so the ring is not empty.
        if (pieColors.isEmpty()) {

            isData = false;
            pieEntryArrayList.add(new PieEntry(100, 0));
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME"))
                pieColors.add(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorAccent));
            else
                pieColors.add(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.offWhite));
            PieDataSet dataSet = new PieDataSet(pieEntryArrayList, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(pieColors);
            dataSet.setSliceSpace(2f);
            pieChart.setData(new PieData(dataSet));
            pieChart.invalidate();

        } else {

            isData = true;
            PieDataSet dataSet = new PieDataSet(pieEntryArrayList, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(pieColors);
            dataSet.setSliceSpace(2f);
            pieChart.setData(new PieData(dataSet));
            pieChart.invalidate();
        }

        // DecimalFormat groups by the last interval, three digits here, and shows one or two
        // decimals, so 1234.5 prints as "1,234.5" and 200 as "200.0".
        tvExpense.setText("" + new DecimalFormat("##,##,##0.0#").format(totalExpenseAmount));
        tvIncome.setText("" + new DecimalFormat("##,##,##0.0#").format(totalIncomeAmount));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity can be null if the fragment is detached, so the title is set only when it
        // is present.
        if (getActivity() != null)
            getActivity().setTitle(R.string.bottom_title_home_expense);

        // Reloading on every resume makes entries added in other screens, such as AddNew, show up
        // here.
        mSetData();
    }

    void mToast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    public class ExpenseItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {

            // The row with Tags.DEFAULT_ID acts as an add tile: it starts AddNew with type "E"
            // under REQUEST_CODE_ADD_EXPENSE instead of opening the dialog.
            if(arrayListAllExpenseType.get(position).getExpenseTypeID() == Tags.DEFAULT_ID)
            {
                Intent intent = new Intent(getActivity(), AddNew.class );
                intent.putExtra("type","E");
                startActivityForResult(intent, Tags.REQUEST_CODE_ADD_EXPENSE);
                return;
            }

            SparrowBottomDialog sparrowBottomDialog = new SparrowBottomDialog(getActivity(), Tags.MODE_EXPENSE, position);
            // A transaction is inserted only when mode, type and account ids are all nonzero, and
            // a return of -1 shows a toast. mSetData runs in every case, so even a dialog that
            // returns zeros triggers a reload.
            sparrowBottomDialog.setDialogResultExp((modeId, expenseTypeId, accountId, amount, description, date) -> {

                if (modeId != 0 && expenseTypeId != 0 && accountId != 0) {

                    if ((dbHelper.mInsertTransaction(modeId, expenseTypeId, accountId, date, amount, description) == -1))
                        mToast("Something is wrong!");
                }

                mSetData();
            });
        }

        @Override
        public void onLongItemClick(View view, int position) {

            DataExpenseType dataExpenseType = arrayListAllExpenseType.get(position);
            // The add tile is ignored on long press, so only real categories reach the update
            // dialog.
            if(dataExpenseType.getExpenseTypeID() == Tags.DEFAULT_ID)
                return;

            // The dialog is seeded with the row's icon, name, color, amount and id, plus the
            // expense mode and the position.
            SparrowBottomUpdateDialog sparrowBottomUpdateDialog = new SparrowBottomUpdateDialog(getActivity(), dataExpenseType.getExpenseIcon(), dataExpenseType.getExpense(), dataExpenseType.getExpenseColor(), dataExpenseType.getAmount(),dataExpenseType.getExpenseTypeID(), Tags.MODE_EXPENSE, position);
            sparrowBottomUpdateDialog.setmDialogDeleteExp((modeId, expenseTypeId, accountId, amount, description, date) -> {


                // Same rule as the tap callback: insert only with three nonzero ids, show a toast
                // on -1, then always reload.
                if (modeId != 0 && expenseTypeId != 0 && accountId != 0) {

                    if ((dbHelper.mInsertTransaction(modeId, expenseTypeId, accountId, date, amount, description) == -1))
                        mToast("Something is wrong!");
                }

                mSetData();
            });
        }
    }
}
