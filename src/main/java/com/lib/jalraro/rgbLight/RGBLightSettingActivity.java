/*
 * Lets the user edit the marquee border-light settings while a live preview runs on a surface
 * view. onCreate loads each setting from the default shared preferences and builds the border-type
 * and preset lists. It then sets each seek bar's range and starting value before attaching the
 * listener classes, each built with this activity and an index. On Done, onClick writes every
 * field back through PrefsHelper, broadcasts a change within the app's own package and finishes;
 * Cancel finishes without saving. onPause and onResume forward to the surface view, which
 * onDestroy releases.
 */
package com.lib.jalraro.rgbLight;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.marquee.BorderTypeAdapter;
import app.marquee.BorderTypeItem;
import app.marquee.ClockSeekListener;
import app.marquee.MarqueeConfig;
import app.marquee.MultiPurposeClickListener;
import app.marquee.PresetAdapter;
import app.marquee.RgbLightSeekListener;
import app.marquee.RgbLightSpeedSeekListener;
import app.marquee.ToggleCheckListener;

import app.concurrent.AnimatorHolder;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;

import com.lib.jalraro.JalraRoSurfaceView;
import com.lib.jalraro.views.GridView;

import prefs.PrefsHelper;

import java.util.ArrayList;

import config.FeatureFlags;

import border.BorderTypeSelectListener;

/**
 * The setting fields are public and are the values onClick saves when Done is pressed, so whatever
 * sets them between onCreate and Done decides what gets stored.
 */
