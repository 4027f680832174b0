package com.demo.expenseincometracker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;

import java.util.Calendar;
import java.util.Locale;

/**
 * Launcher: stores the current month (two digits) and year, and the default grid span when none
 * is stored, then opens Home as a fresh task.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so month 2 is stored as "03". Locale.US keeps ASCII digits
        // whatever the device locale.
        PreferenceUtils.putValue(this, Tags.KEY_MONTH, String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1));
        PreferenceUtils.putValue(this, Tags.KEY_YEAR, String.valueOf(calendar.get(Calendar.YEAR)));
        // Written only when absent, so a span the user chose survives each launch. Month and year,
        // by contrast, are overwritten every time.
        if (!PreferenceUtils.isContains(this, Tags.SPAN_COUNT)) {
            PreferenceUtils.putValue(this, Tags.SPAN_COUNT, 4);
        }

        Intent intent = new Intent(this, Home.class);
        // Clearing the task keeps Splash out of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
