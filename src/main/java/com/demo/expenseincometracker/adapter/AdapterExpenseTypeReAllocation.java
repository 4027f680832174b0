/*
 * Backs a reorderable RecyclerView list of expense types, one item_expense card per entry, showing
 * each type's name, currency symbol and icon in the type's own colour. The adapter keeps the list
 * it was given and reorders that same list in onItemMove, so the caller holding it sees the new
 * order. The card background follows the IS_DEFAULT_THEME preference, read again on every bind.
 * The amount field gets only a colour, not text, and every row is drawn fully opaque.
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

import java.util.ArrayList;
import java.util.Collections;

public class AdapterExpenseTypeReAllocation extends RecyclerView.Adapter<AdapterExpenseTypeReAllocation.MyViewHolder>
        implements ItemTouchHelperAdapter {
    private Context mCtx;
    /**
     * The caller's list itself, not a copy; onItemMove swaps its elements in place, and indexes
     * into it are the adapter positions.
     */
    private ArrayList<DataExpenseType> mArrayList;

    public AdapterExpenseTypeReAllocation(ArrayList<DataExpenseType> arrayList, Context context) {
        mArrayList = arrayList;
        mCtx = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expense, parent, false));
    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DataExpenseType model = mArrayList.get(position);

        boolean isDefaultTheme = PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME");
        if (!isDefaultTheme)
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        else
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        // Masks off the alpha byte and prints the remaining RGB as six upper-case hex digits, so
        // Color.parseColor always gets an opaque #RRGGBB; for example 0xFF123456 becomes "#123456"
        // and 0x0000000A becomes "#00000A".
        String colorCode = String.format("#%06X", (0xFFFFFF & model.getExpenseColor()));
        holder.tvName.setText(model.getExpense());
        holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
        holder.tvRs.setTextColor(Color.parseColor(colorCode));
        holder.tvAmount.setTextColor(Color.parseColor(colorCode));
        Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
        // MULTIPLY multiplies the circle's pixels by the type colour, which tints the circle drawn
        // behind the icon.
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
        holder.ivIcon.setBackground(drawable);
        holder.ivIcon.setImageBitmap(convertToBitmap(model.getExpenseIcon()));
        // Holders are recycled, so the alpha is set on every bind to keep each row fully opaque.
        holder.llHolder.setAlpha(1);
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


    @Override
    public void onRowSelected(AdapterExpenseType.MyViewHolder myViewHolder) {

    }

    @Override
    public void onRowClear(AdapterExpenseType.MyViewHolder myViewHolder) {
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, which leaves the ImageView without an
     * image; a null array throws at b.length.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    @Override
    public void onItemDismiss(int position) {
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
    }


    /**
     * Moves one element from fromPosition to toPosition by swapping adjacent pairs, which shifts
     * everything in between by one: with [A,B,C,D], 1 to 3 gives [A,C,B,D] then [A,C,D,B], and 3
     * to 1 gives [A,B,D,C] then [A,D,B,C]. Equal positions skip both loops. notifyItemMoved comes
     * after the list change so the row RecyclerView moves matches the data, and the method always
     * returns true.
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
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
