/*
 * Lets the user create or edit an expense, income or account category made of a label, a color and
 * an icon. onCreate reads the mode code from the Intent extras, and for edits also the current
 * name, color, icon bytes and row id. mInit then fills the form and mSetTheme paints it light or
 * dark. The icon grid dialog and the color chooser write the user's picks into shared fields
 * (mSelectedIcon or icon, and mSelectedColor). Save checks the label, inserts or updates the row
 * through DbHelper and closes the screen.
 */
package com.demo.expenseincometracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.afollestad.materialdialogs.util.DialogUtils;
import com.demo.expenseincometracker.adapter.AdapterIconSelection;
import com.demo.expenseincometracker.data.DbHelper;
import com.demo.expenseincometracker.utilities.GetBitmapFromAssets;
import com.demo.expenseincometracker.utilities.GetImage;
import com.demo.expenseincometracker.utilities.PreferenceUtils;
import com.demo.expenseincometracker.utilities.Tags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements ColorCallback so that the chooser opened by mSelectColor reports back through
 * onColorSelection and onColorChooserDismissed.
 */
public class AddNew extends AppCompatActivity implements ColorChooserDialog.ColorCallback {

    LinearLayout llParent;
    CardView cardView;
    TextView tvType;
    EditText etLabel;
    ImageView imgColor, imgIcon;
    /**
     * Theme colorPrimary resolved in onCreate; its only use is as the preselected swatch in the
     * color chooser.
     */
    private int mColorPreselect;
    /**
     * ARGB color saved with the category. onCreate overwrites this initializer with the Color
     * extra, or with 0 when that extra is absent.
     */
    private int mSelectedColor = 0x449F26;
    String sType = "";
    /**
     * Asset file name of the chosen icon, used by the add save paths; the value "0" means nothing
     * is chosen and stops Save.
     */
    String mSelectedIcon = "0";
    String sName = "";
    /**
     * Icon image bytes passed in for edit modes, replaced when a new icon is picked in those
     * modes; the edit save paths store these bytes instead of mSelectedIcon.
     */
    byte[] icon;
    int iPosition;
    /**
     * Database id of the category row being edited, passed to the DbHelper edit calls.
     */
    int typeId;
    //database reference
    DbHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new);
        // Window transitions need API 21, so older devices open the screen without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSetupWindowAnimations();
        }

        mColorPreselect = DialogUtils.resolveColor(this, R.attr.colorPrimary);

        //initializing database
        dbHelper = new DbHelper(this);

        // Callers must supply the type extra, because the title switch and mInit both switch on
        // sType, and switching on a null String throws NullPointerException.
        Intent mIntent = getIntent();
        sType = mIntent.getStringExtra("type");
        sName = mIntent.getStringExtra("Name");
        icon = mIntent.getByteArrayExtra("Icon");
        mSelectedColor = mIntent.getIntExtra("Color", 0);
        iPosition = mIntent.getIntExtra("Position", 0);
        typeId = mIntent.getIntExtra("typeId",0);

        //finding the view
        Toolbar toolbar=findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this,R.color.colorAccent));
        //setting title according to category
        switch (sType){
            case "A" :
                toolbar.setTitle("Add Account");
                break;
            case "I" :
                toolbar.setTitle("Add Income");
                break;
            // Any code not listed gets the Add Expense title, because default shares this branch
            // with E.
            case "E" :
            default :
                toolbar.setTitle("Add Expense");
                break;
            case "EIC" :
                toolbar.setTitle("Edit Income");
                break;
            case "EAC" :
                toolbar.setTitle("Edit Account");
                break;
            case "EEC" :
                toolbar.setTitle("Edit Expense");
                break;
        }

        //setting close image button on toolbar
        toolbar.setNavigationIcon(R.drawable.ic_close_accent_24dp);
        //setting it as the action bar
        setSupportActionBar(toolbar);


        // mInit must run before mSetTheme, since mSetTheme paints llParent, cardView and tvType,
        // which mInit looks up.
        mInit();
        mSetTheme();
    }

    @TargetApi(21)
    private void mSetupWindowAnimations() {

        Fade fade = new Fade();
        fade.setDuration(1000);
        getWindow().setEnterTransition(fade);
        Slide slide = new Slide();
        slide.setDuration(1000);
        getWindow().setReturnTransition(slide);
    }

    /**
     * Each color depends on the IS_DEFAULT_THEME preference. True gives ghostWhite for the page,
     * white for the card, accent for the label and smokeWhite for view1 and view2. False gives
     * darkBg for the page, darkBgLight for the card, ghostWhite for the label and darkBg for both
     * views.
     */
    private void mSetTheme() {

        llParent.setBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this, R.color.ghostWhite) : ContextCompat.getColor(this, R.color.darkBg));
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? R.color.white : R.color.darkBgLight));
        tvType.setTextColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this, R.color.colorAccent) : ContextCompat.getColor(this, R.color.ghostWhite));
        findViewById(R.id.view1).setBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this, R.color.smokeWhite) : ContextCompat.getColor(this, R.color.darkBg));
        findViewById(R.id.view2).setBackgroundColor(PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? ContextCompat.getColor(this, R.color.smokeWhite) : ContextCompat.getColor(this, R.color.darkBg));

    }

    /**
     * Looks up the form views and applies the default color and icon. It then sets the type label,
     * and for edit codes fills in the passed name, color swatch and icon image on top of the
     * defaults.
     */
    @SuppressLint("SetTextI18n")
    private void mInit() {

        llParent = findViewById(R.id.llParent);
        cardView = findViewById(R.id.cardView);
        tvType = findViewById(R.id.tvType);
        etLabel = findViewById(R.id.etLabel);
        imgColor = findViewById(R.id.ivColor);
        imgIcon = findViewById(R.id.ivIcon);

        // always true: defaults are applied first, edit types overwrite color and icon below
        if (!sType.equals("EIC") || !sType.equals("EEC") || !sType.equals("EAC")) {
            mSetDefaultValue();
        }

        switch (sType){
            case "E" :
                tvType.setText("Expense");
                break;
            case "I" :
                tvType.setText("Income");
                break;
            case "A" :
                tvType.setText(getResources().getString(R.string.account));
                break;
            case "EEC" :
                tvType.setText("Expense");
                etLabel.setText(sName);
                //selected color
                String hexColor = String.format("#%06X", (0xFFFFFF & mSelectedColor));
                Drawable drawable = getResources().getDrawable(R.drawable.background_circle);
                // MULTIPLY tints the background_circle drawable with the chosen color to form the
                // swatch.
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY));
                imgColor.setBackground(drawable);
                //setting selected icon
                imgIcon.setImageBitmap(convertToBitmap(icon));
                break;
            case "EIC" :
                tvType.setText("Income");
                etLabel.setText(sName);
                //selected color
                String hexColor1 = String.format("#%06X", (0xFFFFFF & mSelectedColor));
                Drawable drawable1 = getResources().getDrawable(R.drawable.background_circle);
                drawable1.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor1), PorterDuff.Mode.MULTIPLY));
                imgColor.setBackground(drawable1);
                //setting selected icon
                imgIcon.setImageBitmap(convertToBitmap(icon));
                break;
            case "EAC" :
                tvType.setText(getResources().getString(R.string.account));
                etLabel.setText(sName);
                //selected color
                String hexColor2 = String.format("#%06X", (0xFFFFFF & mSelectedColor));
                Drawable drawable2 = getResources().getDrawable(R.drawable.background_circle);
                drawable2.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor2), PorterDuff.Mode.MULTIPLY));
                imgColor.setBackground(drawable2);
                //setting selected icon
                imgIcon.setImageBitmap(convertToBitmap(icon));
                break;
        }



    }

    private void mSetDefaultValue() {

        // Uses the same 0x449F26 as the field initializer, formatted as "#449F26". Setting the
        // icon here stores an asset name, so mSelectedIcon is no longer "0" afterwards.
        String hexColor = String.format("#%06X", 0x449F26);
        Drawable drawable = getResources().getDrawable(R.drawable.background_circle);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY));
        imgColor.setBackground(drawable);
        mSetIcon("h_insert_emoticon_white_48dp.png");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The close icon set as the navigation icon reports android.R.id.home. finish() does not
        // return, so the switch and the superclass call still run.
        if (item.getItemId()==android.R.id.home) finish();
        switch (item.getItemId()){
            case R.id.action_save:
                //action save
                if(TextUtils.isEmpty(etLabel.getText().toString())){
                    mToast("Please enter title!");
                    return super.onOptionsItemSelected(item);
                }
                if(mSelectedIcon.equals("0")){
                    mToast("Please select icon!");
                    // mSelectIcon never reads its View argument, so passing null simply opens the
                    // icon dialog.
                    mSelectIcon(null);
                    return super.onOptionsItemSelected(item);
                }
                // Add codes insert using the icon asset name, while edit codes update row typeId
                // using the icon bytes. A DbHelper result of -1 counts as failure and keeps the
                // screen open for another try.
                switch (sType){
                    case "E" :
                        //saving expense category to the database
                        if(dbHelper.mAddNewExpense(etLabel.getText().toString(),mSelectedColor,mSelectedIcon) != -1){
                            mToast("Saved");
                            //setting result to home activity
                            setResult(Tags.REQUEST_CODE_ADD_EXPENSE,new Intent());
                            finish();
                        }
                        else{
                            mToast("Something is wrong!");
                        }
                        break;
                    case "I" :
                        //saving income category to the database
                        if(dbHelper.mAddNewIncome(etLabel.getText().toString(),mSelectedColor,mSelectedIcon) != -1){
                            mToast("Saved");
                            setResult(Tags.REQUEST_CODE_ADD_INCOME,new Intent());
                            finish();
                        }
                        else{
                            mToast("Something is wrong!");
                        }
                        break;
                    case "A" :
                        //saving account category to the database
                        if(dbHelper.mAddNewAccount(etLabel.getText().toString(),mSelectedColor,mSelectedIcon) != -1){
                            mToast("Saved");
                            setResult(Tags.REQUEST_CODE_ADD_ACCOUNT,new Intent());
                            finish();
                        }
                        else{
                            mToast("Something is wrong!");
                        }
                        break;
                    case "EEC" :
                        //updating expense category to the database
                        if(dbHelper.mEditExpense(etLabel.getText().toString(),mSelectedColor,icon,typeId) != -1){
                            mToast("Saved");
                            // Expense and income edits start Home again before finishing; the
                            // account edit only finishes.
                            startActivity(new Intent(this,Home.class));
                            finish();
                        }
                        else{
                            mToast("Something is wrong!");
                        }
                        break;
                    case "EIC" :
                        //updating income category to the database
                        if(dbHelper.mEditIncome(etLabel.getText().toString(),mSelectedColor,icon,typeId) != -1){
                            mToast("Saved");
                            startActivity(new Intent(this,Home.class));
                            finish();
                        }
                        else{
                            mToast("Something is wrong!");
                        }
                        break;
                    case "EAC" :
                        //updating account category to the database
                        if(dbHelper.mEditAccount(etLabel.getText().toString(),mSelectedColor,icon,typeId) != -1){
                            mToast("Saved");
                            finish();
                        }
                        else{
                            mToast("Something is wrong!");
                        }
                        break;
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void mSelectIcon(View view) {

        // Starts as an empty array, so if listing the expense assets throws, the dialog still
        // opens with an empty grid instead of a null list.
        String[] assets = new String[0];
        try {
            assets = getAssets().list("expense");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(assets));
        AdapterIconSelection adapterIconSelection = new AdapterIconSelection(arrayList, this, mSelectedIcon);
        // Shows the asset names in a four-column grid, and the adapter also receives
        // mSelectedIcon. iconDialog is final so the selection callback below can dismiss it.
        final MaterialDialog iconDialog = new MaterialDialog.Builder(this)
                .title("Select Icon")
                .adapter(adapterIconSelection, new GridLayoutManager(this, 4))
                .negativeText("Dismiss")
                .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                .show();
        // Edit modes store the picked icon as bytes in icon. Add modes store the asset name
        // through mSetIcon.
        adapterIconSelection.setCallbacks(position -> {
            switch (sType) {
                case "EEC":
                case "EIC":
                case "EAC":
                    icon = new GetBitmapFromAssets().getBitmapFromAssetsExpense(arrayList.get(position), this);
                    imgIcon.setImageBitmap(new GetImage().convertToBitmap(icon));
                    break;
                default:
                    mSetIcon(arrayList.get(position));
                    break;
            }

            // Dismissing after any pick means each opening of the dialog takes one selection.
            iconDialog.dismiss();
        });
    }

    private void mSetIcon(String icon) {

        // Stores the asset name for the add save paths, then decodes the same asset through
        // GetBitmapFromAssets and GetImage for the preview.
        this.mSelectedIcon = icon;
        imgIcon.setImageBitmap(new GetImage().convertToBitmap(new GetBitmapFromAssets().getBitmapFromAssetsExpense(icon, this)));

    }

    public void mSelectColor(View view) {

        // Opens a chooser of primary colors (accentMode false) with the theme's colorPrimary
        // preselected and no custom hex input. The pick arrives in onColorSelection.
        new ColorChooserDialog.Builder(this, R.string.color_primary)
                .titleSub(R.string.color)
                .preselect(mColorPreselect)
                .accentMode(false)
                .allowUserColorInput(false)
                .show(this);

    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog colorChooserDialog, int selectedColor) {

        // Keeps the full ARGB value for saving. The swatch uses the same masking as mInit, so
        // 0xFF449F26 shows as "#449F26".
        mSelectedColor = selectedColor;
        String hexColor = String.format("#%06X", (0xFFFFFF & selectedColor));
        Drawable drawable = getResources().getDrawable(R.drawable.background_circle);
        drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY));
        imgColor.setBackground(drawable);

    }

    /**
     * Closing the chooser without a pick leaves mSelectedColor and the swatch as they were.
     */
    @Override
    public void onColorChooserDismissed(@NonNull ColorChooserDialog colorChooserDialog) {

    }

    //toast message
    void mToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    //method for converting byte to bitmap
    private Bitmap convertToBitmap(byte[] b){

        // Decodes the whole array from offset 0. A null array throws NullPointerException at
        // b.length.
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        return bitmap;

    }
}
