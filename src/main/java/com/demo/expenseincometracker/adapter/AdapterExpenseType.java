/*
 * Shows expense categories as cards with a color-tinted icon, the category name, and the spent
 * amount in the category's color. The card background follows the IS_DEFAULT_THEME preference.
 * onBindViewHolder reads each DataExpenseType from mArrayList. An item whose id equals
 * Tags.DEFAULT_ID becomes an "add new" card with empty text. Every other item shows its data and
 * is dimmed when nothing was spent. The list is held by reference and read on every bind and
 * count.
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
import com.demo.expenseincometracker.model.DataExpenseType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterExpenseType extends RecyclerView.Adapter<AdapterExpenseType.MyViewHolder> {

    /**
     * Backing list held by reference; changes by the caller appear only after the adapter is
     * notified.
     */
    private ArrayList<DataExpenseType> mArrayList;
    private Context mCtx;

    public AdapterExpenseType(ArrayList<DataExpenseType> mArrayList, Context mCtx) {
        this.mArrayList = mArrayList;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public AdapterExpenseType.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AdapterExpenseType.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expense, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AdapterExpenseType.MyViewHolder myViewHolder, int position) {
        DataExpenseType dataExpenseType = mArrayList.get(position);

        // Groups by three with one or two decimals in the default locale, so 1234.5 shows as
        // "1,234.5" and 0 shows as "0.0".
        DecimalFormat df2 = new DecimalFormat("##,##,##0.0#");

        // A false flag means the dark theme, which uses darkBg for these cards.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME"))
            myViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        else
            myViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        // The three texts are cleared because holders are reused. Without clearing them, an "add
        // new" card could still show an earlier category's name, currency and amount.
        if (dataExpenseType.getExpenseTypeID() == Tags.DEFAULT_ID) {
            myViewHolder.tvAmount.setText("");
            myViewHolder.tvRs.setText("");
            myViewHolder.tvName.setText("");
            myViewHolder.ivIcon.setBackground(mCtx.getResources().getDrawable(R.drawable.dotted_circle));
            Drawable sample_icon = mCtx.getResources().getDrawable(R.drawable.add_new);
            // SRC_IN recolors the whole add_new drawable silver while keeping its shape.
            sample_icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.silver), PorterDuff.Mode.SRC_IN));
            myViewHolder.ivIcon.setImageDrawable(sample_icon);
        } else {
            // Masking keeps only the RGB bytes, so 0xFF4CAF50 becomes "#4CAF50" and parses back as
            // an opaque color.
            String colorHexValue = String.format("#%06X", (0xFFFFFF & dataExpenseType.getExpenseColor()));
            myViewHolder.tvAmount.setText("" + df2.format(dataExpenseType.getAmount()));
            myViewHolder.tvName.setText(dataExpenseType.getExpense());
            myViewHolder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
            // The currency label and the amount share the category color so they read as one
            // value.
            myViewHolder.tvRs.setTextColor(Color.parseColor(colorHexValue));
            myViewHolder.tvAmount.setTextColor(Color.parseColor(colorHexValue));
            Drawable sample_icon = mCtx.getResources().getDrawable(R.drawable.background_circle);
            // MULTIPLY shades the background circle by the category color rather than replacing
            // it.
            sample_icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHexValue), PorterDuff.Mode.MULTIPLY));
            myViewHolder.ivIcon.setBackground(sample_icon);
            // The icon is decoded from stored image bytes on every bind.
            myViewHolder.ivIcon.setImageBitmap(convertToBitmap(dataExpenseType.getExpenseIcon()));
            // Dims the card when nothing was spent (0.0, or the Utils.DOUBLE_EPSILON placeholder).
            // Both branches set alpha so reused holders are reset.
            if (dataExpenseType.getAmount() <= Utils.DOUBLE_EPSILON)
                myViewHolder.llHolder.setAlpha(0.4f);
            else
                myViewHolder.llHolder.setAlpha(1.0f);
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Caches the views of one item_expense layout, found once when the holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvAmount, tvName, tvRs;
        ImageView ivIcon;
        LinearLayout llHolder, llText;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvName = itemView.findViewById(R.id.tvName);
            tvRs = itemView.findViewById(R.id.tvRs);
            ivIcon = itemView.findViewById(R.id.imgIcon);
            llHolder = itemView.findViewById(R.id.llHolder);
            llText = itemView.findViewById(R.id.llText);
        }
    }

    /**
     * Returns null for bytes that are not a decodable image, which leaves the icon empty. A null
     * array throws on byteArr.length.
     */
    private Bitmap convertToBitmap(byte[] byteArr) {
        return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
    }
}
