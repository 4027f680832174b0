/*
 * Static helpers that run the app's activities under Robolectric and act like a user. Most actions
 * end with idle(), which runs the queued main-looper work (fragment transactions, dialogs shown,
 * adapter updates) so the test reads settled state. Started activities are recorded rather than
 * launched, so start and follow take the recorded Intent and build the next activity from it.
 * Dialogs are found as the latest one ShadowDialog saw, and keys maps the characters of a string
 * onto the keypad's buttons.
 */
package com.demo.expenseincometracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app as a user does: start from the launcher, tap tabs, rows, keys and menus. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Starts Splash, then the Home it opens. */
    public static ActivityController<Home> start() {
        // setup() takes Splash through create, start and resume, so its onCreate has already
        // stored the preferences and asked to start Home before the Intent is read.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class, next).setup();
        idle();
        return home;
    }

    /** Opens the activity that the given one started last. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with the Intent it did find, or null, when nothing or some other activity was
        // started.
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle();
        return controller;
    }

    public static void idle() {
        // Runs the tasks on the main looper that are due now, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tab(Activity home, int itemId) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(itemId);
        idle();
    }

    public static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        view.performClick();
        idle();
    }

    public static Dialog dialog() {
        idle();
        // Whichever dialog was shown most recently, from any activity or sheet.
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static void tapRow(RecyclerView list, int position) {
        // a user's next tap comes later than a double tap would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
        View row = row(list, position);
        // Both events carry the same timestamp and aim at the row's centre, so a gesture detector
        // sees them as one quick single tap.
        touch(list, row, MotionEvent.ACTION_DOWN);
        touch(list, row, MotionEvent.ACTION_UP);
        idle();
    }

    public static void longPressRow(RecyclerView list, int position) {
        View row = row(list, position);
        touch(list, row, MotionEvent.ACTION_DOWN);
        // The clock is moved past the long-press timeout between DOWN and UP, so the detector's
        // delayed long-press message fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(list, row, MotionEvent.ACTION_UP);
        idle();
    }

    public static View row(RecyclerView list, int position) {
        idle();
        // Measuring and laying out a 480 x 4000 area makes the list bind holders for its rows. A
        // row that would start below 4000 px gets no holder and ends in "no row".
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView;
    }

    private static void touch(RecyclerView list, View row, int action) {
        long now = SystemClock.uptimeMillis();
        // A row's left and top are relative to the list, so these coordinates land on the row's
        // centre within the list.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Indexed by digit value: the character '7' selects DIGITS[7].
     */
    private static final int[] DIGITS = {R.id.ll_no_zero, R.id.ll_no_one, R.id.ll_no_two, R.id.ll_no_three,
            R.id.ll_no_four, R.id.ll_no_five, R.id.ll_no_six, R.id.ll_no_seven, R.id.ll_no_eight, R.id.ll_no_nine};

    /** Taps keys of the keypad sheet: digits, . + - * / as shown, '<' backspace, '=' equals, 's' save. */
    public static void keys(Dialog sheet, String keys) {
        for (char c : keys.toCharArray()) {
            // Any character not listed, 's' included, falls through to the save button.
            int id = Character.isDigit(c) ? DIGITS[c - '0']
                    : c == '.' ? R.id.ll_no_dot : c == '+' ? R.id.ll_plus : c == '-' ? R.id.ll_minus
                    : c == '*' ? R.id.ll_multi : c == '/' ? R.id.ll_div : c == '<' ? R.id.ll_backspace
                    : c == '=' ? R.id.ivEqual : R.id.ivSave;
            sheet.findViewById(id).performClick();
            idle();
        }
    }

    /** Opens the account or category picker of one side of the keypad sheet and taps a row. */
    public static void pick(Dialog sheet, int sideId, int position) {
        sheet.findViewById(sideId).performClick();
        // The picker is the newest dialog, and its rows sit in recyclerView_trans.
        tapRow(dialog().findViewById(R.id.recyclerView_trans), position);
    }
}
