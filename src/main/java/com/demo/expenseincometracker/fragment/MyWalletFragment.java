/*
 * Shows the user's accounts in a list together with a pie chart of positive balances and a total
 * of all balances. Rows come from the database helper into one list that the adapter also holds.
 * mSetData refills that list in place, notifies the adapter, and rebuilds the chart and the total
 * from the same rows. A tap on the row whose id equals Tags.DEFAULT_ID opens the AddNew screen. A
 * tap on any other row opens a transfer dialog whose result is written to the database before
 * refreshing, and a long press opens an update dialog. The chart is styled once before the first
 * load, and data reloads on every resume.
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.AddNew;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterAccountType;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataAccountType;
import com.demo.expenseincometracker.utilities.GetRGB;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.RecyclerItemClickListener;
import com.demo.expenseincometracker.utilities.SparrowBottomDialog;
import com.demo.expenseincometracker.utilities.SparrowBottomUpdateDialog;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The lint suppression covers the whole class, including the total text built by string
 * concatenation in mSetChartData.
 */
@SuppressLint("SetTextI18n")
public class MyWalletFragment extends Fragment {
    /**
     * Created in onCreate from the host activity and used for every account query and transfer
     * insert in this class.
     */
    DbHelper dbHelper;
    /**
     * Attaches an empty argument bundle; the fragment takes no parameters.
     */
    public static MyWalletFragment newInstance() {
        Bundle args = new Bundle();
        MyWalletFragment fragment = new MyWalletFragment();
        fragment.setArguments(args);
        return fragment;
    }
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    AdapterAccountType adapter;
    /**
     * This single list is shared with the adapter, so it is cleared and refilled but never
     * replaced. Positions passed to the touch callbacks index straight into it.
     */
    ArrayList<DataAccountType> arrayListAccountType = new ArrayList<>();
    TextView tvCountryCurrency;
    TextView tvAmount;
    PieChart pieChart;
    boolean isData =false ;
    LinearLayout llParent,llHead;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper and the adapter are created once per fragment instance, before any view
        // exists. The adapter is bound to the list instance above.
        dbHelper = new DbHelper(getActivity());
        adapter=new AdapterAccountType(arrayListAccountType,getActivity());


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_wallet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdAdmob admob=new AdAdmob(getActivity());
        admob.FullscreenAd_Counter(getActivity());

        llHead=view.findViewById(R.id.llHead);
        llParent=view.findViewById(R.id.llParent);

        tvCountryCurrency = view.findViewById(R.id.tvCountryCurrency);
        // The currency label comes from the stored "Currency" preference and is set only when the
        // view is built, not on resume.
        tvCountryCurrency.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        pieChart = view.findViewById(R.id.pieChart);
        tvAmount =view.findViewById(R.id.tvAmount);

