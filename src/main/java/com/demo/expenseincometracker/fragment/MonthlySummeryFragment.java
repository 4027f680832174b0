/*
 * Shows a month's expense and income summary: two header totals, a per-category list, day, week
 * and month total cards, and a bar chart with one bar per day of the month. onViewCreated binds
 * the views and sets up the chart, then mSetSummeryData reads the selected month and year from
 * PreferenceUtils under "keyMonth" and "keyYear", works out the Sunday-to-Saturday week that
 * contains today, and loads totals and category lists from DbHelper. Tapping the expense or income
 * header swaps the list adapter, redraws the chart through setVerBarChart and getDataSet,
 * recomputes the card totals and recolors the cards through mSetCardView. The fields carry state
 * shared by the first load and both click listeners.
 */
package com.demo.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterExpenseSummeryList;
import com.demo.expenseincometracker.adapter.AdapterIncomeSummeryList;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataSummeryExpenseType;
import com.demo.expenseincometracker.model.DataSummeryIncomeType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Fragment that turns DbHelper totals for the month chosen in preferences into header totals,
 * total cards, a category list and a per-day bar chart, with an expense or income view picked by
 * tapping a header.
 */
public class MonthlySummeryFragment extends Fragment {


    /**
     * Filled by DbHelper and read by position: index 0 is shown as the month total, 1 as the week
     * total and 2 as today's total. They start empty and are only read after being assigned in the
     * today's-month branch.
     */
    String[] expenseTotals = new String[]{};
    String[] incomeTotals = new String[]{};


