/*
 * Shows one year's total expense and income as text, plus a horizontal bar chart with an income
 * bar and an expense bar for each month, for the year stored under "keyYear". onViewCreated binds
 * the views and then calls setHorBarChart, which reads the totals, configures the axes and takes
 * its two data sets from getHorDataSet. Only after that does mTheme recolour the background and
 * the chart's value labels. The DbHelper is made for each view and closed in onDestroyView. Any
 * exception while building the chart is caught and logged, leaving the text and chart as far as
 * they got.
 */
package com.demo.expenseincometracker.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YearlySummeryFragment extends Fragment {

    TextView tvYearlyExpense, tvYearlyIncome, tvCurrencyExpense, tvCurrencyIncome;
    DbHelper dbHelper;
    LinearLayout llParent;
    HorizontalBarChart horBarChart;
    /**
     * Group layout values: barSpace and groupSpace feed the axis range and groupBars in
     * setHorBarChart, and groupCount sets how many months getHorDataSet walks.
     */
    float barWidth, barSpace, groupSpace;
    int groupCount;
    /**
     * One float per month, filled by getHorDataSet in the order it visits months, so index 0 holds
     * December.
     */
    ArrayList<Float> expenseArrayList, incomeArrayList;
    /**
     * Filled by setHorBarChart, where index 0 is shown as the expense total and index 1 as the
     * income total.
     */
    String[] yearlyTotals = {};

    public YearlySummeryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yearly_summery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dbHelper = new DbHelper(getContext());
        llParent = view.findViewById(R.id.yearly_summery_frag);
        tvYearlyExpense = view.findViewById(R.id.tv_yearly_expense);
        tvYearlyIncome = view.findViewById(R.id.tv_yearly_income);
        horBarChart = view.findViewById(R.id.horBarChart);
        tvCurrencyExpense = view.findViewById(R.id.tv_eRs);
        tvCurrencyIncome = view.findViewById(R.id.tv_iRs);

        // Both total labels show the same currency string from preferences.
        tvCurrencyExpense.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvCurrencyIncome.setText(PreferenceUtils.getValue(getActivity(), "Currency"));

        // These must exist before setHorBarChart runs, because getHorDataSet clears and appends to
        // them.
        expenseArrayList = new ArrayList<>();
        incomeArrayList = new ArrayList<>();

        setHorBarChart();
        mTheme();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view gets its own helper, so the one made in onViewCreated is closed with it.
        dbHelper.close();
    }

    private void mTheme() {
        // The same IS_DEFAULT_THEME rule as in setHorBarChart: false gives the dark background and
        // light value text, and true gives white with the primary text colour.
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            // Uses getBarData(), so this must run after setHorBarChart has set chart data; if
            // setHorBarChart failed and no data was set, there is nothing to colour.
            if (horBarChart.getBarData() != null)
                horBarChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            if (horBarChart.getBarData() != null)
                horBarChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
        }
    }

    public void setHorBarChart() {

        try {
            barWidth = 0.1f;
            barSpace = 0f;
            groupSpace = 0.1f;
            groupCount = 12;

            // If the returned array has fewer than two entries, the index reads below throw and
            // the catch block ends chart building early.
            yearlyTotals = dbHelper.getYearlySummeryDetails(PreferenceUtils.getValue(getActivity(), "keyYear"));
            tvYearlyExpense.setText(yearlyTotals[0]);
            tvYearlyIncome.setText(yearlyTotals[1]);
            horBarChart.invalidate();
            // Removes any earlier data so the chart is rebuilt from scratch each time this runs.
            horBarChart.clear();
            YAxis leftAxis = horBarChart.getAxisLeft();
            YAxis rightAxis = horBarChart.getAxisRight();
            XAxis xAxis = horBarChart.getXAxis();

            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            leftAxis.setDrawGridLines(false);
            leftAxis.setDrawLabels(false);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(true);
            leftAxis.setDrawZeroLine(true);

            rightAxis.setDrawLabels(false);
            rightAxis.setDrawAxisLine(false);


            // getHorDataSet returns income before expense, so within each month group the income
            // bar comes first.
            BarData barData = new BarData(getHorDataSet());
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                barData.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
            } else {
                barData.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
            }

            // The formatter leaves zero months unlabelled, so empty months show bare bars without
            // a "0".
            barData.setValueFormatter(new MyValueFormatter());
            horBarChart.setData(barData);
            horBarChart.setDrawValueAboveBar(true);

            horBarChart.setScaleEnabled(false);
            horBarChart.getAxisLeft().setDrawGridLines(false);
            horBarChart.getAxisRight().setDrawGridLines(false);

            horBarChart.getDescription().setEnabled(false);

            horBarChart.setPinchZoom(false);
            horBarChart.setDrawBarShadow(false);
            horBarChart.setDrawGridBackground(false);
            horBarChart.getXAxis().setAxisMinimum(0);
            // A group's width is the number of data sets times the bar width plus barSpace, plus
            // groupSpace; with two sets and barSpace 0, each month takes twice the bar width plus
            // 0.1, and the axis is sized to hold twelve of these groups.
            horBarChart.getXAxis().setAxisMaximum(0 + horBarChart.getBarData().getGroupWidth(groupSpace, barSpace) * groupCount);
            // Places each month's two bars side by side, starting at x 0, across the range set
            // just above.
            horBarChart.groupBars(0, groupSpace, barSpace);
            // Tapping a bar does not highlight it.
            horBarChart.getData().setHighlightEnabled(false);
            horBarChart.invalidate();
            horBarChart.notifyDataSetChanged();
            horBarChart.getLegend().setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("MM", e.getMessage());
        }
    }

    public List<IBarDataSet> getHorDataSet() {
        expenseArrayList.clear();
        incomeArrayList.clear();
        ArrayList<BarEntry> incomeEntries = new ArrayList<>();
        ArrayList<BarEntry> expenseEntries = new ArrayList<>();

        // Months are added from December down to January
        int i = 1;
        // j counts months down from 12 while i counts x positions up from 1, so j = 12 pairs with
        // i = 1 and j = 1 with i = 12.
        for (int j = groupCount; j >= 1; j--) {

            // Pads to two digits to match how months are stored, for example 7 becomes "07" and 10
            // stays "10".
            String month = String.valueOf(j).length() == 1 ? "0" + String.valueOf(j) : String.valueOf(j);


            // The year preference is parsed again on each call inside the loop, so a non-numeric
            // value fails on the first month.
            expenseArrayList.add(dbHelper.getHorYValue(month, Tags.MODE_EXPENSE, Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"))));
            incomeArrayList.add(dbHelper.getHorYValue(month, Tags.MODE_INCOME, Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"))));

            // i - 1 is the index of the value just added above, because both lists grow by one per
            // pass, starting empty.
            BarEntry incomeEntry = new BarEntry(i, Float.parseFloat(String.valueOf(incomeArrayList.get(i - 1))));
            BarEntry expenseEntry = new BarEntry(i, Float.parseFloat(String.valueOf(expenseArrayList.get(i - 1))));

            i++;
            incomeEntries.add(incomeEntry);
            expenseEntries.add(expenseEntry);

        }

        // The labels are not shown on screen because setHorBarChart disables the legend.
        BarDataSet incomeDataSet = new BarDataSet(incomeEntries, "Income");
        BarDataSet expenseDataSet = new BarDataSet(expenseEntries, "Expense");


        expenseDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.barLightExpense));
        incomeDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.barLightIncome));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(incomeDataSet);
        dataSets.add(expenseDataSet);

        return dataSets;
    }

    public class MyValueFormatter implements IValueFormatter {
        /**
         * DecimalFormat uses only the last grouping interval in a pattern, so this groups digits
         * in threes and keeps up to two decimals, for example 1234567.5 becomes "1,234,567.5".
         */
        private DecimalFormat mFormat = new DecimalFormat("##,##,##0.##");

        MyValueFormatter() {

        }

        // Zero and negative values get no label
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return value > 0 ? mFormat.format(value) : "";
        }
    }
}
