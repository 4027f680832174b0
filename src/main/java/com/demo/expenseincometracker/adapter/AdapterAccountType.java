/*
 * Binds a list of accounts into RecyclerView cards. Each card shows a name, a balance prefixed by
 * the currency setting, and a circular icon tinted with the account's own color.
 * onCreateViewHolder inflates item_my_account, and MyViewHolder looks up the child views once.
 * onBindViewHolder then fills those views from mArrayList for each position, choosing the card
 * background from the IS_DEFAULT_THEME preference. An entry whose id equals Tags.DEFAULT_ID is
 * drawn as an "add new" tile instead of a real account. The list is held by reference, so the
 * caller must notify the adapter after changing it.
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
import com.demo.expenseincometracker.model.DataAccountType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterAccountType extends RecyclerView.Adapter<AdapterAccountType.MyViewHolder> {

    /**
     * Held by reference and read directly by getItemCount and onBindViewHolder, so the rows track
     * whatever the caller puts in this list.
     */
    private ArrayList<DataAccountType> mArrayList;
    /**
     * Used on every bind for preferences, colors and drawables, so it has to stay valid for as
     * long as the adapter is attached.
     */
    private Context mCtx;

    public AdapterAccountType(ArrayList<DataAccountType> mArrayList, Context mCtx) {
        this.mArrayList = mArrayList;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public AdapterAccountType.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AdapterAccountType.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_account, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AdapterAccountType.MyViewHolder myViewHolder, int position) {

        DataAccountType dataAccountType = mArrayList.get(position);

        // theme
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME"))
            myViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
        else
            myViewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        // An entry with the Tags.DEFAULT_ID id gets a silver "add new" look: a dotted ring
        // background, a silver add_new image and a hidden balance line.
        if (dataAccountType.getmAccountId() == Tags.DEFAULT_ID) {
            myViewHolder.tvAccountType.setText(dataAccountType.getmAccountName());
            myViewHolder.tvAccountType.setTextColor(ContextCompat.getColor(mCtx, R.color.silver));
            myViewHolder.tvAccountTypeBalance.setVisibility(View.GONE);
            myViewHolder.tvAccountTypeBalance.setText(PreferenceUtils.getValue(mCtx, "Currency") + dataAccountType.getmAccountBalance());
            myViewHolder.ivIcon.setBackground(mCtx.getResources().getDrawable(R.drawable.dotted_circle));
            Drawable sample_icon = mCtx.getResources().getDrawable(R.drawable.add_new);
            // SRC_IN keeps the drawable's shape but replaces all of its colors with silver.
            sample_icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.silver), PorterDuff.Mode.SRC_IN));
            myViewHolder.ivIcon.setImageDrawable(sample_icon);
        } else {

            // Masking with 0xFFFFFF drops the alpha byte, so the string always has six hex digits.
            // For example, a stored color 0xFF3366CC becomes "#3366CC", which Color.parseColor
            // reads back as fully opaque.
            String colorHexValue = String.format("#%06X", (0xFFFFFF & dataAccountType.getmAccountColor()));
            myViewHolder.tvAccountType.setText(dataAccountType.getmAccountName());
            myViewHolder.tvAccountType.setTextColor(Color.parseColor(colorHexValue));
            myViewHolder.tvAccountTypeBalance.setVisibility(View.VISIBLE);
            // In the default locale this pattern groups by three, because the last grouping
            // interval is the one used, and it shows one or two decimals. So 1234567.891 renders
            // as "1,234,567.89" and 5 renders as "5.0".
            myViewHolder.tvAccountTypeBalance.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + new DecimalFormat("##,##,##0.0#").format(dataAccountType.getmAccountBalance()));
            Drawable sample_icon = mCtx.getResources().getDrawable(R.drawable.background_circle);
            // MULTIPLY shades the circle by the account color rather than replacing its pixels
            // outright.
            sample_icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHexValue), PorterDuff.Mode.MULTIPLY));
            myViewHolder.ivIcon.setBackground(sample_icon);
            // The icon is kept as encoded image bytes and decoded again on every bind.
            myViewHolder.ivIcon.setImageBitmap(convertToBitmap(dataAccountType.getmAccountIcon()));
            // Dims the row to 40% only when the boxed balance equals Utils.DOUBLE_EPSILON as a
            // Double value. Both branches set alpha so a reused holder does not keep an earlier
            // row's dimming.
            if (dataAccountType.getmAccountBalance().equals(Utils.DOUBLE_EPSILON))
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
     * Caches the row's child views once per inflated layout so each bind skips the findViewById
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccountType, tvAccountTypeBalance;
        ImageView ivIcon;
        LinearLayout llHolder;
        CardView cardView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAccountType = itemView.findViewById(R.id.tv_account_type);
            tvAccountTypeBalance = itemView.findViewById(R.id.tv_account_type_balance);
            ivIcon = itemView.findViewById(R.id.imageView_Icon);
            llHolder = itemView.findViewById(R.id.llHolder);
            cardView = itemView.findViewById(R.id.card_Holder);
        }
    }

    /**
     * Returns null when the bytes are not a decodable image, which leaves the ImageView with no
     * picture. A null array throws on byteArr.length.
     */
    private Bitmap convertToBitmap(byte[] byteArr) {
        return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
    }
}
