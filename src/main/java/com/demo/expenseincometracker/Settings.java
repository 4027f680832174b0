/*
 * Settings screen that lets the user change the stored currency, the light/dark theme and the grid
 * span count, and open the reallocation screen. onCreate inflates the layout, looks up the four
 * setting cards and their labels and icons, and then paints them through mSetTheme from the stored
 * IS_DEFAULT_THEME flag. mOnClick routes each card tap to a picker method. Each picker builds its
 * own AlertDialog and keeps it in the shared alertDialog field. Only that dialog's Set button
 * writes the choice back through PreferenceUtils.
 */
package com.demo.expenseincometracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Fade;
import android.transition.Slide;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.demo.expenseincometracker.adapter.AdapterCountryCurrencySelection;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.model.DataCountryCurrency;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * Activity whose four setting cards dispatch through mOnClick; any state held between calls lives
 * in the fields below.
 */
public class Settings extends AppCompatActivity {
    Toolbar toolbar;
    CardView cardCurrency, cardReallocation, cardTheme, cardGridCount;
    /**
     * Titles, subtitles and img1 to img4 are numbered in card order: currency, reallocation,
     * theme, then grid.
     */
    TextView tvTitle1, tvTitle2, tvTitle3, tvTitle4, tvSubTitle1, tvSubTitle2, tvSubTitle3, tvSubTitle4;    LinearLayout llParent;
    ImageView img1, img2, img3, img4;
    DbHelper dbHelper;
    /**
     * Replaced with a fresh database read each time the currency picker opens.
     */
    ArrayList<DataCountryCurrency> arrayListCurrencies;
    AdapterCountryCurrencySelection adapterCountryCurrencySelection;
    /**
     * Shared by all three pickers and reassigned on each open, so the button handlers dismiss
     * whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    /**
     * Working span-count choice for the grid picker. It is reloaded from SPAN_COUNT on each open,
     * changed by the card taps and saved only by Set.
     */
    int iSelectedCount = 4;
    /**
     * Cached copy of IS_DEFAULT_THEME, refreshed each time the theme picker opens; true means the
     * light theme.
     */
    boolean isDefaultTheme = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The content view must be set before any findViewById call below, because each lookup
        // searches that layout.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // AdAdmob helper gets the banner view from this layout, so it can only run after
        // setContentView.
        AdAdmob adAdmob = new AdAdmob(Settings.this);
        adAdmob.BannerAd(findViewById(R.id.banner), Settings.this);
        adAdmob.FullscreenAd_Counter(Settings.this);

