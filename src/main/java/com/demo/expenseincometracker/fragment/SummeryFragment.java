/*
 * Hosts a monthly and a yearly summary as child fragments in one frame and lets the user switch
 * between them or change the period from the options menu. selectedFragment chooses which child
 * displayFragment puts in the frame. isYearlyDisplayed tracks whether the yearly child is showing;
 * it is updated on each switch and again when Back pops the child stack. Picking a month and year
 * stores them in preferences, updates the host's subtitle and reloads the children, the yearly one
 * only while it is on screen.
 */
package com.demo.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.Home;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.util.Objects;

public class SummeryFragment extends Fragment {
    /**
     * Both children are created anew each time the view is built, and the back-stack listener
     * compares the frame's contents against these references.
     */
    MonthlySummeryFragment monthlySummeryFragment;
    YearlySummeryFragment yearlySummeryFragment;

    FrameLayout frameLayoutSummery;
    public static SummeryFragment newInstance() {
        Bundle args = new Bundle();
        SummeryFragment fragment = new SummeryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opting in here makes onCreateOptionsMenu and onOptionsItemSelected run for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_summery, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdAdmob admob=new AdAdmob(getActivity());
        admob.FullscreenAd_Counter(getActivity());

        yearlySummeryFragment=new YearlySummeryFragment();
        monthlySummeryFragment=new MonthlySummeryFragment();
        frameLayoutSummery = view.findViewById(R.id.frame_layout_summery);
        // Back pops a summary choice, so the flag follows whichever child is shown again.
        getChildFragmentManager().addOnBackStackChangedListener(() -> isYearlyDisplayed =
                getChildFragmentManager().findFragmentById(R.id.frame_layout_summery) == yearlySummeryFragment);

        // selectedFragment must be set before displayFragment, which passes it straight to
        // replace. The screen always opens on the monthly view.
        selectedFragment = monthlySummeryFragment;
        displayFragment();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setTitle(R.string.bottom_title_summery);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu supplies the date and frame actions handled below.
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id==R.id.action_date)
            new GlobalMonthAndYearPikerDialog(Objects.requireNonNull(getActivity())) .setDialogResult(new GlobalMonthAndYearPikerDialog.OnMyDialogResult() {
                        @Override
                        public void finish(int month, int year) {
                            // A month of 0 stores nothing and refreshes nothing.
                            if (month==0) return;
                            PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));
                            // Months are stored as two digits, so 3 becomes "03" and 11 stays
                            // "11"; the year is stored as is. The subtitle call below needs the
                            // host activity to be Home.
                            if (String.valueOf(month).trim().length()==1)
                                PreferenceUtils.putValue(getActivity(), "keyMonth", "0"+ month);
                            else
                                PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));

                            ((Home) Objects.requireNonNull(getActivity())).mSetSubTitle();

                           // The monthly child is always refreshed. The yearly chart is rebuilt
                           // and the frame replaced again only while yearly is showing, and that
                           // replace adds another back-stack entry.
                           monthlySummeryFragment.mSetSummeryData();
                            if (isYearlyDisplayed) {
                                yearlySummeryFragment.setHorBarChart();
                                displayFragment();
                            }
                        }
                    });
        // This is checked separately from the date action. Either way, the item is then passed on
        // to the superclass.
        if (id == R.id.action_frame) {
            showListForDisplaySummery();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * The child that displayFragment places next; it stays null until onViewCreated sets it.
     */
    Fragment selectedFragment = null;
    /**
     * Shows a list dialog coloured by the theme flag. Item 0 shows monthly, item 1 shows yearly,
     * and any other position changes nothing.
     */
    public void showListForDisplaySummery(){
        new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                .title(R.string.bottom_title_summery)
                .backgroundColor(!PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.darkBgLight) : ContextCompat.getColor(getActivity(), R.color.white))
                .contentColor(!PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.ghostWhite) : ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .positiveColor(!PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark) : ContextCompat.getColor(getActivity(), R.color.colorAccent))

                .titleColor((PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME")) ? ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark) : ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark))
                .widgetColor(!PreferenceUtils.getBoolean(getActivity(),"IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.ghostWhite) : ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .items(R.array.stringArrayDisplaySummery)
                .itemsCallback((dialog, itemView, position, text) -> {
                    if (position == 0) {
                        selectedFragment = monthlySummeryFragment;
                        displayFragment();

                    }
                    if (position == 1) {
                        selectedFragment = yearlySummeryFragment;
                        displayFragment();
                    }
                })
                .show();
    }
    /**
     * True while the yearly child is in the frame.
     */
    private boolean isYearlyDisplayed = false;

    public void displayFragment() {
        // The children live in this fragment's own manager. Each switch is added to its back
        // stack, so Back steps through earlier summary choices before leaving the screen.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_layout_summery, selectedFragment).addToBackStack(null).commit();
        // The flag is set at once from selectedFragment, because commit runs later and the frame
        // is not yet updated at this point.
        isYearlyDisplayed =  selectedFragment == yearlySummeryFragment;
    }
}
