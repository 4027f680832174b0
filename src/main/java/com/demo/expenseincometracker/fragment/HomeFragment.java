/*
 * Hosts a ViewPager of child fragments and selects the expense or income page from the
 * "IS_EXPENSE" preference. Both child fragments are built in onCreate, but only the expense
 * fragment is added to the adapter, so the pager holds one page. The date menu item opens a
 * month/year picker whose result is saved as the "keyYear" and "keyMonth" preferences, after which
 * the host activity updates its subtitle and both child fragments reload through mSetData.
 */
package com.demo.expenseincometracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.Home;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    /**
     * Created once in onCreate; mRefreshView, mChangeTab and the date-picker callback all refresh
     * through these references.
     */
    HomeFragmentIncome homeFragmentIncome;
    HomeFragmentExpense homeFragmentExpense;
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    public HomeFragment() {
        // Required empty public constructor
    }
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An exception from either newInstance is printed and swallowed, leaving that field
        // unassigned.
        try {
            homeFragmentIncome = HomeFragmentIncome.newInstance();
            homeFragmentExpense = HomeFragmentExpense.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new ViewPagerAdapter(getChildFragmentManager());
        // Only the expense fragment is added, so the adapter reports a count of 1.
        adapter.addFrag(homeFragmentExpense);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        new AdAdmob(getActivity());
        AdAdmob.FullscreenAd_Counter(getActivity());

        viewPager = view.findViewById(R.id.viewpager);

        setupViewPager(viewPager);
        mChangeTab();


    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setupViewPager(ViewPager viewPager) {

        viewPager.setAdapter(adapter);
        // Keeps every page other than the current one alive, with a floor of 1: e.g. 3 pages give
        // a limit of 2, and the single page here gives 1.
        int pageLimit = adapter.getCount() > 1 ? adapter.getCount() - 1 : 1;
        viewPager.setOffscreenPageLimit(pageLimit);
    }

    /**
     * Reloads both child fragments, whichever page is visible; relies on onCreate having created
     * them.
     */
    public void mRefreshView(){

        homeFragmentExpense.mSetData();
        homeFragmentIncome.mSetData();

    }

    public void mChangeTab(){

        // True selects position 0 and reloads the expense fragment; false or unset selects
        // position 1 and reloads the income fragment.
        if(PreferenceUtils.getBoolean(getActivity(),"IS_EXPENSE")){
            viewPager.setCurrentItem(0);
            homeFragmentExpense.mSetData();
        }  else {
            viewPager.setCurrentItem(1);
            homeFragmentIncome.mSetData();
        }
    }

    /**
     * A list-backed adapter: position i serves the i-th fragment passed to addFrag.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        // The frame item from menu_home is hidden on this screen, while the date item stays.
        menu.findItem(R.id.action_frame).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_date) {
            new GlobalMonthAndYearPikerDialog(getActivity()).setDialogResult(new GlobalMonthAndYearPikerDialog.OnMyDialogResult() {
                @Override
                public void finish(int month, int year) {
                    // A month of 0 returns early, leaving the stored period, subtitle and pages
                    // unchanged.
                    if(month==0){
                        return;
                    }

                    PreferenceUtils.putValue(getActivity(),"keyYear",String.valueOf(year));
                    // Months are stored as two digits: 3 becomes "03", while 11 stays "11".
                    if(String.valueOf(month).trim().length()==1){
                        PreferenceUtils.putValue(getActivity(),"keyMonth","0"+month);
                    }else {
                        PreferenceUtils.putValue(getActivity(),"keyMonth",String.valueOf(month));
                    }
                    ((Home)getActivity()).mSetSubTitle();

                    // Both child fragments reload after the new period is stored and the host
                    // activity, which must be a Home for the cast to succeed, has updated its
                    // subtitle.
                    homeFragmentIncome.mSetData();
                    homeFragmentExpense.mSetData();

                }
            });


        }

        // The date item only opens the dialog; every item, including that one, still returns the
        // superclass result.
        return super.onOptionsItemSelected(item);
    }
}
