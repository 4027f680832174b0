package com.demo.expenseincometracker;

import static com.demo.expenseincometracker.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.demo.expenseincometracker.adapter.AdapterIconSelection;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataAccountType;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.model.DataTransaction;
import com.demo.expenseincometracker.utilities.GetBitmapFromAssets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Add, edit and delete categories and accounts. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Uses the application's database, so rows seeded before start() are what the screens load.
     */
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @Test
    public void addNewTileSavesAnExpenseCategoryWithColourAndIconShownLast() throws Exception {
        ActivityController<Home> home = start();
        // Eight default expense categories fill positions 0 to 7, so the tile sits at 8.
        tapRow(grid(home.get()), 8); // the "add new" tile
        AddNew add = addNew(home.get(), "E");
        title(add, "Books");
        int colour = pickColour(add, 5);
        assertEquals(colour, circleColour(add));
        byte[] gift = pickIcon(add, "gift.png");
        menu(add, R.id.action_save);

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The new category is appended after the defaults, at index 8.
        DataExpenseType books = expenses().get(8);
        assertEquals("Books", books.getExpense());
        assertEquals(colour, books.getExpenseColor());
        assertArrayEquals(gift, books.getExpenseIcon());
        // Home is paused and resumed, and after that the grid shows the new category.
        home.pause().resume();
        assertEquals("Books", text(row(grid(home.get()), 8), R.id.tvName));
    }

    @Test
    public void longPressShowsTheMonthShareAndEditSavesTheChange() throws Exception {
        // Two expenses of the month in category 1 (30) and category 2 (10). Health's share is 30 /
        // 40 = 75%, shown as text and as progress.
        spend(1, 1, 30.0);
        spend(1, 2, 10.0);
        Home home = start().get();
        longPressRow(grid(home), 0); // Health
        Dialog sheet = dialog();
        assertEquals("Health", text(sheet.getWindow().getDecorView(), R.id.tvName));
        assertEquals("75%", ((TextView) sheet.findViewById(R.id.tvPercentage)).getText().toString());
        assertEquals(75f, ((RoundCornerProgressBar) sheet.findViewById(R.id.progress_1)).getProgress(), 0.01);
        sheet.findViewById(R.id.iv_edit_category).performClick();

        AddNew edit = addNew(home, "EEC");
        assertEquals("Health", text(edit.getWindow().getDecorView(), R.id.etLabel));
        // The stored colour of the default Health category.
        assertEquals(0xFFF44336, circleColour(edit));
        assertTrue(shows(edit.findViewById(R.id.ivIcon), expenses().get(0).getExpenseIcon()));
        title(edit, "Doctor");
        int colour = pickColour(edit, 2);
        byte[] medical = pickIcon(edit, "medical.png");
        menu(edit, R.id.action_save);

        DataExpenseType doctor = expenses().get(0);
        // The edit keeps ID 1 and changes only the name, colour and icon.
        assertEquals(1, doctor.getExpenseTypeID());
        assertEquals("Doctor", doctor.getExpense());
        assertEquals(colour, doctor.getExpenseColor());
        assertArrayEquals(medical, doctor.getExpenseIcon());
        // Saving the edit starts Home again, and the new name is in its first tile.
        assertEquals("Doctor", text(row(grid(follow(edit, Home.class).get()), 0), R.id.tvName));
    }

    @Test
    public void emptyTitleIsRefusedNewIncomeGoesAfterTheHighestRollNoAndEditKeepsIt() {
        // Salary's rollNo becomes 5. A new income must get 6, one above the highest, not 2.
        db.mIncomeReAllocation(1, 5); // Salary, as after a reorder
        ActivityController<Home> home = start();
        tab(home.get(), R.id.navigation_income);
        // The one default income, Salary, is at position 0, so the tile is at 1.
        tapRow(grid(home.get()), 1);
        AddNew add = addNew(home.get(), "I");

        // With an empty title, the form shows a toast, stays open and stores nothing.
        menu(add, R.id.action_save);
        assertEquals("Please enter title!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, incomes().size());

        title(add, "Bonus");
        menu(add, R.id.action_save);
        assertEquals(6, incomes().get(1).getIndex());
        home.pause().resume();
        // Salary, Bonus and the add tile.
        assertEquals(3, grid(home.get()).getAdapter().getItemCount());
        assertEquals("Bonus", text(row(grid(home.get()), 1), R.id.tvName));

        longPressRow(grid(home.get()), 1); // an edit keeps the place
        click(dialog().getWindow().getDecorView(), R.id.iv_edit_category);
        AddNew edit = addNew(home.get(), "EIC");
        title(edit, "Tips");
        menu(edit, R.id.action_save);
        DataIncomeType tips = incomes().get(1);
        assertEquals("Tips", tips.getIncome());
        // The edit keeps rollNo 6, so Tips stays second.
        assertEquals(6, tips.getIndex());
        Home again = follow(edit, Home.class).get();
        tab(again, R.id.navigation_income);
        assertEquals("Tips", text(row(grid(again), 1), R.id.tvName));
    }

    @Test
    public void deleteAsksThenRemovesTheCategoryWithItsTransactions() {
        spend(1, 1, 30.0);
        spend(1, 2, 10.0);
        // Mode 2 with category 1 is Salary. Deleting expense category 1 must not touch it, even
        // though the category number is the same.
        spend(2, 1, 50.0); // Salary
        Home home = start().get();
        longPressRow(grid(home), 0); // Health
        Dialog sheet = dialog();
        sheet.findViewById(R.id.iv_delete_category).performClick();
        // The negative answer keeps the sheet open and all eight categories.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(sheet.isShowing());
        assertEquals(8, expenses().size());
        sheet.findViewById(R.id.iv_delete_category).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        assertFalse(sheet.isShowing());
        assertEquals("Medical", expenses().get(0).getExpense());
        // Health's 30 is gone; the sorted amounts left are 10 and 50.
        assertEquals(Arrays.asList(10.0, 50.0), amounts());
        assertEquals("Medical", text(row(grid(home), 0), R.id.tvName));

        tab(home, R.id.navigation_income);
        longPressRow(grid(home), 0); // Salary
        dialog().findViewById(R.id.iv_delete_category).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(incomes().isEmpty());
        assertEquals(Arrays.asList(10.0), amounts());
        // With Salary and its 50 gone, only the add tile is left in the income grid.
        assertEquals(1, grid(home).getAdapter().getItemCount()); // only the tile
    }

    @Test
    public void accountsAreAddedAtZeroAndEditedButHaveNoDelete() {
        ActivityController<Home> home = start();
        tab(home.get(), R.id.navigation_accounts);
        RecyclerView list = home.get().findViewById(R.id.recyclerView_my_wallet);
        // Cash and Card fill rows 0 and 1, so the add row is 2.
        tapRow(list, 2); // the "add new" row
        AddNew add = addNew(home.get(), "A");
        title(add, "Wallet");
        menu(add, R.id.action_save);
        // Adding an account ends with result code 103, and the new account starts at a balance of
        // 0.
        assertEquals(103, shadowOf(add).getResultCode());
        DataAccountType wallet = accounts().get(2);
        assertEquals("Wallet", wallet.getmAccountName());
        assertEquals(0.0, wallet.getmAccountBalance(), 1e-9);
        home.pause().resume();
        assertEquals("Wallet", text(row(list, 2), R.id.tv_account_type));

        longPressRow(list, 0); // Cash
        View sheet = dialog().getWindow().getDecorView();
        assertEquals("Account", text(sheet, R.id.tv_category));
        // The account sheet hides delete, the progress bar and the percentage.
        for (int id : new int[]{R.id.llDelete, R.id.progress_1, R.id.tvPercentage}) {
            assertEquals(View.GONE, sheet.findViewById(id).getVisibility());
        }
        click(sheet, R.id.iv_edit_category);
        AddNew edit = addNew(home.get(), "EAC");
        assertEquals("Cash", text(edit.getWindow().getDecorView(), R.id.etLabel));
        title(edit, "Purse");
        menu(edit, R.id.action_save);
        assertTrue(edit.isFinishing());
        assertEquals("Purse", accounts().get(0).getmAccountName());
        home.pause().resume();
        assertEquals("Purse", text(row(list, 0), R.id.tv_account_type));
    }

    /** Taps the colour row, then a colour of the ColorChooserDialog grid, then its Done button. */
    private static int pickColour(AddNew add, int position) {
        click(add.getWindow().getDecorView(), R.id.llColor);
        // The chooser is a fragment shown under ColorChooserDialog.TAG_PRIMARY, and its dialog
        // holds the colour grid.
        ColorChooserDialog chooser = (ColorChooserDialog) add.getSupportFragmentManager().findFragmentByTag(ColorChooserDialog.TAG_PRIMARY);
        MaterialDialog dialog = (MaterialDialog) chooser.getDialog();
        GridView colours = (GridView) dialog.findViewById(R.id.md_grid);
        // getView builds the circle for that position, and clicking it selects the colour just as
        // a tap would.
        View circle = colours.getAdapter().getView(position, null, colours);
        circle.performClick();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        return Integer.parseInt(((String) circle.getTag()).split(":")[1]); // tag is "index:colour"
    }

    /** Taps the icon row, then the named icon of assets/expense; returns the bytes the app stores for it. */
    private static byte[] pickIcon(AddNew add, String name) throws Exception {
        click(add.getWindow().getDecorView(), R.id.llIcon);
        MaterialDialog dialog = (MaterialDialog) dialog();
        // Assumes the icon dialog lists the assets in the order that list() returns them; the
        // count check below backs that up.
        List<String> icons = Arrays.asList(add.getAssets().list("expense"));
        assertTrue(dialog.getRecyclerView().getAdapter() instanceof AdapterIconSelection);
        assertEquals(icons.size(), dialog.getRecyclerView().getAdapter().getItemCount());
        row(dialog.getRecyclerView(), icons.indexOf(name)).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The expected bytes come from the same helper that loads the icon, so they can be
        // compared byte for byte with what is stored.
        byte[] png = new GetBitmapFromAssets().getBitmapFromAssetsExpense(name, add);
        assertTrue(shows(add.findViewById(R.id.ivIcon), png));
        return png;
    }

    private static int circleColour(Activity add) {
        // The colour circle is tinted through a PorterDuffColorFilter on its background, and this
        // returns that filter's colour.
        return ((PorterDuffColorFilter) add.findViewById(R.id.ivColor).getBackground().getColorFilter()).getColor();
    }

    private static boolean shows(ImageView view, byte[] png) {
        // Compares decoded pixels with sameAs, so two equal images match even when they are
        // different Bitmap objects.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeByteArray(png, 0, png.length));
    }

    private static void answer(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        idle();
    }

    private static String today() {
        Calendar now = Calendar.getInstance();
        // Day 15 of the current month with the literal weekday "Mon". In this string substring(3,
        // 5) is the two-digit month and substring(6, 10) is the year, which amounts() relies on.
        return String.format(Locale.US, "15/%02d/%d Mon", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
    }

    private void spend(int mode, int category, double amount) {
        // Account 1 (Cash) on day 15 of the current month, so the rows count in the month that
        // Home shows.
        db.mInsertTransaction(mode, category, 1, today(), amount, "");
    }

    private List<Double> amounts() {
        List<Double> out = new ArrayList<>();
        for (DataTransaction t : db.getAllTransaction(db.getWritableDatabase(), today().substring(3, 5), today().substring(6, 10))) {
            out.add(t.getdAmount());
        }
        // Natural order, so the checks do not depend on the order the database returns.
        out.sort(null);
        return out;
    }

    private List<DataExpenseType> expenses() {
        return db.getExpenseType(db.getWritableDatabase());
    }

    private List<DataIncomeType> incomes() {
        return db.getIncomeType(db.getWritableDatabase());
    }

    private List<DataAccountType> accounts() {
        return db.getAccountType(db.getWritableDatabase());
    }

    /** Follows the AddNew screen just started and checks its mode. */
    private static AddNew addNew(Activity from, String type) {
        AddNew add = follow(from, AddNew.class).get();
        // Checks that the AddNew screen was opened in the expected mode.
        assertEquals(type, add.getIntent().getStringExtra("type"));
        return add;
    }

    private static void title(AddNew add, String title) {
        ((EditText) add.findViewById(R.id.etLabel)).setText(title);
    }

    private static RecyclerView grid(Activity home) {
        return home.findViewById(R.id.recyclerView);
    }
}
