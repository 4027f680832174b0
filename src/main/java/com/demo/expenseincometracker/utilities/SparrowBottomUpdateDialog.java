/*
 * Builds and shows a bottom sheet for one category or account entry as soon as the object is
 * constructed. It fills in the icon, name, amount, type label and stored currency, and for expense
 * and income entries it also shows the category's percentage for the month and year kept in
 * preferences. The edit button opens AddNew with the entry's values and closes the sheet. The
 * delete button asks for confirmation, removes the row through DbHelper, calls the registered
 * callback for that type, and then dismisses the sheet. The sheet is already visible when the
 * constructor returns, so callbacks must be set right after construction and before the user
 * confirms a delete.
 */
package com.demo.expenseincometracker.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.demo.expenseincometracker.AddNew;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.data.DbHelper;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SparrowBottomUpdateDialog {

    private Context mCtx;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * The list position given by the caller; it is only forwarded to AddNew as the "Position"
     * extra.
     */
    private int iIndex;
    private OnSparrowDialogDeleteExp mDialogDeleteExp;
    private OnSparrowDialogDeleteInc mDialogDeleteInc;
    private DbHelper db;
    /**
     * Read once while the sheet is built, when it is still false, and set to true by each tap on
     * delete before the confirmation appears.
     */
    private boolean isDeleteRequested;
    /**
     * The delete handler calls this with zero counts, Utils.DOUBLE_EPSILON and two nulls, so the
     * arguments carry no computed totals.
     */
    public interface OnSparrowDialogDeleteExp {
        void finish(int ExpenseCount, int IncomeCount, int TotalExpPercentage, Double TotalExpense, String IncomePercent, String Expense);
    }
    public void setmDialogDeleteExp(OnSparrowDialogDeleteExp mDialogDeleteExp) {
        this.mDialogDeleteExp = mDialogDeleteExp;
    }
    public interface OnSparrowDialogDeleteInc {
        void finish(int ExpenseCount, int IncomeCount, int TotalExpPercentage, Double TotalExpense, String IncomePercent, String Expense);
    }
    public void setmDialogDeleteInc(OnSparrowDialogDeleteInc mDialogDeleteInc) {
        this.mDialogDeleteInc = mDialogDeleteInc;
    }

    /**
     * The constructor opens its own DbHelper and shows the sheet at once, so callers get an
     * already visible dialog.
     */
    public SparrowBottomUpdateDialog(Context context, byte[] img, String name, int color, Double amount, int id, int type, int index) {
        mCtx = context;
        iIndex = index;
        db = new DbHelper(context);
        mShowUpdateDialog(img, name, color, amount,id,type);
    }

    @SuppressLint("SetTextI18n")
    private void mShowUpdateDialog(byte[] img, String name, int color, Double amount, int id, int type) {
        mBottomSheetDialog = new BottomSheetDialog(mCtx);
        mBottomSheetDialog.setCancelable(true);
        // isDeleteRequested is still false here because no click has happened yet, so touching
        // outside never cancels the sheet. Back press still can.
        mBottomSheetDialog.setCanceledOnTouchOutside(isDeleteRequested);

        LayoutInflater bottomLayoutInflater = LayoutInflater.from(mCtx);
        View bottomView = bottomLayoutInflater.inflate(R.layout.bottom_update_category, null);
        ImageView mIcon = bottomView.findViewById(R.id.ivIcon);
        ImageView mIvEdit = bottomView.findViewById(R.id.iv_edit_category);
        ImageView mIvDelete = bottomView.findViewById(R.id.iv_delete_category);
        TextView mTypeText = bottomView.findViewById(R.id.tv_category);
        TextView mName = bottomView.findViewById(R.id.tvName);
        TextView mAmount = bottomView.findViewById(R.id.tvAmount);
        TextView mPercentage = bottomView.findViewById(R.id.tvPercentage);
        LinearLayout llBackground = bottomView.findViewById(R.id.ll_background);
        LinearLayout llDelete = bottomView.findViewById(R.id.llDelete);
        RoundCornerProgressBar mProgress = bottomView.findViewById(R.id.progress_1);
        TextView tvCurrencySymbol = bottomView.findViewById(R.id.tvCountryCurrency);

        // The stored currency preference is shown unchanged in front of the amount.
        String currency = PreferenceUtils.getValue(mCtx, Tags.CURRENCY);
        tvCurrencySymbol.setText(currency);
        // Only 1, 2 and 4 are handled here; any other mode, such as MODE_TRANSFER, keeps the
        // label, progress bar and percentage as they were inflated.
        if(type == Tags.MODE_EXPENSE)
        {
            mTypeText.setText("Expense");
            // The month and year strings come from preferences, and the one int feeds both the bar
            // and the label, so 37 shows as "37%".
            int percentage = db.getUpdateCategoryPercentage(PreferenceUtils.getValue(mCtx, Tags.KEY_MONTH),PreferenceUtils.getValue(mCtx, Tags.KEY_YEAR), Tags.MODE_EXPENSE,id);
            mProgress.setProgress(percentage);
            mPercentage.setText(percentage+"%");

        }
        else if(type == Tags.MODE_INCOME)
        {
            mTypeText.setText("Income");
            int percentage = db.getUpdateCategoryPercentage(PreferenceUtils.getValue(mCtx, Tags.KEY_MONTH),PreferenceUtils.getValue(mCtx, Tags.KEY_YEAR), Tags.MODE_INCOME,id);
            mProgress.setProgress(percentage);
            mPercentage.setText(percentage+"%");
        }
        else if(type == Tags.MODE_ACCOUNT)
        {
            // Account entries cannot be deleted from this sheet, and they have no percentage to
            // show.
            mTypeText.setText(mCtx.getResources().getString(R.string.account));
            llDelete.setVisibility(View.GONE);
            mProgress.setVisibility(View.GONE);
            mPercentage.setVisibility(View.GONE);
        }




        // Masking with 0x00ffffff drops the alpha byte, and %06X pads the result to six hex
        // digits, so 0xFF2196F3 becomes "#2196F3" and parseColor returns an opaque color.
        String color_string = String.format("#%06X", color & 0x00ffffff);
        GetImage getImage = new GetImage();
        mIcon.setImageBitmap(getImage.convertToBitmap(img));
        mIcon.setColorFilter(Color.parseColor(color_string), PorterDuff.Mode.SRC_IN);
        llBackground.setBackgroundColor(Color.parseColor(color_string));
        Drawable origDrawable = mCtx.getResources().getDrawable(R.drawable.background_circle_small);
        // The filter changes this drawable in place, and both buttons below share that one tinted
        // instance.
        origDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color_string), PorterDuff.Mode.MULTIPLY));
        mIvEdit.setBackground(origDrawable);
        mIvDelete.setBackground(origDrawable);

        // String concatenation turns a null name or amount into the text "null"; a Double prints
        // through toString, so 1500 shows as "1500.0".
        mName.setText("" + name);
        mAmount.setText("" + amount);

        // Each tap builds a new confirmation alert, and the bottom sheet stays open underneath it.
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDeleteRequested = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
                builder.setMessage("Are you sure,You wanted to delete this category");

                builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      // This flag was set to true in the enclosing click handler, so the branch
                      // runs whenever "yes" is pressed.
                      if(isDeleteRequested)
                      {
                          if(type == Tags.MODE_EXPENSE)
                          {
                              long e = db.deleteCategory(id, Tags.MODE_EXPENSE);
                              Log.d("YO", ""+e);
                              // The returned value from deleteCategory is only logged; the
                              // callback fires whatever that value is.
                              mDialogDeleteExp.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                          }
                          else if(type == Tags.MODE_INCOME)
                          {
                              long e = db.deleteCategory(id, Tags.MODE_INCOME);
                              Log.d("YO", ""+e);
                              mDialogDeleteInc.finish(0, 0, 0, Utils.DOUBLE_EPSILON, null, null);
                          }
                      }
                        // The sheet closes after "yes" whatever the type, even when no branch
                        // above ran.
                        mBottomSheetDialog.dismiss();
                    }
                });

                // "No" closes only the alert, which leaves the bottom sheet visible for another
                // choice.
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

            }
        });

        // All three types put the same five extras; only the "type" string differs. For any other
        // mode, AddNew is started with no extras at all.
        mIvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mCtx, AddNew.class);
                if (type == Tags.MODE_EXPENSE) {
                    intent.putExtra("type", "EEC");
                    intent.putExtra("Name", name);
                    intent.putExtra("Icon", img);
                    intent.putExtra("Color", color);
                    intent.putExtra("Position", iIndex);
                    intent.putExtra("typeId", id);
                }
                if (type == Tags.MODE_INCOME) {
                    intent.putExtra("type", "EIC");
                    intent.putExtra("Name", name);
                    intent.putExtra("Icon", img);
                    intent.putExtra("Color", color);
                    intent.putExtra("Position", iIndex);
                    intent.putExtra("typeId", id);
                }
                if (type == Tags.MODE_ACCOUNT) {
                    intent.putExtra("type", "EAC");
                    intent.putExtra("Name", name);
                    intent.putExtra("Icon", img);
                    intent.putExtra("Color", color);
                    intent.putExtra("Position", iIndex);
                    intent.putExtra("typeId", id);
                }
                // The activity is started from the caller's context, and the sheet is dismissed
                // afterwards so it does not remain over the editor.
                mCtx.startActivity(intent);
                mBottomSheetDialog.dismiss();
            }
        });

        // The content view has to be set before show(); otherwise the sheet would open empty.
        mBottomSheetDialog.setContentView(bottomView);
        mBottomSheetDialog.show();

    }
}
