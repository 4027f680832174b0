/*
 * Shows the chosen month's income types in a grid next to a pie chart of their amounts, with
 * income and expense totals. mSetData reads both type lists from DbHelper for the keyMonth and
 * keyYear preferences, refills the list the adapter shares, and rebuilds the chart through
 * mSetChartData. It runs when the view is created, on each resume, after each tile dialog's result
 * and after a new month is picked. Tapping the add tile opens AddNew; tapping another tile opens a
 * dialog whose result is stored as a transaction.
 */
package com.demo.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.AddNew;
import com.demo.expenseincometracker.Home;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterIncomeType;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.utilities.GetRGB;
import com.demo.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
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
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class HomeFragmentIncome extends Fragment {
    LinearLayout llHead;
    LinearLayout llParent;
    RecyclerView recyclerView;
    /**
     * Built in onCreate over arrayListAllIncomeType itself, so the list must be cleared and
     * refilled in place rather than reassigned, or the grid would stop showing reloads.
     */
    AdapterIncomeType adapter;
    PieChart pieChart;
    TextView tvIncome, tvExpense;
    TextView tvCountryCurrencyExpense, tvCountryCurrencyIncome;
    Toolbar toolbar;
    ArrayList<DataIncomeType> arrayListAllIncomeType = new ArrayList<>();
    ArrayList<DataExpenseType> arrayListAllExpenseType = new ArrayList<>();
    /**
     * Set by mSetChartData: true when at least one income type has a slice, false when the
     * placeholder ring is drawn.
     */
    boolean isData = false;
    DbHelper dbHelper;
    /**
     * A separate instance created here; the month picker calls its mSetData after saving a new
     * month.
     */
    HomeFragmentExpense homeFragmentExpense;

    public static HomeFragmentIncome newInstance() {
        return new HomeFragmentIncome();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            homeFragmentExpense = HomeFragmentExpense.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new AdapterIncomeType(arrayListAllIncomeType, getActivity());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu and onOptionsItemSelected below are called for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_home_income, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new AdAdmob(getActivity());
        AdAdmob.FullscreenAd_Counter(getActivity());
        toolbar = view.findViewById(R.id.toolbar);

        tvCountryCurrencyExpense = view.findViewById(R.id.tvCountryCurrencyExpense);
        tvCountryCurrencyIncome = view.findViewById(R.id.tvCountryCurrencyIncome);
        tvCountryCurrencyExpense.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvCountryCurrencyIncome.setText(PreferenceUtils.getValue(getActivity(), "Currency"));

        pieChart = view.findViewById(R.id.pieChart);
        tvIncome = view.findViewById(R.id.tvIncome);
        tvExpense = view.findViewById(R.id.tvExpense);

        llHead = view.findViewById(R.id.llHead);
        llParent = view.findViewById(R.id.llParent);
        recyclerView = view.findViewById(R.id.recyclerView);
        // The column count comes from the SPAN_COUNT preference.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), PreferenceUtils.getIntValue(getActivity(), "SPAN_COUNT"));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            public void onItemClick(View view, int position) {

                // the item with ID 9999 opens the screen for adding a new income type
                if (arrayListAllIncomeType.get(position).getIncomeTypeID() == Tags.DEFAULT_ID) {
                    Intent intent = new Intent(getActivity(), AddNew.class);
                    intent.putExtra("type", "I");
                    // The list is reloaded by onResume when this fragment comes back after AddNew
                    // closes.
                    startActivityForResult(intent, Tags.REQUEST_CODE_ADD_INCOME);
                } else {
                    new SparrowBottomDialog(
                            getActivity(), Tags.MODE_INCOME, position)
                            .setDialogResultInc((modeId, incomeTypeId, accountId, amount, note, date) -> {
                                // A transaction is written only when mode, income type and account
                                // are all non-zero; mSetData still runs either way, so the grid
                                // and chart are refreshed after any dialog result.
                                if (modeId != 0 && incomeTypeId != 0 && accountId != 0) {
                                    long id = dbHelper.mInsertTransaction(modeId, incomeTypeId, accountId, date, amount, note);
                                    // An id of -1 from mInsertTransaction shows a toast; nothing
                                    // is retried.
                                    if (id == -1) mToast("Something is wrong!");
                                }
                                mSetData();
                            });
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

                DataIncomeType dataIncomeType = arrayListAllIncomeType.get(position);
                // The add tile has no stored type to edit, so a long press on it does nothing.
                if (dataIncomeType.getIncomeTypeID() == Tags.DEFAULT_ID) return;

                new SparrowBottomUpdateDialog(
                        getActivity(),
                        dataIncomeType.getIncomeIcon(),
                        dataIncomeType.getIncome(),
                        dataIncomeType.getIncomeColor(),
                        dataIncomeType.getAmount(),
                        dataIncomeType.getIncomeTypeID(),
                        Tags.MODE_INCOME,
                        position

                ).setmDialogDeleteInc((modeId, incomeTypeId, accountId, amount, note, date) -> {
                    // Same rule as the tap dialog: insert only with non-zero mode, type and
                    // account ids, then always reload.
                    if (modeId != 0 && incomeTypeId != 0 && accountId != 0) {
                        long id = dbHelper.mInsertTransaction(modeId, incomeTypeId, accountId, date, amount, note);
                        if (id == -1) mToast("Something is wrong!");
                    }
                    mSetData();

                });
            }
        }));
        recyclerView.setAdapter(adapter);

        // Chart styling is set first, then data is loaded and the theme colours are applied over
        // the views found above.
        mSetChartView();
        mSetData();
        mSetTheme();
    }

    private void mSetTheme() {

        // When IS_DEFAULT_THEME is false the dark colours are used; the pie hole takes the header
        // colour in both themes.
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {

            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrnDark));
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrnDark));

        } else {


            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrn));
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrn));

        }
    }


    private void mSetChartView() {
        // Slices use raw amounts rather than percentages, with a hole of half the radius, a 1400
        // ms animation on both axes, and no description text or legend.
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50);
        pieChart.animateXY(1400, 1400);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.getLegend().setEnabled(false);
    }

    private void mSetChartData() {

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        colors.clear();
        yEntrys.clear();
        // Totals start at Utils.DOUBLE_EPSILON instead of zero; that value is tiny, so it does not
        // change the shown totals.
        Double totalIncome = Utils.DOUBLE_EPSILON;
        Double totalExpense = Utils.DOUBLE_EPSILON;

        int index = 0;
        for (int i = 0; i < arrayListAllIncomeType.size(); i++) {
            DataIncomeType dataIncomeType = arrayListAllIncomeType.get(i);
            // A type whose amount equals Utils.DOUBLE_EPSILON gets no slice and adds nothing to
            // the income total, so slices and colours stay paired one to one.
            if (!dataIncomeType.getAmount().equals(Utils.DOUBLE_EPSILON)) {

                // The amount is rounded to a whole number for the slice, e.g. 1234.56 becomes
                // 1235, and the running slice index is stored as the entry's data.
                yEntrys.add(new PieEntry((float) Math.round(dataIncomeType.getAmount()), index));
                index++;
                // Masking with 0xFFFFFF drops the alpha byte and formats the colour as #RRGGBB,
                // e.g. 0xFF4CAF50 becomes "#4CAF50", which GetRGB then turns back into a colour
                // int.
                String IncomeColor = String.format("#%06X", (0xFFFFFF & dataIncomeType.getIncomeColor()));
                colors.add(new GetRGB().rgb(IncomeColor));

                totalIncome += dataIncomeType.getAmount();


            }
        }

        for (DataExpenseType dataExpenseType : arrayListAllExpenseType) {
            totalExpense += dataExpenseType.getAmount();
        }

        // With no slices the chart gets one placeholder slice of 100 in a theme colour, so a full
        // ring is drawn instead of an empty chart.
        if (colors.isEmpty()) {
            isData = false;
            yEntrys.add(new PieEntry(100, 0));
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                colors.add(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            } else {
                colors.add(ContextCompat.getColor(getActivity(), R.color.offWhite));
            }
            PieDataSet dataSet = new PieDataSet(yEntrys, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(colors);
            dataSet.setSliceSpace(2.0f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        } else {
            isData = true;
            PieDataSet dataSet = new PieDataSet(yEntrys, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(colors);
            dataSet.setSliceSpace(2.0f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        }

        // The pattern groups by three digits and shows one or two decimals, e.g. 1234567.891
        // prints as "1,234,567.89" and 5 prints as "5.0".
        tvIncome.setText("" + new DecimalFormat("##,##,##0.0#").format(totalIncome));
        tvExpense.setText("" + new DecimalFormat("##,##,##0.0#").format(totalExpense));
    }


    /**
     * Public so the month picker and other callers can force a reload; any exception is printed
     * and swallowed, which can leave the lists cleared and the chart unchanged.
     */
    public void mSetData() {
        try {
            if (arrayListAllIncomeType == null) return;

            // A new DbHelper is created on every reload, replacing the one used by the dialog
            // callbacks, which is closed first.
            if (dbHelper != null) dbHelper.close();
            dbHelper = new DbHelper(getActivity());

            arrayListAllIncomeType.clear();
            arrayListAllExpenseType.clear();

            // Both lists are read for the same month and year, so the income slices and the
            // expense total always describe one period.
            arrayListAllIncomeType.addAll(dbHelper.getAllIncomeType(
                    dbHelper.getWritableDatabase(),
                    PreferenceUtils.getValue(getActivity(), "keyMonth"),
                    PreferenceUtils.getValue(getActivity(), "keyYear")));

            arrayListAllExpenseType.addAll(dbHelper.getAllExpenseType(
                    dbHelper.getWritableDatabase(),
                    PreferenceUtils.getValue(getActivity(), "keyMonth"),
                    PreferenceUtils.getValue(getActivity(), "keyYear")));

            // The adapter is refreshed before the chart so the grid and the chart show the same
            // data.
            recyclerView.getAdapter().notifyDataSetChanged();
            mSetChartData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            getActivity().setTitle(R.string.bottom_title_home_income);
        // Reloads on every resume, which also picks up types or transactions added in other
        // screens.
        mSetData();
    }

    void mToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        MenuItem menuItem_frame = menu.findItem(R.id.action_frame);
        // The shared menu_home menu is inflated, and its frame item is hidden on this screen.
        menuItem_frame.setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_date) {
            new GlobalMonthAndYearPikerDialog(getActivity()).setDialogResult((month, year) -> {
                // A month of 0 leaves the preferences untouched and skips the reload.
                if (month == 0) return;

                PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));
                // Single-digit months are zero-padded, e.g. 3 is stored as "03" while 11 stays
                // "11".
                if (String.valueOf(month).trim().length() == 1)
                    PreferenceUtils.putValue(getActivity(), "keyMonth", "0" + String.valueOf(month));
                else
                    PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));
                ((Home) getActivity()).mSetSubTitle();
                mSetData();
                homeFragmentExpense.mSetData();
            });
        }


        // The date item opens its dialog and still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
