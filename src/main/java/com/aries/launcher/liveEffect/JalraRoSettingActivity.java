/*
 * Full-screen picker for one live-effect category, chosen by the launch extra: 0 weather, 1
 * flower, 2 leaves, 3 animals, 4 neon light, 5 footprint. onCreate reads the stored item name for
 * that category and lists the items in a four-column grid through JalraRoSettingAdapter. It
 * previews the selection on both a plain and a GL surface view. Each pick is written to
 * preferences at once by setJalraRoItem, and onDestroy writes the launch-time name back unless
 * Done was pressed. For neon light it also shows width, length and color controls for the breath
 * light, which Done saves. Done then broadcasts a change within the app's package.
 */
package com.aries.launcher.liveEffect;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.jalraro.rgbLight.BreathLightItem;
import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.util.AppUtil;
import com.aries.launcher.views.GridView;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;

import java.util.ArrayList;

import prefs.PreferenceHelper;

public class JalraRoSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private ArrayList<JalraRoItem> mItems;
    /**
     * Package-visible so ItemClickListener can replace it; this is the item both previews show.
     */
    JalraRoItem mSelectItem;
    String mSelectItemName;
    /**
     * Name stored when the screen opened; onDestroy restores it if Done was never pressed.
     */
    private String mDefaultItemName;
    private JalraRoSettingAdapter mAdapter;

    /**
     * Category from the launch intent; preference keys, item list, title and the neon-only
     * controls all branch on it.
     */
    private int mType;
    /**
     * Not used for display; only forwarded in the Done broadcast.
     */
    private int mTab;

    JalraRoSurfaceView mJalraRoSurfaceView;
    private JalraRoGLSurfaceView mJalraRoGLSurfaceView;

    /**
     * Set by Done just before finish; onDestroy reads it to decide whether to roll the stored name
     * back.
     */
    private boolean mPressDone = false;

    //customized breathing light
    int mBreathWidth;
    /**
     * Set by the length bar as progress / 100 with the bar's maximum at 100, so values run from
     * 0.11 to 1.0 once dragged.
     */
    float mBreathLength;
    /**
     * Loaded only for neon light or when a breath-light item is picked. The swatch grid edits this
     * array in place.
     */
    int[] mBreathLightColors;
    private SeekBar mSBBreathLightWidth, mSBBreathLightLength;
    private View mBreathLightCustom;
    private GridView mGridView;

    private String mTitleString = "";

    /**
     * The type picks the category. The tab is passed back untouched in the broadcast sent on Done.
     */
    public static void startActivityForType(Context context, int type, int tab) {
        final Intent intent = new Intent(context, JalraRoSettingActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays content out behind the status and navigation bars. The window flags below make both
        // bars transparent instead of translucent, so the preview fills the screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_live_effect_setting);

        // Missing extras read as 0, so a launch without them opens the weather category.
        mType = getIntent().getIntExtra("extra_type", 0);
        mTab = getIntent().getIntExtra("extra_tab", 0);
        if (mType == 0) {
            // The stored name becomes both the live selection and the rollback name; with nothing
            // stored, "rain" is used.
            mSelectItemName = mDefaultItemName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_weather_live_effect_name", "rain");
            mItems = JalraRoItemHelper.getWeatherItems();
            mSelectItem = JalraRoItemHelper.getItemByName(mSelectItemName, mItems);
            mItems = JalraRoItemHelper.getWeatherItems();
            mTitleString = getResources().getString(R.string.live_effect_weathers_title);
        } else if (mType == 1) {
            // The default flower differs when Utilities.IS_LOVE_LAUNCHER is set.
            mSelectItemName = mDefaultItemName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_flower_live_effect_name", Utilities.IS_LOVE_LAUNCHER ? "lotus_lamp" : "rose");
            mItems = JalraRoItemHelper.getFlowerItems();
            mSelectItem = JalraRoItemHelper.getItemByName(mSelectItemName, mItems);
            mItems = JalraRoItemHelper.getFlowerItems();
            mTitleString = getResources().getString(R.string.live_effect_flowers_title);
        } else if (mType == 2) {
            mSelectItemName = mDefaultItemName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_leaves_live_effect_name", "leaves0");
            mItems = JalraRoItemHelper.getLeavesItems();
            mSelectItem = JalraRoItemHelper.getItemByName(mSelectItemName, mItems);
            mItems = JalraRoItemHelper.getLeavesItems();
            mTitleString = getResources().getString(R.string.live_effect_leaves_title);
        } else if (mType == 3) {
            mSelectItemName = mDefaultItemName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_animals_live_effect_name", "firefly");
            mItems = JalraRoItemHelper.getsAnimalsItems();
            mSelectItem = JalraRoItemHelper.getItemByName(mSelectItemName, mItems);
            mItems = JalraRoItemHelper.getsAnimalsItems();
            mTitleString = getResources().getString(R.string.live_effect_animals_title);
        } else if (mType == 4) {
            mSelectItemName = mDefaultItemName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_neon_light_live_effect_name", "lamb1");
            mItems = JalraRoItemHelper.getNeonLightItems();
            mSelectItem = JalraRoItemHelper.getItemByName(mSelectItemName, mItems);
            mItems = JalraRoItemHelper.getNeonLightItems();
            mTitleString = getResources().getString(R.string.live_effect_neon_light_title);
            // Only neon light reads breath-light settings, defaulting to width 32 and length 0.8.
            // Done writes back under the same key names.
            mBreathLightColors = JalraRoHelper.getBreathLightColors(this);
            mBreathWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_breath_light_width", 32);
            mBreathLength = PreferenceManager.getDefaultSharedPreferences(this).getFloat("pref_breath_light_length", 0.8f);

        } else if (mType == 5) {
            mSelectItemName = mDefaultItemName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_footprint_live_effect_name", "footprint_default");
            mItems = JalraRoItemHelper.getFootPrintItems();
            mSelectItem = JalraRoItemHelper.getItemByName(mSelectItemName, mItems);
            mItems = JalraRoItemHelper.getFootPrintItems();
            mTitleString = getResources().getString(R.string.live_effect_footprint_title);
        }

        // The adapter checks the row whose name equals mSelectItemName. It calls ItemClickListener
        // only when a different row is tapped.
        mAdapter = new JalraRoSettingAdapter(this, mSelectItemName, mItems);
        mAdapter.setOnItemClickListener(new ItemClickListener(this));

        mJalraRoGLSurfaceView = (JalraRoGLSurfaceView) findViewById(R.id.glsurface_view);
        mJalraRoSurfaceView = (JalraRoSurfaceView) findViewById(R.id.surface_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        mRecyclerView.setLayoutManager(
                new GridLayoutManager(
                        this,
                        4,
                        GridLayoutManager.VERTICAL,
                        false));
        mRecyclerView.setAdapter(mAdapter);

        // Both buttons are handled by onClick below.
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        TextView title = findViewById(R.id.preset_title);
        title.setText(mTitleString);

        // breath light setting
        mBreathLightCustom = findViewById(R.id.breath_light_custom);
        mSBBreathLightWidth = (SeekBar) findViewById(R.id.sb_breath_light_width);
        mSBBreathLightLength = (SeekBar) findViewById(R.id.sb_breath_light_length);

        // The breath-light controls are shown and wired only for neon light. mGridView is looked
        // up only here, so setupGridView can run only in this category.
        if (mType == 4) {
            mGridView = (GridView) findViewById(R.id.grid_view);
            mBreathLightCustom.setVisibility(View.VISIBLE);
            mSBBreathLightWidth.setMax(150);
            // Progress is set before the listener is attached, so restoring the saved width does
            // not call into the preview.
            mSBBreathLightWidth.setProgress(mBreathWidth);
            mSBBreathLightWidth.setOnSeekBarChangeListener(new BreathWidthListener(this));

            mSBBreathLightLength.setMax(100);
            // Length is stored as a fraction, so 0.8 becomes progress 80 on the 0 to 100 bar.
            mSBBreathLightLength.setProgress((int) (mBreathLength * 100));
            mSBBreathLightLength.setOnSeekBarChangeListener(new BreathLengthListener(this));

            setupGridView(mBreathLightColors);
        } else {
            mBreathLightCustom.setVisibility(View.GONE);
        }

        // Applies the initial selection to both previews. It also rewrites the stored name with
        // the value just read.
        setJalraRoItem();
    }

    /**
     * Persists mSelectItemName under the current category's key and hands mSelectItem to both
     * previews. It runs at creation and after each new pick, so preferences follow the preview
     * before the user confirms. Flowers go through JalraRoHelper.setFlowerEffectName instead of a
     * direct key write.
     */
    void setJalraRoItem() {
        if (mType == 0) {
            PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_weather_live_effect_name", mSelectItemName);
        } else if (mType == 1) {
            JalraRoHelper.setFlowerEffectName(this, mSelectItemName);
        } else if (mType == 2) {
            PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_leaves_live_effect_name", mSelectItemName);
        } else if (mType == 3) {
            PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_animals_live_effect_name", mSelectItemName);
        } else if (mType == 4) {
            PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_neon_light_live_effect_name", mSelectItemName);
        } else if (mType == 5) {
            PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_footprint_live_effect_name", mSelectItemName);
        }
        mJalraRoGLSurfaceView.setJalraRoItem(mSelectItem);
        mJalraRoSurfaceView.setJalraRoItem(mSelectItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mJalraRoSurfaceView != null) {
            mJalraRoSurfaceView.destroy();
        }
        if (mJalraRoGLSurfaceView != null) {
            mJalraRoGLSurfaceView.destroy();
        }
        // restore the previous selection when not confirmed
        if (!mPressDone) {
            // Writes back the name read in onCreate, undoing every write setJalraRoItem made while
            // browsing. Breath-light width, length and colors are written only by Done, so they
            // need no rollback here.
            if (mType == 0) {
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_weather_live_effect_name", mDefaultItemName);
            } else if (mType == 1) {
                JalraRoHelper.setFlowerEffectName(this, mDefaultItemName);
            } else if (mType == 2) {
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_leaves_live_effect_name", mDefaultItemName);
            } else if (mType == 3) {
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_animals_live_effect_name", mDefaultItemName);
            } else if (mType == 4) {
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_neon_light_live_effect_name", mDefaultItemName);
            } else if (mType == 5) {
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_footprint_live_effect_name", mDefaultItemName);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen reaches the GL preview first, whatever view lies under it;
        // normal dispatch still decides consumption.
        if (mJalraRoGLSurfaceView != null) mJalraRoGLSurfaceView.handleTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                // only prime users may apply effects other than neon light
                if (mType != 4 && !AppUtil.isPrimeUser(this)) {
                    PrimeActivity.start(JalraRoSettingActivity.this);
                    return;
                }
                // Records which category is now the active live effect. Neon light records itself
                // under the edge-effect key instead.
                if (mType == 0) {
                    JalraRoHelper.setJalraRoName(this, "weathers");
                } else if (mType == 1) {
                    JalraRoHelper.setJalraRoName(this, "flower");
                } else if (mType == 2) {
                    JalraRoHelper.setJalraRoName(this, "leaves");
                } else if (mType == 3) {
                    JalraRoHelper.setJalraRoName(this, "animals");
                } else if (mType == 5) {
                    JalraRoHelper.setJalraRoName(this, "footprint");
                } else if (mType == 4) {
                    PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_edge_effect_name", "neon_light");
                    if (mSelectItem instanceof BreathLightItem) {
                        // save configuration
                        StringBuilder colorsBuilder = new StringBuilder();
                        // Colors are joined as decimal ints, each followed by ';'. For example,
                        // {-65536, -16711936} becomes "-65536;-16711936;".
                        for (int color : mBreathLightColors) {
                            colorsBuilder.append(color);
                            colorsBuilder.append(";");
                        }
                        PreferenceHelper.getInstance(this).putString(PreferenceHelper.getDefaultPrefName(this), "pref_breath_light_colors", colorsBuilder.toString());
                        // Unlike putString and putFloat, this putInt takes the value first.
                        PreferenceHelper.getInstance(this).putInt(mBreathWidth, PreferenceHelper.getDefaultPrefName(this), "pref_breath_light_width");
                        PreferenceHelper.getInstance(this).putFloat(PreferenceHelper.getDefaultPrefName(this), "pref_breath_light_length", mBreathLength);
                    }
                }

                // Marked before finish so onDestroy keeps the new selection.
                mPressDone = true;
                final Intent intent = new Intent("action_change_live_effect_item");
                // Limiting the broadcast to this package keeps it inside the app; it carries the
                // tab given at launch.
                intent.setPackage(this.getPackageName());
                intent.putExtra("extra_tab", mTab);
                this.sendBroadcast(intent);
                // fall through
            case R.id.cancel:
                // Reached by Cancel directly and by Done after saving. After Cancel, mPressDone
                // stays false and onDestroy rolls back.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Both previews pause before the activity's own pause; onResume resumes them after super,
        // in the mirror order.
        mJalraRoSurfaceView.onPause();
        mJalraRoGLSurfaceView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mJalraRoSurfaceView.onResume();
        mJalraRoGLSurfaceView.onResume();
    }

    /**
     * Rebuilds the color swatch grid with as many 42dp cells per row as fit in the screen width
     * minus 100dp, rounding rows up. If 100dp is 300px and 42dp is 126px on a 1080px screen, there
     * are (1080 - 300) / 126 = 6 columns. Then 8 colors need 8 / 6 + 1 = 2 rows, while 6 colors
     * give 6 / 6 + 1 = 2, minus 1, which is 1 row.
     */
    void setupGridView(final int[] colors) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels - Utilities.pxFromDp(100f, dm);
        int size = Utilities.pxFromDp(42f, dm);
        int column = width / size;
        int total = colors.length;
        int row = total / column + 1;
        if (total % column == 0)
            row -= 1;

        mGridView.setRowAndColumn(row, column);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        // The grid is given exactly one cell height per row.
        lp.height = row * size;

        // Old swatches are cleared first, so a call for another item's colors replaces the set
        // instead of appending to it.
        mGridView.removeAllViews();
        for (int i = 0; i < total; i++) {
            View view = getLayoutInflater().inflate(R.layout.rgb_colors_item, null, false);
            final ImageView imageView = (ImageView) view.findViewById(R.id.image);
            imageView.setImageDrawable(new ColorDrawable(colors[i]));
            // Each swatch captures its own index, so its picker edits the right slot.
            final int colorIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the color now stored in that slot, which may differ from
                    // the one when the grid was built.
                    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(JalraRoSettingActivity.this, colors[colorIndex]);
                    colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                            imageView.setImageDrawable(new ColorDrawable(color));
                            // Writes into the array passed in, which is mBreathLightColors at both
                            // call sites, so Done saves the edited colors.
                            colors[colorIndex] = color;
                            // update breath light
                            mJalraRoSurfaceView.getBreathLight().setBreathColors(colors);
                        }
                    });
                    // Only opaque colors picked by hand are offered: the alpha slider and hex
                    // entry are hidden.
                    colorPickerDialog.setAlphaSliderVisible(false);
                    colorPickerDialog.setHexValueEnabled(false);
                    colorPickerDialog.show();
                }
            });
            mGridView.addView(view);
        }
    }

    /**
     * Back is swallowed, so the screen closes through Done or Cancel. If it closes any other way,
     * onDestroy still restores the previous name.
     */
    @Override
    public void onBackPressed(){}
}
