/*
 * Shows a searchable list of countries with their currency names and symbols. The constructor
 * points both mArrayList, the full set, and dataFilteredList, the rows on screen, at the same
 * list. getItemCount and onBindViewHolder read only dataFilteredList. getFilter builds a Filter
 * whose performFiltering computes a subset from mArrayList and whose publishResults swaps that
 * subset in and redraws the whole list, so a search never edits the full set. Text and card colors
 * follow the IS_DEFAULT_THEME preference on each bind.
 */
package com.demo.expenseincometracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.model.DataCountryCurrency;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;

public class AdapterCountryCurrencySelection extends RecyclerView.Adapter<AdapterCountryCurrencySelection.MyViewHolder> {

    /**
     * mArrayList is the unfiltered source. dataFilteredList is what is displayed, and each filter
     * pass replaces it with a new list rather than editing it.
     */
    private ArrayList<DataCountryCurrency> mArrayList, dataFilteredList;
    private Context ctx;

    public AdapterCountryCurrencySelection(ArrayList<DataCountryCurrency> myDataset, Context context) {
        mArrayList = myDataset;
        // Both fields start as the same object, so before any search the displayed rows are the
        // full list.
        dataFilteredList = myDataset;
        ctx = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_country_currency, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Positions index the filtered rows, not the full list, so the same position can refer to
        // a different country after a search.
        final DataCountryCurrency item = dataFilteredList.get(position);

        // Theme
        holder.cardView.setCardBackgroundColor
                (!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME") ?
                        ContextCompat.getColor(ctx, R.color.darkBgLight) :
                        ContextCompat.getColor(ctx, R.color.white));
        holder.tvCountryName.setTextColor
                (!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME") ?
                        ContextCompat.getColor(ctx, R.color.ghostWhite) :
                        ContextCompat.getColor(ctx, R.color.colorAccent));
        holder.tvCurrencyName.setTextColor
                (PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME") ?
                        ContextCompat.getColor(ctx, R.color.secondaryText) :
                        ContextCompat.getColor(ctx, R.color.secondaryText));
        holder.tvCurrencySymbol.setTextColor
                (!PreferenceUtils.getBoolean(ctx, "IS_DEFAULT_THEME") ?
                        ContextCompat.getColor(ctx, R.color.white) :
                        ContextCompat.getColor(ctx, R.color.colorAccent));

        // Appending "" turns each value into a String. A null field shows as the text "null"
        // instead of reaching setText as null.
        holder.tvCountryName.setText(item.getCountryName() + "");
        holder.tvCurrencyName.setText(item.getCurrencyName() + "");
        holder.tvCurrencySymbol.setText(item.getCurrencySymbol() + "");

    }

    @Override
    public int getItemCount() {
        return dataFilteredList.size();
    }

    /**
     * Each call returns a fresh Filter that reads the adapter's current mArrayList when it runs.
     * Callers start a search by calling filter(query) on it.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchString = charSequence.toString();
                // This runs on the filter's own thread, so the rows shown are left alone here and
                // only publishResults, on the main thread, swaps them.
                ArrayList<DataCountryCurrency> resultList;

                // An empty query returns mArrayList itself rather than a copy, so the displayed
                // list and the full list become the same object again.
                if (searchString.isEmpty()) {

                    resultList = mArrayList;
                } else {

                    ArrayList<DataCountryCurrency> tempFilteredList = new ArrayList<>();

                    // Scans the full list on every query rather than the previous results, so
                    // shortening a query widens the results as expected.
                    for (DataCountryCurrency currency : mArrayList) {

                        // match on country or currency name, ignoring case
                        if(currency.getCountryName().toLowerCase().contains(searchString.toLowerCase()) || currency.getCurrencyName().toLowerCase().contains(searchString.toLowerCase())) {

                            // For example, the query "RUP" lowercases to "rup" and matches a
                            // currency named "Indian Rupee". An entry is added at most once, even
                            // when both of its names match.
                            tempFilteredList.add(currency);
                        }
                    }

                    resultList = tempFilteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The unchecked cast holds because performFiltering only ever stores an ArrayList
                // of DataCountryCurrency in values.
                dataFilteredList = (ArrayList<DataCountryCurrency>) filterResults.values;

                // Redraws the whole list, since a swapped result set carries no record of which
                // individual rows changed.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the four views of one list_country_currency row, found once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCountryName;
        TextView tvCurrencyName;
        TextView tvCurrencySymbol;
        CardView cardView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            tvCountryName = itemView.findViewById(R.id.tvCountryName);
            tvCurrencyName = itemView.findViewById(R.id.tvCurrencyName);
            tvCurrencySymbol = itemView.findViewById(R.id.tvCurrencySymbol);
        }
    }
}
