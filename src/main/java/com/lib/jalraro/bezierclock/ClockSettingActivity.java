/*
 * Lets the user choose the clock effect's color, size and on-screen position while a surface view
 * previews the "Clock" effect. onCreate reads the current values from the default shared
 * preferences into four fields, then builds a size list, two position seek bars and a twelve-cell
 * color grid whose listeners are given this activity. Done writes the four fields through
 * PrefsHelper's store under the user key, broadcasts a change within this app's package and
 * finishes; cancel finishes without saving. The preview view is paused and resumed with the
 * activity and released on destroy.
 */
package com.lib.jalraro.bezierclock;

import app.click.ClickHandler2;
import app.concurrent.AnimatorHolder;
import app.effect.JalraRoHelper;
import app.effects.EffectAdapter;
import app.effects.EffectConfig;
import app.effects.EffectEntry;
import app.jalraro.clock.SelectionClickListener;
import app.marquee.ClockSeekListener;
import prefs.PrefsHelper;
import config.FeatureFlags;
import app.widget.PositionSeekListener;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.SharedHelpers;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.lib.jalraro.JalraRoSurfaceView;
import com.lib.jalraro.views.GridView;

import java.util.ArrayList;

public class ClockSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One ARGB value per color-grid cell, in grid order; the grid built in onCreate never draws
     * the entry at ADD_COLOR_INDEX, because that cell shows the add icon instead.
     */
    public static final int[] presetColors = {
        0xFFFF0000, 0xFFFFFF2E, 0xFF31FF31, 0xFF27FFFF, 0xFF2F27FF,
        0xFFFF7200, 0xFFFF5D5D, 0xFFFF22FE, 0xFF000000, 0xFF565656,
        0xFFFFFFFF, 0xFF001285
    };
    /**
     * The one cell of the twelve that opens the add-color handler instead of picking a preset; it
     * must stay within 0 to 11 to be reached by the loop that builds the grid.
     */
    public static final int ADD_COLOR_INDEX = 11;

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Done writes all four values and sends the broadcast before finishing; cancel falls
        // through to finish with nothing saved, and clicks from any other view return without
        // closing the screen.
        if (vId == R.id.done) {
            JalraRoHelper.setJalraRoName(this, "Clock");
            PrefsHelper.getStore(this).putIntPref(selectedColor, PrefsHelper.getUserKey(this), "pref_live_effect_clock_color");
            PrefsHelper.getStore(this).putIntPref(selectedSize, PrefsHelper.getUserKey(this), "pref_live_effect_clock_size");
            PrefsHelper.getStore(this).putFloatPref(PrefsHelper.getUserKey(this), "pref_live_effect_clock_position_x", positionX);
            PrefsHelper.getStore(this).putFloatPref(PrefsHelper.getUserKey(this), "pref_live_effect_clock_position_y", positionY);

            // setPackage limits delivery of this broadcast to receivers in this app's own package;
            // extra_tab is always sent as 0.
            Intent intent = new Intent("action_change_live_effect_item");
            intent.setPackage(getPackageName());
            intent.putExtra("extra_tab", 0);
            sendBroadcast(intent);
        } else if (vId != R.id.cancel) {
            return;
        }
        finish();
    }

    public JalraRoSurfaceView jalraRoView;
    public GridView colorGrid;
    public RecyclerView sizeList;
    public SeekBar positionXSeekBar;
    public SeekBar positionYSeekBar;
    public View cancelButton;
    public View doneButton;

    public int selectedColor;
    public int selectedSize;
    /**
     * Positions are kept as fractions that the seek bars scale by 100 into progress from 0 to 100.
     */
    public float positionX;
    public float positionY;

    public EffectAdapter sizeAdapter;
    public ArrayList sizeItems;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_clock_setting);
        FeatureFlags.applyEdgeToEdge(getWindow().getDecorView(), true);

        selectedColor = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_live_effect_clock_color", -1);
        selectedSize = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_live_effect_clock_size", 1);
        positionX = PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_live_effect_clock_position_x", 0.5f);
        positionY = PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_live_effect_clock_position_y", 0.08f);

        sizeItems = new ArrayList<>();
        sizeItems.add(new EffectEntry(R.drawable.ic_size_small, getResources().getString(R.string.picture_effect_size_small), "0"));
        sizeItems.add(new EffectEntry(R.drawable.ic_size_medium, getResources().getString(R.string.picture_effect_size_medium), "1"));
        sizeItems.add(new EffectEntry(R.drawable.ic_size_large, getResources().getString(R.string.picture_effect_size_large), "2"));

        // The adapter's selection is built from the size as a string, to line up with the "0", "1"
        // and "2" values of the three entries; the default size 1 corresponds to the medium entry.
        sizeAdapter = new EffectAdapter(SharedHelpers.appendAndBuild(new StringBuilder(), selectedSize, ""), sizeItems);
        sizeAdapter.listener = new AnimatorHolder(this, 13);

        jalraRoView = findViewById(R.id.rgb_view);
        colorGrid = findViewById(R.id.grid_view);
        sizeList = findViewById(R.id.recyclerview_size);
        positionXSeekBar = findViewById(R.id.sb_position_x);
        positionYSeekBar = findViewById(R.id.sb_position_y);
        doneButton = findViewById(R.id.done);
        cancelButton = findViewById(R.id.cancel);

        EffectConfig clockEffect = JalraRoHelper.findEffectByName("Clock");
        jalraRoView.setEffect(clockEffect);

        positionXSeekBar.setMax(100);
        // Progress is the fraction times 100, truncated: the default x of 0.5 gives 50 and the
        // default y of 0.08 gives 8.
        positionXSeekBar.setProgress((int) (positionX * 100.0f));
        positionXSeekBar.setOnSeekBarChangeListener(new PositionSeekListener(this, 3));

        positionYSeekBar.setMax(100);
        positionYSeekBar.setProgress((int) (positionY * 100.0f));
        positionYSeekBar.setOnSeekBarChangeListener(new ClockSeekListener(this, 2));

        // Four spans in vertical orientation (the 1), so the three size entries sit in one row
        // with one span left empty.
        sizeList.setLayoutManager(new GridLayoutManager(this, 4, 1, false));
        sizeList.setAdapter(sizeAdapter);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        FeatureFlags.dpToPixels(100.0f, metrics);
        // Each color row is 42 dp tall and the grid gets two rows; at a density of 3 that is 126
        // px per row and 252 px in total.
        int colorItemHeight = FeatureFlags.dpToPixels(42.0f, metrics);

        // Two rows of six hold the twelve cells added below.
        colorGrid.rows = 2;
        colorGrid.columns = 6;
        colorGrid.requestLayout();

        // The params object is changed in place, which requires the grid's parent to be a
        // LinearLayout; any other parent type makes this cast throw.
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) colorGrid.getLayoutParams();
        params.height = colorItemHeight * 2;

        colorGrid.removeAllViews();
        for (int i = 0; i < 12; i++) {
            View root = getLayoutInflater().inflate(R.layout.colors_item, null, false);
            ImageView imageView = root.findViewById(R.id.image);
            View.OnClickListener onClickListener;

            if (i == ADD_COLOR_INDEX) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.color_add));
                onClickListener = new ClickHandler2(this, 5);
            } else {
                int color = presetColors[i];
                imageView.setImageDrawable(new ColorDrawable(color));
                // Each preset cell's listener gets the cell index i, which is also the color's
                // position in presetColors.
                onClickListener = new SelectionClickListener(this, i, 0);
            }

            imageView.setOnClickListener(onClickListener);
            colorGrid.addView(root);
        }

        doneButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Left empty, so the back key does not close the screen; only done and cancel call finish.
     */
    @Override
    public final void onBackPressed() {
        // Back press ignored
    }

    @Override
    public final void onPause() {
        super.onPause();
        jalraRoView.pause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        jalraRoView.resume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Besides releasing the view, its context and launcher references are cleared so it holds
        // neither after the activity is gone.
        JalraRoSurfaceView view = jalraRoView;
        if (view != null) {
            view.release();
            view.context = null;
            view.launcher = null;
        }
    }
}