        recyclerView=view.findViewById(R.id.recyclerView_my_wallet);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // requireNonNull throws if the fragment has no activity at this point.
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(),
                recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 9999 marks the "add account" entry
                if (arrayListAccountType.get(position).getmAccountId() == Tags.DEFAULT_ID) {
                    // Opens the add screen with type "A" under the add-account request code. The
                    // list is refreshed on return by onResume.
                    Intent intent = new Intent(getActivity(), AddNew.class);
                    intent.putExtra("type", "A");
                    startActivityForResult(intent, Tags.REQUEST_CODE_ADD_ACCOUNT);
                } else {
                    // The dialog gets transfer mode and the tapped row's position. Its callback
                    // receives the chosen mode, the from and to accounts, the amount, the note and
                    // the time.
                    new SparrowBottomDialog(getActivity(), Tags.MODE_TRANSFER, position)
                            .setDialogResultTran(new SparrowBottomDialog.OnSparrowDialogResultTran() {
                                @Override
                                public void finish(int modeId, int fromAccountId, int toAccountId,
                                                   Double amount, String note, String dateTime) {
                                    // A transfer is stored only when the mode and both accounts
                                    // are non-zero; a zero id means the dialog ended without a
                                    // full choice.
                                    if ((modeId != 0) && (fromAccountId != 0) && (toAccountId != 0)) {
                                        // A result of -1 is treated as a failed insert and only
                                        // shown as a toast.
                                        long id = dbHelper.mInsertTransferTransaction(modeId, fromAccountId, toAccountId, dateTime, amount, note);
                                        if (id == -1) {
                                            mToast("Something is wrong!");
                                        }
                                    }
                                    // The reload runs even when nothing was inserted, so rows,
                                    // chart and total match the database after the dialog closes.
                                    mSetData();
                                }
                            });
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // The long press hands the row's icon, name, colour, balance and id to the update
                // dialog, along with account mode and the position. The dialog object is not kept.
                DataAccountType account = arrayListAccountType.get(position);
                new SparrowBottomUpdateDialog(getActivity(), account.getmAccountIcon(), account.getmAccountName(), account.getmAccountColor(), account.getmAccountBalance(), account.getmAccountId(), Tags.MODE_ACCOUNT, position);
            }
        }));
        recyclerView.setAdapter(adapter);
        // mSetChartView must run before mSetData so the first data set is drawn with the hole and
        // animation settings. onResume loads the data again right after.
        mSetChartView();
        mSetData();
        mSetTheme();
    }

    /**
     * The IS_DEFAULT_THEME flag picks the colours: false gives the dark header and background,
     * true the light ones. The chart hole always takes the header colour.
     */
    private void mSetTheme() {

        if (!PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME")){
            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.whiteBlueTrnDark));
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.darkBg));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(),R.color.whiteBlueTrnDark));


        }
        else {
            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.whiteBlueTrn));
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(),R.color.whiteBlueTrn));

        }
    }

    /**
     * Refills the shared list from the database, tells the adapter that everything changed, then
     * rebuilds the chart and total from the same list. This keeps the rows and the chart in step.
     * It is called from the lifecycle and from the transfer dialog callback.
     */
    void mSetData() {
        arrayListAccountType.clear();
        arrayListAccountType.addAll(dbHelper.getAllAccountType(dbHelper.getWritableDatabase()));
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        mSetChartData();
    }

    /**
     * One-time styling: raw values instead of percents, a hole of half the radius, a 1400 ms
     * animation on both axes, and no description or legend.
     */
    private void mSetChartView() {
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50f);
        pieChart.animateXY(1400, 1400);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
    }

    private void mSetChartData() {
        // The total starts from the chart library's epsilon constant rather than zero. Every
        // balance is added to it, including zero and negative ones.
        Double sum = Utils.DOUBLE_EPSILON;
        ArrayList<Integer> pieColors = new ArrayList<>();
        ArrayList<PieEntry> pieEntryArrayList = new ArrayList<PieEntry>();
        pieColors.clear();
        pieEntryArrayList.clear();

        int index = 0;
        for (int i = 0; i < arrayListAccountType.size(); i++) {
            DataAccountType account = arrayListAccountType.get(i);
            sum = sum + account.getmAccountBalance();
            // Only balances above the epsilon get a slice. For balances 500, -200 and 0, the total
            // is about 300 but the chart shows one slice of 500.
            if (account.getmAccountBalance() > Utils.DOUBLE_EPSILON) {
                // Slice values are rounded to whole numbers, so 1234.56 becomes 1235. The index
                // stored as entry data counts only the slices actually drawn.
                pieEntryArrayList.add(new PieEntry(Math.round(account.getmAccountBalance()), index));
                index++;
                GetRGB rgb = new GetRGB();

                // Masking with 0xFFFFFF drops the alpha byte, and %06X pads to six hex digits, so
                // 0xFF00FF00 becomes "#00FF00". Colours are appended in slice order so each one
                // lines up with its entry.
                String hexColor = String.format("#%06X", (0xFFFFFF & account.getmAccountColor()));
                int colr = rgb.rgb(hexColor);
                pieColors.add(colr);
            }
        }
        // With no positive balance, one placeholder slice of 100 is drawn so the chart is never
        // empty. It uses the accent colour for the dark theme and off-white for the light theme.
        if (pieColors.isEmpty()) {
            isData =false ;
            pieEntryArrayList.add(new PieEntry(100, 0));
            if (!PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME"))
                pieColors.add(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorAccent));

            else
                pieColors.add(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.offWhite));
            PieDataSet dataSet = new PieDataSet(pieEntryArrayList, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(pieColors);
            dataSet.setSliceSpace(2f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        } else {
            isData = true;
            PieDataSet dataSet = new PieDataSet(pieEntryArrayList, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(pieColors);
            dataSet.setSliceSpace(2f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        }
        // The pattern keeps one or two decimals. DecimalFormat uses the last grouping interval, so
        // digits are grouped by threes: 1234567.891 shows as "1,234,567.89".
        tvAmount.setText(""+new DecimalFormat("##,##,##0.0#").format(sum));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only while the fragment is attached. The reload below runs on every
        // resume, so balances changed on other screens show up on return.
        if (getActivity() != null) {
            getActivity().setTitle(R.string.bottom_title_my_accounts);
        }
        mSetData();
    }

    void mToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

}
