/*
 * Shows income types as item_expense cards and lets rows be reordered by dragging through the
 * ItemTouchHelperAdapter callbacks. The list passed to the constructor is kept by reference and
 * its elements are swapped in place, so the caller's list holds the new order after each move.
 * Each bind reads the theme flag and currency from PreferenceUtils. It also derives one color
 * string from the item's color int, used for the amount, the currency label and the icon circle.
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
import java.util.Collections;

public class AdapterIncomeTypeReAllocation extends RecyclerView.Adapter<AdapterIncomeTypeReAllocation.MyViewHolder> implements ItemTouchHelperAdapter {
    private ArrayList<DataIncomeType> mArrayList;
    private Context mCtx;

    @Override
    public void onRowSelected(AdapterExpenseType.MyViewHolder myViewHolder) {

    }

    @Override
    public void onRowClear(AdapterExpenseType.MyViewHolder myViewHolder) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAmount, tvName, tvRs;
        ImageView ivIcon;
        CardView cardView;
        LinearLayout llHolder;

        MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            tvAmount = view.findViewById(R.id.tvAmount);
            tvName = view.findViewById(R.id.tvName);
            tvRs = view.findViewById(R.id.tvRs);
            ivIcon = view.findViewById(R.id.imgIcon);
            llHolder = view.findViewById(R.id.llHolder);
        }

    }

    public AdapterIncomeTypeReAllocation(ArrayList<DataIncomeType> arrayList, Context mCtx) {
        this.mArrayList = arrayList;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public AdapterIncomeTypeReAllocation.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expense, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull AdapterIncomeTypeReAllocation.MyViewHolder holder, int position) {
        DataIncomeType model = mArrayList.get(position);
        // The dark background applies when IS_DEFAULT_THEME is false, because the negation binds
        // before the comparison with true.
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME") == true) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));

        }
        // Drop the alpha channel to get a #RRGGBB color string
        String colorCode = String.format("#%06X", (0xFFFFFF & model.getIncomeColor()));

        holder.tvName.setText(model.getIncome());
        // For a color int 0xFF4CAF50 the mask keeps 0x4CAF50, giving "#4CAF50", which parseColor
        // reads back as fully opaque.
        holder.tvRs.setTextColor(Color.parseColor(colorCode));
        holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        holder.tvAmount.setTextColor(Color.parseColor(colorCode));

        // MULTIPLY scales each pixel of the circle by the item color, which tints the icon
        // background.
        final Drawable background = mCtx.getResources().getDrawable(R.drawable.background_circle);
        background.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
        holder.ivIcon.setBackground(background);
        holder.ivIcon.setImageBitmap(convertToBitmap(model.getIncomeIcon()));
        // Alpha is set to full on every bind, so no row in this list is drawn dimmed.
        holder.llHolder.setAlpha(1.0f);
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


    /**
     * Moves the item by adjacent swaps so that the rows in between shift by one. Moving 1 to 4
     * swaps (1,2), (2,3) and (3,4): the item lands at 4 and the old items 2 to 4 now sit at 1 to
     * 3. When the two positions are equal neither loop runs. The move is always reported as
     * accepted.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mArrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mArrayList, i, i - 1);
            }
        }
        // A single move notification instead of a full refresh lets RecyclerView animate the
        // dragged row.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {

    }
}
