/*
 * Shows the transactions for the month and year saved in preferences as a vertical list, with a
 * placeholder view when there are none. The list object is created once with the fragment and
 * handed to the adapter, and mSetData refills that same list in place from the database and then
 * tells the adapter to redraw. Tapping a row opens a bottom dialog for that transaction, and the
 * list is reloaded when the dialog reports a result. A month picked from the date menu item is
 * stored in preferences, and the list is then reloaded for it.
 */
package com.demo.expenseincometracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.Home;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterTransaction;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataTransaction;
import com.demo.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.RecyclerItemClickListener;
import com.demo.expenseincometracker.utilities.SparrowBottomDialog;

import java.util.ArrayList;

public class TransactionsFragment extends Fragment {

    RecyclerView recyclerView;
    DbHelper dbHelper;
    AdapterTransaction adapter;
    LinearLayout emptyView;
    LinearLayoutManager linearLayoutManager;
    CoordinatorLayout llParent;
    /**
     * Shared with the adapter built in onCreate, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep drawing the old list.
     */
    ArrayList<DataTransaction> arrayListTransactions = new ArrayList<>();
    GlobalMonthAndYearPikerDialog pikerDialog;

    public TransactionsFragment() {
        // Required empty public constructor
    }

    public static TransactionsFragment newInstance() {
        return new TransactionsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbHelper = new DbHelper(getActivity());
        // The adapter is made before any view exists and is only attached to the RecyclerView in
        // onViewCreated.
        adapter = new AdapterTransaction(arrayListTransactions, getActivity());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the fragment is not asked to build or handle the options menu below.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_transactions, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new AdAdmob(getActivity());
        AdAdmob.FullscreenAd_Counter(getActivity());
        llParent = view.findViewById(R.id.llParent);
        emptyView = view.findViewById(R.id.emptyView);
        // Kept hidden until mSetData knows whether there is anything to show.
        emptyView.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.rv_transaction);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes arrayListTransactions directly, which lines up with
                        // the rows because the adapter draws this same list.
                        DataTransaction dataTransaction = arrayListTransactions.get(position);

                        final SparrowBottomDialog sparrowBottomDialog = new SparrowBottomDialog(getActivity(), dataTransaction.getiModeId(),
                                dataTransaction, dataTransaction.getdDateTime(), dataTransaction.getdAmount(),
                                dataTransaction.getsRemarks(), position);
                        sparrowBottomDialog.setDialogResultTran(new SparrowBottomDialog.OnSparrowDialogResultTran() {
                            @Override
                            public void finish(int iModeId, int fromAcc, int toAcc, Double dAmt, String notes, String date) {
                                // The values the dialog passes back are not used; the whole list
                                // is read again from the database instead.
                                mSetData();
                            }
                        });
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));
        // Must come before mSetData, which reaches the adapter through recyclerView.getAdapter()
        // and would fail on a RecyclerView with no adapter.
        recyclerView.setAdapter(adapter);

        mSetData();
        mSetTheme();
    }

    private void mSetTheme() {
        // A false IS_DEFAULT_THEME gives the dark background, and true gives white.
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));

        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }


    void mSetData() {
        arrayListTransactions.clear();
        // The query is keyed by the month and year strings kept in preferences, with the month in
        // two-digit form such as "03".
        arrayListTransactions.addAll(dbHelper.getAllTransaction(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
        recyclerView.getAdapter().notifyDataSetChanged();

        // The placeholder is toggled after each reload, so it also appears when a month that had
        // rows now has none.
        if (arrayListTransactions.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Setting the title here rather than once at creation restores it whenever this
            // fragment returns to the front.
            getActivity().setTitle(R.string.bottom_title_transactions);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        MenuItem frame = menu.findItem(R.id.action_frame);
        // menu_home is shared, and this screen hides its action_frame item.
        frame.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_date) {
            pikerDialog = new GlobalMonthAndYearPikerDialog(getActivity());

            pikerDialog.setDialogResult((month, year) -> {
                // A month of 0 is treated as no choice: nothing is stored and the list is left as
                // it was.
                if (month == 0) {
                    return;
                }
                PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));
                // Months are stored as two digits
                if (String.valueOf(month).trim().length() == 1) {
                    // For example, 3 is stored as "03", while 11 takes the other branch and stays
                    // "11".
                    PreferenceUtils.putValue(getActivity(), "keyMonth", "0" + month);
                } else {
                    PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));
                }


                ((Home) getActivity()).mSetSubTitle();
                // Reloads after both preferences are written, so the query picks up the new month
                // and year; the cast above assumes the host activity is Home.
                mSetData();
            });

        }
        // Control reaches the superclass call for every item, including the date item handled
        // above.
        return super.onOptionsItemSelected(item);
    }
}
