/*
 * Lists month names in a RecyclerView and highlights one of them by its position. The highlight
 * starts at the current month and moves when mChangeMonth is called, which redraws all rows. Rows
 * without the highlight take white or dark colors depending on the IS_DEFAULT_THEME preference.
 */
package com.demo.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AdapterMonth extends RecyclerView.Adapter<AdapterMonth.MyViewHolder> {


    Context context;
    private int row_index = -1;
    /**
     * Calendar.MONTH is zero-based, so in March this is 2 and the third string in the list is
     * highlighted.
     */
    private int selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
    private ArrayList<String> arrayList;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvMonth;
        LinearLayout llMonth;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMonth = itemView.findViewById(R.id.tvMonth);
            llMonth = itemView.findViewById(R.id.llMonths);
        }
    }

    public AdapterMonth(ArrayList<String> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.list_months, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.tvMonth.setText(arrayList.get(position));

        // Both branches set the background and the text color, so a recycled row that was
        // highlighted loses the rounded drawable when it is bound to another month.
        if (selectedMonth == position) {
            holder.tvMonth.setBackground(context.getResources().getDrawable(R.drawable.bg_rounded_corners_month));
            holder.tvMonth.setTextColor(context.getResources().getColor(R.color.white));
        } else {

            holder.tvMonth.setBackgroundColor(PreferenceUtils.getBoolean(context, "IS_DEFAULT_THEME") ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.darkBgLight));
            holder.tvMonth.setTextColor(PreferenceUtils.getBoolean(context, "IS_DEFAULT_THEME") ? context.getResources().getColor(R.color.primaryText) : context.getResources().getColor(R.color.ghostWhite));

        }
    }

    /**
     * Takes a list position, not a calendar month, and a value outside 0 to size-1 leaves no row
     * highlighted. notifyDataSetChanged rebinds every row because the previously highlighted
     * position is not tracked.
     */
    public void mChangeMonth(int position) {
        selectedMonth = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
