/*
 * Shows all income types in a fixed four-column grid whose touch gestures go to
 * AdapterIncomeTypeReAllocation through SimpleItemTouchHelperCallback. onCreate opens one
 * DbHelper, builds the adapter over arrayListAllIncomeType and passes that same list object to the
 * host context through OnFragmentInteractionListener. A host that keeps the reference therefore
 * sees what mSetData puts in it. onViewCreated wires the grid and a header tap that asks
 * ReAllocationItemActivity to remove the fragment, then loads data and applies the theme.
 */
package com.demo.expenseincometracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.ReAllocationItemActivity;
import com.demo.expenseincometracker.adapter.AdapterIncomeTypeReAllocation;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.utilities.GetRGB;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.SimpleItemTouchHelperCallback;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

public class IncomeTypeReAllocationFragment extends Fragment {
    LinearLayout llHead;
    LinearLayout llParent;
    RecyclerView recyclerView;
    ArrayList<DataIncomeType> arrayListAllIncomeType = new ArrayList<>();
    boolean isData = false;
    DbHelper dbHelper;
    AdapterIncomeTypeReAllocation adapterIncome;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This helper is opened once per fragment and reused by every mSetData call.
        dbHelper = new DbHelper(getActivity());
        adapterIncome = new AdapterIncomeTypeReAllocation(arrayListAllIncomeType, getActivity());
        ((IncomeTypeReAllocationFragment.OnFragmentInteractionListener) getContext()).onFragmentSetIncome(arrayListAllIncomeType);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type_re_allocation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new AdAdmob(getActivity());
        AdAdmob.FullscreenAd_Counter(getActivity());
        llHead = view.findViewById(R.id.llHead);
        llParent = view.findViewById(R.id.llParent);
        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        // ItemTouchHelper passes drag and swipe gestures on the grid to the adapter through this
        // callback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapterIncome);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapterIncome);

        view.findViewById(R.id.llHead).setOnClickListener(view1 -> {
            ((ReAllocationItemActivity) getActivity()).mRemoveFrag();

        });

        // Must run after setAdapter above, since mSetData notifies the adapter through
        // recyclerView.getAdapter().
        mSetData();
        mSetTheme();
    }

    private void mSetTheme() {

        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrnDark));

        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            llHead.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrn));
        }
    }

    /**
     * Uses the same rule as the home screen chart: each type whose amount differs from
     * Utils.DOUBLE_EPSILON adds a rounded slice and its #RRGGBB colour, and the placeholder slice
     * of 100 is used when none qualify.
     */
    private void mSetChartData() {

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        colors.clear();
        yEntrys.clear();
        Double totalIncome = Utils.DOUBLE_EPSILON;

        int index = 0;
        for (int i = 0; i < arrayListAllIncomeType.size(); i++) {
            DataIncomeType dataIncomeType = arrayListAllIncomeType.get(i);
            if (!dataIncomeType.getAmount().equals(Utils.DOUBLE_EPSILON)) {

                yEntrys.add(new PieEntry((float) Math.round(dataIncomeType.getAmount()), index));
                index++;
                String IncomeColor = String.format("#%06X", (0xFFFFFF & dataIncomeType.getIncomeColor()));
                colors.add(new GetRGB().rgb(IncomeColor));

                totalIncome += dataIncomeType.getAmount();


            }
        }

        if (colors.isEmpty()) {
            isData = false;
            yEntrys.add(new PieEntry(100, 0));
            colors.add(ContextCompat.getColor(getActivity(), R.color.offWhite));
        }


    }


    public void mSetData() {
        // The list is cleared and refilled in place because the adapter and the host both hold
        // this same object.
        arrayListAllIncomeType.clear();

        arrayListAllIncomeType.addAll(dbHelper.getAllIncomeTypeReAllocation(
                dbHelper.getWritableDatabase()));

        recyclerView.getAdapter().notifyDataSetChanged();
        mSetChartData();
    }

    /**
     * Implemented by the host context to receive the live income type list when the fragment is
     * created.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentSetIncome(ArrayList<DataIncomeType> arrayListAllIncomeType);
    }


}
