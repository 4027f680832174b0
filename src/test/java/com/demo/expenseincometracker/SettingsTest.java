/*
 * Robolectric tests of the Settings screen's currency, theme and grid dialogs, the category
 * reorder screen and the About screen. Most tests start Home through AppDriver, open Settings from
 * its menu and tap a card to get an AlertDialog. They then press a button and check the stored
 * preferences, the rows read through a DbHelper on the application context, and how the screens
 * restyle. drag reaches ItemTouchHelper's private mCallback by reflection and calls onMove
 * directly instead of simulating touches. search drains the "Filter" looper before the main one so
 * filtered results are published.
 */
package com.demo.expenseincometracker;

import static com.demo.expenseincometracker.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Settings (currency, theme, grid), reordering categories, About. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The application context and helper read the same preferences and database the activities
     * write to.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DbHelper db = new DbHelper(ctx);

    @Test
    public void currencySetInSettingsShowsOnTheTabsAfterTheRestart() {
        Settings settings = openSettings(start().get());
        AlertDialog picker = open(settings, R.id.cardCurrency);
        RecyclerView list = picker.findViewById(R.id.recyclerView_country_currency);
        // Unfiltered, the picker lists every country currency row from the database.
        assertEquals(db.getAllCountryCurrency().size(), list.getAdapter().getItemCount());
        search(picker, "indian");
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals("₹", text(picker.findViewById(R.id.tv_currency_symbol)));
        assertEquals("Indian Rupee", text(picker.findViewById(R.id.tv_country_name)));
        // The positive button stores the chosen symbol and name under "Currency" and
        // "CURRENCY_NAME".
        press(picker, AlertDialog.BUTTON_POSITIVE);

        assertEquals("₹", PreferenceUtils.getValue(ctx, "Currency"));
        assertEquals("Indian Rupee", PreferenceUtils.getValue(ctx, "CURRENCY_NAME"));
        // After saving, Settings starts Splash, which in turn starts a new Home that reads the
        // stored symbol.
        Home home = follow(follow(settings, Splash.class).get(), Home.class).get();
        assertEquals("₹", text(home.findViewById(R.id.tvCountryCurrencyExpense)));
        assertEquals("₹", text(row(grid(home), 0).findViewById(R.id.tvRs)));
    }

    @Test
    public void themeAndGridCardsRestyleSettingsAtOnceAndTheOtherScreensWhenOpened() {
        Settings settings = openSettings(start().get());
        AlertDialog themes = open(settings, R.id.cardTheme);
        // Light is checked first, and checking Dark unchecks it, so the two act as one choice.
        assertTrue(((CompoundButton) themes.findViewById(R.id.rbLight)).isChecked());
        themes.findViewById(R.id.rbDark).performClick();
        assertFalse(((CompoundButton) themes.findViewById(R.id.rbLight)).isChecked());
        press(themes, AlertDialog.BUTTON_POSITIVE);
        assertFalse(PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME"));
        // The Settings screen restyles at once to darkBg.
        assertEquals(colour(R.color.darkBg), background(settings));

        AlertDialog grids = open(settings, R.id.cardGrid);
        // card3 selects three columns; the dismiss test expects 4 when nothing is saved.
        grids.findViewById(R.id.card3).performClick();
        press(grids, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, PreferenceUtils.getIntValue(ctx, "SPAN_COUNT"));

        // A newly started Home reads the span count and theme from preferences, on both tabs and
        // on AddNew.
        Home home = start().get();
        assertEquals(3, ((GridLayoutManager) grid(home).getLayoutManager()).getSpanCount());
        assertEquals(colour(R.color.darkBg), background(home));
        tab(home, R.id.navigation_income);
        assertEquals(3, ((GridLayoutManager) grid(home).getLayoutManager()).getSpanCount());
        assertEquals(colour(R.color.darkBg), background(home));
        tapRow(grid(home), 1); // add new income
        assertEquals(colour(R.color.darkBg), background(follow(home, AddNew.class).get()));
    }

    @Test
    public void draggedOrderIsSavedAndTheExpenseAndIncomeGridsFollowIt() throws Exception {
        // A second income type gives the income list something to drag.
        db.mAddNewIncome("Bonus", 0xFF4CAF50, "gift.png");
        ActivityController<Home> home = start();
        Settings settings = openSettings(home.get());
        click(settings.getWindow().getDecorView(), R.id.cardReallocation);
        ReAllocationItemActivity reorder = follow(settings, ReAllocationItemActivity.class).get();
        drag(grid(reorder), 0, 2); // Health after Transport
        // The income header opens the income list into frame_income.
        click(reorder.getWindow().getDecorView(), R.id.llIncomeHead);
        drag(reorder.findViewById(R.id.frame_income).findViewById(R.id.recyclerView), 1, 0); // Bonus first
        // Saving finishes the reorder screen.
        menu(reorder, R.id.action_save);

        assertTrue(reorder.isFinishing());
        assertEquals(List.of("Medical", "Transport", "Health", "Restaurant"), expenses(DataExpenseType::getExpense).subList(0, 4));
        // Saving renumbers every expense index from 1 with no gaps.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8), expenses(DataExpenseType::getIndex));
        assertEquals(List.of("Bonus", "Salary"), incomes(DataIncomeType::getIncome));
        // After pause and resume, Home shows the saved order on both tabs.
        home.pause().resume();
        assertEquals("Medical", name(grid(home.get()), 0));
        assertEquals("Health", name(grid(home.get()), 2));
        tab(home.get(), R.id.navigation_income);
        assertEquals("Bonus", name(grid(home.get()), 0));
    }

    @Test
    public void aboutOpensFromTheMenuAndItsBackArrowClosesIt() {
        Home home = start().get();
        menu(home, R.id.action_about);
        AboutUs about = follow(home, AboutUs.class).get();
        // About shows an up arrow, and selecting android.R.id.home finishes it.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertFalse(about.isFinishing());
        menu(about, android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void searchMatchesCountryOrCurrencyNameInAnyCaseAndClearShowsAllAgain() {
        AlertDialog picker = open(openSettings(start().get()), R.id.cardCurrency);
        RecyclerView list = picker.findViewById(R.id.recyclerView_country_currency);
        int all = list.getAdapter().getItemCount();
        // Matching ignores case: "RUPEE" leaves six rows.
        search(picker, "RUPEE");
        assertEquals(6, list.getAdapter().getItemCount());
        search(picker, "jpy"); // the currency code
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0); // the row shown, not the first of the full list
        assertEquals("Japanese Yen", text(picker.findViewById(R.id.tv_country_name)));
        assertEquals("¥", text(picker.findViewById(R.id.tv_currency_symbol)));

        // Clearing empties the box; search(null) only drains the loopers so the refilter it
        // triggers is published.
        picker.findViewById(R.id.ivClear).performClick();
        search(picker, null);
        assertEquals("", text(picker.findViewById(R.id.et_search)));
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    public void dismissKeepsTheOldCurrencyThemeAndGrid() {
        Settings settings = openSettings(start().get());
        AlertDialog picker = open(settings, R.id.cardCurrency);
        tapRow(picker.findViewById(R.id.recyclerView_country_currency), 0);
        // Tapping row 0 only previews the choice. The negative button stores no currency and
        // starts no restart.
        assertEquals("Afghan Afghani", text(picker.findViewById(R.id.tv_country_name)));
        press(picker, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(PreferenceUtils.isContains(ctx, "Currency"));
        assertNull(shadowOf(settings).getNextStartedActivity());

        AlertDialog themes = open(settings, R.id.cardTheme);
        themes.findViewById(R.id.rbDark).performClick();
        press(themes, AlertDialog.BUTTON_NEGATIVE);
        // Dismissing leaves the light theme stored and Settings on a white background.
        assertTrue(PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME"));
        assertEquals(colour(R.color.white), background(settings));

        AlertDialog grids = open(settings, R.id.cardGrid);
        grids.findViewById(R.id.card3).performClick();
        press(grids, AlertDialog.BUTTON_NEGATIVE);
        // The span count stays at 4.
        assertEquals(4, PreferenceUtils.getIntValue(ctx, "SPAN_COUNT"));
    }

    @Test
    public void savingNumbersTheShownOrderAndLeavingWithoutSavingKeepsIt() throws Exception {
        db.deleteCategory(2, 1); // Medical: rollNo 2 is now a gap
        ReAllocationItemActivity reorder = Robolectric.buildActivity(ReAllocationItemActivity.class).setup().get();
        // Dragging Fuel from position 6 to 0 shifts the others down one place.
        drag(grid(reorder), 6, 0); // Fuel first
        menu(reorder, R.id.action_save);
        assertEquals(List.of("Fuel", "Health", "Transport"), expenses(DataExpenseType::getExpense).subList(0, 3));
        // Saving closes the deleted row's gap, numbering the seven remaining types 1 to 7.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), expenses(DataExpenseType::getIndex));
        assertEquals(List.of(1), incomes(DataIncomeType::getIndex)); // the income list was not opened

        // A new reorder screen loads the saved order.
        reorder = Robolectric.buildActivity(ReAllocationItemActivity.class).setup().get();
        assertEquals("Fuel", name(grid(reorder), 0));
        // This move is never saved: the income list is opened and closed by its own header, then
        // the screen is left by the up arrow. The stored order stays as before.
        drag(grid(reorder), 0, 3);
        click(reorder.getWindow().getDecorView(), R.id.llIncomeHead);
        click(reorder.findViewById(R.id.frame_income), R.id.llHead); // its header closes it
        assertNull(reorder.getSupportFragmentManager().findFragmentById(R.id.frame_income));
        menu(reorder, android.R.id.home);
        assertTrue(reorder.isFinishing());
        assertEquals(List.of("Fuel", "Health", "Transport"), expenses(DataExpenseType::getExpense).subList(0, 3));
    }

    private static Settings openSettings(Home home) {
        // follow returns the activity the home menu item started.
        menu(home, R.id.action_settings);
        return follow(home, Settings.class).get();
    }

    /** Taps a Settings card (android:onClick="mOnClick") and returns the dialog it shows. */
    private static AlertDialog open(Settings settings, int card) {
        // The card is found through the whole window, since its click is wired from the layout.
        click(settings.getWindow().getDecorView(), card);
        return (AlertDialog) dialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the dismissal run before it is asserted.
        idle();
        assertFalse(dialog.isShowing());
    }

    /** Types into the search box; the filter runs on its "Filter" looper, then publishes on the main one. */
    private static void search(AlertDialog picker, String query) {
        // A null query leaves the box as it is and only drains the loopers.
        if (query != null) ((EditText) picker.findViewById(R.id.et_search)).setText(query);
        // Filtering runs on a live thread named "Filter". Idling each such looper finishes the
        // filtering, and the main-looper idle then publishes the results.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("Filter".equals(looper.getThread().getName()) && looper.getThread().isAlive()) shadowOf(looper).idle();
        }
        idle();
    }

    /** Moves a row as a drag does: through the callback of the ItemTouchHelper attached to the list. */
    private static void drag(RecyclerView list, int from, int to) throws Exception {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // ItemTouchHelper attaches itself as an item decoration, so it is found among the list's
        // decorations.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                RecyclerView.ViewHolder source = list.getChildViewHolder(row(list, from));
                RecyclerView.ViewHolder target = list.getChildViewHolder(row(list, to));
                // onMove returns true when the list accepts the move; the test fails otherwise.
                assertTrue(((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i))).onMove(list, source, target));
                idle();
                return;
            }
        }
        fail("no ItemTouchHelper attached");
    }

    private int colour(int id) {
        return ContextCompat.getColor(ctx, id);
    }

    private static int background(Activity activity) {
        // The cast assumes llParent's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(R.id.llParent).getBackground()).getColor();
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String name(RecyclerView list, int position) {
        return text(row(list, position).findViewById(R.id.tvName));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private List<Object> expenses(Function<DataExpenseType, Object> column) {
        // Maps each expense type row, in database order, to one column.
        return db.getExpenseType(db.getWritableDatabase()).stream().map(column).collect(Collectors.toList());
    }

    private List<Object> incomes(Function<DataIncomeType, Object> column) {
        return db.getIncomeType(db.getWritableDatabase()).stream().map(column).collect(Collectors.toList());
    }
}