    /**
     * Both lists are owned by the fragment and handed to the adapters by reference, so clearing
     * and refilling them in mSetSummeryData is what the adapters then display.
     */
    ArrayList<DataSummeryExpenseType> arrayListExpenseType = new ArrayList<>();
    ArrayList<DataSummeryIncomeType> arrayListIncomeType = new ArrayList<>();
    AdapterExpenseSummeryList adapterSummeryExpenseList;
    AdapterIncomeSummeryList adapterIncomeSummeryList;
    RecyclerView expenseRecyclerView;
    DbHelper dbHelper;
    LinearLayout llExpenseSummery, llIncomeSummery, llParent, llParentSub, llDay, llWeek, llMonth, llDaysList;
    TextView tvExpense, tvIncome, tvEx, tvIn, tvCurrencyExpense, tvCurrencyIncome, tvDay, tvWeek, tvMonth, tvDayAmount, tvWeekAmount, tvMonthAmount;
    Calendar calendar;
    /**
     * day, month and year are today's day with the selected month and year; the first* and last*
     * values mark the Sunday and Saturday of today's week, which can lie in different months or
     * years.
     */
    int day, month, year, firstMonth, lastMonth, firstDay, lastDay, firstYear, lastYear, selectedMonth, selectedYear;
    String monthlyAmount;
    /**
     * Fraction of each x unit a bar fills; with one unit per day, 0.5 leaves an equal gap between
     * neighbouring bars.
     */
    float barWidth;
    BarChart verBarChart;
    /**
     * Number of days in the selected month. setVerBarChart sets it before it calls getDataSet,
     * which loops over it, so that order has to be kept.
     */
    int iMonthDays = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_monthly_summery, container, false);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every database call in this fragment goes through this one helper, which lives as long
        // as the view.
        dbHelper = new DbHelper(getContext());
        llParent = view.findViewById(R.id.llParent);
        llParentSub = view.findViewById(R.id.llParentSub);
        tvExpense = view.findViewById(R.id.tv_expense);
        tvIncome = view.findViewById(R.id.tv_income);
        tvEx = view.findViewById(R.id.tv_ex);
        tvIn = view.findViewById(R.id.tv_in);
        tvCurrencyExpense = view.findViewById(R.id.tv_eRs);
        tvCurrencyIncome = view.findViewById(R.id.tv_iRs);
        tvDay = view.findViewById(R.id.tv_day);
        tvWeek = view.findViewById(R.id.tv_week);
        tvMonth = view.findViewById(R.id.tv_month);
        tvDayAmount = view.findViewById(R.id.tv_day_amount);
        tvWeekAmount = view.findViewById(R.id.tv_week_amount);
        tvMonthAmount = view.findViewById(R.id.tv_month_amount);
        // The same currency preference labels both header totals and the three cards, so the five
        // labels always show one symbol.
        tvCurrencyExpense.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvCurrencyIncome.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvDay.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvWeek.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        tvMonth.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        verBarChart = view.findViewById(R.id.verBarChart);
        // Zoom and scaling are turned off so the bars stay lined up with the fixed row of day
        // labels built in setVerBarChart.
        verBarChart.setPinchZoom(false);
        verBarChart.setScaleEnabled(false);
        verBarChart.setDrawBarShadow(false);
        verBarChart.setDrawGridBackground(false);
        verBarChart.setDrawValueAboveBar(true);
        verBarChart.getAxisLeft().setDrawGridLines(false);
        verBarChart.getAxisRight().setDrawGridLines(false);
        verBarChart.getDescription().setEnabled(false);
        // The chart's own x-axis is hidden because llDaysList draws the day numbers below the
        // bars.
        verBarChart.getXAxis().setEnabled(false);

        llExpenseSummery = view.findViewById(R.id.ll_expense_summery);
        llIncomeSummery = view.findViewById(R.id.ll_income_summery);
        llDaysList = view.findViewById(R.id.llDaysList);
        llDay = view.findViewById(R.id.llDay);
        llWeek = view.findViewById(R.id.llWeek);
        llMonth = view.findViewById(R.id.llMonth);
        expenseRecyclerView = view.findViewById(R.id.expenseRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list's size does not depend on its content, so the RecyclerView can skip
        // re-measuring itself when the adapter changes.
        expenseRecyclerView.setHasFixedSize(true);
        expenseRecyclerView.setLayoutManager(linearLayoutManager);
        expenseRecyclerView.addItemDecoration(new DividerItemDecoration(expenseRecyclerView.getContext(), linearLayoutManager.getOrientation()));
        // Order matters: mSetTheme reads verBarChart.getBarData(), which is only non-null once
        // setVerBarChart, called from mSetSummeryData, has given the chart data.
        mSetSummeryData();
        mSetTheme();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view gets its own helper, so the one made in onViewCreated is closed with it.
        dbHelper.close();
    }

    /**
     * Sets the backgrounds and the chart's value text color for the dark theme when
     * IS_DEFAULT_THEME is false, and for the light theme otherwise.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            llParentSub.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            verBarChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            llParentSub.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            verBarChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
        }
    }

    /**
     * Loads everything for the selected month and starts the screen in expense mode. It also
     * installs the two header click listeners, which capture the week's day lists and
     * isTodaysMonth.
     */
    @SuppressLint("SetTextI18n")
    public void mSetSummeryData() {

        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // Integer.parseInt throws a NumberFormatException if either stored preference is missing
        // or not a number, so both keys must hold numeric text before this runs.
        year = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"));
        month = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyMonth"));
        // Today's day of the month is read before the calendar is moved to the week's Sunday and
        // Saturday below.
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // The day and week cards are about today, so they are shown only for today's month.
        final boolean isTodaysMonth = calendar.get(Calendar.MONTH) + 1 == month && calendar.get(Calendar.YEAR) == year;
        // Moves the calendar to this week's Sunday; firstYear, firstMonth and firstDay then
        // describe the start of the current week, which starts on Sunday whatever the locale.
        // Example: if today is Wednesday the 2nd, the Sunday can fall in the previous month.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        firstYear = calendar.get(Calendar.YEAR);
        firstMonth = calendar.get(Calendar.MONTH) + 1;
        firstDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        lastYear = calendar.get(Calendar.YEAR);
        lastMonth = calendar.get(Calendar.MONTH) + 1;
        lastDay = calendar.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat formatMonthSum = new SimpleDateFormat("dd");
        // Back to the week's Sunday, the first day set above, so the seven-day walk covers the
        // same week whatever the locale's default first day is.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Example: for a week running from Sunday the 29th to Saturday the 4th of the next month,
        // firstMonthDays ends up as '29', '30', '31' and lastMonthDays as '01' to '04'. In a week
        // inside one month, lastMonthDays stays empty.
        ArrayList<String> firstMonthDays = new ArrayList<>();
        ArrayList<String> lastMonthDays = new ArrayList<>();

        // Split this week's days by whether they fall in the week's starting month
        for (int i = 0; i < 7; i++) {
            if ((calendar.get(Calendar.MONTH) + 1) == firstMonth) {
                // Days are stored as quoted two-digit strings such as '05' so they can be handed
                // to DbHelper as ready-made literals; days in the week's starting month go into
                // firstMonthDays and the rest into lastMonthDays.
                firstMonthDays.add("'" + formatMonthSum.format(calendar.getTime()) + "'");
            } else {
                lastMonthDays.add("'" + formatMonthSum.format(calendar.getTime()) + "'");
            }
            // Adding one day at a time lets the calendar roll over month and year ends on its own.
            calendar.add(Calendar.DATE, 1);
        }

        arrayListExpenseType.clear();
        arrayListIncomeType.clear();
        // Removes the previous data from the chart before setVerBarChart builds new data for it.
        verBarChart.invalidate();
        verBarChart.clear();
        selectedMonth = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyMonth"));
        selectedYear = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"));
        // Both category lists are filled from the raw preference strings, so the list and the
        // header totals always refer to the selected month and year, not to today.
        arrayListExpenseType.addAll(dbHelper.getAllExpenseSummeryType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
        arrayListIncomeType.addAll(dbHelper.getAllIncomeSummeryType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
        if (arrayListIncomeType.isEmpty() == false) {
            // The header total is read from the first element's getTotal. Commas are stripped
            // before parsing, and the pattern then groups by three with at most two decimals, so
            // "1,234,567.5" is shown as 1,234,567.5. An empty list shows "0.0".
            tvIncome.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(String.valueOf(arrayListIncomeType.get(0).getTotal()).replace(",", ""))));
        } else {
            tvIncome.setText("0.0");
        }
        if (arrayListExpenseType.isEmpty() == false) {
            tvExpense.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(String.valueOf(arrayListExpenseType.get(0).getTotal()).replace(",", ""))));
        } else {
            tvExpense.setText("0.0");
        }
        // The expense header starts highlighted because the screen opens in expense mode, matching
        // the expense adapter and chart set below.
        llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
        tvExpense.setTextColor(getResources().getColor(R.color.white));
        tvCurrencyExpense.setTextColor(getResources().getColor(R.color.white));
        tvEx.setTextColor(getResources().getColor(R.color.white));

        llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.offWhite));
        tvIncome.setTextColor(getResources().getColor(R.color.secondaryText));
        tvCurrencyIncome.setTextColor(getResources().getColor(R.color.secondaryText));
        tvIn.setTextColor(getResources().getColor(R.color.secondaryText));

        // Both adapters are built once over the shared lists; switching modes only swaps which one
        // the RecyclerView uses.
        adapterSummeryExpenseList = new AdapterExpenseSummeryList(arrayListExpenseType, getContext());
        adapterIncomeSummeryList = new AdapterIncomeSummeryList(arrayListIncomeType, getContext());
        expenseRecyclerView.setAdapter(adapterSummeryExpenseList);
        expenseRecyclerView.getAdapter().notifyDataSetChanged();
        // Day and week cards are shown only when today's month and year are selected. Otherwise
        // only the month total is fetched and the day and week cards are hidden.
        if (isTodaysMonth) {
            llDay.setVisibility(View.VISIBLE);
            llWeek.setVisibility(View.VISIBLE);

            // Both arrays are fetched here, but this branch only displays expenseTotals, read as
            // day at index 2, week at 1 and month at 0.
            expenseTotals = dbHelper.getSummeryExpenseDetails(day, month, year, firstMonth, firstYear, lastMonth, lastYear, firstMonthDays, lastMonthDays);
            incomeTotals = dbHelper.getSummeryIncomeDetails(day, month, year, firstMonth, firstYear, lastMonth, lastYear, firstMonthDays, lastMonthDays);
            tvDayAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(expenseTotals[2].replace(",", ""))));
            tvWeekAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(expenseTotals[1].replace(",", ""))));
            tvMonthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(expenseTotals[0].replace(",", ""))));


            // The check is on the raw string, so only the exact text "0" leaves a card in its
            // default color; any other value turns the label and its currency text
            // pomegranateLight.
            if (!expenseTotals[2].equals("0")) {
                tvDayAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                tvDay.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }
            if (!expenseTotals[1].equals("0")) {
                tvWeekAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                tvWeek.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }
            if (!expenseTotals[0].equals("0")) {
                tvMonthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                tvMonth.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }
        } else {
            // For any other month only the selected month's expense total is fetched, by mode,
            // month and year, and the day and week cards are hidden.
            monthlyAmount = dbHelper.getSummeryMonthDetail(Tags.MODE_EXPENSE, selectedMonth, selectedYear);
            tvMonthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(monthlyAmount.replace(",", ""))));
            if (!monthlyAmount.equals("0")) {
                tvMonthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                tvMonth.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }

            llDay.setVisibility(View.GONE);
            llWeek.setVisibility(View.GONE);

        }
        // mSetCardView runs after the header colors set above, so in the dark theme the
        // non-selected header ends up darkBgLight, not offWhite.
        mSetCardView(true);
        setVerBarChart(Tags.MODE_EXPENSE);

        // Returns the screen to expense mode. It refetches the totals on every tap, so the cards
        // show current database values rather than those from the first load.
        llExpenseSummery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVerBarChart(Tags.MODE_EXPENSE);
                expenseRecyclerView.setAdapter(adapterSummeryExpenseList);
                expenseRecyclerView.getAdapter().notifyDataSetChanged();
                llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
                tvExpense.setTextColor(getResources().getColor(R.color.white));
                tvCurrencyExpense.setTextColor(getResources().getColor(R.color.white));
                tvEx.setTextColor(getResources().getColor(R.color.white));

                llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.offWhite));
                tvIncome.setTextColor(getResources().getColor(R.color.secondaryText));
                tvCurrencyIncome.setTextColor(getResources().getColor(R.color.secondaryText));
                tvIn.setTextColor(getResources().getColor(R.color.secondaryText));

                // All card labels are reset to secondaryText first, so a color left from the other
                // mode is cleared before nonzero totals are colored again below.
                tvDayAmount.setTextColor(getResources().getColor(R.color.secondaryText));
                tvDay.setTextColor(getResources().getColor(R.color.secondaryText));
                tvMonthAmount.setTextColor(getResources().getColor(R.color.secondaryText));
                tvMonth.setTextColor(getResources().getColor(R.color.secondaryText));
                tvWeekAmount.setTextColor(getResources().getColor(R.color.secondaryText));
                tvWeek.setTextColor(getResources().getColor(R.color.secondaryText));

                if (isTodaysMonth) {
                    llDay.setVisibility(View.VISIBLE);
                    llWeek.setVisibility(View.VISIBLE);

                    expenseTotals = dbHelper.getSummeryExpenseDetails(day, month, year, firstMonth, firstYear, lastMonth, lastYear, firstMonthDays, lastMonthDays);
                    incomeTotals = dbHelper.getSummeryIncomeDetails(day, month, year, firstMonth, firstYear, lastMonth, lastYear, firstMonthDays, lastMonthDays);
                    tvDayAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(expenseTotals[2].replace(",", ""))));
                    tvWeekAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(expenseTotals[1].replace(",", ""))));
                    tvMonthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(expenseTotals[0].replace(",", ""))));


                    if (!expenseTotals[2].equals("0")) {
                        tvDayAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                        tvDay.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    }
                    if (!expenseTotals[1].equals("0")) {
                        tvWeekAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                        tvWeek.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    }
                    if (!expenseTotals[0].equals("0")) {
                        tvMonthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                        tvMonth.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    }

                } else {

                    monthlyAmount = dbHelper.getSummeryMonthDetail(Tags.MODE_EXPENSE, selectedMonth, selectedYear);
                    tvMonthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(monthlyAmount.replace(",", ""))));
                    if (!monthlyAmount.equals("0")) {
                        tvMonthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                        tvMonth.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    }

                    llDay.setVisibility(View.GONE);
                    llWeek.setVisibility(View.GONE);

                }
                // Puts back the expense card drawables and header backgrounds for the current
                // theme.
                mSetCardView(true);
            }
        });

        // Switches the screen to income mode. It mirrors the expense listener but shows
        // incomeTotals or the MODE_INCOME month total and colors nonzero values with sushi.
        llIncomeSummery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVerBarChart(Tags.MODE_INCOME);
                llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.barLightIncome));
                tvIncome.setTextColor(getResources().getColor(R.color.white));
                tvCurrencyIncome.setTextColor(getResources().getColor(R.color.white));
                tvIn.setTextColor(getResources().getColor(R.color.white));

                expenseRecyclerView.setAdapter(adapterIncomeSummeryList);
                expenseRecyclerView.getAdapter().notifyDataSetChanged();
                llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.offWhite));
                tvExpense.setTextColor(getResources().getColor(R.color.secondaryText));
                tvCurrencyExpense.setTextColor(getResources().getColor(R.color.secondaryText));
                tvEx.setTextColor(getResources().getColor(R.color.secondaryText));

                tvDayAmount.setTextColor(getResources().getColor(R.color.secondaryText));
                tvDay.setTextColor(getResources().getColor(R.color.secondaryText));
                tvMonthAmount.setTextColor(getResources().getColor(R.color.secondaryText));
                tvMonth.setTextColor(getResources().getColor(R.color.secondaryText));
                tvWeekAmount.setTextColor(getResources().getColor(R.color.secondaryText));
                tvWeek.setTextColor(getResources().getColor(R.color.secondaryText));

                if (isTodaysMonth) {
                    llDay.setVisibility(View.VISIBLE);
                    llWeek.setVisibility(View.VISIBLE);
                    // Both arrays are refreshed together, although only incomeTotals feeds the
                    // cards in this branch.
                    expenseTotals = dbHelper.getSummeryExpenseDetails(day, month, year, firstMonth, firstYear, lastMonth, lastYear, firstMonthDays, lastMonthDays);
                    incomeTotals = dbHelper.getSummeryIncomeDetails(day, month, year, firstMonth, firstYear, lastMonth, lastYear, firstMonthDays, lastMonthDays);
                    tvDayAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(incomeTotals[2].replace(",", ""))));
                    tvWeekAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(incomeTotals[1].replace(",", ""))));
                    tvMonthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(incomeTotals[0].replace(",", ""))));
                    if (!incomeTotals[2].equals("0")) {
                        tvDayAmount.setTextColor(getResources().getColor(R.color.sushi));
                        tvDay.setTextColor(getResources().getColor(R.color.sushi));
                    }
                    if (!incomeTotals[1].equals("0")) {
                        tvWeekAmount.setTextColor(getResources().getColor(R.color.sushi));
                        tvWeek.setTextColor(getResources().getColor(R.color.sushi));
                    }
                    if (!incomeTotals[0].equals("0")) {
                        tvMonthAmount.setTextColor(getResources().getColor(R.color.sushi));
                        tvMonth.setTextColor(getResources().getColor(R.color.sushi));
                    }
                } else {
                    monthlyAmount = dbHelper.getSummeryMonthDetail(Tags.MODE_INCOME, selectedMonth, selectedYear);
                    tvMonthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(monthlyAmount.replace(",", ""))));

                    if (!monthlyAmount.equals("0")) {
                        tvMonthAmount.setTextColor(getResources().getColor(R.color.sushi));
                        tvMonth.setTextColor(getResources().getColor(R.color.sushi));
                    }
                    llDay.setVisibility(View.GONE);
                    llWeek.setVisibility(View.GONE);

                }
                // Passing false selects the income card drawables and highlights the income header
                // for the current theme.
                mSetCardView(false);
            }
        });


    }

    /**
     * Rebuilds the chart and the day-label row for the selected month. type picks expense or
     * income data and bar color.
     */
    @SuppressLint("SetTextI18n")
    private void setVerBarChart(int type) {
        barWidth = 0.5f;
        // Calendar months are zero-based, hence selectedMonth - 1; getActualMaximum then gives the
        // month's real length, 28 to 31, leap years included.
        Calendar c = new GregorianCalendar(selectedYear, selectedMonth - 1, 1);
        iMonthDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Log.d("HHH", "MonthDays:" + iMonthDays + " \nMonth:" + selectedMonth + "\nYear" + selectedYear);
        YAxis leftAxis = verBarChart.getAxisLeft();
        YAxis rightAxis = verBarChart.getAxisRight();
        XAxis xAxis = verBarChart.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // With the left axis labels and line hidden, the zero line is the only baseline drawn
        // under the bars.
        leftAxis.setDrawZeroLine(true);
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        // getDataSet reads iMonthDays, so it has to be set above before this call.
        BarData data = new BarData(getDataSet(type));
        // The value text color follows the same theme rule as mSetTheme, so a redraw after a tap
        // keeps the theme's color.
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
        } else {
            data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
        }
        // Values of zero or below get an empty label, so days without entries show no number above
        // the bar.
        data.setValueFormatter(new MyValueFormatter());
        verBarChart.setData(data);
        // Bar width is set on the chart's data after setData, because getBarData returns what
        // setData was given.
        verBarChart.getBarData().setBarWidth(barWidth);
        // Bars sit at x = 1 to iMonthDays, so a range of 0 to iMonthDays + 1 leaves half a unit of
        // room at both ends. Example: a 30-day month uses an axis from 0 to 31.
        verBarChart.getXAxis().setAxisMinimum(0);
        verBarChart.getXAxis().setAxisMaximum(iMonthDays + 1);
        // Tapping a bar does not highlight it.
        verBarChart.getData().setHighlightEnabled(false);
        verBarChart.invalidate();
        Legend legend = verBarChart.getLegend();
        legend.setEnabled(false);
        // Old labels are removed first; without this each tap on a header would add another full
        // row of day numbers.
        llDaysList.removeAllViews();
        // Every label has width 0 and weight 1 out of a weight sum of iMonthDays, so the row is
        // split into equal slots, one per day, that run along under the bars.
        llDaysList.setWeightSum(iMonthDays);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;
        for (int m = 1; m <= iMonthDays; m++) {
            TextView textView = new TextView(getActivity());
            textView.setLayoutParams(layoutParams);
            textView.setText("" + m);
            textView.setTextSize(8f);
            textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondaryText));
            llDaysList.addView(textView);
        }
    }

    /**
     * Builds one bar per day of the selected month. The height is the value DbHelper.getYValue
     * returns for the zero-padded month and day, the type and the selected year.
     */
    private List<IBarDataSet> getDataSet(int type) {
        List<BarEntry> valuesList = new ArrayList<>();
        String day;
        Log.d("HHH", "MonthDays Before Loop:" + iMonthDays + 1);

        for (int i = 1; i <= iMonthDays; i++) {
            // Pads single-digit days to two characters: 7 becomes "07", while 12 stays "12". The
            // month is padded the same way inline below.
            if (String.valueOf(i).length() == 1) {
                day = "0" + String.valueOf(i);
            } else {
                day = String.valueOf(i);
            }
            // getYValue is called once per day, so a 31-day month makes 31 separate calls. The x
            // value i is the day number, which keeps each bar over its label.
            valuesList.add(new BarEntry(i, dbHelper.getYValue(String.valueOf(month).length() == 1 ? "0" + String.valueOf(month) : String.valueOf(month), day, type, Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear")))));
        }
        // There is always exactly one data set; only its color changes with type, barLightExpense
        // for expenses and barLightIncome otherwise.
        BarDataSet set1 = new BarDataSet(valuesList, "Expense");
        if (type == Tags.MODE_EXPENSE) {
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.barLightExpense));
        } else {
            set1.setColor(ContextCompat.getColor(getActivity(), R.color.barLightIncome));
        }
        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        return dataSets;
    }


    /**
     * Formats the number drawn above each bar with the same grouping and two-decimal pattern as
     * the totals, and hides it when the value is not positive.
     */
    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        MyValueFormatter() {
            mFormat = new DecimalFormat("##,##,##0.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {

            // Example: 1500.256 is shown as 1,500.26, while 0 gives an empty string, so no label
            // is drawn for that bar.
            return value > 0 ? mFormat.format((value)) : "";
        }
    }

    /**
     * Chooses the rounded card drawables and header backgrounds from the mode and the theme. The
     * selected header always gets its bar color; the other gets darkBgLight in the dark theme or
     * offWhite in the light theme.
     */
    private void mSetCardView(boolean isExpense) {
        if (isExpense) {
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                llDay.setBackgroundResource(R.drawable.bg_rounded_corners_expense_dark);
                llWeek.setBackgroundResource(R.drawable.bg_rounded_corners_expense_dark);
                llMonth.setBackgroundResource(R.drawable.bg_rounded_corners_expense_dark);
                llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
                llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.darkBgLight));
            } else {
                llDay.setBackgroundResource(R.drawable.bg_rounded_corners_expense);
                llWeek.setBackgroundResource(R.drawable.bg_rounded_corners_expense);
                llMonth.setBackgroundResource(R.drawable.bg_rounded_corners_expense);
                llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
                llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.offWhite));
            }
        } else {
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                llDay.setBackgroundResource(R.drawable.bg_rounded_corners_income_dark);
                llWeek.setBackgroundResource(R.drawable.bg_rounded_corners_income_dark);
                llMonth.setBackgroundResource(R.drawable.bg_rounded_corners_income_dark);
                llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.darkBgLight));
                llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.barLightIncome));
            } else {
                llDay.setBackgroundResource(R.drawable.bg_rounded_corners_income);
                llWeek.setBackgroundResource(R.drawable.bg_rounded_corners_income);
                llMonth.setBackgroundResource(R.drawable.bg_rounded_corners_income);
                llExpenseSummery.setBackgroundColor(getResources().getColor(R.color.offWhite));
                llIncomeSummery.setBackgroundColor(getResources().getColor(R.color.barLightIncome));
            }
        }
    }
}