        // Window enter and return transitions exist only from API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSetupWindowAnimations();
        }

        // Kept for the currency picker, which reads the country and currency list from it on each
        // open.
        dbHelper = new DbHelper(this);
        llParent = findViewById(R.id.llParent);
        cardCurrency = findViewById(R.id.cardCurrency);
        cardReallocation = findViewById(R.id.cardReallocation);
        cardTheme = findViewById(R.id.cardTheme);
        cardGridCount = findViewById(R.id.cardGrid);
        tvTitle1 = findViewById(R.id.tvTitle1);
        tvTitle2 = findViewById(R.id.tvTitle2);
        tvTitle3 = findViewById(R.id.tvTitle3);
        tvTitle4 = findViewById(R.id.tvTitle4);
        tvSubTitle1 = findViewById(R.id.tvSubTitle1);
        tvSubTitle2 = findViewById(R.id.tvSubTitle2);
        tvSubTitle3 = findViewById(R.id.tvSubTitle3);
        tvSubTitle4 = findViewById(R.id.tvSubTitle4);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        img3 = findViewById(R.id.img3);
        img4 = findViewById(R.id.img4);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first, or getSupportActionBar would have no toolbar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs last because it dereferences every card, title, subtitle and icon looked up above.
        mSetTheme();

    }

    /**
     * Both transitions last 2000 ms: a fade when the screen enters and a slide when it is left by
     * going back.
     */
    @TargetApi(21)
    private void mSetupWindowAnimations() {
        Fade fade = new Fade();
        fade.setDuration(2000);
        getWindow().setEnterTransition(fade);

        Slide slide = new Slide();
        slide.setDuration(2000);
        getWindow().setReturnTransition(slide);
    }

    /**
     * Repaints the whole screen from IS_DEFAULT_THEME; it runs at startup and again after the
     * theme picker saves a new value. A false flag selects the dark palette and the light icon
     * set, and subtitles use secondaryText in either branch.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")){
            llParent.setBackgroundColor(ContextCompat.getColor(this,R.color.darkBg));
            cardCurrency.setCardBackgroundColor(ContextCompat.getColor(this,R.color.darkBgLight));
            cardReallocation.setCardBackgroundColor(ContextCompat.getColor(this,R.color.darkBgLight));
            cardTheme.setCardBackgroundColor(ContextCompat.getColor(this,R.color.darkBgLight));
            cardGridCount.setCardBackgroundColor(ContextCompat.getColor(this,R.color.darkBgLight));
            tvTitle1.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            tvTitle2.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            tvTitle3.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            tvTitle4.setTextColor(ContextCompat.getColor(this,R.color.offWhite));
            tvSubTitle1.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            tvSubTitle2.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            tvSubTitle3.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            tvSubTitle4.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            img1.setImageResource(R.drawable.ic_public_light_48dp);
            img2.setImageResource(R.drawable.ic_grid_on_light_48dp);
            img3.setImageResource(R.drawable.ic_color_lens_light_48dp);
            img4.setImageResource(R.drawable.ic_tune_light_48dp);

        }else {
            // Light theme: white page, off-white cards, primaryText titles and the grey icon set.
            llParent.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
            cardCurrency.setCardBackgroundColor(ContextCompat.getColor(this,R.color.offWhite));
            cardReallocation.setCardBackgroundColor(ContextCompat.getColor(this,R.color.offWhite));
            cardTheme.setCardBackgroundColor(ContextCompat.getColor(this,R.color.offWhite));
            cardGridCount.setCardBackgroundColor(ContextCompat.getColor(this,R.color.offWhite));
            tvTitle1.setTextColor(ContextCompat.getColor(this,R.color.primaryText));
            tvTitle2.setTextColor(ContextCompat.getColor(this,R.color.primaryText));
            tvTitle3.setTextColor(ContextCompat.getColor(this,R.color.primaryText));
            tvTitle4.setTextColor(ContextCompat.getColor(this,R.color.primaryText));
            tvSubTitle1.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            tvSubTitle2.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            tvSubTitle3.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            tvSubTitle4.setTextColor(ContextCompat.getColor(this,R.color.secondaryText));
            img1.setImageResource(R.drawable.ic_public_grey_500_48dp);
            img2.setImageResource(R.drawable.ic_grid_on_grey_500_48dp);
            img3.setImageResource(R.drawable.ic_color_lens_grey_500_48dp);
            img4.setImageResource(R.drawable.ic_tune_grey_500_48dp);

        }
    }

    /**
     * Single click handler for the four cards, chosen by view id. Any other id falls through the
     * switch and does nothing. The reallocation card opens a screen; the other three open dialogs.
     */
    public void mOnClick(View view){
        switch (view.getId()){
            case R.id.cardCurrency:
                mShowCountryCurrencyPicker();
                break;
            case R.id.cardReallocation:
                startActivity(new Intent(this, ReAllocationItemActivity.class));
                break;
            case R.id.cardTheme:
                mShowThemePicker();
                break;
            case R.id.cardGrid:
                mShowGridItemPicker();
                break;
        }

    }
    /**
     * Shows the currently stored currency and lets the user search and pick a new one. A row tap
     * only updates the header text views; nothing is persisted until Set.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    private void mShowCountryCurrencyPicker(){

        View mView = LayoutInflater.from(this).inflate(R.layout.prompts_currency_picker, null);
        // The selection header is made visible so the current country and symbol show above the
        // list.
        View llSelection = mView.findViewById(R.id.llSubTitle);
        llSelection.setVisibility(View.VISIBLE);
        TextView textViewCurrency = mView.findViewById(R.id.tv_currency_symbol);
        TextView textViewCountryName = mView.findViewById(R.id.tv_country_name);
        final EditText editTextSearch = mView.findViewById(R.id.et_search);
        ImageView ivClear = mView.findViewById(R.id.ivClear);
        // This local llParent is the dialog's root and shadows the activity field of the same
        // name, so changes here do not touch the screen behind the dialog.
        LinearLayout llParent = mView.findViewById(R.id.llParent);

        // The header starts from the stored values, so pressing Set without tapping a row writes
        // the same currency and name back. The empty-string prefix turns whatever getValue returns
        // into text.
        textViewCurrency.setText("" + PreferenceUtils.getValue(this, "Currency"));
        textViewCountryName.setText("" + PreferenceUtils.getValue(this, "CURRENCY_NAME"));

        // Dark theme gives the dialog the darkBgLight background and white search text; light
        // gives a white background and colorAccent text.
        llParent.setBackgroundColor(!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this,R.color.darkBgLight) : ContextCompat.getColor(this,R.color.white));
        PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME");
        editTextSearch.setHintTextColor(ContextCompat.getColor(this,R.color.secondaryText));
        editTextSearch.setTextColor(!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this,R.color.white) : ContextCompat.getColor(this,R.color.colorAccent));

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView_country_currency);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list is read again on every open and handed to a new adapter, so the dialog reflects
        // the database as it is now.
        arrayListCurrencies = dbHelper.getAllCountryCurrency();

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapterCountryCurrencySelection = new AdapterCountryCurrencySelection(arrayListCurrencies, this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapterCountryCurrencySelection);

        // The watcher calls adapterCountryCurrencySelection, so it must be attached only after the
        // adapter field is assigned above.
        mSearch(editTextSearch);
        // Clearing an empty box is skipped, which avoids an extra afterTextChanged pass and
        // re-filter.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editTextSearch.getText().toString().isEmpty()) {
                    editTextSearch.setText("");
                }
            }
        });

        // The handler copies text from the tapped row's own views rather than indexing
        // arrayListCurrencies by position, so the pick matches what the row shows whatever the
        // search filter has done. Long presses are ignored.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView tvCN = view.findViewById(R.id.tvCountryName);
                TextView tvSYM = view.findViewById(R.id.tvCurrencySymbol);
                textViewCountryName.setText(tvCN.getText());
                textViewCurrency.setText(tvSYM.getText());
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
        final AlertDialog.Builder mBuilder;
        // MyDialogDark is used when IS_DEFAULT_THEME is false, otherwise MyDialogLight; all three
        // pickers repeat this choice.
        mBuilder = new AlertDialog.Builder(this,!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? R.style.MyDialogDark : R.style.MyDialogLight);
        mBuilder.setView(mView);
        mBuilder.setCancelable(true);
        mBuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }).setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both preference keys are written from the header text views, which hold either
                // the stored values or the last tapped row.
                PreferenceUtils.putValue(Settings.this, "Currency", textViewCurrency.getText().toString());
                PreferenceUtils.putValue(Settings.this, "CURRENCY_NAME", textViewCountryName.getText().toString());
                alertDialog.dismiss();
                // After saving, the Splash activity is started.
                startActivity(new Intent(Settings.this, Splash.class));
            }
        });

        // alertDialog is assigned before show(), so it already holds this dialog when a button
        // handler runs.
        alertDialog = mBuilder.create();
        alertDialog.show();
        // AlertDialog creates its buttons only once shown, so getButton can only be called after
        // show(). Dark theme colours both buttons colorPrimaryDark; light theme colours them
        // colorAccent.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.colorAccent));
    }

    /**
     * Lets the user choose a grid of three or four columns and saves the choice as SPAN_COUNT.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    private void mShowGridItemPicker(){

        // A stored zero is treated as unset and falls back to four. Any other value except 4 takes
        // the three-column branch below; for example, a stored 3 highlights card3.
        if(PreferenceUtils.getIntValue(this, "SPAN_COUNT") !=0){
            iSelectedCount = PreferenceUtils.getIntValue(this, "SPAN_COUNT");
        }else{
            iSelectedCount = 4;
        }

        View mView = LayoutInflater.from(this).inflate(R.layout.prompts_grid_count_picker, null);
        LinearLayout llParent = mView.findViewById(R.id.llParent);
        llParent.setBackgroundColor(!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this,R.color.darkBgLight) : ContextCompat.getColor(this,R.color.white));
        CardView card3 = mView.findViewById(R.id.card3);
        CardView card4 = mView.findViewById(R.id.card4);

        final LinearLayout llLight4 = mView.findViewById(R.id.llLight4);
        final LinearLayout llLight3 = mView.findViewById(R.id.llLight3);
        final LinearLayout llDark4 = mView.findViewById(R.id.llDark4);
        final LinearLayout llDark3 = mView.findViewById(R.id.llDark3);
        // All four highlight layouts start hidden; the branch below then shows exactly one of
        // them, picked by span count and theme.
        llLight4.setVisibility(View.GONE);
        llLight3.setVisibility(View.GONE);
        llDark4.setVisibility(View.GONE);
        llDark3.setVisibility(View.GONE);


        // The selected card gets colorPrimaryDark and the other white, and the visible layout is
        // Light or Dark plus the count; for example, 4 with the dark theme shows only llDark4.
        if(iSelectedCount ==4){
            card3.setCardBackgroundColor(ContextCompat.getColor(this,R.color.white));
            card4.setCardBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            if(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")){
                llLight4.setVisibility(View.VISIBLE);
                llLight3.setVisibility(View.GONE);
                llDark4.setVisibility(View.GONE);
                llDark3.setVisibility(View.GONE);
            }else{
                llLight4.setVisibility(View.GONE);
                llLight3.setVisibility(View.GONE);
                llDark4.setVisibility(View.VISIBLE);
                llDark3.setVisibility(View.GONE);
            }
        }else{
            // Three-column state: card3 highlighted, with llLight3 or llDark3 shown depending on
            // the theme.
            card3.setCardBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimaryDark));
            card4.setCardBackgroundColor(ContextCompat.getColor(this,R.color.white));
            if(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME")){
                llLight4.setVisibility(View.GONE);
                llLight3.setVisibility(View.VISIBLE);
                llDark4.setVisibility(View.GONE);
                llDark3.setVisibility(View.GONE);
            }else{
                llLight4.setVisibility(View.GONE);
                llLight3.setVisibility(View.GONE);
                llDark4.setVisibility(View.GONE);
                llDark3.setVisibility(View.VISIBLE);
            }
        }


        // Tapping a card sets iSelectedCount and redraws the highlight in the same way as the
        // opening state, so the dialog always shows one selected card.
        card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                card3.setCardBackgroundColor(ContextCompat.getColor(Settings.this,R.color.colorPrimaryDark));
                card4.setCardBackgroundColor(ContextCompat.getColor(Settings.this,R.color.white));
                iSelectedCount = 3;
                if(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")){
                    llLight4.setVisibility(View.GONE);
                    llLight3.setVisibility(View.VISIBLE);
                    llDark4.setVisibility(View.GONE);
                    llDark3.setVisibility(View.GONE);
                }else{
                    llLight4.setVisibility(View.GONE);
                    llLight3.setVisibility(View.GONE);
                    llDark4.setVisibility(View.GONE);
                    llDark3.setVisibility(View.VISIBLE);
                }
            }
        });

        // Mirror of the card3 handler for four columns.
        card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                card3.setCardBackgroundColor(ContextCompat.getColor(Settings.this,R.color.white));
                card4.setCardBackgroundColor(ContextCompat.getColor(Settings.this,R.color.colorPrimaryDark));
                iSelectedCount = 4;
                if(PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME")){
                    llLight4.setVisibility(View.VISIBLE);
                    llLight3.setVisibility(View.GONE);
                    llDark4.setVisibility(View.GONE);
                    llDark3.setVisibility(View.GONE);
                }else{
                    llLight4.setVisibility(View.GONE);
                    llLight3.setVisibility(View.GONE);
                    llDark4.setVisibility(View.VISIBLE);
                    llDark3.setVisibility(View.GONE);
                }
            }
        });

        final AlertDialog.Builder mBuilder;
        mBuilder = new AlertDialog.Builder(this,!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? R.style.MyDialogDark : R.style.MyDialogLight);
        mBuilder.setView(mView);
        mBuilder.setCancelable(true);
        mBuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }).setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only Set saves the working count. Dismiss or cancel leaves SPAN_COUNT unchanged,
                // and the next open reloads from it.
                PreferenceUtils.putValue(Settings.this, "SPAN_COUNT", iSelectedCount);
                alertDialog.dismiss();
            }
        });

        alertDialog = mBuilder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.colorAccent));
    }
    /**
     * Theme chooser built from two checkboxes that are made to act as a pair of radio buttons. The
     * chosen state is written to IS_DEFAULT_THEME on Set.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    private void mShowThemePicker(){
        isDefaultTheme = PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME");

        View mView = LayoutInflater.from(this).inflate(R.layout.prompts_theme_picker, null);
        LinearLayout llParent = mView.findViewById(R.id.llParent);
        // The dialog background follows the theme that is stored now, not the one being picked.
        llParent.setBackgroundColor(ContextCompat.getColor(this,!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? R.color.darkBgLight : R.color.white));

        final AppCompatCheckBox rbLight = mView.findViewById(R.id.rbLight);
        final AppCompatCheckBox rbDark = mView.findViewById(R.id.rbDark);

        // The initial states are set before the listeners are attached, so this setup cannot
        // trigger the cross-updates below.
        if(isDefaultTheme){
            rbLight.setChecked(true);
            rbDark.setChecked(false);
        }else{
            rbLight.setChecked(false);
            rbDark.setChecked(true);
        }

        // Each listener forces the other box to the opposite state, so exactly one stays checked.
        // For example, unticking a checked rbLight checks rbDark. rbDark's listener then unchecks
        // rbLight, but rbLight is already unchecked, so no further change event fires and the
        // chain stops.
        rbLight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    rbDark.setChecked(false);
                }else{
                    rbDark.setChecked(true);
                }
            }
        });

        // Mirror of rbLight's listener; together they turn any tap into a swap between the two
        // themes.
        rbDark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    rbLight.setChecked(false);
                }else{
                    rbLight.setChecked(true);
                }
            }
        });

        final AlertDialog.Builder mBuilder;
        mBuilder = new AlertDialog.Builder(this,!PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? R.style.MyDialogDark : R.style.MyDialogLight);
        mBuilder.setView(mView);
        mBuilder.setCancelable(true);
        mBuilder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        }).setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A checked rbLight means the light theme, stored as IS_DEFAULT_THEME = true.
                PreferenceUtils.putValue(Settings.this, "IS_DEFAULT_THEME", rbLight.isChecked());
                // Repaints this screen at once with the newly saved flag.
                mSetTheme();
                alertDialog.dismiss();
            }
        });

        alertDialog = mBuilder.create();
        alertDialog.show();
        // These colours are read after any save could happen, but before show() returns no button
        // can be pressed, so they always reflect the theme that was active when the dialog opened.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(!PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.colorAccent));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(!PreferenceUtils.getBoolean(Settings.this, "IS_DEFAULT_THEME") ? getResources().getColor(R.color.colorPrimaryDark) : getResources().getColor(R.color.colorAccent));

    }
    /**
     * Attaches a watcher that filters the currency list as the user types and does not let line
     * breaks stay in the search text.
     */
    private void mSearch(EditText editTextSearch){
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The scan runs from the last character backward and removes one newline per pass.
                // For example, "ab\n" loses index 2 and becomes "ab". The next pass finds no
                // newline and filters on "ab"; text holding two newlines takes three passes before
                // any filtering.
                int cntChar = editable.length();
                // A newline is stripped first; the removal retriggers this watcher, which then filters
                for(int ii = (cntChar - 1); ii >= 0; ii--)
                {
                    char ch = editable.charAt(ii);
                    if (ch == '\n') {
                        editable.delete(ii, ii + 1);
                        return;
                    }
                }
                // Only text without any newline reaches the adapter's filter, which narrows the
                // rows on screen.
                adapterCountryCurrencySelection.getFilter().filter(editable);
            }
        });
    }
}
