/*
 * Shows an income summary list, one list_layout_summery row per income type. Each row has its icon
 * on a colour-tinted circle, the name, a formatted amount, the currency symbol and a percentage.
 * The percentage appears both as text and as the fill of a rounded progress bar. The theme
 * preference decides which of the two bars, light or dark, is visible, along with the row
 * background and the name colour. Rows are marked non-recyclable, so a holder is not handed to
 * another position.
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
import com.demo.expenseincometracker.model.DataSummeryIncomeType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterIncomeSummeryList extends RecyclerView.Adapter<AdapterIncomeSummeryList.MyViewHolder> {

    private Context mCtx;
    private ArrayList<DataSummeryIncomeType> mArrayList;

    public AdapterIncomeSummeryList(ArrayList<DataSummeryIncomeType> arrayList, Context context) {
        mArrayList = arrayList;
        mCtx = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_summery, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        boolean isDefaultTheme = PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME");
        // Both branches set the visibility of both bars, so exactly one bar is shown in either
        // theme.
        if (!isDefaultTheme) {
            holder.llList.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBgLight));
            holder.tvIncomeName.setTextColor(ContextCompat.getColor(mCtx, R.color.ghostWhite));
            holder.pBarDark.setVisibility(View.VISIBLE);
            holder.pBarLight.setVisibility(View.GONE);
        } else {
            holder.llList.setBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            holder.tvIncomeName.setTextColor(ContextCompat.getColor(mCtx, R.color.primaryText));
            holder.pBarDark.setVisibility(View.GONE);
            holder.pBarLight.setVisibility(View.VISIBLE);
        }

        DataSummeryIncomeType model = mArrayList.get(position);
        String colorCode = String.format("#%06X", (0xFFFFFF & model.getIncomeColor()));
        // Grouping follows the last separator, so digits are grouped in threes, with one or two
        // fraction digits: 1234567.5 prints as "1,234,567.5" and 1500 as "1,500.0". The separator
        // characters come from the default locale.
        DecimalFormat df = new DecimalFormat("##,##,##0.0#");
        holder.tvAmount.setText("" + df.format(model.getAmount()));
        holder.tvIncomeName.setText(model.getIncome());
        // The same percentage drives the text and both bars, whose maximum is 100, so 25 shows as
        // "25%" and as a quarter-filled bar.
        holder.tvPercentage.setText(model.getPercentage() + "%");
        holder.tvCountryCurrency.setText(PreferenceUtils.getValue(mCtx, "Currency"));
        Drawable drawable = mCtx.getResources().getDrawable(R.drawable.background_circle);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(colorCode), PorterDuff.Mode.MULTIPLY));
        holder.ivIcon.setBackground(drawable);
        holder.ivIcon.setImageBitmap(convertToBitmap(model.getIncomeIcon()));
        holder.pBarLight.setProgress(model.getPercentage());
        holder.pBarDark.setProgress(model.getPercentage());
        // Marked non-recyclable so RecyclerView does not put this holder back into its pool for
        // reuse by another row.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llList;
        TextView tvIncomeName;
        TextView tvAmount, tvPercentage, tvCountryCurrency;
        ImageView ivIcon;
        RoundCornerProgressBar pBarLight, pBarDark;

        MyViewHolder(View itemView) {
            super(itemView);
            llList = itemView.findViewById(R.id.llList);
            tvIncomeName = itemView.findViewById(R.id.tv_expenseName);
            tvAmount = itemView.findViewById(R.id.tv_amount);
            ivIcon = itemView.findViewById(R.id.imgIcon);
            tvPercentage = itemView.findViewById(R.id.tvPercentage);
            tvCountryCurrency = itemView.findViewById(R.id.tvCountryCurrency);
            pBarLight = itemView.findViewById(R.id.progressLight);
            pBarDark = itemView.findViewById(R.id.progressDark);

            // A maximum of 100 lets setProgress take the percentage directly as the filled share
            // of the bar.
            pBarLight.setMax(100.0f);
            pBarDark.setMax(100.0f);

        }
    }

    /**
     * Undecodable bytes give null and an empty image; a null array throws at b.length.
     */
    private Bitmap convertToBitmap(byte[] b) {
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
