/*
 * Collects one expense, income or transfer entry in a bottom sheet that has its own calculator
 * keypad, either for a new record or to edit or delete a stored one. Each constructor loads the
 * account, expense-type and income-type lists from DbHelper, turns the chosen item or the stored
 * ids into list positions, and calls the sheet builder for mMode. Those index fields are the
 * shared state: picker lists write them, mUpdateView repaints the header tiles from them, and save
 * reads ids back through them. Equals evaluates the amount with OrderOfOperations. Save either
 * writes an update through DbHelper or passes the values to the listener set for the mode.
 */
package com.demo.expenseincometracker.utilities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.adapter.AdapterExpenseTypeSelection;
import com.demo.expenseincometracker.adapter.AdapterIncomeTypeSelection;
import com.demo.expenseincometracker.adapter.AdapterTransferTypeSelection;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataAccountType;
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.model.DataTransaction;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every label and amount string is built in code and every sheet layout is inflated with a null
 * parent, so these lint checks are silenced for the whole class rather than at each site.
 */
@SuppressLint({"SetTextI18n", "SimpleDateFormat", "InflateParams"})
public class SparrowBottomDialog {

    // Used to inflate layouts, open DbHelper, read preferences and resolve colours and drawables.
    // It is kept for the whole life of the object because listeners created later still read it.
    private Context mCtx = null;
    // Filled by mPopulateLists before any index is set. Every index field below is a position in
    // one of these lists, not a database id; ids are read back out of the lists at save time.
    private ArrayList<DataAccountType> arrayListAccountType = new ArrayList<>();
    private ArrayList<DataExpenseType> arrayListExpenseType = new ArrayList<>();
    private ArrayList<DataIncomeType> arrayListIncomeType = new ArrayList<>();
    // iExpIndex and iIncIndex point into the expense and income lists. iAccIndex is the single
    // account used by expense and income entries, while iTrnFromIndex and iTrnToIndex are the two
    // account positions used only by transfers.
    private int iExpIndex, iIncIndex, iAccIndex, iTrnToIndex, iTrnFromIndex;
    // Replaced by whichever builder runs. Save, delete and the zero-amount case all dismiss this
    // sheet, so it must be the one the keypad belongs to.
    private BottomSheetDialog mBottomSheetDialog;
    // These view fields are reassigned by each builder so that mSetExpView, mSetIncView and
    // mSetAccView paint the sheet that was inflated last.
    private LinearLayout llFrom, llTo, llParent, llDate;
    private ImageView ivFrom, ivTo, ivSave, ivEqual;
    private TextView tvFromAccountType, tvToAccountType, tvAmount, tvNotes, tvDate, tvDayName, tvMonthYear, tvUpdateViewDate, tvCountryCurrency;
    // All three listeners are null until a setter runs. The update and delete paths of every mode
    // report through mDialogResultTran, not through the listener for their own mode.
    private OnSparrowDialogResultExp mDialogResultExp;
    private OnSparrowDialogResultTran mDialogResultTran;
    private OnSparrowDialogResultInc mDialogResultInc;
    // A fresh evaluator is made on each equals press; result keeps the last evaluated string only
    // until the next press.
    private OrderOfOperations orderOfOperations;
    private String result = null;
    // Compared against Tags.MODE_EXPENSE, Tags.MODE_INCOME and Tags.MODE_TRANSFER to choose the
    // builder, the repaint pair in mUpdateView and the index used by the account picker. A value
    // matching none of them opens no sheet.
    private int mMode;
    // Set only by the edit constructor. Save passes its id, mode id and previous amount to the
    // update, and delete passes its stored accounts and amount.
    private DataTransaction dataTran;
    // Expected as a two-digit day, slash, two-digit month, slash, four-digit year, space, then the
    // day name. The builders cut it at fixed positions, so a shorter string throws when it is
    // sliced.
    private String sDate;
    private Double dAmount;
    private String sNotes;
    // True only through the edit constructor. It starts the sheet with the edit/delete panel
    // instead of the keypad, allows a tap outside to cancel, makes every picker list return at
    // once, and sends save to DbHelper.updateTransaction.
    private boolean isUpdateMode = false;
    // Holds the picker dialog that was opened last, so the item-click handler, which runs after
    // create has assigned it, can close it.
    private AlertDialog alertDialog;

    //opens the dialog for an existing transaction
    public SparrowBottomDialog(Context mCtx, int mMode, DataTransaction dataTran, String sDate, Double dAmount, String sNotes, int iIndex) {
        // The edit path: the stored values are copied in before any builder runs, because each
        // builder reads them while it fills the sheet.
        this.mCtx = mCtx;
        this.mMode = mMode;
        this.sDate = sDate;
        this.dAmount = dAmount;
        this.sNotes = sNotes;
        this.isUpdateMode = true;

        // The lists must be loaded before the id lookups below, since those lookups search them to
        // turn stored ids into positions.
        mPopulateLists();

        this.dataTran = dataTran;
        // Each mode maps different stored ids: expense and income map their type id plus the
        // account id, and a transfer maps its from and to account ids, both into the account list.
        if (mMode == Tags.MODE_EXPENSE) {
            iExpIndex = mGetExpIndex(dataTran.getiExpenseId());
            iAccIndex = mGetAccIndex(dataTran.getiAccountId());
            mShowExpenseDialog();
        } else if (mMode == Tags.MODE_INCOME) {
            iIncIndex = mGetIncIndex(dataTran.getiIncomeId());
            iAccIndex = mGetAccIndex(dataTran.getiAccountId());
            mShowIncomeDialog();
        } else if (mMode == Tags.MODE_TRANSFER) {
            iTrnFromIndex = mGetAccIndex(dataTran.getiFromAccount());
            iTrnToIndex = mGetAccIndex(dataTran.getiToAccount());
            mShowTransferDialog();
        }
    }

    // The new-entry path. iIndex is a position in the list for the mode: an expense type, an
    // income type, or, for a transfer, the destination account.
    public SparrowBottomDialog(Context mCtx, int mMode, int iIndex) {
        this.mCtx = mCtx;
        this.mMode = mMode;

        mPopulateLists();

        if (mMode == Tags.MODE_EXPENSE) {
            iExpIndex = iIndex;
            // New expense and income entries start on the first account in the list; the picker
            // can change it later.
            iAccIndex = 0;
            mShowExpenseDialog();
        } else if (mMode == Tags.MODE_INCOME) {
            iIncIndex = iIndex;
            iAccIndex = 0;
            mShowIncomeDialog();
        } else if (mMode == Tags.MODE_TRANSFER) {
            // The source account is chosen to differ from the destination: a destination of 0
            // gives a source of 1, any other gives 0. For example, iIndex 2 leaves the source at
            // 0. When iIndex is 0 this needs at least two accounts.
            iTrnToIndex = iIndex;
            if (iIndex == 0)
                iTrnFromIndex = 1;
            else
                iTrnFromIndex = 0;
            mShowTransferDialog();
        }
    }

    // Scans the whole list, and if more than one entry carries the id, the position found for the
    // last one wins. When no entry matches it returns 9999, which is passed on unchanged as an
    // index.
    private int mGetExpIndex(int iId) {
        int iPosition = 9999;
        for (DataExpenseType dataExpenseType : arrayListExpenseType) {
            if (dataExpenseType.getExpenseTypeID() == iId) {
                iPosition = arrayListExpenseType.indexOf(dataExpenseType);
            }
        }
        return iPosition;
    }

    // Same linear id-to-position scan as mGetExpIndex, over the income list, with the same 9999
    // result when nothing matches.
    private int mGetIncIndex(int iId) {
        int iPosition = 9999;
        for (DataIncomeType dataIncomeType : arrayListIncomeType) {
            if (dataIncomeType.getIncomeTypeID() == iId) {
                iPosition = arrayListIncomeType.indexOf(dataIncomeType);
            }
        }
        return iPosition;
    }

    // Same scan over the account list. Both transfer sides and the single account for expense and
    // income come through here.
    private int mGetAccIndex(int iId) {
        int iPosition = 9999;
        for (DataAccountType dataAccountType : arrayListAccountType) {
            if (dataAccountType.getmAccountId() == iId) {
                iPosition = arrayListAccountType.indexOf(dataAccountType);
            }
        }
        return iPosition;
    }

    // Clearing before addAll keeps a second call from doubling the entries. Each getter is handed
    // a writable database obtained from the same helper.
    private void mPopulateLists() {

        DbHelper dbHelper = new DbHelper(mCtx);
        arrayListAccountType.clear();
        arrayListExpenseType.clear();
        arrayListIncomeType.clear();

        arrayListAccountType.addAll(dbHelper.getAccountType(dbHelper.getWritableDatabase()));
        arrayListExpenseType.addAll(dbHelper.getExpenseType(dbHelper.getWritableDatabase()));
        arrayListIncomeType.addAll(dbHelper.getIncomeType(dbHelper.getWritableDatabase()));
    }

