package com.demo.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.model.DataTransaction;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterTransaction extends RecyclerView.Adapter<AdapterTransaction.MyViewHolder> {
    private ArrayList<DataTransaction> mArrayList;
    private Context mCtx;

    public AdapterTransaction(ArrayList<DataTransaction> mArrayList, Context ctx) {
        this.mArrayList = mArrayList;
        mCtx = ctx;
    }

    /**
     * This is a MyViewHolder class to get all the references of views
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTransToIcon, ivTransFromIcon;
        TextView tvTransToAccountType, tvTransFromAccountType, tvTransactionType, tvNotes;
        TextView tvTransDay, tvTransDate, tvTransMonth, tvTransYear, tvTranAmount;
        LinearLayout llDayTransaction;
        CardView cardView;

        MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            llDayTransaction = view.findViewById(R.id.llDayTransaction);
            tvTransDay = view.findViewById(R.id.tv_transaction_day);
            tvTransDate = view.findViewById(R.id.tv_transaction_date);
            tvTransMonth = view.findViewById(R.id.tv_transaction_month);
            tvTranAmount = view.findViewById(R.id.tv_transaction_amount);
            tvTransToAccountType = view.findViewById(R.id.tv_transaction_toAccountType);
            tvTransFromAccountType = view.findViewById(R.id.tv_transaction_fromAccountType);
            ivTransToIcon = view.findViewById(R.id.iv_transaction_ToIcon);
            ivTransFromIcon = view.findViewById(R.id.iv_transaction_fromIcon);
            tvTransYear = view.findViewById(R.id.tv_transaction_year);
            tvNotes = view.findViewById(R.id.tv_notes);
            tvTransactionType = view.findViewById(R.id.tv_transaction_type);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transactions, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * This is a method to bind the data to the added views
     *
     * @param holder   ViewHolder object
     * @param position Single position of each element
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // This is to get the single item data
        DataTransaction data = mArrayList.get(position);
        // A recycled holder may have had its header hidden by an earlier bind, so visibility is
        // reset before any decision; position 0 keeps this value because the comparison below is
        // skipped for it.
        holder.llDayTransaction.setVisibility(View.VISIBLE);
        // The theme flag picks dark colours when false and light colours when true; both branches
        // set the same four views so a recycled row never keeps the other theme.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
            holder.tvTransToAccountType.setTextColor(ContextCompat.getColor(mCtx, R.color.offWhite));
            holder.llDayTransaction.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            holder.tvTransDate.setTextColor(ContextCompat.getColor(mCtx, R.color.divider));

        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            holder.tvTransToAccountType.setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            holder.llDayTransaction.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.ghostWhite));
            holder.tvTransDate.setTextColor(ContextCompat.getColor(mCtx, R.color.grayDark));
        }
        try {
            // This is to get date, day, month, and year from the complete date
            String date = data.getdDateTime().substring(0, 10);
            String dayOfMonth = data.getdDateTime().substring(0, 2);
            String month = data.getdDateTime().substring(3, 5);
            String year = data.getdDateTime().substring(6, 10);
            String dayName = data.getdDateTime().substring(11);

            // The day header is shown only for the first row of each run of equal dates, so this
            // relies on the list being grouped by date. Entries of the same day that are not
            // adjacent each get their own header.
            if (position != 0) {
                String previousDate = mArrayList.get(position - 1).getdDateTime().substring(0, 10);
                if (previousDate.equals(date)) {
                    holder.llDayTransaction.setVisibility(View.GONE);
                    holder.llDayTransaction.setClickable(false);
                } else {
                    holder.llDayTransaction.setVisibility(View.VISIBLE);
                }
            }
            // This is to show modes of transaction according to their ids
            if (data.getiModeId() == Tags.MODE_EXPENSE) {

                // This is to get colors in form of String OX.as we have only integer values of color
                String accountColor = String.format("#%06X", (0xFFFFFF & data.getiAccountColor()));
                String expenseColor = String.format("#%06X", (0xFFFFFF & data.getiExpenseColor()));

                // DATE
                holder.tvTransDate.setText(dayOfMonth);
                // MONTH
                holder.tvTransMonth.setText(month);
                // YEAR
                holder.tvTransYear.setText(year);
                // DAY
                holder.tvTransDay.setText(dayName);

                // This is to set the expense name and icon
                Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle);
                // MULTIPLY tints the circle drawable with the category colour while keeping its
                // shape. getDrawable may hand back a drawable that shares state with others from
                // the same resource, so the filter set here can show on other rows that use it.
                background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(expenseColor), PorterDuff.Mode.MULTIPLY));
                holder.tvTransToAccountType.setText(data.getsExpenseName());
                holder.ivTransToIcon.setImageBitmap(convertToBitmap(data.getbExpenseIcon()));
                holder.ivTransToIcon.setBackground(background);

                // This is to set account name and icon
                holder.tvTransFromAccountType.setText(data.getsAccountName());
                holder.ivTransFromIcon.setImageBitmap(convertToBitmap(data.getbAccountIcon()));
                // SRC_IN replaces the icon's visible pixels with the account colour, keeping only
                // the icon's alpha as its outline.
                holder.ivTransFromIcon.setColorFilter(Color.parseColor(accountColor), PorterDuff.Mode.SRC_IN);

                // This sets the amount of transaction and its color
                holder.tvTranAmount.setText("- " + PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(data.getdAmount()));
                holder.tvTranAmount.setTextColor(ContextCompat.getColor(mCtx, R.color.pomegranateLight));
                holder.tvTransactionType.setText("Expense");
            } else if (data.getiModeId() == Tags.MODE_INCOME) {

                // This is to get colors in form of String OX.as we have only integer values of color
                String incomeColor = String.format("#%06X", (0xFFFFFF & data.getiIncomeColor()));
                String accountColor = String.format("#%06X", (0xFFFFFF & data.getiAccountColor()));

                // DATE
                holder.tvTransDate.setText(dayOfMonth);
                // MONTH
                holder.tvTransMonth.setText(month);
                // YEAR
                holder.tvTransYear.setText(year);
                // DAY
                holder.tvTransDay.setText(dayName);

                // This is to set the account type name and icon
                Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle);
                background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(accountColor), PorterDuff.Mode.MULTIPLY));
                holder.tvTransToAccountType.setText(data.getsAccountName());
                holder.ivTransToIcon.setImageBitmap(convertToBitmap(data.getbAccountIcon()));
                holder.ivTransToIcon.setBackground(background);

                // This is to set the income name and icon
                holder.tvTransFromAccountType.setText(data.getsIncomeName());
                holder.ivTransFromIcon.setImageBitmap(convertToBitmap(data.getbIncomeIcon()));
                holder.ivTransFromIcon.setColorFilter(Color.parseColor(incomeColor), PorterDuff.Mode.SRC_IN);

                // This sets the amount of transaction and its color
                holder.tvTranAmount.setText(data.getdAmount() + "");
                holder.tvTranAmount.setText("+ " + PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(data.getdAmount()));
                holder.tvTranAmount.setTextColor(ContextCompat.getColor(mCtx, R.color.fruitSaladLight));
                holder.tvTransactionType.setText("Income");
            } else if (data.getiModeId() == Tags.MODE_TRANSFER) {

                // This is to get colors in form of String OX.as we have only integer values of color
                String fromAccountColor = String.format("#%06X", (0xFFFFFF & data.getiFromAccountColor()));
                String toAccountColor = String.format("#%06X", (0xFFFFFF & data.getiToAccountColor()));

                // DATE
                holder.tvTransDate.setText(dayOfMonth);
                // MONTH
                holder.tvTransMonth.setText(month);
                // YEAR
                holder.tvTransYear.setText(year);
                // DAY
                holder.tvTransDay.setText(dayName);

                // This is to set account type name and icon to which transfer has occured
                Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle);
                background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(toAccountColor), PorterDuff.Mode.MULTIPLY));
                holder.tvTransToAccountType.setText(data.getsToAccountName());
                holder.ivTransToIcon.setImageBitmap(convertToBitmap(data.getbToAccountIcon()));
                holder.ivTransToIcon.setBackground(background);

                // This is to set account name and icon from which transfer has occured
                holder.tvTransFromAccountType.setText(data.getsFromAccountName());
                holder.ivTransFromIcon.setImageBitmap(convertToBitmap(data.getbFromAccountIcon()));
                holder.ivTransFromIcon.setColorFilter(Color.parseColor(fromAccountColor), PorterDuff.Mode.SRC_IN);

                // This sets the amount of transaction and its color
                holder.tvTranAmount.setText(data.getdAmount() + "");
                holder.tvTranAmount.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(data.getdAmount()));
                holder.tvTranAmount.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));
                holder.tvTransactionType.setText("Transfer");
            }

            // Null or empty remarks hide the notes view, so rows without notes take no space.
            if (!TextUtils.isEmpty(data.getsRemarks())) {
                holder.tvNotes.setVisibility(View.VISIBLE);
                holder.tvNotes.setText(data.getsRemarks());
            } else {
                holder.tvNotes.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    // This method is to get the size of ArrayList
    public int getItemCount() {
        return mArrayList.size();
    }

    // This is to convert byte[] to Bitmap
    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
