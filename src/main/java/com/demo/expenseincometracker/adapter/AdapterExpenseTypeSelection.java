/*
 * Shows expense types in item_expense cards and marks one of them as selected: the row whose type
 * ID equals the ID given to the constructor is drawn fully opaque, and every other row at 40%
 * alpha. Each row shows the name, amount, currency symbol and an icon on a circle tinted with the
 * type's colour. The card background follows the IS_DEFAULT_THEME preference. The selected ID is
 * fixed at construction, and nothing in the class changes it.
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

public class AdapterExpenseTypeSelection extends RecyclerView.Adapter<AdapterExpenseTypeSelection.MyViewHolder> {
    private Context mCtx;
    private ArrayList<DataExpenseType> mArrayList;
    /**
     * Compared with each row's getExpenseTypeID; if no type matches, every row is dimmed, and if
     * several share the ID, all of them are shown opaque.
     */
    private int mSelectedId;

    public AdapterExpenseTypeSelection(ArrayList<DataExpenseType> arrayList, Context context, int selectedID) {
        mArrayList = arrayList;
        mCtx = context;
        mSelectedId = selectedID;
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
        DataExpenseType model = mArrayList.get(position);

        // The preference is read on each bind, so a theme change shows on rows bound after it.
        boolean isDefaultTheme = PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME");
        if (!isDefaultTheme)
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
        else
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
        // Drops the alpha byte and formats the RGB as #RRGGBB (0xFF123456 gives "#123456"), so
        // parseColor below gets an opaque colour.
        String colorCode = String.format("#%06X", (0xFFFFFF & model.getExpenseColor()));


        // Both branches set every field, alpha included, so a recycled holder never keeps the look
        // of the row it showed before; only the alpha value differs between them.
        if (mSelectedId == model.getExpenseTypeID()) {
            // Plain string concatenation, so the amount appears in Java's default string form,
            // with no grouping and no fixed number of decimals.
            holder.tvAmount.setText("" + model.getAmount());
            holder.tvName.setText(model.getExpense());
            holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
            holder.tvRs.setTextColor(Color.parseColor(colorCode));
            holder.tvAmount.setTextColor(Color.parseColor(colorCode));
            Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
            holder.ivIcon.setBackground(drawable);
            holder.ivIcon.setImageBitmap(convertToBitmap(model.getExpenseIcon()));
            holder.llHolder.setAlpha(1f);
        } else {
            holder.tvAmount.setText("" + model.getAmount());
            holder.tvName.setText(model.getExpense());
            holder.tvRs.setTextColor(Color.parseColor(colorCode));
            holder.tvRs.setText(PreferenceUtils.getValue(mCtx, "Currency"));
            holder.tvAmount.setTextColor(Color.parseColor(colorCode));
            Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
            holder.ivIcon.setBackground(drawable);
            holder.ivIcon.setImageBitmap(convertToBitmap(model.getExpenseIcon()));
            holder.llHolder.setAlpha(0.4f);
        }


    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Undecodable bytes give null and an empty image; a null array throws at b.length.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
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
}
