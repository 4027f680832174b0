/*
 * A bottom-sheet number pad for typing an amount: the layout's key views append digits or a single
 * decimal point to the amount text, and backspace drops the last character. After each change, an
 * integer text longer than two characters is regrouped with commas by stripping commas, parsing to
 * double and reformatting. Once a point is present, characters are appended as typed. The currency
 * label comes from the "Currency" preference.
 */
package com.demo.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.demo.expenseincometracker.AdAdmob;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.DecimalFormat;

public class BottomSheetDialogAddAmount extends BottomSheetDialogFragment {

    /**
     * Key views bound in mInit; each digit key passes its own digit to mSetText.
     */
    LinearLayout llNoZero,llNoOne,llNoTwo,llNoThree,llNoFour,llNoFive,llNoSix,llNoSeven,llNoEight,llNoNine,llBackspace,llDot;
    TextView tvAmount, tvCountryCurrency;


    public static BottomSheetDialogAddAmount getInstance() {
        return new BottomSheetDialogAddAmount();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View contentView = View.inflate(getContext(), R.layout.bottom_add_amount_board, null);

        new AdAdmob(getActivity());
        AdAdmob.FullscreenAd_Counter(getActivity());

        mInit(contentView);

        return contentView;
    }

    @SuppressLint({"SetTextI18n", "NewApi"})
    private void mInit(final View view) {

        llNoZero = view.findViewById(R.id.ll_no_zero);
        llNoOne = view.findViewById(R.id.ll_no_one);
        llNoTwo = view.findViewById(R.id.ll_no_two);
        llNoThree = view.findViewById(R.id.ll_no_three);
        llNoFour = view.findViewById(R.id.ll_no_four);
        llNoFive = view.findViewById(R.id.ll_no_five);
        llNoSix = view.findViewById(R.id.ll_no_six);
        llNoSeven = view.findViewById(R.id.ll_no_seven);
        llNoEight = view.findViewById(R.id.ll_no_eight);
        llNoNine = view.findViewById(R.id.ll_no_nine);
        llDot = view.findViewById(R.id.ll_no_dot);
        llBackspace = view.findViewById(R.id.ll_backspace);

        tvAmount = view.findViewById(R.id.tv_amount);
        tvCountryCurrency = view.findViewById(R.id.tvCountryCurrency);
        tvCountryCurrency.setText(PreferenceUtils.getValue(getActivity(),"Currency"));

        // Deleting the only character leaves an empty string, which is shown as "0" instead, since
        // mSetText reads the first character of the text.
        llBackspace.setOnClickListener(view1 -> {
            String result = tvAmount.getText().toString();

            if(result.length()>=1){
                result = result.substring(0, result.length() - 1);
                if (result.length() < 1) {
                    tvAmount.setText("0");
                } else {
                    if (result.contains(".")||result.length()<=2){
                        tvAmount.setText(result);
                    }else {
                        // Example: "12,345" loses its last character to become "12,34", which
                        // parses as 1234 and is shown as "1,234".
                        double total = Double.parseDouble(result.replace(",", ""));

                        // DecimalFormat uses only the last grouping interval of a pattern, so
                        // "##,##,##0" groups in threes.
                        DecimalFormat formatter = new DecimalFormat("##,##,##0");
                        String formatPrice = formatter.format(total);
                        tvAmount.setText(formatPrice);
                    }

                }
            }


        });
        llNoZero.setOnClickListener(view1 -> mSetText("0"));
        llNoOne.setOnClickListener(view1 -> mSetText("1"));
        llNoTwo.setOnClickListener(view1 -> mSetText("2"));
        llNoThree.setOnClickListener(view1 -> mSetText("3"));
        llNoFour.setOnClickListener(view1 -> mSetText("4"));
        llNoFive.setOnClickListener(view1 -> mSetText("5"));
        llNoSix.setOnClickListener(view1 -> mSetText("6"));
        llNoSeven.setOnClickListener(view1 -> mSetText("7"));
        llNoEight.setOnClickListener(view1 -> mSetText("8"));
        llNoNine.setOnClickListener(view1 -> mSetText("9"));
        // Only one decimal point is allowed; a second press is ignored.
        llDot.setOnClickListener(view1 -> {
            if(tvAmount.getText().toString().contains(".")){
                return;
            }
            mSetText(".");
        });

    }
    @SuppressLint({"SetTextI18n", "NewApi"})
    void mSetText(String text){
        // The 12-character cap counts grouping commas too, e.g. "123,456,789" is 11 characters and
        // still accepts one more key.
        if (tvAmount.getText().length() >= 12) {
            return;
        }

        String currentText = tvAmount.getText().toString();
        // Requires the amount text to be non-empty; backspace restores "0" rather than emptying
        // it.
        String firstChar = String.valueOf(currentText.charAt(0));

        double total;
        DecimalFormat formatter;
        if (text.equals(".")) {
            tvAmount.setText(tvAmount.getText().toString() + text);
        } else if (firstChar.equals("0") && currentText.length() == 1 && !text.equals(".")) {

            tvAmount.setText(text + "");

        } else if (currentText.contains(".") || tvAmount.getText().length()<=2) {
            tvAmount.setText(tvAmount.getText().toString() + text);

        } else {
            // Example: "1,234" plus "5" gives "1,2345", parsed as 12345 and shown as "12,345".
            currentText = currentText + text;
            total = Double.parseDouble(currentText.replace(",", ""));
            formatter = new DecimalFormat("##,##,##0");
            String formatPrice = formatter.format(total);
            tvAmount.setText(formatPrice);

        }

    }
}
