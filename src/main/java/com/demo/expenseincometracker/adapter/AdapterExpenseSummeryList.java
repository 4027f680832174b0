/*
 * Renders one row per expense category in a spending summary. Each row has an icon on a tinted
 * circle, the category name, a formatted amount with the currency setting, and a percentage shown
 * both as text and as a bar out of 100. Every row has two progress bars, and the IS_DEFAULT_THEME
 * preference decides which one is visible. Both bars always receive the same progress, so
 * switching theme only changes visibility. getItemViewType returns the position and each bound
 * holder is marked non-recyclable, which keeps rows from reusing another position's views.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.model.DataSummeryExpenseType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterExpenseSummeryList extends RecyclerView.Adapter<AdapterExpenseSummeryList.MyViewHolder> {

    private ArrayList<DataSummeryExpenseType> mArrayList;
    private Context mCtx;

    /**
     * Ids equal positions, so an id names a slot rather than a category and shifts when rows are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Gives every position its own view type, so RecyclerView never hands a holder inflated for
     * one row to a different row. The cost is one inflation per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public AdapterExpenseSummeryList(ArrayList<DataSummeryExpenseType> arrayList, Context mCtx) {
        this.mArrayList = arrayList;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public AdapterExpenseSummeryList.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AdapterExpenseSummeryList.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_layout_summery, viewGroup, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AdapterExpenseSummeryList.MyViewHolder myViewHolder, int position) {
        final DataSummeryExpenseType item = mArrayList.get(position);

        // Theme
        if (!PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME")) {
            myViewHolder.llList.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
            myViewHolder.tvExpenseName.setTextColor(ContextCompat.getColor(mCtx, R.color.ghostWhite));
            myViewHolder.pBarDark.setVisibility(View.VISIBLE);
            myViewHolder.pBarLight.setVisibility(View.GONE);
        } else {
            myViewHolder.llList.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            myViewHolder.tvExpenseName.setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            myViewHolder.pBarDark.setVisibility(View.GONE);
            myViewHolder.pBarLight.setVisibility(View.VISIBLE);
        }

        // Drops the alpha byte before formatting. For example, a color of 0x80FF0000 becomes
        // "#FF0000", which parses as opaque red.
        String colorHexValue = String.format("#%06X", (0xFFFFFF & item.getExpenseColor()));
        // Groups by three with one or two decimals in the default locale, so an amount of 2500.5
        // shows as "2,500.5".
        DecimalFormat df2 = new DecimalFormat("##,##,##0.0#");
        myViewHolder.tvAmount.setText("" + df2.format(item.getAmount()));
        myViewHolder.tvExpenseName.setText(item.getExpense());
        // The same percentage value drives this label and the bar fill, so a value of 37 reads
        // "37%" and fills 37 of the 100 units set in MyViewHolder.
        myViewHolder.tvPercentage.setText(item.getPercentage() + "%");
        myViewHolder.tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));

        Drawable sample_icon = mCtx.getResources().getDrawable(R.drawable.background_circle);
        // MULTIPLY shades the background circle by the category color instead of painting over it.
        sample_icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorHexValue), PorterDuff.Mode.MULTIPLY));
        myViewHolder.ivIcon.setBackground(sample_icon);
        myViewHolder.ivIcon.setImageBitmap(convertToBitmap(item.getExpenseIcon()));

        // Both bars are updated regardless of theme, so the hidden one is already correct if it is
        // shown later.
        myViewHolder.pBarLight.setProgress(item.getPercentage());
        myViewHolder.pBarDark.setProgress(item.getPercentage());

        // Together with the per-position view types, this keeps the holder out of the recycled
        // pool after it scrolls off screen.
        myViewHolder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Returns null for bytes that are not a decodable image, leaving the icon blank. A null array
     * throws on byteArr.length.
     */
    private Bitmap convertToBitmap(byte[] byteArr) {
        return BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvAmount, tvExpenseName, tvPercentage, tvCountryCurrency;
        ImageView ivIcon;
        LinearLayout llList;
        RoundCornerProgressBar pBarLight, pBarDark;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);

            llList = itemView.findViewById(R.id.llList);
            tvExpenseName = itemView.findViewById(R.id.tv_expenseName);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            ivIcon = itemView.findViewById(R.id.imgIcon);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            tvCountryCurrency = itemView.findViewById(R.id.tvCountryCurrency);
            pBarLight = itemView.findViewById(R.id.progressLight);
            pBarDark = itemView.findViewById(R.id.progressDark);
            // The maximum is fixed at 100 so a percentage maps directly onto the bar's fill.
            pBarLight.setMax(100);
            pBarDark.setMax(100);
        }
    }
}
