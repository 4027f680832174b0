/*
 * Shows a static screen from activity_about_us with an accent-colored toolbar that serves as the
 * action bar and has a back button. On Lollipop and later, onCreate first installs a one-second
 * fade for opening and a one-second slide for closing. onOptionsItemSelected handles the back
 * button by finishing the activity.
 */
package com.demo.expenseincometracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.transition.Slide;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class AboutUs extends AppCompatActivity {

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Transition classes and window transitions need API 21, so older devices skip this step
        // and open without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSetupWindowAnimations();
        }



        //finding the view
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this,R.color.colorAccent));

        //setting it as the action bar
        setSupportActionBar(toolbar);

        //back button settings
        //show back button
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        //display back button
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    /**
     * Durations are in milliseconds, so each transition lasts one second. The fade plays as the
     * screen enters, and the slide plays when it returns to the previous screen.
     */
    @TargetApi(21)
    private void mSetupWindowAnimations() {

        Fade fade = new Fade();
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);
        Slide slide = new Slide();
        slide.setDuration(1000);
        getWindow().setReturnTransition(slide);

    }

    /**
     * android.R.id.home is the id sent by the up button enabled in onCreate. After finish() the
     * call still falls through to the superclass, which handles every other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //finishing the activity
        if (item.getItemId()==android.R.id.home) finish();
        return super.onOptionsItemSelected(item);


    }
    public void mOpenWebSite(View view) {

    }

}
