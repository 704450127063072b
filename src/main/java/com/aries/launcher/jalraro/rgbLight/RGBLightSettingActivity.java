/*
 * Settings screen for the "Marquee" edge light: it loads the saved marquee values from the default
 * shared preferences into fields, then shows controls that edit those fields and push each change
 * to a live preview at once. The preview is mJalraRoSurfaceView, and every control change goes to
 * the object returned by its getRGBLight(). Border-type and preset lists come from two adapters,
 * and choosing a preset overwrites the palette, border and speed fields together through
 * setPresetStyle. Done writes every field through PreferenceHelper, broadcasts an in-package
 * intent and closes the screen. Cancel closes it without saving, and back is ignored.
 */
package com.aries.launcher.jalraro.rgbLight;

import app.effect.JalraRoHelper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.liveEffect.JalraRoItem;
import com.aries.launcher.liveEffect.JalraRoItemHelper;
import com.aries.launcher.liveEffect.JalraRoSurfaceView;
import com.aries.launcher.views.GridView;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerDialog;

import java.util.ArrayList;

import prefs.PreferenceHelper;

public class RGBLightSettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Type 0 is both the default border type read from preferences and the first entry in the
     * border type list.
     */
    public static final int BORDER_TYPE_NONE = 0;

    /**
     * Live preview; each control writes its new value to getRGBLight() here, so the screen never
     * redraws the effect itself.
     */
    JalraRoSurfaceView mJalraRoSurfaceView;
    private RecyclerView mPresetStyleRV, mBorderTypeRV;
    private PresetStyleAdapter mPresetStyleAdapter;
    private BorderTypeAdapter mBorderTypeAdapter;
    private GridView mGridView;
    private Switch mNotchEnableSwitch;
    private SeekBar mSBTopRadius, mSBBottomRadius, mSBBorderWidth, mSBNotchHeight, mSBNotchWidthTop,
            mSBNotchWidthBottom, mSBNotchRadiusTop, mSBNotchRadiusBottom, mSBSpeed;
    View mNotchContainer;
    private View mDone, mCancel;

    /**
     * Eight entries, with types 0 to 7; a tapped row position is turned into a type through this
     * list.
     */
    private ArrayList<BorderType> mBorderTypes;
    ArrayList<RGBLightItem> mPresetStyle;
    private String mPresetStyleName;
    /**
     * Working palette: its last entry mirrors the first, so the grid shows length - 1 cells and
     * editing cell 0 also rewrites the last entry.
     */
    private int[] mColors;
    /**
     * This field and the ones below are working copies: they are loaded in onCreate, changed by
     * the controls or a preset, and written out only when Done is pressed.
     */
    int mBorderType;
    int mBorderWidth;
    int mTopRadius;
    int mBottomRadius;
    int mCycleTime;
    boolean mNotchEnable;
    int mNotchTopWidth;
    int mNotchBottomWidth;
    int mNotchHeight;
    int mNotchTopRadius;
    int mNotchBottomRadius;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lays content out behind the status and navigation bars; clearing the translucent flags
        // and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets the transparent bar colors
        // below take effect.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_rgb_light_setting);

        mColors = JalraRoHelper.getMarqueeColors(this);
        // The defaults here match preset Marquee1: no border, width 10, cycle 2500.
        mPresetStyleName = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_marquee_preset_style_name", "Marquee1");
        mBorderType = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_border_type", BORDER_TYPE_NONE);
        mBorderWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_border_width", 10);
        mTopRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_top_radius", 30);
        mBottomRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_bottom_radius", 30);
        mCycleTime = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_cycle_time", 2500);
        mNotchEnable = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_marquee_notch_enable", false);
        mNotchTopWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_notch_top_width", 300);
        mNotchBottomWidth = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_notch_bottom_width", 300);
        mNotchHeight = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_notch_height", 100);
        mNotchTopRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_notch_top_radius", 50);
        mNotchBottomRadius = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_marquee_notch_bottom_radius", 50);

        mBorderTypes = new ArrayList<>();
        mBorderTypes.add(new BorderType(R.drawable.border_type_none, BORDER_TYPE_NONE));
        mBorderTypes.add(new BorderType(R.drawable.border_type_dot, 1));
        mBorderTypes.add(new BorderType(R.drawable.border_type_heart, 2));
        mBorderTypes.add(new BorderType(R.drawable.border_type_tree, 3));
        mBorderTypes.add(new BorderType(R.drawable.border_type_1, 4));
        mBorderTypes.add(new BorderType(R.drawable.border_type_2, 5));
        mBorderTypes.add(new BorderType(R.drawable.border_type_3, 6));
        mBorderTypes.add(new BorderType(R.drawable.border_type_4, 7));

        // The adapter receives the saved type so it can mark the current choice; a tap replaces
        // the choice and redraws the preview border with the current width.
        mBorderTypeAdapter = new BorderTypeAdapter(mBorderTypes, mBorderType);
        mBorderTypeAdapter.setOnItemClickListener(new BorderTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                mBorderType = mBorderTypes.get(position).getType();
                mBorderTypeAdapter.setBorderType(mBorderType);
                mJalraRoSurfaceView.getRGBLight().setBorderWidthAndType(mBorderWidth, mBorderType);
            }
        });

        mPresetStyle = new ArrayList<>();
        // Each preset carries a name, a color array whose last value repeats its first, and the
        // values setPresetStyle copies out.
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee1, R.string.live_effect_marquee1, "Marquee1", new int[]{-196608, -255, -16646399, -16646145, -16711170, -65026, -196608}, 2500, BORDER_TYPE_NONE, 10));
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee2, R.string.live_effect_marquee2, "Marquee2", new int[]{-196608, -255, -16646399, -16646145, -16711170, -65026, -196608}, 2500, 1, 20));
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee3, R.string.live_effect_marquee3, "Marquee3", new int[]{-124891, -118539, -11078914, -124891}, 2500, BORDER_TYPE_NONE, 10));
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee4, R.string.live_effect_marquee4, "Marquee4", new int[]{-477886, -7515646, -2258937, -2258937, -157, -477886}, 2500, BORDER_TYPE_NONE, 10));
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee5, R.string.live_effect_marquee5, "Marquee5", new int[]{-11533, -89638, -107091, -59166, -11533}, 2500, 2, 40));
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee6, R.string.live_effect_marquee6, "Marquee6", new int[]{-196608, 16777215, 16777215, -16646145, 16777215, 16777215, -196608}, 3000, BORDER_TYPE_NONE, 10));
        mPresetStyle.add(new RGBLightItem(R.drawable.ic_marquee7, R.string.live_effect_marquee7, "Marquee7", new int[]{-786455, -5701748, -8985754, -15208089, -786455}, 2000, 3, 40));

        mPresetStyleAdapter = new PresetStyleAdapter(mPresetStyleName, mPresetStyle);
        // The tap goes through setPresetStyle, which also moves the speed and width bars and
        // rebuilds the color grid.
        mPresetStyleAdapter.setOnItemClickListener(new PresetStyleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                setPresetStyle(mPresetStyle.get(position));
            }
        });

        // Views are looked up after the adapter listeners are built; those listeners use
        // mJalraRoSurfaceView only when tapped, by which point it is set here.
        mJalraRoSurfaceView = findViewById(R.id.rgb_view);
        mGridView = findViewById(R.id.grid_view);
        mSBTopRadius = findViewById(R.id.sb_top_radius);
        mSBBottomRadius = findViewById(R.id.sb_bottom_radius);
        mSBBorderWidth = findViewById(R.id.sb_border_width);
        mSBSpeed = findViewById(R.id.sb_speed);
        mNotchContainer = findViewById(R.id.notch_container);
        mNotchEnableSwitch = findViewById(R.id.notch_switch);
        mSBNotchHeight = findViewById(R.id.sb_notch_height);
        mSBNotchWidthTop = findViewById(R.id.sb_notch_width_top);
        mSBNotchWidthBottom = findViewById(R.id.sb_notch_width_bottom);
        mSBNotchRadiusTop = findViewById(R.id.sb_notch_radius_top);
        mSBNotchRadiusBottom = findViewById(R.id.sb_notch_radius_bottom);
        mBorderTypeRV = findViewById(R.id.border_type_recyclerview);
        mPresetStyleRV = findViewById(R.id.preset_recyclerview);
        mDone = findViewById(R.id.done);
        mCancel = findViewById(R.id.cancel);

        // Seven columns for eight border types gives one full row and one extra cell.
        GridLayoutManager borderTypeLayoutManager = new GridLayoutManager(this, 7, RecyclerView.VERTICAL, false);
        mBorderTypeRV.setLayoutManager(borderTypeLayoutManager);
        mBorderTypeRV.setAdapter(mBorderTypeAdapter);

        // Four columns for seven presets gives two rows.
        GridLayoutManager supportTypeLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        mPresetStyleRV.setLayoutManager(supportTypeLayoutManager);
        mPresetStyleRV.setAdapter(mPresetStyleAdapter);

        // The preview runs the same item name that Done stores as pref_edge_effect_name.
        JalraRoItem item = JalraRoItemHelper.getItemByName("Marquee");
        mJalraRoSurfaceView.setJalraRoItem(item);

        // The corner radius limit scales with screen width: on a screen 1080 px wide it is 216,
        // and the notch width bars get three times that, 648.
        int sbTopBottomRadiusMax = getResources().getDisplayMetrics().widthPixels / 5;

        mSBTopRadius.setMax(sbTopBottomRadiusMax);
        // Progress is set before the listener is attached, so the loaded value does not call into
        // the preview from here.
        mSBTopRadius.setProgress(mTopRadius);
        mSBTopRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTopRadius = progress;
                mJalraRoSurfaceView.getRGBLight().setTopRadius(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mSBBottomRadius.setMax(sbTopBottomRadiusMax);
        mSBBottomRadius.setProgress(mBottomRadius);
        mSBBottomRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mBottomRadius = progress;
                mJalraRoSurfaceView.getRGBLight().setBottomRadius(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSBBorderWidth.setMax(100);
        mSBBorderWidth.setProgress(mBorderWidth);
        mSBBorderWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values 0 to 5 are ignored, so the stored width stays at 6 or more once the user
                // has dragged the bar.
                if (progress > 5) {
                    mBorderWidth = progress;
                    mJalraRoSurfaceView.getRGBLight().setBorderWidthAndType(mBorderWidth, mBorderType);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSBSpeed.setMax(100);
        // Maps cycle time in ms to bar progress: 0 gives 0, 2500 gives 100 - 25 = 75, and anything
        // above 9000 falls back to 50.
        mSBSpeed.setProgress(mCycleTime == 0 ? 0 : mCycleTime <= 9000 ? 100 - mCycleTime / 100 : 50);
        mSBSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse of the mapping used to set the bar: progress 75 gives (100 - 75) * 100 =
                // 2500 ms and 90 gives 1000 ms. Progress 0 gives a cycle of 0, and 91 to 100 are
                // ignored, so the shortest cycle the bar can produce is 1000 ms.
                int cycle;
                if (progress == 0) {
                    cycle = 0;
                } else if (progress > 90) {
                    return;
                } else {
                    cycle = (100 - progress) * 100;
                }

                mCycleTime = cycle;
                mJalraRoSurfaceView.getRGBLight().setCycleTime(mCycleTime);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The notch size bars are shown only while the notch is enabled, both at start and each
        // time the switch changes.
        mNotchContainer.setVisibility(mNotchEnable ? View.VISIBLE : View.GONE);
        mNotchEnableSwitch.setChecked(mNotchEnable);
        mNotchEnableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mNotchEnable = b;
                mJalraRoSurfaceView.getRGBLight().setEnableNotch(b, true);
                mNotchContainer.setVisibility(mNotchEnable ? View.VISIBLE : View.GONE);
            }
        });

        mSBNotchWidthTop.setMax(sbTopBottomRadiusMax * 3);
        mSBNotchWidthTop.setProgress(mNotchTopWidth);
        mSBNotchWidthTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Widths of 10 or less are ignored, so the notch keeps its last width above 10.
                if (progress > 10) {
                    mNotchTopWidth = progress;
                    mJalraRoSurfaceView.getRGBLight().setNotchTopWidth(progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSBNotchWidthBottom.setMax(sbTopBottomRadiusMax * 3);
        mSBNotchWidthBottom.setProgress(mNotchBottomWidth);
        mSBNotchWidthBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 10) {
                    mNotchBottomWidth = progress;
                    mJalraRoSurfaceView.getRGBLight().setNotchBottomWidth(progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Notch height runs 0 to 300 and the notch radii below run 0 to 200, all as fixed limits
        // not tied to screen size.
        mSBNotchHeight.setMax(300);
        mSBNotchHeight.setProgress(mNotchHeight);
        mSBNotchHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mNotchHeight = progress;
                mJalraRoSurfaceView.getRGBLight().setNotchHeight(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSBNotchRadiusTop.setMax(200);
        mSBNotchRadiusTop.setProgress(mNotchTopRadius);
        mSBNotchRadiusTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mNotchTopRadius = progress;
                mJalraRoSurfaceView.getRGBLight().setNotchTopRadius(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSBNotchRadiusBottom.setMax(200);
        mSBNotchRadiusBottom.setProgress(mNotchBottomRadius);
        mSBNotchRadiusBottom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mNotchBottomRadius = progress;
                mJalraRoSurfaceView.getRGBLight().setNotchBottomRadius(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Needs mColors and mGridView, both assigned above.
        setupGridView();

        mDone.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Left empty so the back key does nothing; the screen closes only through Done or Cancel.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        // Done saves and falls through to finish, Cancel finishes without saving, and any other
        // view returns without closing.
        switch (view.getId()) {
            case R.id.done: {
                // Marks Marquee as the chosen edge effect, alongside its settings below.
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getPrefName(this), "pref_edge_effect_name", "Marquee");
                String presetStyleName = mPresetStyleName;
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getPrefName(this), "pref_marquee_preset_style_name", presetStyleName);

                // Colors are stored as a ';'-terminated list of ints
                int[] colors = mColors;
                StringBuilder colorsBuilder = new StringBuilder();
                for (int color : colors) {
                    colorsBuilder.append(color);
                    colorsBuilder.append(";");
                }
                PreferenceHelper.getInstance(this).putString(PreferenceHelper.getPrefName(this), "pref_marquee_colors", colorsBuilder.toString());

                int borderType = mBorderType;
                // PreferenceHelper.putInt takes the value first, then the preference name, then
                // the key, unlike putString and putBoolean.
                PreferenceHelper.getInstance(this).putInt(borderType, PreferenceHelper.getPrefName(this), "pref_marquee_border_type");

                int borderWidth = mBorderWidth;
                PreferenceHelper.getInstance(this).putInt(borderWidth, PreferenceHelper.getPrefName(this), "pref_marquee_border_width");

                int cycleTime = mCycleTime;
                PreferenceHelper.getInstance(this).putInt(cycleTime, PreferenceHelper.getPrefName(this), "pref_marquee_cycle_time");

                int topRadius = mTopRadius;
                PreferenceHelper.getInstance(this).putInt(topRadius, PreferenceHelper.getPrefName(this), "pref_marquee_top_radius");

                int bottomRadius = mBottomRadius;
                PreferenceHelper.getInstance(this).putInt(bottomRadius, PreferenceHelper.getPrefName(this), "pref_marquee_bottom_radius");

                boolean notchEnable = mNotchEnable;
                PreferenceHelper.getInstance(this).putBoolean(PreferenceHelper.getPrefName(this), "pref_marquee_notch_enable", notchEnable);

                int notchTopWidth = mNotchTopWidth;
                PreferenceHelper.getInstance(this).putInt(notchTopWidth, PreferenceHelper.getPrefName(this), "pref_marquee_notch_top_width");

                int notchBottomWidth = mNotchBottomWidth;
                PreferenceHelper.getInstance(this).putInt(notchBottomWidth, PreferenceHelper.getPrefName(this), "pref_marquee_notch_bottom_width");

                int notchHeight = mNotchHeight;
                PreferenceHelper.getInstance(this).putInt(notchHeight, PreferenceHelper.getPrefName(this), "pref_marquee_notch_height");

                int notchTopRadius = mNotchTopRadius;
                PreferenceHelper.getInstance(this).putInt(notchTopRadius, PreferenceHelper.getPrefName(this), "pref_marquee_notch_top_radius");

                int notchBottomRadius = mNotchBottomRadius;
                PreferenceHelper.getInstance(this).putInt(notchBottomRadius, PreferenceHelper.getPrefName(this), "pref_marquee_notch_bottom_radius");

                // Limited to this app's package; extra_tab 1 rides along so the receiver gets the
                // tab value with the notice that the live effect changed.
                Intent i = new Intent("action_change_live_effect_item");
                i.setPackage(getPackageName());
                i.putExtra("extra_tab", 1);
                sendBroadcast(i);
            }
            break;
            case R.id.cancel:
                break;
            // Clicks from views other than Done or Cancel return here, so finish is skipped.
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview surface is paused and resumed together with the activity.
        mJalraRoSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mJalraRoSurfaceView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where onCreate ended before the preview was found.
        if (mJalraRoSurfaceView != null) {
            mJalraRoSurfaceView.destroy();
        }
    }

    /**
     * Lays out one color cell per distinct palette entry. The row count is the ceiling of (length
     * - 1) / column: with 6 columns, Marquee1's 7 colors give 6 cells, so 6 / 6 + 1 = 2, and since
     * 6 % 6 == 0 the result is one row. Marquee3's 4 colors give 3 cells, so 3 / 6 + 1 = 1, one
     * row. Cells are square, 42 dp a side, in the screen width less 100 dp. The grid height is set
     * to exactly rows times cell height.
     */
    private void setupGridView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gridViewWidth = dm.widthPixels - Utilities.pxFromDp(100, dm);
        int rowH = Utilities.pxFromDp(42, dm);
        int columnW = rowH;
        int column = gridViewWidth / columnW;
        int row = (mColors.length - 1) / column + 1;
        if ((mColors.length - 1) % column == 0) {
            row -= 1;
        }

        mGridView.setRowAndColumn(row, column);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        layoutParams.height = rowH * row;

        // Called again on every preset change, so old cells are cleared before the new palette's
        // cells are added.
        mGridView.removeAllViews();

        // The last color repeats the first one, so it gets no cell of its own
        for (int i = 0; i < mColors.length - 1; ++i) {
            View item = getLayoutInflater().inflate(R.layout.rgb_colors_item, null, false);
            ImageView colorIV = item.findViewById(R.id.image);
            colorIV.setImageDrawable(new ColorDrawable(mColors[i]));
            // The loop index is copied into a final local so each click handler edits its own
            // palette slot.
            final int index = i;
            colorIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(RGBLightSettingActivity.this, mColors[index]);
                    colorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int color) {
                            colorIV.setImageDrawable(new ColorDrawable(color));
                            mColors[index] = color;
                            // Editing the first color also updates the mirrored last entry, so the
                            // palette's first and last entries stay equal.
                            if (index == 0) {
                                mColors[mColors.length - 1] = color;
                            }

                            // The whole palette is resent so the preview picks up the edited
                            // entry.
                            mJalraRoSurfaceView.getRGBLight().setRGBLightColors(mColors);
                        }
                    });
                    colorPickerDialog.setAlphaSliderVisible(true);
                    colorPickerDialog.setHexValueEnabled(false);
                    colorPickerDialog.show();
                }
            });
            mGridView.addView(item);
        }
    }

    /**
     * Copies a preset's name, colors, border and speed into the working fields, then brings the
     * grid, bars, preview and border list in line with it.
     */
    public void setPresetStyle(RGBLightItem item) {
        mPresetStyleName = item.getName();
        mColors = item.getColors();
        mBorderType = item.getBorderType();
        mBorderWidth = item.getBorderWidth();
        mCycleTime = item.getCycleTime();

        // The grid is rebuilt because presets differ in length: Marquee3 gets 3 cells where
        // Marquee1 gets 6.
        setupGridView();

        mJalraRoSurfaceView.getRGBLight().setRGBLightColors(mColors);

        // With the listener attached, this setProgress calls it when the value changes: a 2500 ms
        // preset sets the bar to 75, and the listener turns that back into 2500 and sends it to
        // the preview.
        mSBSpeed.setProgress(mCycleTime == 0 ? 0 : mCycleTime <= 9000 ? 100 - mCycleTime / 100 : 50);
        mSBBorderWidth.setProgress(mBorderWidth);
        // The width is sent again here directly, because the bar listener fires only when the
        // value changes and skips values of 5 or less.
        mJalraRoSurfaceView.getRGBLight().setBorderWidthAndType(item.getBorderWidth(), mBorderType);
        // Moves the border list's mark to the preset's type, the same way a direct tap on that
        // list does.
        mBorderTypeAdapter.setBorderType(mBorderType);
    }
}
