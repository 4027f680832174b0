/*
 * Shows icon images from the app's expense asset folder as tappable items, one item_select_icon
 * cell per file name. Each bind opens the named asset, builds a drawable from it, tints it with
 * the divider colour and places it on a circle background. A tap reports the tapped position
 * through the ClickCallBack registered with setCallbacks. While no callback is registered, taps do
 * nothing.
 */
package com.demo.expenseincometracker.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AdapterIconSelection extends RecyclerView.Adapter<AdapterIconSelection.MyViewHolder> {

    /**
     * File names relative to the expense/ asset folder; an entry "food.png" is opened as
     * "expense/food.png".
     */
    private ArrayList<String> mList;
    private Context mCtx;
    private ClickCallBack mClickCallBack;
    private String sSelected;

    public AdapterIconSelection(ArrayList<String> list, Context context, String selected) {
        mList = list;
        mCtx = context;
        sSelected = selected;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_icon, parent, false), this);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        try {
            AssetManager assetManager = mCtx.getAssets();
            InputStream ims;
            ims = assetManager.open("expense/" + mList.get(position));
            // load image as Drawable
            Drawable d = Drawable.createFromStream(ims, null);
            // The stream is needed only to build the drawable, so it is closed before the drawable
            // is used.
            ims.close();
            d.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(mCtx, R.color.divider), PorterDuff.Mode.MULTIPLY));
            holder.ivIcon.setImageDrawable(d);
            holder.ivIcon.setBackground(ContextCompat.getDrawable(mCtx, R.drawable.background_circle));
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.d("HHH", ex.toString());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Kept so that onClick reads the adapter's current callback at tap time; a callback set
         * after the holders were created still receives taps.
         */
        final AdapterIconSelection adapter;
        ImageView ivIcon;

        MyViewHolder(View itemView, AdapterIconSelection adapter) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (adapter.mClickCallBack == null) return;
            // getAdapterPosition is read at click time and is RecyclerView.NO_POSITION (-1) while
            // the holder has no position in the adapter.
            adapter.mClickCallBack.onIconClick(getAdapterPosition());
        }
    }

    public interface ClickCallBack {
        void onIconClick(int position);
    }

    public void setCallbacks(ClickCallBack callBack) {
        this.mClickCallBack = callBack;
    }
}
