/*
 * Shows income types in item_expense cards, each with its name, formatted amount, currency symbol
 * and an icon on a circle tinted in the type's colour. An entry whose ID equals Tags.DEFAULT_ID is
 * drawn instead as an add-new tile: empty texts, a dotted circle and the add_new drawable tinted
 * silver. Other rows are dimmed to 40% alpha when their amount is at most Utils.DOUBLE_EPSILON,
 * and drawn fully opaque otherwise. The card background follows the IS_DEFAULT_THEME preference,
 * which is read on every bind.
 */
package com.demo.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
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
import com.demo.expenseincometracker.model.DataIncomeType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterIncomeType extends RecyclerView.Adapter<AdapterIncomeType.MyViewHolder> {
    private Context mCtx;
    private ArrayList<DataIncomeType> mArrayList;

    public AdapterIncomeType(ArrayList<DataIncomeType> arrayList, Context context) {
        mArrayList = arrayList;
        mCtx = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expense, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataIncomeType model = mArrayList.get(position);

        boolean isDefaultTheme = PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME");
        if (!isDefaultTheme)
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        else
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        //Add New button processing
        if (model.getIncomeTypeID() == Tags.DEFAULT_ID) {
            // Texts are cleared because a recycled holder may still carry a real type's name,
            // amount and currency.
            holder.tvAmount.setText("");
            holder.tvRs.setText("");
            holder.tvName.setText("");
            holder.ivIcon.setBackground(mCtx.getResources().getDrawable(R.drawable.dotted_circle));
            Drawable addDrawable = mCtx.getResources().getDrawable(R.drawable.add_new);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colours with silver.
            addDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.silver), PorterDuff.Mode.SRC_IN));
            holder.ivIcon.setImageDrawable(addDrawable);
            // Returning here skips the colour, amount and icon steps below, which need a real
            // type's colour and icon bytes.
            return;
        }

        // Drops the alpha byte and formats the RGB as #RRGGBB (0xFF123456 gives "#123456") for
        // parseColor.
        String colorCode = String.format("#%06X", (0xFFFFFF & model.getIncomeColor()));
        // Groups digits in threes and keeps one or two fraction digits, so 1500 prints as
        // "1,500.0" and 1234567.891 as "1,234,567.89".
        DecimalFormat df = new DecimalFormat("##,##,##0.0#");
        holder.tvAmount.setText("" + df.format(model.getAmount()));
        holder.tvName.setText(model.getIncome());
        holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
        holder.tvRs.setTextColor(Color.parseColor(colorCode));
        holder.tvAmount.setTextColor(Color.parseColor(colorCode));
        Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
        holder.ivIcon.setBackground(drawable);
        holder.ivIcon.setImageBitmap(convertToBitmap(model.getIncomeIcon()));
        // A type with nothing this month (0.0, or the Utils.DOUBLE_EPSILON placeholder) is dimmed.
        if (model.getAmount() <= Utils.DOUBLE_EPSILON) {
            holder.llHolder.setAlpha(0.4f);
        } else {
            // Set explicitly because a holder dimmed for a zero-amount row may be reused for a row
            // with an amount.
            holder.llHolder.setAlpha(1);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvAmount, tvName, tvRs;
        ImageView ivIcon;

        LinearLayout llHolder;

        MyViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvName = itemView.findViewById(R.id.tvName);
            tvRs = itemView.findViewById(R.id.tvRs);
            ivIcon = itemView.findViewById(R.id.imgIcon);
            llHolder = itemView.findViewById(R.id.llHolder);
        }

    }

    /**
     * Undecodable bytes give null and an empty image; a null array throws at b.length.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