public class RGBLightSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Radii are in pixels, seeded from preferences (default 30) and limited on screen by bars
     * whose maximum is a fifth of the display width.
     */
    public int topRadius, bottomRadius, borderWidth;
    /**
     * The swatch grid shows every entry but the last, while onClick saves every entry including
     * the last.
     */
    public int[] colors;
    public JalraRoSurfaceView surfaceView;
    public GridView colorGrid;
    public SeekBar topRadiusBar, bottomRadiusBar, borderWidthBar, speedBar;
    public Switch notchSwitch;
    public View notchContainer;
    public SeekBar notchTopWidthBar, notchBottomWidthBar, notchHeightBar, notchTopRadiusBar,
            notchBottomRadiusBar;
    public RecyclerView borderTypeRecycler, presetRecycler;
    public View doneButton, cancelButton;

    /**
     * A value of 0 maps to speed 0 and values above 9000 map to 50, so the bar cannot show every
     * stored value exactly.
     */
    public int cycleTime;
    public int notchTopWidth, notchBottomWidth, notchHeight, notchTopRadius, notchBottomRadius;

    /**
     * Holds one of the ids 0 to 7 given to the border-type items below; the default comes from
     * DEFAULT_VALUE.
     */
    public int borderType;
    public boolean notchEnabled;
    /**
     * Matches a preset's name string, such as "Marquee1", so the preset adapter can mark the saved
     * preset as selected.
     */
    public String presetStyleName;
    public BorderTypeAdapter borderTypeAdapter;
    public ArrayList borderTypes;
    public PresetAdapter presetAdapter;
    public ArrayList presets;
    /**
     * Used only as the fallback border type, so a fresh install starts on the item with id 0.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        // The view lookups further down depend on this layout being set first.
        setContentView(R.layout.activity_rgb_light_setting);
        FeatureFlags.applySystemBarStyle(getWindow().getDecorView(), true);
        this.colors = JalraRoHelper.getMarqueeColors(this);
        // The default "Marquee1" is the name of the first preset built below, so a fresh install
        // shows that preset as selected.
        this.presetStyleName = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "pref_marquee_preset_style_name", "Marquee1");
        this.borderType = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_border_type", DEFAULT_VALUE);
        this.borderWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_border_width", 10);
        this.topRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_top_radius", 30);
        this.bottomRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_bottom_radius", 30);
        this.cycleTime = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_cycle_time", 2500);
        this.notchEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                "pref_marquee_notch_enable", false);
        this.notchTopWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_notch_top_width", 300);
        this.notchBottomWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_notch_bottom_width", 300);
        this.notchHeight = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_notch_height", 100);
        this.notchTopRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_notch_top_radius", 50);
        this.notchBottomRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_marquee_notch_bottom_radius", 50);

        // There are eight items, and each id equals its position in the list, so borderType also
        // works as an index here.
        borderTypes = new ArrayList<BorderTypeItem>();
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_none, 0));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_dot, 1));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_heart, 2));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_tree, 3));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_1, 4));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_2, 5));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_3, 6));
        borderTypes.add(new BorderTypeItem(R.drawable.border_type_4, 7));
        BorderTypeAdapter adapter = new BorderTypeAdapter();
        // The adapter starts with the saved type marked as selected.
        adapter.selectedType = borderType;
        adapter.items = borderTypes;
        borderTypeAdapter = adapter;
        adapter.listener = new BorderTypeSelectListener(this, 2);

        // There are seven presets, and each colour array starts and ends with the same colour,
        // which fits the grid leaving out the last entry.
        presets = new ArrayList<MarqueeConfig>();
        presets.add(new MarqueeConfig(R.drawable.ic_marquee1, R.string.live_effect_marquee1,
                "Marquee1", new int[]{0xFFFD0000, 0XFFFFFF01, 0XFF01FF01, 0XFF01FFFF, 0XFF0101FE, 0XFFFF01FE, 0XFFFD0000}, 2500, 0, 10));
        presets.add(new MarqueeConfig(R.drawable.ic_marquee2, R.string.live_effect_marquee2,
                "Marquee2", new int[]{0xFFFD0000, 0XFFFFFF01, 0XFF01FF01, 0XFF01FFFF, 0XFF0101FE, 0XFFFF01FE, 0XFFFD0000}, 2500, 1, 20));
        presets.add(new MarqueeConfig(R.drawable.ic_marquee3, R.string.live_effect_marquee3,
                "Marquee3", new int[]{0xFFFE1825, 0XFFFE30F5, 0XFF56F2FE, 0XFFFE1825}, 2500, 0, 10));
        presets.add(new MarqueeConfig(R.drawable.ic_marquee4, R.string.live_effect_marquee4,
                "Marquee4", new int[]{0xFFF8B542, 0XFF8D5202, 0XFFDD8807, 0XFFDD8807, 0XFFFFFF63, 0XFFF8B542}, 2500, 0, 10));
        presets.add(new MarqueeConfig(R.drawable.ic_marquee5, R.string.live_effect_marquee5,
                "Marquee5", new int[]{0xFFFFD2F3, 0XFFFEA1DA, 0XFFFE5DAD, 0XFFFF18E2, 0XFFFFD2F3}, 2500, 2, 40));
        // An entry such as 0x00FFFFFF has zero alpha and so draws as fully transparent, which
        // leaves gaps between the two opaque colours.
        presets.add(new MarqueeConfig(R.drawable.ic_marquee6, R.string.live_effect_marquee6,
                "Marquee6", new int[]{0xFFFD0000, 0X00FFFFFF, 0X00FFFFFF, 0XFF01FFFF, 0X00FFFFFF, 0X00FFFFFF, 0XFFFD0000}, 3000, 0, 10));
        presets.add(new MarqueeConfig(R.drawable.ic_marquee7, R.string.live_effect_marquee7,
                "Marquee7", new int[]{0xFFF3FFE9, 0XFFA8FF8C, 0XFF76E366, 0XFF17F167, 0XFFF3FFE9}, 2000, 3, 40));

        PresetAdapter adapter1 = new PresetAdapter();
        adapter1.presets = presets;
        adapter1.selectedName = presetStyleName;
        presetAdapter = adapter1;
        adapter1.listener = new AnimatorHolder(this, 4);
        surfaceView = (JalraRoSurfaceView) findViewById(R.id.rgb_view);
        colorGrid = (GridView) findViewById(R.id.grid_view);
        topRadiusBar = (SeekBar) findViewById(R.id.sb_top_radius);
        bottomRadiusBar = (SeekBar) findViewById(R.id.sb_bottom_radius);
        borderWidthBar = (SeekBar) findViewById(R.id.sb_border_width);
        speedBar = (SeekBar) findViewById(R.id.sb_speed);
        notchContainer = findViewById(R.id.notch_container);
        notchSwitch = (Switch) findViewById(R.id.notch_switch);
        notchHeightBar = (SeekBar) findViewById(R.id.sb_notch_height);
        notchTopWidthBar = (SeekBar) findViewById(R.id.sb_notch_width_top);
        notchBottomWidthBar = (SeekBar) findViewById(R.id.sb_notch_width_bottom);
        notchTopRadiusBar = (SeekBar) findViewById(R.id.sb_notch_radius_top);
        notchBottomRadiusBar = (SeekBar) findViewById(R.id.sb_notch_radius_bottom);
        borderTypeRecycler = (RecyclerView) findViewById(R.id.border_type_recyclerview);
        presetRecycler = (RecyclerView) findViewById(R.id.preset_recyclerview);
        doneButton = findViewById(R.id.done);
        cancelButton = findViewById(R.id.cancel);

        // The arguments are 7 spans, orientation 1 (vertical) and no reversal, so the eight border
        // types fill one row of seven and wrap one onto a second row; the preset grid below has 4
        // spans and lays its seven presets out as 4 plus 3.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7, 1, false);
        borderTypeRecycler.setLayoutManager(layoutManager);
        borderTypeRecycler.setAdapter(borderTypeAdapter);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 4, 1, false);
        presetRecycler.setLayoutManager(layoutManager1);
        presetRecycler.setAdapter(presetAdapter);

        // The preview uses the effect named "Marquee", the same name onClick stores as the edge
        // effect on Done.
        EffectConfig effectConfig = JalraRoHelper.findEffectByName("Marquee");
        surfaceView.setEffect(effectConfig);
        // Example: a display 1080 px wide gives 216 for the radius bars and 648 for the notch
        // width bars.
        int maxWidth = getResources().getDisplayMetrics().widthPixels / 5;
        topRadiusBar.setMax(maxWidth);
        // The progress is set before the listener is attached, so this start value fires no
        // callback; a saved value above max is clamped on the bar while the field keeps the loaded
        // number.
        topRadiusBar.setProgress(this.topRadius);
        topRadiusBar.setOnSeekBarChangeListener(new RgbLightSpeedSeekListener(this, 1));
        bottomRadiusBar.setMax(maxWidth);
        bottomRadiusBar.setProgress(this.bottomRadius);
        bottomRadiusBar.setOnSeekBarChangeListener(new ClockSeekListener(this, 1));
        borderWidthBar.setMax(100);
        borderWidthBar.setProgress(this.borderWidth);
        borderWidthBar.setOnSeekBarChangeListener(new RgbLightSeekListener(this, 1));
        // Example: the default of 2500 ms gives 100 - 25 = 75, and 9000 ms gives 10, so a shorter
        // cycle shows as a faster speed.
        speedBar.setMax(100);
        // Cycle time in milliseconds shown as speed progress
        speedBar.setProgress(this.cycleTime == 0 ? 0 : this.cycleTime <= 9000 ? 100 - (this.cycleTime / 100) : 50);
        speedBar.setOnSeekBarChangeListener(new RgbLightSpeedSeekListener(this, 2));
        // The container and the switch take the saved flag before the toggle listener is attached,
        // so setting the initial state fires no callback.
        notchContainer.setVisibility(this.notchEnabled ? View.VISIBLE : View.GONE);
        notchSwitch.setChecked(this.notchEnabled);
        notchSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this, 0));
        notchTopWidthBar.setMax(maxWidth * 3);
        notchTopWidthBar.setProgress(this.notchTopWidth);
        notchTopWidthBar.setOnSeekBarChangeListener(new RgbLightSeekListener(this, 2));
        notchBottomWidthBar.setMax(maxWidth * 3);
        notchBottomWidthBar.setProgress(this.notchBottomWidth);
        notchBottomWidthBar.setOnSeekBarChangeListener(new RgbLightSpeedSeekListener(this, 3));
        notchHeightBar.setMax(300);
        notchHeightBar.setProgress(this.notchHeight);
        notchHeightBar.setOnSeekBarChangeListener(new RgbLightSeekListener(this, 0));
        notchTopRadiusBar.setMax(200);
        notchTopRadiusBar.setProgress(this.notchTopRadius);
        notchTopRadiusBar.setOnSeekBarChangeListener(new RgbLightSpeedSeekListener(this, 0));
        notchBottomRadiusBar.setMax(200);
        notchBottomRadiusBar.setProgress(this.notchBottomRadius);
        notchBottomRadiusBar.setOnSeekBarChangeListener(new ClockSeekListener(this, 0));
        // Runs after colorGrid has been found and colors loaded, since it reads both.
        populateColorGrid();
        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Sizes the custom grid to fit the swatches and then rebuilds its children, one inflated item
     * per shown colour.
     */
    public final void populateColorGrid() {
        DisplayMetrics rgbActivity = getResources().getDisplayMetrics();
        var itemHeight = FeatureFlags.dpToPx(42f, rgbActivity);
        // Columns are the screen width minus 100 dp, divided by a 42 dp cell and rounded down; for
        // example, if those come to 263 px and 110 px on a 1080 px screen, that gives 817 / 110 =
        // 7 columns.
        var rowMaxColumn = (rgbActivity.widthPixels - FeatureFlags.dpToPx(100f, rgbActivity)) / itemHeight;
        // This is a ceiling division: six swatches in seven columns give 0 with remainder 6, so
        // the grid gets one row.
        var totalRows = (this.colors.length - 1) / rowMaxColumn;
        if ((this.colors.length - 1) % rowMaxColumn != 0) {
            totalRows += 1;
        }
        var gridTotalRows = totalRows;
        this.colorGrid.rows = gridTotalRows;
        this.colorGrid.columns = rowMaxColumn;
        this.colorGrid.requestLayout();
        // The height is written into the existing params, so the grid's parent must give it
        // LinearLayout params or this cast fails.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.colorGrid.getLayoutParams();
        layoutParams.height = itemHeight * gridTotalRows;
        // Clearing first means a repeat call rebuilds the grid instead of adding duplicate
        // swatches.
        this.colorGrid.removeAllViews();

        for (int i = 0; i < this.colors.length - 1; i++) {
            ViewGroup viewGroup = null;
            // With a null root, the item layout's own layout attributes are not applied when it is
            // inflated.
            View gridItem = getLayoutInflater().inflate(R.layout.rgb_colors_item, viewGroup, false);
            ImageView imageView = (ImageView) gridItem.findViewById(R.id.image);
            imageView.setImageDrawable(new ColorDrawable(this.colors[i]));
            // Each swatch's listener gets its index i into colors, together with the ImageView it
            // is attached to.
            imageView.setOnClickListener(new MultiPurposeClickListener(this, i, 0, imageView));
            this.colorGrid.addView(gridItem);
        }
    }

    /**
     * Done saves and then falls through to finish, Cancel skips the saving and only finishes, and
     * any other id returns without doing anything.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.done) {
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_edge_effect_name", "Marquee");
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_marquee_preset_style_name", this.presetStyleName);
            int[] colorData = this.colors;
            // Colours are stored as signed decimal ints, each followed by ";", including the last;
            // for example 0xFFFD0000 becomes "-196608;".
            StringBuilder colorBuilder = new StringBuilder();
            for (int colorValue : colorData) {
                colorBuilder.append(colorValue);
                colorBuilder.append(";");
            }
            String serializeColors = colorBuilder.toString();
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_marquee_colors", serializeColors);
            // Note that putInt takes the value first and then the prefs name and key, unlike
            // putString and putBoolean, which take the value last.
            PrefsHelper.getInstance(this).putInt(this.borderType, PrefsHelper.getPrefsName(this), "pref_marquee_border_type");
            PrefsHelper.getInstance(this).putInt(this.borderWidth, PrefsHelper.getPrefsName(this), "pref_marquee_border_width");
            PrefsHelper.getInstance(this).putInt(this.cycleTime, PrefsHelper.getPrefsName(this), "pref_marquee_cycle_time");
            PrefsHelper.getInstance(this).putInt(this.topRadius, PrefsHelper.getPrefsName(this), "pref_marquee_top_radius");
            PrefsHelper.getInstance(this).putInt(this.bottomRadius, PrefsHelper.getPrefsName(this), "pref_marquee_bottom_radius");
            PrefsHelper.getInstance(this).putBoolean(PrefsHelper.getPrefsName(this), "pref_marquee_notch_enable", this.notchEnabled);
            PrefsHelper.getInstance(this).putInt(this.notchTopWidth, PrefsHelper.getPrefsName(this), "pref_marquee_notch_top_width");
            PrefsHelper.getInstance(this).putInt(this.notchBottomWidth, PrefsHelper.getPrefsName(this), "pref_marquee_notch_bottom_width");
            PrefsHelper.getInstance(this).putInt(this.notchHeight, PrefsHelper.getPrefsName(this), "pref_marquee_notch_height");
            PrefsHelper.getInstance(this).putInt(this.notchTopRadius, PrefsHelper.getPrefsName(this), "pref_marquee_notch_top_radius");
            PrefsHelper.getInstance(this).putInt(this.notchBottomRadius, PrefsHelper.getPrefsName(this), "pref_marquee_notch_bottom_radius");
            // setPackage keeps this broadcast within this app's own package; the extra tab value
            // is 1.
            Intent intent = new Intent("action_change_live_effect_item");
            intent.setPackage(getPackageName());
            intent.putExtra("extra_tab", 1);
            sendBroadcast(intent);
        } else if (id != R.id.cancel) {
            return;
        }
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers a view that was never assigned.
        if (surfaceView != null) {
            surfaceView.release();
            // The context and launcher references are cleared after release so the destroyed
            // activity's view does not keep them.
            surfaceView.context = null;
            surfaceView.launcher = null;
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unlike onDestroy, this has no null check and relies on onCreate having found the surface
        // view.
        surfaceView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        surfaceView.resume();
    }
}
