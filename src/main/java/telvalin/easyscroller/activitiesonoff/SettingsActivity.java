/*
 * Lets the user pick a light or dark theme plus a background color and an icon color, saves each
 * choice in the shared preference file and announces color changes by broadcast. onCreate opens
 * the preferences before bindViews and setupThemeSwitch, because both read saved values from them.
 * bindViews paints the two saved colors into oval swatches. Tapping a color row goes through
 * onClick to showColorPicker, whose OK handler saves the color, repaints the swatch the same way
 * and calls sendColorBroadcast. The switch listener both recolors the screen and saves the theme
 * name, and restoring a saved dark theme runs through that listener.
 */
package telvalin.easyscroller.activitiesonoff;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import telvalin.easyscroller.Telvalin.AdHelper;
import telvalin.easyscroller.R;

import com.suke.widget.SwitchButton;

import utils.AppCache;
import colorpicker.ColorChangedListener;
import colorpicker.ColorPickerStyles;
import colorpicker.ColorSelectedListener;
import colorpickerdialog.ColorPickerBuilder;
import colorpickerdialog.ColorPickerOkListener;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences prefs;
    /**
     * One editor, taken once in onCreate, serves every write here; each put is followed by apply,
     * which writes asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;


    public ImageView bgColorImage, iconColorImage, bgColorPicker, iconColorPicker;
    public TextView appThemeText, bgColorText, iconColorText;


    private CardView firstCard, secondCard, thirdCard;
    private LinearLayout mainLayout, bgColorLayout, iconColorLayout;
    private SwitchButton darkModeSwitch;


    /**
     * Replaced in bindViews by the saved value; the same literal is also the preference default
     * read there.
     */
    public int backgroundColor = -1617455209;
    /**
     * Replaced in bindViews by the saved icon color, or by that method's preference default when
     * none is saved, so this initial value is never what the screen shows.
     */
    public int iconColor = Color.BLACK;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // The splash screen opens the same preference file, so key names must not clash with the
        // package-name keys it stores there.
        prefs = getSharedPreferences("EasyAutoScrollerForReadingSharePreference", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // bindViews must run before setupThemeSwitch, because the listener it installs, fired by
        // the restore, touches the cards, layout and text views found here.
        bindViews();
        setupThemeSwitch();


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, not only once at creation.
        LinearLayout adViewContainer = findViewById(R.id.ll_ad_container);
        AdHelper.showBannerAd(this, adViewContainer);
    }



    private void bindViews() {
        firstCard = findViewById(R.id.card1);
        secondCard = findViewById(R.id.card2);
        thirdCard = findViewById(R.id.card3);

        mainLayout = findViewById(R.id.llmain);
        bgColorLayout = findViewById(R.id.linear_bg_color);
        bgColorImage = findViewById(R.id.img_bg_color);
        iconColorLayout = findViewById(R.id.linear_icon_color);
        iconColorImage = findViewById(R.id.img_icon_color);
        bgColorPicker = findViewById(R.id.img_bg_color_picker);
        iconColorPicker = findViewById(R.id.img_icon_color_picker);
        darkModeSwitch = findViewById(R.id.switch_dark_mode);
        appThemeText = findViewById(R.id.txt_app_theme);
        bgColorText = findViewById(R.id.txt_background_color);
        iconColorText = findViewById(R.id.txt_icon_color);


        // Both rows share this activity as their listener; onClick tells them apart by view id.
        bgColorLayout.setOnClickListener(this);
        iconColorLayout.setOnClickListener(this);



        backgroundColor = prefs.getInt("LAST_SELECTED_BACKGROUND_COLOR", -1617455209);
        // The swatch's layout background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable shape = (GradientDrawable) bgColorImage.getBackground();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(backgroundColor);
        shape.setStroke(3, getResources().getColor(R.color.colorPrimary));
        bgColorImage.setBackground(shape);
        // Colors compare as signed ARGB ints, so the threshold chooses the tint: white (-1) gets a
        // black picker icon, and Color.BLACK (-16777216) falls below -10000000 and gets a white
        // one.
        if (backgroundColor > -10000000)
            bgColorPicker.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        else bgColorPicker.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


        // Read with the same default as the background color, so both swatches match when nothing
        // was saved.
        iconColor = prefs.getInt("LAST_SELECTED_ICON_COLOR", -1617455209);
        GradientDrawable iconShape = (GradientDrawable) iconColorImage.getBackground();
        iconShape.setShape(GradientDrawable.OVAL);
        iconShape.setColor(iconColor);
        iconShape.setStroke(3, getResources().getColor(R.color.colorPrimary));
        iconColorImage.setBackground(iconShape);
        if (iconColor > -10000000) iconColorPicker.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        else iconColorPicker.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);


    }




    private void setupThemeSwitch() {
         // The listener is attached before the saved state is restored below, so the restore goes
         // through it.
         darkModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {


                // Each branch sets the same seven views and the saved theme name, so either branch
                // fully replaces what the other painted.
                if (isChecked) {
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_black));
                    appThemeText.setTextColor(getResources().getColor(R.color.colorWhite));
                    bgColorText.setTextColor(getResources().getColor(R.color.colorWhite));
                    iconColorText.setTextColor(getResources().getColor(R.color.colorWhite));
                    firstCard.setCardBackgroundColor(getResources().getColor(R.color.blackcard));
                    secondCard.setCardBackgroundColor(getResources().getColor(R.color.blackcard));
                    thirdCard.setCardBackgroundColor(getResources().getColor(R.color.blackcard));

                    AppCache.applyDarkTheme(SettingsActivity.this);
                    // Saved on every switch change, including the programmatic one during restore.
                    prefsEditor.putString("LAST_SELECTED_APP_THEME", "ThemeBlack");
                    prefsEditor.apply();
                }
                else {
                    firstCard.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                    secondCard.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                    thirdCard.setCardBackgroundColor(getResources().getColor(R.color.colorWhite));
                    mainLayout.setBackgroundColor(getResources().getColor(R.color.main_bg_white));
                    appThemeText.setTextColor(getResources().getColor(R.color.colorBlack));
                    bgColorText.setTextColor(getResources().getColor(R.color.colorBlack));
                    iconColorText.setTextColor(getResources().getColor(R.color.colorBlack));

                    // Unlike the dark call, the light call also receives the switch view.
                    AppCache.applyLightTheme(view, SettingsActivity.this);

                    prefsEditor.putString("LAST_SELECTED_APP_THEME", "ThemeWhite");
                    prefsEditor.apply();


                }
            }
        });




        // Only "ThemeWhite", ignoring case, means light; any other stored string is treated as
        // dark.
        String themeColor = prefs.getString("LAST_SELECTED_APP_THEME", "ThemeWhite");
        if (themeColor.equalsIgnoreCase("ThemeWhite")) {
            darkModeSwitch.setChecked(false);
        }
        else {
            // SwitchButton's setChecked tells no listener before the switch is laid out; toggle does.
            if (!darkModeSwitch.isChecked()) darkModeSwitch.toggle(false);
        }

    }




    /**
     * Receivers of this action get the sender's class name, the string "Background" or "Icon"
     * passed by showColorPicker, and the color as an int.
     */
    public void sendColorBroadcast(int color, String comeFrom) {
        Intent intent = new Intent("telvalin.easyscroller.UPDATE_FLOATING_VIEW");
        intent.putExtra("COME_FROM_WITCH_ACTIVITY", SettingsActivity.class.getName());
        intent.putExtra("COLOR_FROM_BG_OR_ICON", comeFrom);
        intent.putExtra("SELECTED_COLOR_CODE", color);
        sendBroadcast(intent);
    }







    /**
     * colorType is matched to "Background" ignoring case; any other value, including "Icon",
     * updates the icon color.
     */
    private void showColorPicker(final String colorType) {
        // The dialog opens on the color currently in use, not on a fixed default.
        int selectedColor = colorType.equalsIgnoreCase("Background")? backgroundColor : iconColor;
        ColorPickerBuilder builder = ColorPickerBuilder.with(this);

        builder.setTitle("Choose color");

        builder.setInitialColor(selectedColor);

        builder.setPickerStyle(ColorPickerStyles.PickerStyle.FLOWER);

        builder.setDensity(12);

        builder.setAccentColor(getResources().getColor(R.color.colorPrimary));

        // Selecting and dragging in the dialog apply nothing; only the OK button changes a color,
        // so cancelling or dismissing keeps the old one.
        builder.setOnColorSelectedListener(new ColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {}
        });

        builder.setOnColorChangedListener(new ColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {}
        });

        builder.setPositiveButton("ok", new ColorPickerOkListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // Each branch saves first, then repaints its swatch with the same steps as
                // bindViews, then broadcasts, so the stored, shown and announced colors agree.
                if (colorType.equalsIgnoreCase("Background")) {
                    backgroundColor = selectedColor;
                    prefsEditor.putInt("LAST_SELECTED_BACKGROUND_COLOR", backgroundColor);
                    prefsEditor.apply();
                    GradientDrawable shape = (GradientDrawable) bgColorImage.getBackground();
                    shape.setShape(GradientDrawable.OVAL);
                    shape.setColor(backgroundColor);
                    shape.setStroke(3, getResources().getColor(R.color.colorPrimary));
                    bgColorImage.setBackground(shape);
                    if (backgroundColor > -10000000) bgColorPicker.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    else bgColorPicker.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    // colorType goes out unchanged as COLOR_FROM_BG_OR_ICON, so a receiver sees
                    // "Background" here.
                    sendColorBroadcast(backgroundColor, colorType);
                }
                else {
                    iconColor = selectedColor;
                    prefsEditor.putInt("LAST_SELECTED_ICON_COLOR", iconColor);
                    prefsEditor.apply();
                    GradientDrawable iconShape = (GradientDrawable) iconColorImage.getBackground();
                    iconShape.setShape(GradientDrawable.OVAL);
                    iconShape.setColor(iconColor);
                    iconShape.setStroke(3, getResources().getColor(R.color.colorPrimary));
                    iconColorImage.setBackground(iconShape);
                    if (iconColor > -10000000) iconColorPicker.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
                    else iconColorPicker.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                    sendColorBroadcast(iconColor, colorType);
                }
            }
        });


        // Cancel only closes the dialog; no field or preference changes.
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // A new dialog is built on every tap, so it always starts from the current field values.
        builder.build().show();


    }





    @Override
    public void onClick(View view) {
        // Ids other than the two color rows fall through and do nothing.
        switch (view.getId()) {
            case R.id.linear_bg_color: {
                showColorPicker("Background");
                break;
            }
            case R.id.linear_icon_color: {
                showColorPicker("Icon");
                break;
            }

        }
    }



    @Override
    public void onBackPressed() {
        // After the default back handling, a new MainActivity is started explicitly instead of
        // relying on what lies below in the back stack.
        super.onBackPressed();
        startActivity(new Intent(SettingsActivity.this, MainActivity.class));
        finish();
    }



}
