/*
 * Shows a modal month-and-year chooser as soon as it is constructed: a four-column grid of month
 * names, a year label stepped by two arrows, and a label echoing the choice. The month is kept as
 * a name in a field, while the year lives only in the year label's text, which every handler
 * parses back. Set reports the one-based month and the year to the listener given to
 * setDialogResult, and Dismiss reports zeros. The dialog is already showing before that listener
 * can be attached, so it must be set before a button is pressed or the press reports nothing.
 */
package com.demo.expenseincometracker.utilities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterMonth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@SuppressLint("SetTextI18n")
public class GlobalMonthAndYearPikerDialog {

    private Context ctx;
    private TextView tvYear, tvSelectedMonthYear;
    private LinearLayout llParent;
    /**
     * The month is kept as a name, not an index; Set converts it back with indexOf, so the month
     * array must not hold duplicate names.
     */
    private String selectedMonth;
    private OnMyDialogResult mDialogResult;
    private AdapterMonth adapterMonth;

    public GlobalMonthAndYearPikerDialog(@NonNull Context _ctx) {

        ctx = _ctx;
        mShowPiker();
    }

    private void mShowPiker() {

        LayoutInflater inflater;
        inflater = LayoutInflater.from(ctx);
        final View dialogView = inflater.inflate(R.layout.prompts_month_year_picker, null);

        tvSelectedMonthYear = dialogView.findViewById(R.id.tvSelectedMonthYear);
        tvYear = dialogView.findViewById(R.id.tvYear);
        llParent = dialogView.findViewById(R.id.llParent);
        ImageView ivRight = dialogView.findViewById(R.id.ivRight);
        ImageView ivLeft = dialogView.findViewById(R.id.ivLeft);
        RecyclerView rvCalender = dialogView.findViewById(R.id.rvCalender);

        // The theme flag reads as true when it is unset, so a fresh install gets the light
        // background.
        llParent.setBackgroundColor(ContextCompat.getColor(ctx, (PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")) ? R.color.white : R.color.darkBgLight));

        // Positions in this list double as Calendar.MONTH values, so the array has to start with
        // January for today's month to be preselected.
        final ArrayList<String> monthName = new ArrayList(Arrays.asList(ctx.getResources().getStringArray(R.array.stringArrayMonth)));

        adapterMonth = new AdapterMonth(monthName, ctx);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ctx, 4);
        rvCalender.setHasFixedSize(true);
        rvCalender.setLayoutManager(gridLayoutManager);
        rvCalender.setAdapter(adapterMonth);

        final Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        tvYear.setText("" + currentYear);
        // Calendar.MONTH is zero-based, so in March currentMonth is 2, which picks the third name.
        selectedMonth = monthName.get(currentMonth);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower bound: each press parses the label, subtracts one, writes the
                // result back and refreshes the summary line.
                tvYear.setText("" + (Integer.parseInt(tvYear.getText().toString()) - 1));
                tvSelectedMonthYear.setText(selectedMonth + ", " + tvYear.getText().toString());
            }
        });

        // The year cannot be moved past the current one
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int curYear = Integer.parseInt(tvYear.getText().toString());
                if (curYear == calendar.get(Calendar.YEAR)) return;
                tvYear.setText("" + (curYear + 1));
                tvSelectedMonthYear.setText(selectedMonth + ", " + tvYear.getText().toString());
            }
        });

        // Month taps arrive through a touch listener on the list; the name is stored, and the
        // position is also handed to the adapter's mChangeMonth.
        rvCalender.addOnItemTouchListener(new RecyclerItemClickListener(ctx, rvCalender, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedMonth = monthName.get(position);
                adapterMonth.mChangeMonth(position);
                tvSelectedMonthYear.setText(selectedMonth + ", " + tvYear.getText().toString());
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        tvSelectedMonthYear.setText(selectedMonth + ", " + tvYear.getText().toString());

        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx,
                (PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")) ? R.style.MyDialogLight : R.style.MyDialogDark);
        dialog.setView(dialogView);
        // The dialog is not cancelable, so a back press or an outside tap cannot close it; only
        // the two buttons end it.
        dialog.setCancelable(false)
                .setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mDialogResult != null) {
                            int yr = Integer.parseInt(tvYear.getText().toString());
                            // indexOf turns the stored name back into a zero-based position, and
                            // adding one makes it one-based, so the fourth name gives 4.
                            mDialogResult.finish(monthName.indexOf(selectedMonth) + 1, yr);
                            dialog.dismiss();
                        }
                    }
                }).setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (mDialogResult != null) {
                    // Zeros for both values signal a dismissal, since a real result always has a
                    // month of at least 1.
                    mDialogResult.finish(0, 0);
                }
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();

        // The buttons are looked up only after show(), once the dialog's views have been built;
        // their text color follows the theme flag.
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor((!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")) ? ctx.getResources().getColor(R.color.colorPrimaryDark) : ctx.getResources().getColor(R.color.colorAccent));
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor((!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME")) ? ctx.getResources().getColor(R.color.colorPrimaryDark) : ctx.getResources().getColor(R.color.colorAccent));
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    public interface OnMyDialogResult {
        void finish(int month, int year);
    }
}
