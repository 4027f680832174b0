package com.demo.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

    /**
     * Runs at construction, before the fragment is attached, so the field is reset inside
     * onCreateDialog.
     */
    Context mContext = getActivity();

    @SuppressLint("SimpleDateFormat")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Date date = null;

        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        try {
            SimpleDateFormat format= new SimpleDateFormat("dd/MM/yyyy");
            // Calendar.MONTH is zero based but "MM" is one based, so the parsed date falls a month
            // earlier; only the weekday string below depends on it.
            date   = format.parse(day+"/"+month+"/"+year);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dayOfTheWeek = (String) DateFormat.format("E", date);

        // The activity is only attached once the dialog is being created
        mContext = getActivity();

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(mContext, (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
    }
}