    /**
     * Show expense dialog box
     */
    @SuppressLint("DefaultLocale")
    private void mShowExpenseDialog() {
        // Builds the expense sheet. It is cancelable by back press; a tap outside closes it only
        // in edit mode, so a new entry stays open until it is saved or backed out.
        mBottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);
        // Inflated with no parent; the view becomes the sheet's content only at the end, after
        // every listener is attached.
        View mSheetView = LayoutInflater.from(mCtx).inflate(R.layout.bottom_add_amount_board, null);

        // All three builders inflate the same layout and look up the same ids, so any change to a
        // view id has to be made in all three.
        llParent = mSheetView.findViewById(R.id.bottom_add_amount_sheet);
        llFrom = mSheetView.findViewById(R.id.llFrom);
        llTo = mSheetView.findViewById(R.id.llTo);
        llDate = mSheetView.findViewById(R.id.llDate);
        LinearLayout llKeyboard = mSheetView.findViewById(R.id.ll_keyboard);
        LinearLayout llChange = mSheetView.findViewById(R.id.ll_change_transaction);
        ivFrom = mSheetView.findViewById(R.id.ivFrom);
        ivTo = mSheetView.findViewById(R.id.ivTo);
        ivSave = mSheetView.findViewById(R.id.ivSave);
        ivEqual = mSheetView.findViewById(R.id.ivEqual);
        tvAmount = mSheetView.findViewById(R.id.tv_amount);
        tvNotes = mSheetView.findViewById(R.id.tv_notes);
        tvFromAccountType = mSheetView.findViewById(R.id.tv_from_account_type);
        tvToAccountType = mSheetView.findViewById(R.id.tv_to_account_type);
        tvUpdateViewDate = mSheetView.findViewById(R.id.tvUpdateViewDate);
        tvDate = mSheetView.findViewById(R.id.tvDate);
        tvDayName = mSheetView.findViewById(R.id.tvDayName);
        tvMonthYear = mSheetView.findViewById(R.id.tvMonthYear);
        tvCountryCurrency = mSheetView.findViewById(R.id.tvCountryCurrency);
        // The currency label shows whatever is stored under the "Currency" preference.
        tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        // When IS_DEFAULT_THEME is false the sheet uses the dark background with light keypad and
        // amount text; otherwise it uses a white background with the primary text colour.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            ((TextView) mSheetView.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            ((TextView) mSheetView.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
        }

        // Edit mode first shows the edit/delete panel and fills the amount, notes and date from
        // the stored transaction; pressing edit brings the keypad back.
        if (isUpdateMode) {
            llKeyboard.setVisibility(View.GONE);
            llChange.setVisibility(View.VISIBLE);

            // The fixed cuts take the day at 0 to 1, the month at 3 to 4, the year at 6 to 9 and
            // the day name from 11 on, which is the same layout save writes.
            String sDay = sDate.substring(0, 2);
            String sMonth = sDate.substring(3, 5);
            String sYear = sDate.substring(6, 10);
            String sDayName = sDate.substring(11);

            tvUpdateViewDate.setText("" + sDate);
            // The amount is shown as stored, with a dot in every locale, so save reads it back whole.
            tvAmount.setText(BigDecimal.valueOf(dAmount).toPlainString());
            tvNotes.setText("" + sNotes);
            tvDate.setText(sDay);
            tvDayName.setText(sDayName);
            tvMonthYear.setText(sMonth + "/" + sYear);
        } else {
            // New entries open straight onto the keypad, with the amount at whatever the layout
            // supplies.
            llKeyboard.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);

            Calendar mCalendar = Calendar.getInstance();
            int iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            // The day is set to 1 before the month and year change, so that switching to a shorter
            // month cannot roll the date into the next month before the day is clamped.
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // New entries default to the month and year stored in preferences, with today's day,
            // or the month's last day when it is shorter. The stored month is 1-based and
            // Calendar's month is 0-based, hence the -1.
            mCalendar.set(Calendar.MONTH, (Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth"))) - 1);
            mCalendar.set(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")));
            // The clamp keeps today's day when it fits: today's day 31 becomes 30 in a 30-day
            // month and 28 in a 28-day one.
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // The day, day name and "MM/yyyy" views are kept apart, and save joins them back into
            // the stored date layout.
            tvDate.setText("" + DateFormat.format("dd", mCalendar.getTime()));
            tvDayName.setText("" + DateFormat.format("E", mCalendar.getTime()));
            tvMonthYear.setText(DateFormat.format("MM", mCalendar.getTime())
                    + "/" + DateFormat.format("yyyy", mCalendar.getTime()));
        }

        ImageView ivDelete = mSheetView.findViewById(R.id.iv_delete_transaction);
        ImageView ivEdit = mSheetView.findViewById(R.id.iv_edit_transaction);

        // Each button gets its own newly loaded circle drawable, so the red tint on delete and the
        // dark tint on edit are applied to separate objects.
        Drawable backgroundDel = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        backgroundDel.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.pomegranate), PorterDuff.Mode.MULTIPLY));
        ivDelete.setBackground(backgroundDel);

        Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
        ivEdit.setBackground(background);

        // In the expense sheet the expense type sits on the "to" tile, which also tints save and
        // equals with its colour, and the account sits on the "from" tile.
        mSetExpView(true);
        mSetAccView(false);

        /*
         * add notes
         */
        mSheetView.findViewById(R.id.llNotes).setOnClickListener(v -> new MaterialDialog.Builder(mCtx)
                .title("Enter a note")
                .backgroundColor(ContextCompat.getColor(mCtx, PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? R.color.white : R.color.darkBgLight))
                .contentColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .positiveColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .titleColor(ContextCompat.getColor(mCtx, !PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? R.color.colorPrimaryDark : R.color.colorPrimaryDark))
                .widgetColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .input(null, tvNotes.getText().toString(), (dialog, input) -> tvNotes.setText(input)).show());

        /*
         * Back space
         */
        mSheetView.findViewById(R.id.ll_backspace).setOnClickListener(v -> {
            // Drops the last character, then decides from what remains whether save or equals is
            // shown. "12+" becomes "12" and brings save back; "5+3" becomes "5+" and keeps equals.
            // A leading minus also counts as an operator here.
            String str = tvAmount.getText().toString();
            if (str.length() >= 1) {
                str = str.substring(0, str.length() - 1);
                if (str.contains("+") || str.contains("-") || str.contains("×") || str.contains("÷")) {
                    ivSave.setVisibility(View.GONE);
                    ivEqual.setVisibility(View.VISIBLE);
                } else {
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
                // An emptied amount is set back to "0" because the operator, dot and save handlers
                // all read charAt(0) or the last character and would throw on an empty string.
                if (str.length() < 1) {
                    tvAmount.setText("0");
                } else {
                    tvAmount.setText(str);
                }

            }
        });

        // Each digit key goes through mSetText, which applies the 12-character cap and replaces a
        // lone "0".
        mSheetView.findViewById(R.id.ll_no_zero).setOnClickListener(v -> mSetText("0"));

        mSheetView.findViewById(R.id.ll_no_one).setOnClickListener(v -> mSetText("1"));

        mSheetView.findViewById(R.id.ll_no_two).setOnClickListener(v -> mSetText("2"));

        mSheetView.findViewById(R.id.ll_no_three).setOnClickListener(v -> mSetText("3"));

        mSheetView.findViewById(R.id.ll_no_four).setOnClickListener(v -> mSetText("4"));

        mSheetView.findViewById(R.id.ll_no_five).setOnClickListener(v -> mSetText("5"));

        mSheetView.findViewById(R.id.ll_no_six).setOnClickListener(v -> mSetText("6"));

        mSheetView.findViewById(R.id.ll_no_seven).setOnClickListener(v -> mSetText("7"));

        mSheetView.findViewById(R.id.ll_no_eight).setOnClickListener(v -> mSetText("8"));

        mSheetView.findViewById(R.id.ll_no_nine).setOnClickListener(v -> mSetText("9"));

        // Allows one dot per number. With operators present only the part after the last operator
        // is checked: "1.5+2" splits into "1.5" and "2", the last part has no dot, so the dot is
        // added. Without operators the whole text must be free of dots.
        mSheetView.findViewById(R.id.ll_no_dot).setOnClickListener(v -> {
            String txt = tvAmount.getText().toString();
            if (txt.contains("-") || txt.contains("+") || txt.contains("÷") || txt.contains("×")) {
                String[] arStrings = txt.split("[-+÷×]");
                if (arStrings[arStrings.length - 1].contains(".")) {
                    return;
                } else {
                    mSetText(".");
                }
            } else if (!txt.contains(".")) {
                mSetText(".");
            }
        });

        // A trailing operator is swapped rather than stacked, so "7×" becomes "7+". A lone "0"
        // gets "+" appended directly because mSetText would replace the zero and leave just "+".
        mSheetView.findViewById(R.id.ll_plus).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            // Pressing an operator right after another replaces it instead of stacking operators.
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '+';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "+");
            } else {
                mSetText("+");
            }
            // Once an operator is in the text, equals replaces save, so an expression has to be
            // evaluated before it can be saved.
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        // Minus has no lone-zero branch, so from "0" it goes through mSetText and becomes "-". The
        // evaluator then reads that as the sign of the next number, and save refuses any amount
        // that starts with "-".
        mSheetView.findViewById(R.id.ll_minus).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '-';
                tvAmount.setText(str);
            } else {
                mSetText("-");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        // Same swap-or-append rules as plus, for multiplication.
        mSheetView.findViewById(R.id.ll_multi).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '×';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "×");
            } else {
                mSetText("×");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        // Same swap-or-append rules as plus, for division.
        mSheetView.findViewById(R.id.ll_div).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '÷';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "÷");
            } else {
                mSetText("÷");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        // Checks run in order: a leading "-" only shows a message and keeps the sheet open;
        // exactly "0" or "0.0" closes the sheet without saving anything; any other amount is
        // saved. The text must already be a plain number here, since equals replaced save while an
        // operator was present.
        ivSave.setOnClickListener(v -> {
            String amt = tvAmount.getText().toString();
            String firstChar = String.valueOf(amt.charAt(0));
            if (firstChar.equals("-")) {
                Toast.makeText(mCtx, mCtx.getString(R.string.minus_error_msg), Toast.LENGTH_SHORT).show();
            } else if (tvAmount.getText().toString().equals("0")) {
                mBottomSheetDialog.dismiss();
            } else if (tvAmount.getText().toString().equals("0.0")) {
                mBottomSheetDialog.dismiss();
            } else {
                // Rebuilds the stored layout, day "/" month "/" year, a space, then the day name,
                // which is exactly what the edit constructor slices when the entry is reopened.
                String date = tvDate.getText().toString() + "/" + tvMonthYear.getText().toString() + " " + tvDayName.getText().toString();
                if (isUpdateMode) {
                    DbHelper helper = new DbHelper(mCtx);
                    // The update is given both the previous stored amount and the new amount, with
                    // zero for the income and transfer ids, and commas are stripped from the text
                    // before it is parsed.
                    long rowsUpdated = helper.updateTransaction(dataTran.getiTransId(),//transacStId
                            dataTran.getiModeId(),//modeId,
                            arrayListExpenseType.get(iExpIndex).getExpenseTypeID(),//expId,
                            0,//incId,
                            arrayListAccountType.get(iAccIndex).getmAccountId(),//accId,
                            0,//tFrom,
                            0,//tTo,
                            dataTran.getdAmount(),//preAmt
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),//amt
                            tvNotes.getText().toString(),//notes
                            date);//date
                    // Only when the helper's result is not -1 is the transfer listener called,
                    // with zero ids, Utils.DOUBLE_EPSILON as the amount and null text, rather than
                    // the saved values.
                    if (rowsUpdated != -1) {
                        mDialogResultTran.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                    }
                } else {
                    // A new expense is not written here; the listener receives the mode, the
                    // expense type id, the account id, the parsed amount, the notes and the built
                    // date.
                    mDialogResultExp.finish(mMode, arrayListExpenseType.get(iExpIndex).getExpenseTypeID(),
                            arrayListAccountType.get(iAccIndex).getmAccountId(),
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),
                            tvNotes.getText().toString(), date);
                }
                // The sheet closes after either path, whether or not the update listener was
                // called.
                mBottomSheetDialog.dismiss();
            }
        });

        // An expression ending in an operator cannot be evaluated, so the amount resets to "0".
        // Otherwise it is evaluated with normal precedence: "2+3×4" shows "14". Either way save
        // comes back.
        ivEqual.setOnClickListener(v -> {
            String amt = tvAmount.getText().toString();
            char lastItem = amt.charAt(amt.length() - 1);
            if (lastItem == '+' || lastItem == '-' || lastItem == '×' || lastItem == '÷') {
                tvAmount.setText("0");
                ivEqual.setVisibility(View.GONE);
                ivSave.setVisibility(View.VISIBLE);
            } else {
                orderOfOperations = new OrderOfOperations();
                result = orderOfOperations.recognize(amt);
                tvAmount.setText("" + result);
                ivEqual.setVisibility(View.GONE);
                ivSave.setVisibility(View.VISIBLE);
            }
        });

        /*
         * delete transaction
         */
        ivDelete.setOnClickListener(v -> {
            // Delete uses the transaction as it was stored (its accounts, transfer sides and
            // amount), not anything edited on screen.
            DbHelper helper = new DbHelper(mCtx);
            helper.deleteTransactionRecord(dataTran.getiTransId(),//transacStId
                    dataTran.getiModeId(), //modeId,
                    dataTran.getiAccountId(), //accId,
                    dataTran.getiFromAccount(), //tFrom,
                    dataTran.getiToAccount(), //tTo,
                    dataTran.getdAmount());// amount
            // Like a successful update, delete reports through the transfer listener with zero ids
            // and Utils.DOUBLE_EPSILON, then closes the sheet.
            mDialogResultTran.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
            mBottomSheetDialog.dismiss();
        });

        // Edit only reveals the keypad. isUpdateMode stays true, so the tiles still refuse to open
        // their pickers and only the amount, notes and date can change.
        ivEdit.setOnClickListener(v -> {
            llKeyboard.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);
        });

        llDate.setOnClickListener(v -> mSelectDate());

        // The from tile opens the account picker for the single account, and the to tile opens the
        // expense-type grid.
        llFrom.setOnClickListener(v -> mShowAccList(false));

        llTo.setOnClickListener(v -> mShowExpList());

        // Content is set only after every listener has been attached, and the sheet is shown at
        // once from inside the constructor.
        mBottomSheetDialog.setContentView(mSheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Show income dialog box
     */
    @SuppressLint("DefaultLocale")
    private void mShowIncomeDialog() {
        // Builds the income sheet with the same layout, keypad and update/delete handling as the
        // expense sheet; only the tiles, the ids saved and the listener called differ.
        mBottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);
        View mSheetView = LayoutInflater.from(mCtx).inflate(R.layout.bottom_add_amount_board, null);

        llParent = mSheetView.findViewById(R.id.bottom_add_amount_sheet);
        llFrom = mSheetView.findViewById(R.id.llFrom);
        llTo = mSheetView.findViewById(R.id.llTo);
        llDate = mSheetView.findViewById(R.id.llDate);
        LinearLayout llKeyboard = mSheetView.findViewById(R.id.ll_keyboard);
        LinearLayout llChange = mSheetView.findViewById(R.id.ll_change_transaction);

        ivFrom = mSheetView.findViewById(R.id.ivFrom);
        ivTo = mSheetView.findViewById(R.id.ivTo);
        ivSave = mSheetView.findViewById(R.id.ivSave);
        ivEqual = mSheetView.findViewById(R.id.ivEqual);
        tvAmount = mSheetView.findViewById(R.id.tv_amount);
        tvNotes = mSheetView.findViewById(R.id.tv_notes);
        tvFromAccountType = mSheetView.findViewById(R.id.tv_from_account_type);
        tvToAccountType = mSheetView.findViewById(R.id.tv_to_account_type);
        tvUpdateViewDate = mSheetView.findViewById(R.id.tvUpdateViewDate);
        tvDate = mSheetView.findViewById(R.id.tvDate);
        tvDayName = mSheetView.findViewById(R.id.tvDayName);
        tvMonthYear = mSheetView.findViewById(R.id.tvMonthYear);
        tvCountryCurrency = mSheetView.findViewById(R.id.tvCountryCurrency);
        tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            ((TextView) mSheetView.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            ((TextView) mSheetView.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
        }

        if (isUpdateMode) {
            llKeyboard.setVisibility(View.GONE);
            llChange.setVisibility(View.VISIBLE);

            String sDay = sDate.substring(0, 2);
            String sMonth = sDate.substring(3, 5);
            String sYear = sDate.substring(6, 10);
            String sDayName = sDate.substring(11);

            tvUpdateViewDate.setText("" + sDate);
            tvAmount.setText(BigDecimal.valueOf(dAmount).toPlainString());
            tvNotes.setText("" + sNotes);
            tvDate.setText(sDay);
            tvDayName.setText(sDayName);
            tvMonthYear.setText(sMonth + "/" + sYear);
        } else {
            llKeyboard.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);

            Calendar mCalendar = Calendar.getInstance();
            int iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.MONTH, (Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth"))) - 1);
            mCalendar.set(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")));
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            tvDate.setText("" + DateFormat.format("dd", mCalendar.getTime()));
            tvDayName.setText("" + DateFormat.format("E", mCalendar.getTime()));
            tvMonthYear.setText(DateFormat.format("MM", mCalendar.getTime())
                    + "/" + DateFormat.format("yyyy", mCalendar.getTime()));
        }

        ImageView ivDelete = mSheetView.findViewById(R.id.iv_delete_transaction);
        ImageView ivEdit = mSheetView.findViewById(R.id.iv_edit_transaction);

        Drawable backgroundDel = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        backgroundDel.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.pomegranate), PorterDuff.Mode.MULTIPLY));
        ivDelete.setBackground(backgroundDel);

        Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
        ivEdit.setBackground(background);

        // In the income sheet the account sits on the "to" tile, whose colour also tints save and
        // equals, and the income type sits on the "from" tile.
        mSetIncView(false);
        mSetAccView(true);

        /*
         * add notes
         */
        mSheetView.findViewById(R.id.llNotes).setOnClickListener(v -> new MaterialDialog.Builder(mCtx)
                .title("Enter a note")
                .backgroundColor(ContextCompat.getColor(mCtx, PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? R.color.white : R.color.darkBgLight))
                .contentColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .positiveColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .titleColor(ContextCompat.getColor(mCtx, !PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? R.color.colorPrimaryDark : R.color.colorPrimaryDark))
                .widgetColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .input(null, tvNotes.getText().toString(), (dialog, input) -> tvNotes.setText(input)).show());

        /*
         * Back space
         */
        mSheetView.findViewById(R.id.ll_backspace).setOnClickListener(v -> {

            // Same backspace rules as in the expense sheet: the last character goes, an emptied
            // amount becomes "0", and save or equals follows whether an operator remains.
            String str = tvAmount.getText().toString();
            if (str.length() >= 1) {
                str = str.substring(0, str.length() - 1);
                if (str.contains("+") || str.contains("-") || str.contains("×") || str.contains("÷")) {
                    ivSave.setVisibility(View.GONE);
                    ivEqual.setVisibility(View.VISIBLE);
                } else {
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
                if (str.length() < 1) {
                    tvAmount.setText("0");
                } else {
                    tvAmount.setText(str);
                }

            }
        });

        // Digits go through mSetText exactly as in the expense sheet.
        mSheetView.findViewById(R.id.ll_no_zero).setOnClickListener(v -> mSetText("0"));

        mSheetView.findViewById(R.id.ll_no_one).setOnClickListener(v -> mSetText("1"));

        mSheetView.findViewById(R.id.ll_no_two).setOnClickListener(v -> mSetText("2"));

        mSheetView.findViewById(R.id.ll_no_three).setOnClickListener(v -> mSetText("3"));

        mSheetView.findViewById(R.id.ll_no_four).setOnClickListener(v -> mSetText("4"));

        mSheetView.findViewById(R.id.ll_no_five).setOnClickListener(v -> mSetText("5"));

        mSheetView.findViewById(R.id.ll_no_six).setOnClickListener(v -> mSetText("6"));

        mSheetView.findViewById(R.id.ll_no_seven).setOnClickListener(v -> mSetText("7"));

        mSheetView.findViewById(R.id.ll_no_eight).setOnClickListener(v -> mSetText("8"));

        mSheetView.findViewById(R.id.ll_no_nine).setOnClickListener(v -> mSetText("9"));

        // Same one-dot-per-number rule, judged on the part after the last operator.
        mSheetView.findViewById(R.id.ll_no_dot).setOnClickListener(v -> {
            String txt = tvAmount.getText().toString();
            if (txt.contains("-") || txt.contains("+") || txt.contains("÷") || txt.contains("×")) {
                String[] arStrings = txt.split("[-+÷×]");
                if (arStrings[arStrings.length - 1].contains(".")) {
                    return;
                } else {
                    mSetText(".");
                }
            } else if (!txt.contains(".")) {
                mSetText(".");
            }
        });

        // Operator keys follow the same rules as in the expense sheet: swap a trailing operator,
        // append directly to a lone "0" (except minus), and switch to equals.
        mSheetView.findViewById(R.id.ll_plus).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '+';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "+");
            } else {
                mSetText("+");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        mSheetView.findViewById(R.id.ll_minus).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '-';
                tvAmount.setText(str);
            } else {
                mSetText("-");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        mSheetView.findViewById(R.id.ll_multi).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '×';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "×");
            } else {
                mSetText("×");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        mSheetView.findViewById(R.id.ll_div).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '÷';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "÷");
            } else {
                mSetText("÷");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        // Same checks as the expense save: a leading minus is refused, "0" and "0.0" close without
        // saving, anything else is saved.
        ivSave.setOnClickListener(v -> {
            String amt = tvAmount.getText().toString();
            String firstChar = String.valueOf(amt.charAt(0));
            if (firstChar.equals("-")) {
                Toast.makeText(mCtx, mCtx.getString(R.string.minus_error_msg), Toast.LENGTH_SHORT).show();
            } else if (tvAmount.getText().toString().equals("0")) {
                mBottomSheetDialog.dismiss();
            } else if (tvAmount.getText().toString().equals("0.0")) {
                mBottomSheetDialog.dismiss();
            } else {
                // Same stored date layout as the other sheets, so an income entry can be reopened
                // and sliced the same way.
                String date = tvDate.getText().toString() + "/" + tvMonthYear.getText().toString() + " " + tvDayName.getText().toString();
                if (isUpdateMode) {
                    DbHelper helper = new DbHelper(mCtx);
                    // For income the update gets zero as the expense id and the selected income
                    // type and account ids; the transfer sides are zero.
                    long rowsUpdated = helper.updateTransaction(dataTran.getiTransId(),//transacStId
                            dataTran.getiModeId(),//modeId,
                            0,//expId,
                            arrayListIncomeType.get(iIncIndex).getIncomeTypeID(),//incId,
                            arrayListAccountType.get(iAccIndex).getmAccountId(),//accId,
                            0,//tFrom,
                            0,//tTo,
                            dataTran.getdAmount(),//preAmt
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),//amt
                            tvNotes.getText().toString(),//notes
                            date);//date
                    if (rowsUpdated != -1) {
                        mDialogResultTran.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                    }
                } else {
                    // A new income is handed to the income listener with the income type id first
                    // and the account id second, in the same positions the expense listener uses.
                    mDialogResultInc.finish(mMode, arrayListIncomeType.get(iIncIndex).getIncomeTypeID(),
                            arrayListAccountType.get(iAccIndex).getmAccountId(),
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),
                            tvNotes.getText().toString(), date);
                }
                mBottomSheetDialog.dismiss();
            }
        });

        // Same equals behaviour: a trailing operator resets the amount to "0", and anything else
        // is evaluated.
        ivEqual.setOnClickListener(v -> {
            String amt = tvAmount.getText().toString();
            char lastItem = amt.charAt(amt.length() - 1);
            if (lastItem == '+' || lastItem == '-' || lastItem == '×' || lastItem == '÷') {
                tvAmount.setText("0");
                ivEqual.setVisibility(View.GONE);
                ivSave.setVisibility(View.VISIBLE);
            } else {
                orderOfOperations = new OrderOfOperations();
                result = orderOfOperations.recognize(amt);
                tvAmount.setText("" + result);
                ivEqual.setVisibility(View.GONE);
                ivSave.setVisibility(View.VISIBLE);
            }
        });

        /*
         * delete transaction
         */
        ivDelete.setOnClickListener(v -> {
            // Same delete as in the expense sheet, driven entirely by the stored transaction's
            // values.
            DbHelper helper = new DbHelper(mCtx);
            helper.deleteTransactionRecord(dataTran.getiTransId(),//transacStId
                    dataTran.getiModeId(), //modeId,
                    dataTran.getiAccountId(), //accId,
                    dataTran.getiFromAccount(), //tFrom,
                    dataTran.getiToAccount(), //tTo,
                    dataTran.getdAmount());// amount
            mDialogResultTran.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
            mBottomSheetDialog.dismiss();
        });

        // Reveals the keypad while the picker tiles stay locked by isUpdateMode.
        ivEdit.setOnClickListener(v -> {
            llKeyboard.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);
        });

        llDate.setOnClickListener(v -> mSelectDate());

        // The income sheet swaps the tile roles: from opens the income grid, to opens the account
        // picker.
        llFrom.setOnClickListener(v -> mShowIncList());

        llTo.setOnClickListener(v -> mShowAccList(true));

        mBottomSheetDialog.setContentView(mSheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Show transfer dialog box
     */
    @SuppressLint("DefaultLocale")
    private void mShowTransferDialog() {
        // Builds the transfer sheet; both tiles show accounts from the same list, chosen by
        // iTrnFromIndex and iTrnToIndex.
        mBottomSheetDialog = new BottomSheetDialog(mCtx, R.style.BottomSheetDialog);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setCanceledOnTouchOutside(isUpdateMode);
        View mSheetView = LayoutInflater.from(mCtx).inflate(R.layout.bottom_add_amount_board, null);

        llParent = mSheetView.findViewById(R.id.bottom_add_amount_sheet);
        llFrom = mSheetView.findViewById(R.id.llFrom);
        llTo = mSheetView.findViewById(R.id.llTo);
        llDate = mSheetView.findViewById(R.id.llDate);
        LinearLayout llKeyboard = mSheetView.findViewById(R.id.ll_keyboard);
        LinearLayout llChange = mSheetView.findViewById(R.id.ll_change_transaction);

        ivFrom = mSheetView.findViewById(R.id.ivFrom);
        ivTo = mSheetView.findViewById(R.id.ivTo);
        ivSave = mSheetView.findViewById(R.id.ivSave);
        ivEqual = mSheetView.findViewById(R.id.ivEqual);
        tvAmount = mSheetView.findViewById(R.id.tv_amount);
        tvNotes = mSheetView.findViewById(R.id.tv_notes);
        tvFromAccountType = mSheetView.findViewById(R.id.tv_from_account_type);
        tvToAccountType = mSheetView.findViewById(R.id.tv_to_account_type);
        tvUpdateViewDate = mSheetView.findViewById(R.id.tvUpdateViewDate);
        tvDate = mSheetView.findViewById(R.id.tvDate);
        tvDayName = mSheetView.findViewById(R.id.tvDayName);
        tvMonthYear = mSheetView.findViewById(R.id.tvMonthYear);
        tvCountryCurrency = mSheetView.findViewById(R.id.tvCountryCurrency);
        tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            ((TextView) mSheetView.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            ((TextView) mSheetView.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.smokeWhite));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));
        } else {
            llParent.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            ((TextView) mSheetView.findViewById(R.id.tv_plus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_minus)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_div)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_multi)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tv_amount)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            ((TextView) mSheetView.findViewById(R.id.tvCountryCurrency)).setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            tvNotes.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
        }

        // Edit mode fills the sheet from the stored values exactly as the other two builders do.
        if (isUpdateMode) {
            llKeyboard.setVisibility(View.GONE);
            llChange.setVisibility(View.VISIBLE);

            String sDay = sDate.substring(0, 2);
            String sMonth = sDate.substring(3, 5);
            String sYear = sDate.substring(6, 10);
            String sDayName = sDate.substring(11);

            tvUpdateViewDate.setText("" + sDate);
            tvAmount.setText(BigDecimal.valueOf(dAmount).toPlainString());
            tvNotes.setText("" + sNotes);
            tvDate.setText(sDay);
            tvDayName.setText(sDayName);
            tvMonthYear.setText(sMonth + "/" + sYear);
        } else {
            llKeyboard.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);

            // New transfers get the same default date as new expenses and incomes.
            Calendar mCalendar = Calendar.getInstance();
            int iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            mCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mCalendar.set(Calendar.MONTH, (Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth"))) - 1);
            mCalendar.set(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")));
            mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            tvDate.setText("" + DateFormat.format("dd", mCalendar.getTime()));
            tvDayName.setText("" + DateFormat.format("E", mCalendar.getTime()));
            tvMonthYear.setText(DateFormat.format("MM", mCalendar.getTime())
                    + "/" + DateFormat.format("yyyy", mCalendar.getTime()));
        }

        ImageView ivDelete = mSheetView.findViewById(R.id.iv_delete_transaction);
        ImageView ivEdit = mSheetView.findViewById(R.id.iv_edit_transaction);

        Drawable backgroundDel = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        backgroundDel.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.pomegranate), PorterDuff.Mode.MULTIPLY));
        ivDelete.setBackground(backgroundDel);

        Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        background.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.colorPrimaryDark), PorterDuff.Mode.MULTIPLY));
        ivEdit.setBackground(background);

        // The to tile is painted first and also tints save and equals; the from tile is painted
        // second and tints nothing.
        mSetAccView(true);
        mSetAccView(false);

        /*
         * add notes
         */
        mSheetView.findViewById(R.id.llNotes).setOnClickListener(v -> new MaterialDialog.Builder(mCtx)
                .title("Enter a note")
                .backgroundColor(ContextCompat.getColor(mCtx, PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? R.color.white : R.color.darkBgLight))
                .contentColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .positiveColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.colorPrimaryDark) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .titleColor(ContextCompat.getColor(mCtx, !PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? R.color.colorPrimaryDark : R.color.colorPrimaryDark))
                .widgetColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? ContextCompat.getColor(mCtx, R.color.ghostWhite) : ContextCompat.getColor(mCtx, R.color.colorAccent))
                .input(null, tvNotes.getText().toString(), (dialog, input) -> tvNotes.setText(input)).show());

        /*
         * Back space
         */
        mSheetView.findViewById(R.id.ll_backspace).setOnClickListener(v -> {

            // Same backspace behaviour as the other sheets.
            String str = tvAmount.getText().toString();
            if (str.length() >= 1) {
                str = str.substring(0, str.length() - 1);
                if (str.contains("+") || str.contains("-") || str.contains("×") || str.contains("÷")) {
                    ivSave.setVisibility(View.GONE);
                    ivEqual.setVisibility(View.VISIBLE);
                } else {
                    ivEqual.setVisibility(View.GONE);
                    ivSave.setVisibility(View.VISIBLE);
                }
                if (str.length() < 1) {
                    tvAmount.setText("0");
                } else {
                    tvAmount.setText(str);
                }

            }
        });

        // Digits go through mSetText as elsewhere.
        mSheetView.findViewById(R.id.ll_no_zero).setOnClickListener(v -> mSetText("0"));

        mSheetView.findViewById(R.id.ll_no_one).setOnClickListener(v -> mSetText("1"));

        mSheetView.findViewById(R.id.ll_no_two).setOnClickListener(v -> mSetText("2"));

        mSheetView.findViewById(R.id.ll_no_three).setOnClickListener(v -> mSetText("3"));

        mSheetView.findViewById(R.id.ll_no_four).setOnClickListener(v -> mSetText("4"));

        mSheetView.findViewById(R.id.ll_no_five).setOnClickListener(v -> mSetText("5"));

        mSheetView.findViewById(R.id.ll_no_six).setOnClickListener(v -> mSetText("6"));

        mSheetView.findViewById(R.id.ll_no_seven).setOnClickListener(v -> mSetText("7"));

        mSheetView.findViewById(R.id.ll_no_eight).setOnClickListener(v -> mSetText("8"));

        mSheetView.findViewById(R.id.ll_no_nine).setOnClickListener(v -> mSetText("9"));

        // Same dot rule as the other sheets.
        mSheetView.findViewById(R.id.ll_no_dot).setOnClickListener(v -> {
            String txt = tvAmount.getText().toString();
            if (txt.contains("-") || txt.contains("+") || txt.contains("÷") || txt.contains("×")) {
                String[] arStrings = txt.split("[-+÷×]");
                if (arStrings[arStrings.length - 1].contains(".")) {
                    return;
                } else {
                    mSetText(".");
                }
            } else if (!txt.contains(".")) {
                mSetText(".");
            }
        });

        // Operator keys mirror the other sheets, including the direct append to a lone "0" for
        // every operator except minus.
        mSheetView.findViewById(R.id.ll_plus).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '+';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "+");
            } else {
                mSetText("+");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        mSheetView.findViewById(R.id.ll_minus).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '-';
                tvAmount.setText(str);
            } else {
                mSetText("-");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        mSheetView.findViewById(R.id.ll_multi).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '×';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "×");
            } else {
                mSetText("×");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        mSheetView.findViewById(R.id.ll_div).setOnClickListener(v -> {
            String str = tvAmount.getText().toString();
            String firstChar = String.valueOf(str.charAt(0));
            char lastItem = str.charAt(str.length() - 1);
            if (lastItem == '-' || lastItem == '÷' || lastItem == '×' || lastItem == '+') {
                str = str.substring(0, str.length() - 1) + '÷';
                tvAmount.setText(str);
            } else if (firstChar.equals("0") && str.length() == 1) {
                tvAmount.setText(tvAmount.getText().toString() + "÷");
            } else {
                mSetText("÷");
            }
            ivSave.setVisibility(View.GONE);
            ivEqual.setVisibility(View.VISIBLE);
        });

        // Same validation order as the other saves before anything is written or reported.
        ivSave.setOnClickListener(v -> {
            String amt = tvAmount.getText().toString();
            String firstChar = String.valueOf(amt.charAt(0));
            if (firstChar.equals("-")) {
                Toast.makeText(mCtx, mCtx.getString(R.string.minus_error_msg), Toast.LENGTH_SHORT).show();
            } else if (tvAmount.getText().toString().equals("0")) {
                mBottomSheetDialog.dismiss();
            } else if (tvAmount.getText().toString().equals("0.0")) {
                mBottomSheetDialog.dismiss();
            } else {
                String date = tvDate.getText().toString() + "/" + tvMonthYear.getText().toString() + " " + tvDayName.getText().toString();
                if (isUpdateMode) {
                    DbHelper helper = new DbHelper(mCtx);
                    // For a transfer the update gets zero for the expense, income and
                    // single-account ids, and the two selected account ids as the from and to
                    // sides.
                    long rowsUpdated = helper.updateTransaction(dataTran.getiTransId(),//transacStId
                            dataTran.getiModeId(),//modeId,
                            0,//expId,
                            0,//incId,
                            0,//accId,
                            arrayListAccountType.get(iTrnFromIndex).getmAccountId(),//tFrom,
                            arrayListAccountType.get(iTrnToIndex).getmAccountId(),//tTo,
                            dataTran.getdAmount(),//preAmt
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),//amt
                            tvNotes.getText().toString(),//notes
                            date);//date
                    if (rowsUpdated != -1) {
                        mDialogResultTran.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                    }
                } else {
                    // A new transfer goes to the transfer listener with the from and to account
                    // ids in the slots the other listeners use for the type id and the account id.
                    mDialogResultTran.finish(mMode, arrayListAccountType.get(iTrnFromIndex).getmAccountId(),
                            arrayListAccountType.get(iTrnToIndex).getmAccountId(),
                            Double.parseDouble(tvAmount.getText().toString().replace(",", "")),
                            tvNotes.getText().toString(), date);
                }
                mBottomSheetDialog.dismiss();
            }
        });

        // Same equals behaviour as the other sheets.
        ivEqual.setOnClickListener(v -> {
            String amt = tvAmount.getText().toString();
            char lastItem = amt.charAt(amt.length() - 1);
            if (lastItem == '+' || lastItem == '-' || lastItem == '×' || lastItem == '÷') {
                tvAmount.setText("0");
                ivEqual.setVisibility(View.GONE);
                ivSave.setVisibility(View.VISIBLE);
            } else {
                orderOfOperations = new OrderOfOperations();
                result = orderOfOperations.recognize(amt);
                tvAmount.setText("" + result);
                ivEqual.setVisibility(View.GONE);
                ivSave.setVisibility(View.VISIBLE);
            }
        });

        /*
         * delete transaction
         */
        ivDelete.setOnClickListener(v -> {
            // Same delete as in the other sheets, passing the stored from and to accounts.
            DbHelper helper = new DbHelper(mCtx);
            helper.deleteTransactionRecord(dataTran.getiTransId(),//transacStId
                    dataTran.getiModeId(), //modeId,
                    dataTran.getiAccountId(), //accId,
                    dataTran.getiFromAccount(), //tFrom,
                    dataTran.getiToAccount(), //tTo,
                    dataTran.getdAmount());// amount
            mDialogResultTran.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
            mBottomSheetDialog.dismiss();
        });

        // Reveals the keypad; the account pickers stay locked in edit mode.
        ivEdit.setOnClickListener(v -> {
            llKeyboard.setVisibility(View.VISIBLE);
            llChange.setVisibility(View.GONE);
        });

        llDate.setOnClickListener(v -> mSelectDate());

        // Both tiles open the account picker; the flag tells it which transfer side to write.
        llFrom.setOnClickListener(v -> mShowAccList(false));

        llTo.setOnClickListener(v -> mShowAccList(true));

        mBottomSheetDialog.setContentView(mSheetView);
        mBottomSheetDialog.show();
    }

    /**
     * set expense view
     */
    private void mSetExpView(boolean isTo) {
        // With isTo true it paints the to tile and also tints save and equals with the type's
        // colour; with false it paints only the from tile.
        if (isTo) {
            // The mask keeps the low 24 bits and drops alpha, so the colour is formatted as six
            // hex digits and parsed back as opaque: an int of 0xFF336699 gives "#336699".
            String hex = String.format("#%06X", (0xFFFFFF & arrayListExpenseType.get(iExpIndex).getExpenseColor()));
            Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            // One tinted drawable instance is set on both save and equals, so they always share a
            // colour.
            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
            ivSave.setBackground(background);
            ivEqual.setBackground(background);
            tvToAccountType.setText(arrayListExpenseType.get(iExpIndex).getExpense());
            llTo.setBackgroundColor(Color.parseColor(hex));
            // The stored icon is turned into a bitmap by GetImage, and SRC_IN then recolours its
            // drawn pixels with the same colour as the tile.
            ivTo.setImageBitmap(new GetImage().convertToBitmap(arrayListExpenseType.get(iExpIndex).getExpenseIcon()));
            ivTo.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_IN);
        } else {
            String hex = String.format("#%06X", (0xFFFFFF & arrayListExpenseType.get(iExpIndex).getExpenseColor()));
            tvFromAccountType.setText(arrayListExpenseType.get(iExpIndex).getExpense());
            llFrom.setBackgroundColor(Color.parseColor(hex));
            ivFrom.setImageBitmap(new GetImage().convertToBitmap(arrayListExpenseType.get(iExpIndex).getExpenseIcon()));
            ivFrom.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * set income view
     */
    private void mSetIncView(boolean isTo) {
        // Same painting rules as mSetExpView, reading the income list at iIncIndex.
        if (isTo) {
            String hex = String.format("#%06X", (0xFFFFFF & arrayListIncomeType.get(iIncIndex).getIncomeColor()));
            Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
            ivSave.setBackground(background);
            ivEqual.setBackground(background);
            tvToAccountType.setText(arrayListIncomeType.get(iIncIndex).getIncome());
            llTo.setBackgroundColor(Color.parseColor(hex));
            ivTo.setImageBitmap(new GetImage().convertToBitmap(arrayListIncomeType.get(iIncIndex).getIncomeIcon()));
            ivTo.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_IN);
        } else {
            String hex = String.format("#%06X", (0xFFFFFF & arrayListIncomeType.get(iIncIndex).getIncomeColor()));
            tvFromAccountType.setText(arrayListIncomeType.get(iIncIndex).getIncome());
            llFrom.setBackgroundColor(Color.parseColor(hex));
            ivFrom.setImageBitmap(new GetImage().convertToBitmap(arrayListIncomeType.get(iIncIndex).getIncomeIcon()));
            ivFrom.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * set account view
     */
    private void mSetAccView(boolean isTo) {
        // Expense and income both use iAccIndex whatever side is being painted; only a transfer
        // chooses between its two indexes by isTo. For any other mode the index stays 0.
        int iIndex = 0;
        if (mMode == Tags.MODE_EXPENSE) {
            iIndex = iAccIndex;
        } else if (mMode == Tags.MODE_INCOME) {
            iIndex = iAccIndex;
        } else if (mMode == Tags.MODE_TRANSFER) {
            iIndex = isTo ? iTrnToIndex : iTrnFromIndex;
        }

        // Only the to side retints save and equals, so in a transfer the destination account's
        // colour wins.
        if (isTo) {
            String hex = String.format("#%06X", (0xFFFFFF & arrayListAccountType.get(iIndex).getmAccountColor()));
            Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hex), PorterDuff.Mode.MULTIPLY));
            ivSave.setBackground(background);
            ivEqual.setBackground(background);
            tvToAccountType.setText(arrayListAccountType.get(iIndex).getmAccountName());
            llTo.setBackgroundColor(Color.parseColor(hex));
            ivTo.setImageBitmap(new GetImage().convertToBitmap(arrayListAccountType.get(iIndex).getmAccountIcon()));
            ivTo.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_IN);
        } else {
            String hex = String.format("#%06X", (0xFFFFFF & arrayListAccountType.get(iIndex).getmAccountColor()));
            tvFromAccountType.setText(arrayListAccountType.get(iIndex).getmAccountName());
            llFrom.setBackgroundColor(Color.parseColor(hex));
            ivFrom.setImageBitmap(new GetImage().convertToBitmap(arrayListAccountType.get(iIndex).getmAccountIcon()));
            ivFrom.setColorFilter(Color.parseColor(hex), PorterDuff.Mode.SRC_IN);
        }
    }

    // In edit mode the type cannot be changed, so the grid never opens.
    private void mShowExpList() {
        if (isUpdateMode) {
            return;
        }
        View view = LayoutInflater.from(mCtx).inflate(R.layout.prompts_select_item, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("Expense");
        view.findViewById(R.id.llSubTitle).setVisibility(View.GONE);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView_trans);
        // Expense types are laid out three to a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mCtx, 3);
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            view.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        } else {
            view.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }
        // The adapter gets the same list object plus the id of the current type, so the positions
        // it reports line up with iExpIndex.
        AdapterExpenseTypeSelection adapterExpenseTypeSelection = new AdapterExpenseTypeSelection(
                arrayListExpenseType, mCtx,
                arrayListExpenseType.get(iExpIndex).getExpenseTypeID());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapterExpenseTypeSelection);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        // The reported position is stored as the new index, the tiles are
                        // repainted from it, and the picker is closed.
                        iExpIndex = position;
                        mUpdateView();
                        alertDialog.dismiss();
                    }

                    public void onLongItemClick(View view, int position) {

                    }
                }));

        // The dark or light dialog style follows IS_DEFAULT_THEME, like the sheet itself.
        AlertDialog.Builder builder = !PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? new AlertDialog.Builder(mCtx, R.style.MyDialogDark) : new AlertDialog.Builder(mCtx, R.style.MyDialogLight);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setPositiveButton("Dismiss", (dialog, id) -> dialog.dismiss());

        alertDialog = builder.create();
        alertDialog.show();
        // The button colours are set after show, because an AlertDialog's buttons are only
        // available once it has been shown.
        Button neBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        Button poBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        poBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    // Same picker flow as mShowExpList, for income types, writing iIncIndex.
    private void mShowIncList() {
        if (isUpdateMode) {
            return;
        }
        View mSheetView = LayoutInflater.from(mCtx).inflate(R.layout.prompts_select_item, null);
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            mSheetView.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        } else {
            mSheetView.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }
        ((TextView) mSheetView.findViewById(R.id.tvTitle)).setText("Income");
        mSheetView.findViewById(R.id.llSubTitle).setVisibility(View.GONE);
        RecyclerView mRecyclerView = mSheetView.findViewById(R.id.recyclerView_trans);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mCtx, 3);
        // The adapter marks the income type currently at iIncIndex.
        AdapterIncomeTypeSelection adapterIncomeTypeSelection = new AdapterIncomeTypeSelection(
                arrayListIncomeType, mCtx,
                arrayListIncomeType.get(iIncIndex).getIncomeTypeID());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapterIncomeTypeSelection);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        iIncIndex = position;
                        mUpdateView();
                        alertDialog.dismiss();
                    }

                    public void onLongItemClick(View view, int position) {

                    }
                }));
        AlertDialog.Builder builder = !PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? new AlertDialog.Builder(mCtx, R.style.MyDialogDark) : new AlertDialog.Builder(mCtx, R.style.MyDialogLight);

        builder.setView(mSheetView);
        builder.setCancelable(true);
        builder.setPositiveButton("Dismiss", (dialog, id) -> dialog.dismiss());
        // Shown first, then its buttons recoloured, for the same reason as in the expense grid.
        alertDialog = builder.create();
        alertDialog.show();
        Button neBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        Button poBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        poBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Show account list dialog box
     */
    private void mShowAccList(boolean isTo) {
        // Locked in edit mode, like the type pickers.
        if (isUpdateMode) {
            return;
        }

        // A transfer edits the side named by isTo; expense and income always edit the shared
        // iAccIndex.
        int iIndex = 0;
        if (mMode == Tags.MODE_TRANSFER) {
            iIndex = isTo ? iTrnToIndex : iTrnFromIndex;
        } else {
            iIndex = iAccIndex;
        }

        View mSheetView = LayoutInflater.from(mCtx).inflate(R.layout.prompts_select_item, null);
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            mSheetView.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        } else {
            mSheetView.findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        }
        ((TextView) mSheetView.findViewById(R.id.tvTitle)).setText("Expense");

        // Accounts are shown as a single vertical list rather than a grid.
        RecyclerView mRecyclerView = mSheetView.findViewById(R.id.recyclerView_trans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx);

        // The header shows the sum of all account balances, starting from Utils.DOUBLE_EPSILON and
        // adding each balance in list order.
        Double amt = Utils.DOUBLE_EPSILON;
        for (DataAccountType dataAccountType : arrayListAccountType) {
            amt += dataAccountType.getmAccountBalance();
        }
        ((TextView) mSheetView.findViewById(R.id.tvAmount)).setText("" + amt);

        // The adapter marks the account currently selected for the side being edited.
        AdapterTransferTypeSelection adapterTransferTypeSelection = new AdapterTransferTypeSelection(
                arrayListAccountType, mCtx,
                arrayListAccountType.get(iIndex).getmAccountId());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapterTransferTypeSelection);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mCtx, mRecyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        // Picking the account already used on the other transfer side moves that
                        // side to 0, or to 1 when the pick is 0. For example, with the source at
                        // 2, choosing 2 as the destination moves the source to 0.
                        if (mMode == Tags.MODE_TRANSFER) {
                            if (isTo) {
                                iTrnToIndex = position;

                                // keep both transfer sides on different accounts
                                if (iTrnToIndex == iTrnFromIndex) {
                                    if (iTrnToIndex == 0) {
                                        iTrnFromIndex = 1;
                                    } else {
                                        iTrnFromIndex = 0;
                                    }
                                }
                            } else {
                                // Mirror of the destination case: a source that collides with the
                                // destination pushes the destination to 0, or to 1 when the source
                                // is 0.
                                iTrnFromIndex = position;

                                if (iTrnFromIndex == iTrnToIndex) {
                                    if (iTrnFromIndex == 0) {
                                        iTrnToIndex = 1;
                                    } else {
                                        iTrnToIndex = 0;
                                    }
                                }
                            }
                        } else {
                            // Outside transfers the single account index is written.
                            iAccIndex = position;
                        }
                        // The tiles are repainted from the new indexes before the picker closes.
                        mUpdateView();
                        alertDialog.dismiss();
                    }

                    public void onLongItemClick(View view, int position) {

                    }
                }));

        AlertDialog.Builder builder = !PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? new AlertDialog.Builder(mCtx, R.style.MyDialogDark) : new AlertDialog.Builder(mCtx, R.style.MyDialogLight);
        builder.setView(mSheetView);
        builder.setPositiveButton("Dismiss", (dialog, id) -> dialog.dismiss());
        builder.setCancelable(true);
        alertDialog = builder.create();
        alertDialog.show();
        Button neBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        Button poBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        poBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    // Repaints both tiles for the current mode: expense puts the type on to and the account on
    // from, income puts the account on to and the type on from, and transfer uses two accounts.
    // Called after each picker choice.
    public void mUpdateView() {
        if (mMode == Tags.MODE_EXPENSE) {
            mSetExpView(true);
            mSetAccView(false);
        } else if (mMode == Tags.MODE_INCOME) {
            mSetAccView(true);
            mSetIncView(false);
        } else if (mMode == Tags.MODE_TRANSFER) {
            mSetAccView(true);
            mSetAccView(false);
        }
    }

    /**
     * this is used to set text
     *
     * @param sKey :<CODE>String</CODE>
     */
    private void mSetText(String sKey) {
        // Any key is ignored once the text is 12 characters long, counting digits, dots and
        // operators.
        if (tvAmount.getText().length() == 12) {
            return;
        }
        // Reads the first character, so the amount must never be empty; backspace keeps it at
        // least "0".
        String amtStr = tvAmount.getText().toString();
        String firstChar = String.valueOf(amtStr.charAt(0));
        // A dot is always appended, so "0" becomes "0."; the dot handler has already checked that
        // the current number has no dot.
        if (sKey.equals(".")) {
            tvAmount.setText(tvAmount.getText().toString() + sKey);
        } else if (firstChar.equals("0") && amtStr.length() == 1 && !sKey.equals(".")) {
            // A lone "0" is replaced by the key, so pressing "7" on "0" gives "7"; this is also
            // why the plus, times and divide keys append to "0" themselves.
            tvAmount.setText("" + sKey);
        } else if (amtStr.contains(".") || amtStr.length() <= 2 || amtStr.contains("-")
                || amtStr.contains("+") || amtStr.contains("÷") || amtStr.contains("×")) {
            // Every remaining case appends the key to the current text, so "12" then "3" gives
            // "123".
            tvAmount.setText(tvAmount.getText().toString() + sKey);
        } else {
            tvAmount.setText(amtStr + sKey);
        }
    }

    // The picker opens on the same default as a new entry (stored month and year with today's day,
    // clamped), not on the date currently shown in the sheet.
    private void mSelectDate() {
        Calendar mCalendar = Calendar.getInstance();
        int iDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Moving to day 1 before changing the month keeps a long day from rolling into the next
        // month; the clamp below then restores it.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.MONTH, (Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyMonth"))) - 1);
        mCalendar.set(Calendar.YEAR, Integer.parseInt(PreferenceUtils.getValue(mCtx, "keyYear")));
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(iDay, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // The picker's month is zero-based, matching Calendar.MONTH, so the values pass straight
        // through.
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(mCtx,
                (view, year, monthOfYear, dayOfMonth) -> {
                    // show the picked date
                    Time time = new Time();
                    // Time.set takes day, zero-based month and year in that order, and the
                    // millisecond value is then formatted into the same three views save joins
                    // together.
                    time.set(dayOfMonth, monthOfYear, year);
                    long mTime = time.toMillis(true);
                    tvDate.setText(DateFormat.format("dd", mTime));
                    tvMonthYear.setText(DateFormat.format("MM", mTime) + "/" + DateFormat.format("yyyy", mTime));
                    tvDayName.setText(DateFormat.format("E", mTime));
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        // Shown before its buttons are recoloured, since the buttons only exist after show.
        mDatePickerDialog.show();

        Button neBtn = mDatePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        neBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
        Button poBtn = mDatePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        poBtn.setTextColor(!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") ? mCtx.getResources().getColor(R.color.colorPrimaryDark) : mCtx.getResources().getColor(R.color.colorAccent));
    }

    // The constructors show the sheet before a caller can reach these setters, so a listener is
    // set afterwards; it is only read when save or delete is pressed.
    public void setDialogResultExp(OnSparrowDialogResultExp dialogResultExp) {
        mDialogResultExp = dialogResultExp;
    }

    public void setDialogResultInc(OnSparrowDialogResultInc dialogResultInc) {
        mDialogResultInc = dialogResultInc;
    }

    public void setDialogResultTran(OnSparrowDialogResultTran dialogResultTran) {
        mDialogResultTran = dialogResultTran;
    }

    //on result expense
    public interface OnSparrowDialogResultExp {
        /**
         * Receives a new expense: mode, expense type id, account id, parsed amount, notes and the
         * stored-layout date.
         */
        void finish(int iMode, int iExpId, int iAccId, Double amt, String notes, String date);
    }

    //on result transfer
    public interface OnSparrowDialogResultTran {
        /**
         * Receives new transfers with the from and to account ids, and also the update and delete
         * notices of every mode, sent with zero ids, Utils.DOUBLE_EPSILON and null text.
         */
        void finish(int iMode, int fromAcc, int toAcc, Double dAmt, String notes, String date);
    }

    //on result income
    public interface OnSparrowDialogResultInc {
        /**
         * Receives a new income: mode, income type id, account id, parsed amount, notes and the
         * date.
         */
        void finish(int iMode, int iIncId, int iAccId, Double amt, String notes, String date);
    }

    // Evaluates the keypad text. recognize splits it into number and operator tokens, and PutIt
    // reduces them with times and divide before plus and minus.
    public class OrderOfOperations {
        /**
         * Both fields are shared with PutIt through the enclosing instance and are reset at the
         * start of each recognize call.
         */
        ArrayList<String> contents;
        String item;

        /**
         * Reads right to left, building a number in item and pushing finished tokens to the front
         * of contents, so the list ends in left-to-right order. For "-5+3" the tokens are "-5",
         * "+", "3", and the result is "-2".
         */
        String recognize(String s) {
            PutIt putIt = new PutIt();
            contents = new ArrayList<>();// token holder
            item = "";

            // Scanning from the end means a minus can be told apart by looking at the character
            // before it.
            for (int i = s.length() - 1; i >= 0; i--) {//read the string from the right to the left.
                if (Character.isDigit(s.charAt(i))) {//read a digit
                    item = s.charAt(i) + item;
                    // A number reaching the first character has no operator before it to flush it,
                    // so it is pushed here.
                    if (i == 0) putIt.put();//add last item to contents
                } else if (s.charAt(i) == '.') {
                    // A dot joins the number being built; it is never pushed on its own here.
                    item = s.charAt(i) + item;
                } else if (s.charAt(i) == '-' && (i == 0 || !Character.isDigit(s.charAt(i - 1)))) {
                    // A minus at the start, or after a non-digit, becomes the sign of the number
                    // on its right and is pushed with it. A minus after a digit falls through to
                    // the operator branch as subtraction.
                    item = s.charAt(i) + item;
                    putIt.put();
                } else { //read an operator & add to the front of contents.
                    // The number built so far is pushed first, then the operator as its own token,
                    // keeping operands and operators alternating.
                    putIt.put();//put the rest terminal
                    item += s.charAt(i);
                    putIt.put();//put the item to the list
                    if (s.charAt(i) == '|') {
                        item += " ";
                        putIt.put();//set a place marker in contents
                    }
                }
            }
            // Running the passes in this order gives times and divide precedence over plus and
            // minus; inside each pass the leftmost operator is reduced first.
            try {
                contents = putIt.result(contents, "×", "÷");//hard code * and/
                contents = putIt.result(contents, "+", "-");
            } catch (ArithmeticException | NumberFormatException e) {
                // A division by zero or a lone dot has no value, so the amount resets to "0", as
                // it does for an expression that ends in an operator.
                return "0";
            }

            // After both passes a well-formed expression has collapsed to a single token, which is
            // the value shown in the amount.
            return contents.get(0);
        }

        //put get the constants and operators.
        public class PutIt {
            /**
             * Empty items are skipped, so a flush with nothing built adds no token. The token goes
             * to index 0 because the string is read from the right.
             */
            void put() {
                if (item.equals("")) return;// if current item is empty
                contents.add(0, item);//add to array list
                item = "";

            }

            /**
             * Reduces each operator in the pair against its left and right neighbours, in place,
             * until none remain. With "2", "+", "3", "×", "4", the first pass gives "2", "+", "12"
             * and the second gives "14".
             */
            ArrayList<String> result(ArrayList<String> list, String aString, String bString) {
                // Overwritten for every matched operator before it is written back into the list.
                BigDecimal bd = new BigDecimal(0);

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).equals(aString) || list.get(i).equals(bString)) {
                        switch (list.get(i)) {
                            case "×":
                                bd = new BigDecimal(list.get(i - 1)).multiply(new BigDecimal(list.get(i + 1)));
                                break;
                            case "÷":
                                // Division keeps 10 decimal places, rounding down: "1÷3" gives
                                // 0.3333333333. Dividing by zero throws ArithmeticException, and
                                // recognize turns that into "0".
                                bd = new BigDecimal(list.get(i - 1)).divide(new BigDecimal(list.get(i + 1)), 10, BigDecimal.ROUND_DOWN);
                                break;
                            case "+":
                                bd = new BigDecimal(list.get(i - 1)).add(new BigDecimal(list.get(i + 1)));
                                break;
                            case "-":
                                bd = new BigDecimal(list.get(i - 1)).subtract(new BigDecimal(list.get(i + 1)));
                                break;
                        }
                        try {
                            // The result is set to scale 10, trailing zeros are removed, and it is
                            // written as plain text without an exponent, so "2.50×2" is stored as
                            // "5" and a round hundred as "100".
                            list.set(i, bd.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros().toPlainString());
                            // The right neighbour is removed before the left so that index i-1
                            // still points at the left operand when it is removed.
                            list.remove(i + 1);
                            list.remove(i - 1);
                        } catch (Exception ignored) {
                        }
                        // Restarts the scan after each reduction. The loop's increment makes the
                        // next check begin at index 1, which is safe because index 0 holds an
                        // operand whenever the expression starts with a number.
                        i = 0;// for scan from beginning.

                    }
                }
                // The same list object is returned, now reduced, and recognize stores it back into
                // contents for the next pass.
                return list;
            }
        }
    }
}
