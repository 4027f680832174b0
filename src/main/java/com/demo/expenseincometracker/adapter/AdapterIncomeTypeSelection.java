/*
 * Shows income types as item_expense cards and marks one of them as chosen. The row whose income
 * type ID equals the ID passed to the constructor is drawn at full alpha, and every other row at
 * 0.4. mSelectedId is only set in the constructor, so showing a different choice needs a new
 * adapter. Colors, currency and icon are derived in the same way for every row on each bind.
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

import java.util.ArrayList;

public class AdapterIncomeTypeSelection extends RecyclerView.Adapter<AdapterIncomeTypeSelection.MyViewHolder> {
    private ArrayList<DataIncomeType> mArrayList;
    private Context mCtx;
    /**
     * Compared against getIncomeTypeID on each bind, so an ID that matches no item leaves every
     * row dimmed.
     */
    private int mSelectedId;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount, tvName, tvRs;
        ImageView ivIcon;
        CardView cardView;
        LinearLayout llHolder;

        MyViewHolder(View view) {
            super(view);

            tvAmount = view.findViewById(R.id.tvAmount);
            tvName = view.findViewById(R.id.tvName);
            tvRs = view.findViewById(R.id.tvRs);
            ivIcon = view.findViewById(R.id.imgIcon);
            llHolder = view.findViewById(R.id.llHolder);
            cardView = view.findViewById(R.id.cardView);
        }

    }

    public AdapterIncomeTypeSelection(ArrayList<DataIncomeType> arrayList, Context mCtx, int selectedId) {
        this.mArrayList = arrayList;
        this.mCtx = mCtx;
        this.mSelectedId = selectedId;
    }

    @NonNull
    @Override
    public AdapterIncomeTypeSelection.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull AdapterIncomeTypeSelection.MyViewHolder holder, int position) {
        DataIncomeType model = mArrayList.get(position);
        // Drop the alpha channel to get a #RRGGBB color string
        String colorCode = String.format("#%06X", (0xFFFFFF & model.getIncomeColor()));
        // The dark background applies when IS_DEFAULT_THEME is false, because the negation binds
        // before the comparison with true.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") == true) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        }
        // Both branches fill the same fields and differ only in alpha, which each sets, so a
        // recycled holder that was dimmed shows the selected item at full alpha.
        if (mSelectedId == model.getIncomeTypeID()) {
            holder.llHolder.setAlpha(1f);
            // Concatenating with an empty string turns the amount into its default Java string
            // form.
            holder.tvAmount.setText("" + model.getAmount());
            holder.tvName.setText(model.getIncome());
            // The currency symbol is read from preferences on every bind, so a changed setting
            // shows once the rows are bound again.
            holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
            holder.tvRs.setTextColor(Color.parseColor(colorCode));
            holder.tvAmount.setTextColor(Color.parseColor(colorCode));

            final Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle);
            // MULTIPLY scales each pixel of the circle by the item color, which tints the icon
            // background.
            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
            holder.ivIcon.setBackground(background);
            // A null icon array throws inside convertToBitmap, and undecodable bytes leave the
            // icon empty.
            holder.ivIcon.setImageBitmap(convertToBitmap(model.getIncomeIcon()));
        } else {
            holder.tvAmount.setText("" + model.getAmount());
            holder.tvName.setText(model.getIncome());
            holder.tvRs.setTextColor(Color.parseColor(colorCode));
            holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
            holder.tvAmount.setTextColor(Color.parseColor(colorCode));

            final Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle);
            background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
            holder.ivIcon.setBackground(background);
            holder.ivIcon.setImageBitmap(convertToBitmap(model.getIncomeIcon()));
            // At 0.4 the unselected rows stay readable but faded, and the same holder is set back
            // to 1f if it is later bound to the selected item.
            holder.llHolder.setAlpha(0.4f);
        }

    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * A null array throws at image.length, and bytes that do not decode make decodeByteArray
     * return null, which leaves the icon without an image.
     */
    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
