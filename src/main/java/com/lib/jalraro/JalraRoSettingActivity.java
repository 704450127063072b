/*
 * Lets the user pick and preview one live effect of a given kind, then either keep it or roll it
 * back. start puts the kind and a tab index into the intent. onCreate reads the stored name for
 * that kind, finds it in the kind's effect list and fills a four-column picker. For the neon kind
 * it also sets up the width, length and color controls. It then calls applyEffect, which writes
 * the current name to preferences and hands the effect to both preview surfaces. The name read at
 * start is kept in savedEffectName, and onDestroy writes it back unless the done button set
 * applied.
 */
package com.lib.jalraro;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.marquee.LampEffect;

import app.effects.ColorSwatchClickListener;
import app.effects.EffectConfig;
import app.effects.ParticleAdapter;

import app.effect.JalraRoHelper;

import app.concurrent.FileUtils;

import com.lib.jalraro.views.GridView;

import app.ui.SeekBarListener;

import prefs.PrefsHelper;

import border.BorderTypeSelectListener;

import java.util.ArrayList;

import config.FeatureFlags;

public class JalraRoSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Neon swatch colors, loaded only for effect type 4 and written to preferences only when done
     * is pressed while a LampEffect is selected.
     */
    public int[] breathColors;
    public View breathLightView;
    /**
     * Kept as a fraction; the length seek bar shows it times 100, so 0.8 appears as progress 80.
     */
    public float breathLength;
    public int breathWidth;
    /**
     * Set only by the done button; while it is false, onDestroy puts savedEffectName back into
     * preferences, undoing what applyEffect wrote for the preview.
     */
    public boolean applied = false;
    public View cancelButton;
    /**
     * The entry of effectList matching effectName, handed to both surfaces by applyEffect; it
     * stays null when effectType is outside 0 to 5.
     */
    public EffectConfig effect;
    public String effectName;
    public ArrayList effectList;
    public int effectType;
    public ParticleAdapter adapter;
    public View doneButton;
    public RecyclerView recyclerView;
    /**
     * The name that was stored before this screen opened, used only to restore preferences in
     * onDestroy.
     */
    public String savedEffectName;
    public JalraRoSurfaceView surfaceView;
    public JalraRoGLSurfaceView glSurfaceView;
    public GridView gridView;
    public SeekBar widthSeekBar;
    public SeekBar lengthSeekBar;
    public String title = "";
    /**
     * Sent back in the change broadcast from the done button, unchanged from the intent extra.
     */
    public int tabIndex;

    /**
     * Opens the screen for one effect kind; onCreate reads both extras back with 0 as the default.
     */
    public static void start(Context context, int effectType, int tabIndex) {
        Intent intent = new Intent(context, JalraRoSettingActivity.class);
        intent.putExtra("extra_type", effectType);
        intent.putExtra("extra_tab", tabIndex);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_live_effect_setting);
        FeatureFlags.setDecorFlags(getWindow().getDecorView(), true);
        // 0 weathers, 1 flower, 2 leaves, 3 animals, 4 neon light, 5 footprint
        effectType = getIntent().getIntExtra("extra_type", 0);
        tabIndex = getIntent().getIntExtra("extra_tab", 0);
        // Each branch reads the stored name under its own key and default, so with nothing stored
        // the default such as "rain" or "leaves0" is previewed; findEffect searches the same list
        // that backs the picker.
        if (effectType == 0) {
            savedEffectName = effectName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_weather_live_effect_name", "rain");
            effect = JalraRoHelper.findEffect(effectName, JalraRoHelper.getWeatherEffects());
            effectList = JalraRoHelper.getWeatherEffects();
            title = getResources().getString(R.string.live_effect_weathers_title);
        } else if (effectType == 1) {
            savedEffectName = effectName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_flower_live_effect_name", getResources().getString(R.string.live_effect_flower_effect_default));
            effect = JalraRoHelper.findEffect(effectName, JalraRoHelper.getFlowerEffects());
            effectList = JalraRoHelper.getFlowerEffects();
            title = getResources().getString(R.string.live_effect_flowers_title);
        } else if (effectType == 2) {
            savedEffectName = effectName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_leaves_live_effect_name", "leaves0");
            effect = JalraRoHelper.findEffect(effectName, JalraRoHelper.getLeavesEffects());
            effectList = JalraRoHelper.getLeavesEffects();
            title = getResources().getString(R.string.live_effect_leaves_title);
        } else if (effectType == 3) {
            savedEffectName = effectName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_animals_live_effect_name", "firefly");
            effect = JalraRoHelper.findEffect(effectName, JalraRoHelper.getAnimalEffects());
            effectList = JalraRoHelper.getAnimalEffects();
            title = getResources().getString(R.string.live_effect_animals_title);
        } else if (effectType == 4) {
            savedEffectName = effectName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_neon_light_live_effect_name", "lamb1");
            effect = JalraRoHelper.findEffect(effectName, JalraRoHelper.getNeonLightEffects());
            effectList = JalraRoHelper.getNeonLightEffects();
            title = getResources().getString(R.string.live_effect_neon_light_title);
            // Only the neon kind loads swatch colors, width (default 32) and length (default 0.8),
            // which drive the extra controls set up below.
            breathColors = JalraRoHelper.getBreathLightColors(this);
            breathWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_breath_light_width", 32);
            breathLength = PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_breath_light_length", 0.8f);
        } else if (effectType == 5) {
            savedEffectName = effectName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_footprint_live_effect_name", "footprint_default");
            effect = JalraRoHelper.findEffect(effectName, JalraRoHelper.getFootprintEffects());
            effectList = JalraRoHelper.getFootprintEffects();
            title = getResources().getString(R.string.live_effect_footprint_title);
        }
        // The adapter receives this activity, the stored name as selectedName and the effect list
        // through its fields rather than a constructor.
        ArrayList arrayList = effectList;
        String str = effectName;
        ParticleAdapter thisAdapter = new ParticleAdapter();
        thisAdapter.context = this;
        thisAdapter.selectedName = str;
        thisAdapter.items = arrayList;
        adapter = thisAdapter;
        adapter.listener = new BorderTypeSelectListener(this, 9);
        glSurfaceView = findViewById(R.id.glsurface_view);
        surfaceView = findViewById(R.id.surface_view);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, 1, false));
        recyclerView.setAdapter(adapter);
        doneButton = findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        TextView titleView = findViewById(R.id.preset_title);
        titleView.setText(title);
        breathLightView = findViewById(R.id.breath_light_custom);
        widthSeekBar = findViewById(R.id.sb_breath_light_width);
        lengthSeekBar = findViewById(R.id.sb_breath_light_length);
        // grid_view is looked up only in this branch, so populateColorGrid can run only for the
        // neon kind; other kinds hide the whole breath light panel.
        if (effectType == 4) {
            gridView = findViewById(R.id.grid_view);
            breathLightView.setVisibility(View.VISIBLE);
            // Width runs from 0 to 150 with the stored pixel-free value as progress; length runs
            // from 0 to 100 with the fraction scaled by 100, so 0.8 gives 80.
            widthSeekBar.setMax(150);
            widthSeekBar.setProgress(breathWidth);
            widthSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));
            lengthSeekBar.setMax(100);
            lengthSeekBar.setProgress((int) (breathLength * 100.0f));
            lengthSeekBar.setOnSeekBarChangeListener(new BreathLengthListener(this, 2));
            populateColorGrid(breathColors);
        } else {
            breathLightView.setVisibility(View.GONE);
        }
        // Runs once after setup, so both surfaces show the stored effect and its name is written
        // back through PrefsHelper.
        applyEffect();
    }

    /**
     * Rebuilds the color swatch grid to match the current swatch array.
     * The column count follows the screen width, so extra swatches wrap to additional rows.
     */
    public final void populateColorGrid(int[] colors) {
        // Worked example: a 1080 px screen at 3 px per dp leaves 1080 - 300 = 780 px, cells are
        // 126 px, so 6 columns; 14 colors give 14 / 6 = 2 rows plus one for the remainder, 3 rows,
        // 378 px high.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gridWidth = dm.widthPixels - FeatureFlags.dpToPx(100f, dm);
        int cellWidth = FeatureFlags.dpToPx(42f, dm);
        int columns = gridWidth / cellWidth;
        int rows = colors.length / columns;
        if (colors.length % columns != 0) {
            rows++;
        }
        gridView.rows = rows;
        gridView.columns = columns;
        gridView.requestLayout();
        ((LinearLayout.LayoutParams) gridView.getLayoutParams()).height = cellWidth * rows;
        // Old swatches are removed first, so calling this again after the colors change does not
        // stack duplicate views.
        gridView.removeAllViews();
        for (int i = 0; i < colors.length; i++) {
            View swatch = getLayoutInflater().inflate(R.layout.rgb_colors_item, null, false);
            ImageView imageView = swatch.findViewById(R.id.image);
            imageView.setImageDrawable(new ColorDrawable(colors[i]));
            imageView.setOnClickListener(new ColorSwatchClickListener(this, colors, i, imageView));
            gridView.addView(swatch);
        }
    }

    @Override
    public final void onDestroy() {
        // Both surfaces are torn down first; the surface view also drops its context and launcher
        // references.
        super.onDestroy();
        JalraRoSurfaceView jalraRoSurfaceView = surfaceView;
        if (jalraRoSurfaceView != null) {
            jalraRoSurfaceView.release();
            jalraRoSurfaceView.context = null;
            jalraRoSurfaceView.launcher = null;
        }
        JalraRoGLSurfaceView jalraRoGLSurfaceView = glSurfaceView;
        if (jalraRoGLSurfaceView != null) {
            jalraRoGLSurfaceView.releaseRenderer();
        }
        // Without done, the name from before the screen opened is written back under the same keys
        // applyEffect used, with flower again going through saveFlowerEffectName, so the preview
        // does not stick.
        if (!applied) {
            if (effectType == 0) {
                PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_weather_live_effect_name", savedEffectName);
            } else if (effectType == 1) {
                JalraRoHelper.saveFlowerEffectName(this, savedEffectName);
            } else if (effectType == 2) {
                PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_leaves_live_effect_name", savedEffectName);
            } else if (effectType == 3) {
                PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_animals_live_effect_name", savedEffectName);
            } else if (effectType == 4) {
                PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_neon_light_live_effect_name", savedEffectName);
            } else if (effectType == 5) {
                PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_footprint_live_effect_name", savedEffectName);
            }
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch reaches the GL surface first, whatever view it targets; normal dispatch and
        // its result are unchanged.
        JalraRoGLSurfaceView jalraRoGLSurfaceView = glSurfaceView;
        if (jalraRoGLSurfaceView != null) {
            jalraRoGLSurfaceView.forwardTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onPause() {
        // Both preview surfaces are paused before the activity's own pause, and resumed only after
        // its resume.
        surfaceView.pause();
        glSurfaceView.onPause();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        surfaceView.resume();
        glSurfaceView.onResume();
    }

    /**
     * Back is swallowed, so this screen closes only through the done or cancel buttons.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        String surface;
        // Done and cancel both end in finish; a click from any other view returns without doing
        // anything.
        int id = v.getId();
        if (id == R.id.done) {
            // The neon type is always allowed. Other types require FileUtils.primeUnlocked; otherwise
            // the screen stays open and "PrimeActivity" is launched instead.
            if (effectType == 4 || FileUtils.primeUnlocked) {
                if (effectType == 0) {
                    surface = "weathers";
                    JalraRoHelper.applyJalraRo(this, surface);
                } else if (effectType == 1) {
                    surface = "flower";
                    JalraRoHelper.applyJalraRo(this, surface);
                } else if (effectType == 2) {
                    surface = "leaves";
                    JalraRoHelper.applyJalraRo(this, surface);
                } else if (effectType == 3) {
                    surface = "animals";
                    JalraRoHelper.applyJalraRo(this, surface);
                } else if (effectType == 5) {
                    surface = "footprint";
                    JalraRoHelper.applyJalraRo(this, surface);
                } else if (effectType == 4) {
                    // The neon kind sets the edge effect name instead of calling applyJalraRo, and
                    // saves the breath settings only when the selected effect is a LampEffect.
                    PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_edge_effect_name", "neon_light");

                    if (effect instanceof LampEffect) {
                        int[] colorsValue = breathColors;
                        PrefsHelper prefs = PrefsHelper.getInstance(this);
                        String prefsName = PrefsHelper.getPrefsName(this);
                        // Each color is followed by ';', so colors 1 and 2 become "1;2;" with a
                        // trailing separator.
                        StringBuilder data = new StringBuilder();
                        for (int colors : colorsValue) {
                            data.append(colors).append(";");
                        }
                        prefs.putString(prefsName, "pref_breath_light_colors", data.toString());
                        int widthValue = breathWidth;
                        PrefsHelper.getInstance(this).putInt(widthValue, PrefsHelper.getPrefsName(this), "pref_breath_light_width");
                        float lengthValue = breathLength;
                        PrefsHelper.getInstance(this).putFloat(PrefsHelper.getPrefsName(this), "pref_breath_light_length", lengthValue);
                    }
                }
                // Setting applied stops onDestroy from rolling back; the broadcast is limited to
                // this package and carries the tab index.
                applied = true;
                Intent intent = new Intent("action_change_live_effect_item");
                intent.setPackage(getPackageName());
                intent.putExtra("extra_tab", tabIndex);
                sendBroadcast(intent);
            } else {
                // Any failure to start the activity is ignored, and the early return skips finish
                // so the user stays on this screen.
                Intent intent2 = new Intent("PrimeActivity");
                intent2.setPackage(getPackageName());
                intent2.setFlags(268435456);
                try {
                    startActivity(intent2);
                }catch (Exception ignored){}
                return;
            }
        } else if (id != R.id.cancel) {
            return;
        }
        finish();
    }

    /**
     * Writes effectName under the kind's key, the same keys onDestroy restores, then gives the
     * effect to the GL surface and the surface view; a null effect leaves the surface view with no
     * holders, so it hides itself.
     */
    public final void applyEffect() {
        if (effectType == 0) {
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_weather_live_effect_name", effectName);
        } else if (effectType == 1) {
            JalraRoHelper.saveFlowerEffectName(this, effectName);
        } else if (effectType == 2) {
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_leaves_live_effect_name", effectName);
        } else if (effectType == 3) {
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_animals_live_effect_name", effectName);
        } else if (effectType == 4) {
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_neon_light_live_effect_name", effectName);
        } else if (effectType == 5) {
            PrefsHelper.getInstance(this).putString(PrefsHelper.getPrefsName(this), "pref_footprint_live_effect_name", effectName);
        }
        glSurfaceView.setEffect(effect);
        surfaceView.setEffect(effect);
    }

}
