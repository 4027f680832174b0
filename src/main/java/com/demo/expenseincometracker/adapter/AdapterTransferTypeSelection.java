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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.R;
import com.demo.expenseincometracker.model.DataAccountType;
import com.demo.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;

/**
 * This a custom adapter class for account
 */
public class AdapterTransferTypeSelection extends RecyclerView.Adapter<AdapterTransferTypeSelection.MyViewHolder> {
    private ArrayList<DataAccountType> mArrayList;
    private Context mCtx;
    private int mSelectedId;

    /**
     * selectedId is compared with each account id to pick the one highlighted card; it is fixed
     * for the adapter's life, so changing the selection needs a new adapter.
     */
    public AdapterTransferTypeSelection(ArrayList<DataAccountType> mArrayList, Context ctx, int selectedId) {
        this.mArrayList = mArrayList;
        mCtx = ctx;
        mSelectedId = selectedId;
    }

    /**
     * This is a MyViewHolder class to get all the references of views
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvAccountType, tvAccountTypeBalance;
        ImageView ivIcon;
        CardView card_Holder;

        MyViewHolder(View view) {
            super(view);
            tvAccountType = view.findViewById(R.id.tv_account_type);
            tvAccountTypeBalance = view.findViewById(R.id.tv_account_type_balance);
            ivIcon = view.findViewById(R.id.imageView_Icon);
            card_Holder = view.findViewById(R.id.card_Holder);
        }
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_account, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * This is a method to bind the data to the added views
     *
     * @param holder   ViewHolder object
     * @param position Single position of each element
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // This is to get the single item data
        DataAccountType dataAccountType = mArrayList.get(position);

        // This is to get color from integer to OX String
        String sColor = String.format("#%06X", (0xFFFFFF & dataAccountType.getmAccountColor()));

        // The selected account gets a card filled with its own colour and white text. The icon is
        // tinted the same colour, so it shows only where its background differs.
        if (mSelectedId == dataAccountType.getmAccountId()) {
            // COLOR HOLDER
            holder.card_Holder.setCardBackgroundColor(Color.parseColor(sColor));

            // This is to set account name and its balance to respective view fields
            holder.tvAccountType.setText(dataAccountType.getmAccountName());
            holder.tvAccountType.setTextColor(Color.WHITE);
            holder.tvAccountTypeBalance.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + dataAccountType.getmAccountBalance());
            holder.tvAccountTypeBalance.setTextColor(Color.WHITE);

            // This is to set the account icon to respective view field
            holder.ivIcon.setColorFilter(Color.parseColor(sColor), PorterDuff.Mode.SRC_IN);
            holder.ivIcon.setImageBitmap(convertToBitmap(dataAccountType.getmAccountIcon()));
        } else {

            // COLOR HOLDER
            if (!(PreferenceUtils.getBoolean(mCtx, "IS_DEFAULT_THEME"))) {
                holder.card_Holder.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.darkBg));
            } else {
                holder.card_Holder.setCardBackgroundColor(ContextCompat.getColor(mCtx, R.color.white));
            }

            // This is to set account name and its balance to respective view fields
            holder.tvAccountType.setText(dataAccountType.getmAccountName());
            // The balance goes back to the layout's colour, so a holder reused from a selected row
            // doesn't keep white balance text.
            holder.tvAccountType.setTextColor(Color.parseColor(sColor));
            holder.tvAccountTypeBalance.setText(PreferenceUtils.getValue(mCtx, "Currency") + " " + dataAccountType.getmAccountBalance());
            holder.tvAccountTypeBalance.setTextColor(ContextCompat.getColor(mCtx, R.color.secondaryText));

            // This is to set the account icon to respective view field
            Drawable dr = mCtx.getResources().getDrawable(R.drawable.background_circle);
            dr.setColorFilter(new PorterDuffColorFilter(Color.parseColor(sColor), PorterDuff.Mode.MULTIPLY));
            holder.ivIcon.setBackground(dr);
            holder.ivIcon.clearColorFilter();
            holder.ivIcon.setImageBitmap(convertToBitmap(dataAccountType.getmAccountIcon()));
        }

    }

    @Override
    // This method is to get the size of ArrayList
    public int getItemCount() {
        return mArrayList.size();
    }

    // This is to convert byte[] to Bitmap
    private Bitmap convertToBitmap(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
