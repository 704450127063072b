/*
 * Lets the user edit the launcher dock background and previews each edit live. The settings are an
 * on/off switch, a shape chosen from a radio group, a color from a picker dialog, a transparency
 * percentage from a seek bar and, when the device has a navigation bar, whether the background
 * also covers that bar. onCreate reads the saved values into fields, builds one DockShapeDrawable
 * from them and sets it as the background of a recycler view showing the current dock icons. Each
 * listener updates its field and that same drawable at once, while the fields are written back to
 * the settings store only in onPause. While the switch is off the drawable has opacity 0, and
 * setEnable greys out the other controls and makes them unclickable.
 */
package com.aries.launcher.setting.dock;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.midelor.ToolbarActivity;
import com.material.widget.Switch;
import com.material.widget.CheckedChangeListener;
import com.umeng.analytics.MobclickAgent;

import swatches.ColorSwatchDrawable;

import java.util.Map;

import com.aries.launcher.setting.SettingsProvider;

import app.wallpaper.util.ToastUtils;

public class DockBgSettingActivity extends ToolbarActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    public static final int DEFAULT_INDEX = 0;
    private Switch mDockBgEnable;
    private FrameLayout mNavigationFl;
    private TextView mNavigationText;
    private TextView mShapeTitle;
    private TextView mColorTitle;
    private TextView mSeekBatTitle;
    private RadioGroup mShapeGroup;
    private RadioButton mPlatform;
    private RadioButton mRect;
    private RadioButton mRound;
    private RadioButton mHalfRound;
    private RadioButton mArc;
    private ImageView mColorIcon;
    private SeekBar mSeekBar;
    private FrameLayout mPreviewContent;
    private TextView mProgress;
    /**
     * Shape code: 1 platform, 2 rectangle, 3 round, 4 half round, 5 arc, as mapped both in
     * onCheckedChanged and in onCreate.
     */
    private int mShape;
    private int mColor;
    private boolean mDockEnable;
    private boolean mNavEnable;
    /**
     * Transparency percentage, 80 when nothing is saved; a higher value gives a lower opacity on
     * mDrawable.
     */
    private int mAlpha;
    /**
     * The one drawable behind the preview; every listener changes it directly, so the preview
     * needs no separate redraw step.
     */
    private DockShapeDrawable mDrawable;
    private RecyclerView mPreviewRecyclerView;
    private Switch mNavigationEnable;
    private int mNavBarHeight;
    /**
     * Tints the compound drawables of the checked shape button with the theme's primary color;
     * built once in onCreate.
     */
    private PorterDuffColorFilter mColorFilter;
    /**
     * Overlay whose clicks show a hint toast while the dock background is off.
     */
    private View mDisableView;

    /**
     * Turning the switch on restores the opacity from mAlpha, e.g. mAlpha 80 gives (100 - 80) /
     * 100 * 255 = 51. Turning it off sets opacity 0 but keeps mAlpha, so the old value is both
     * saved and restored later.
     */
    private final CheckedChangeListener mDockBgSwitchChangeListener = new CheckedChangeListener() {
        @Override
        public final void onCheckedChanged(Switch switchView, boolean z) {
            DockBgSettingActivity.this.mDockEnable = z;
            if (DockBgSettingActivity.this.mDockEnable) {
                int alpha = (int) (((100 - DockBgSettingActivity.this.mAlpha) / 100.0f) * 255.0f);
                DockBgSettingActivity.this.mDrawable.setAlpha(alpha);
            }
            else {
                DockBgSettingActivity.this.mDrawable.setAlpha(0);
            }
            // Greys or restores every other control to match the switch.
            DockBgSettingActivity.this.setEnable(z);
        }
    };

    /**
     * Records the choice and passes it to the preview drawable; it reaches the settings store only
     * in onPause.
     */
    private final CheckedChangeListener mNavigationSwitchChangeListener = new CheckedChangeListener() {
        @Override
        public final void onCheckedChanged(Switch switchView, boolean z) {
            DockBgSettingActivity.this.mNavEnable = z;
            DockBgSettingActivity.this.mDrawable.setNavEnable(DockBgSettingActivity.this.mNavEnable);
        }
    };

    @Override
    public final void initToolbar() {
        super.initToolbar();
        // The toolbar may be absent, in which case no title is set.
        if (getMToolbar() != null) {
            getMToolbar().setTitle(R.string.dock_bg);
        }
    }

    /**
     * Runs on every shape selection, including the radioGroup.check call in onCreate. It moves the
     * tint to the checked button and maps the button id to a shape code. The navigation switch is
     * re-enabled first, so only the platform branch leaves it disabled.
     */
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        this.mNavigationEnable.setEnabled(true);
        // Clears any tint from every shape button first, so that only the newly checked one stays
        // tinted.
        for (int i2 = 0; i2 < this.mShapeGroup.getChildCount(); i2++) {
            View childAt = this.mShapeGroup.getChildAt(i2);
            if (childAt instanceof TextView) {
                for (Drawable drawable : ((TextView) childAt).getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(null);
                    }
                }
            }
        }
        RadioButton radioButton = (RadioButton) findViewById(i);
        PorterDuffColorFilter porterDuffColorFilter = this.mColorFilter;
        for (Drawable drawable2 : radioButton.getCompoundDrawables()) {
            if (drawable2 != null) {
                drawable2.setColorFilter(porterDuffColorFilter);
            }
        }
        if (i == R.id.shape_platform) {
            this.mShape = 1;
            this.mDrawable.setShape(this.mShape);
            // Disables only the navigation switch; mNavEnable and the drawable keep their current
            // value.
            this.mNavigationEnable.setEnabled(false);
        }
        else if (i == R.id.shape_rectangle) {
            this.mShape = 2;
            this.mDrawable.setShape(this.mShape);
        }
        else if (i == R.id.shape_round) {
            this.mShape = 3;
            this.mDrawable.setShape(this.mShape);
        }
        else if (i == R.id.shape_half_round) {
            this.mShape = 4;
            this.mDrawable.setShape(this.mShape);
        }
        else if (i == R.id.shape_arc) {
            this.mShape = 5;
            this.mDrawable.setShape(this.mShape);
        }
    }

    /**
     * Handles only two ids: the color swatch opens the picker, and the overlay shows a toast when
     * the dock background is off. Clicks from any other view, such as the navigation switch that
     * setEnable registers, fall through to the first return.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.dock_color_icon) {
            if (id != R.id.disabled_dock_bg_setting_view || this.mDockEnable) {
                return;
            }
            ToastUtils.makeText(getApplicationContext(), R.string.enable_dock_bg_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // The preference serves only as a dialog host. Its starting color comes from the settings
        // store rather than mColor, so after an unsaved color change in this session the dialog
        // opens on the last saved color.
        ColorPickerPreference colorPickerPreference = new ColorPickerPreference(this);
        colorPickerPreference.setKey("ui_dock_background_color");
        colorPickerPreference.alphaSliderEnabled = true;
        colorPickerPreference.hexValueEnabled = false;
        colorPickerPreference.setColor(SettingsProvider.getIntCustomDefault(this, "ui_dock_background_color", getResources().getInteger(R.color.hotseat_bg)));
        colorPickerPreference.showDialog();
        // A selection updates the field, the swatch icon and the preview; returning true accepts
        // the value.
        colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object obj) {
                int intCustomDefault = DockBgSettingActivity.this.mColor;
                Integer num = (Integer) obj;
                // Compared with mColor, the color held this session. Choosing it again leaves the
                // field and preview unchanged.
                if (intCustomDefault == num.intValue()) {
                    return true;
                }
                DockBgSettingActivity.this.mColor = num.intValue();
                DockBgSettingActivity.this.mColorIcon.setImageDrawable(new ColorSwatchDrawable(DockBgSettingActivity.this.getResources(), num.intValue()));
                DockBgSettingActivity.this.mDrawable.setColor(DockBgSettingActivity.this.mColor);
                return true;
            }
        });
    }

    /**
     * mDrawable must exist before the switch, radio group and seek bar are set below, because
     * their listeners call into it. Views are therefore looked up first, the saved settings are
     * read and the drawable is built, and only then are the controls given their values.
     */
    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dock_bg_setting);
        this.mDockBgEnable = (Switch) findViewById(R.id.dock_bg_enable);
        this.mDockBgEnable.checkedListener = this.mDockBgSwitchChangeListener;
        this.mNavigationFl = (FrameLayout) findViewById(R.id.fl_navigation);
        this.mNavigationText = (TextView) findViewById(R.id.tv_navigation);
        this.mDisableView = findViewById(R.id.disabled_dock_bg_setting_view);
        this.mDisableView.setOnClickListener(this);
        this.mShapeTitle = (TextView) findViewById(R.id.shape_title);
        this.mShapeGroup = (RadioGroup) findViewById(R.id.dock_shape_group);
        this.mShapeGroup.setOnCheckedChangeListener(this);
        this.mPlatform = (RadioButton) findViewById(R.id.shape_platform);
        this.mRect = (RadioButton) findViewById(R.id.shape_rectangle);
        this.mRound = (RadioButton) findViewById(R.id.shape_round);
        this.mHalfRound = (RadioButton) findViewById(R.id.shape_half_round);
        this.mArc = (RadioButton) findViewById(R.id.shape_arc);
        this.mColorTitle = (TextView) findViewById(R.id.color_title);
        this.mColorIcon = (ImageView) findViewById(R.id.dock_color_icon);
        this.mSeekBatTitle = (TextView) findViewById(R.id.seekBar_title);
        this.mSeekBar = (SeekBar) findViewById(R.id.dock_alpha_seekBar);
        this.mSeekBar.setOnSeekBarChangeListener(this);
        this.mProgress = (TextView) findViewById(R.id.seekbar_progress);
        this.mPreviewContent = (FrameLayout) findViewById(R.id.preview_content);
        this.mPreviewRecyclerView = (RecyclerView) findViewById(R.id.dock_preview_recyclerView);
        // Icons are keyed by dock position. The grid gets one column per icon so they all fit in
        // one row; with no icons no layout manager is set.
        Map<Integer, Drawable> dockIcons = Launcher.getDockIcons();
        DockPreviewAdapter dockPreviewAdapter = new DockPreviewAdapter(this, dockIcons);
        dockPreviewAdapter.setFolders(Launcher.getDockFolderIcons());
        if (dockIcons.size() > 0) {
            this.mPreviewRecyclerView.setLayoutManager(new GridLayoutManager(this, dockIcons.size()));
        }
        this.mPreviewRecyclerView.setAdapter(dockPreviewAdapter);
        this.mNavigationEnable = (Switch) findViewById(R.id.dock_navigation_bar);
        this.mNavigationEnable.checkedListener = this.mNavigationSwitchChangeListener;
        // Makes the preview 120dp plus the navigation bar height so the drawable can also draw
        // behind the bar, e.g. 240px at density 2 plus a 96px bar gives 336px. Without a
        // navigation bar that option's row is hidden.
        if (Utilities.hasNavBar(getResources())) {
            this.mNavBarHeight = Utilities.getNavBarHeight(getResources());
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mPreviewContent.getLayoutParams();
            layoutParams.height = Utilities.pxFromDp(120.0f, displayMetrics) + this.mNavBarHeight;
            this.mPreviewContent.setLayoutParams(layoutParams);
        }
        else {
            this.mNavigationFl.setVisibility(View.GONE);
        }
        // SRC_ATOP paints the color only over the drawable's own pixels, so the icon keeps its
        // shape.
        this.mColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.theme_color_primary), PorterDuff.Mode.SRC_ATOP);
        // Each value falls back to a resource default, or to 80 for alpha, when its key has not
        // been saved yet.
        this.mShape = SettingsProvider.getIntCustomDefault(this, "ui_dock_background_shape", getResources().getInteger(R.integer.default_dock_shape));
        this.mColor = SettingsProvider.getIntCustomDefault(this, "ui_dock_background_color", getResources().getInteger(R.color.hotseat_bg));
        this.mAlpha = SettingsProvider.getIntCustomDefault(this, "ui_dock_background_alpha", 80);
        this.mDockEnable = SettingsProvider.getBooleanCustomDefault(this, "ui_dock_background_enable", getResources().getBoolean(R.bool.default_dock_bg_enable));
        this.mNavEnable = SettingsProvider.getBooleanCustomDefault(this, "ui_dock_navigation_bar_bg_enable", getResources().getBoolean(R.bool.default_dock_bg_navigation_enable));
        // The seek bar holds a transparency percentage; the drawable takes an opacity from 0 to 255.
        int m = (int) (((100 - this.mAlpha) / 100.0f) * 255.0f);
        this.mDrawable = new DockShapeDrawable(this, this.mShape, this.mColor, m, this.mNavEnable);
        this.mDockBgEnable.setChecked(this.mDockEnable);
        // Called explicitly so the controls match the saved state whether or not setChecked fires
        // the listener.
        setEnable(this.mDockEnable);
        RadioGroup radioGroup = this.mShapeGroup;
        int i = this.mShape;
        // Maps the stored code back to a button id; any code outside 2 to 5 selects platform, e.g.
        // a stored 7 checks platform and the resulting callback sets mShape to 1.
        int checkedId = (i == 2) ? R.id.shape_rectangle :
                (i == 3) ? R.id.shape_round :
                        (i == 4) ? R.id.shape_half_round :
                                (i == 5) ? R.id.shape_arc : R.id.shape_platform;
        radioGroup.check(checkedId);
        this.mColorIcon.setImageDrawable(new ColorSwatchDrawable(getResources(), this.mColor));
        // setProgress can fire onProgressChanged, which sets the drawable's opacity from mAlpha
        // without checking the switch.
        this.mSeekBar.setProgress(this.mAlpha);
        this.mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), Integer.valueOf(this.mAlpha)));
        // Must follow setProgress so that the opacity stays 0 while the dock background is off.
        if (!this.mDockEnable) {
            this.mDrawable.setAlpha(0);
        }
        this.mPreviewRecyclerView.setBackground(this.mDrawable);
        this.mNavigationEnable.setChecked(this.mNavEnable);
        this.mDrawable.setIsSetting(true);
    }

    /**
     * A single flag drives the title colors, the enabled state, the button backgrounds and
     * clickability. Removing the swatch's click listener is what stops the picker from opening
     * while the background is off.
     */
    private void setEnable(boolean z) {
        int color;
        int i;
        if (z) {
            i = R.color.dock_setting_enable_color;
        }
        else {
            i = R.color.dock_setting_unavailable_color;
        }
        color = ContextCompat.getColor(this, i);
        this.mShapeTitle.setTextColor(color);
        this.mColorTitle.setTextColor(color);
        this.mSeekBatTitle.setTextColor(color);
        this.mNavigationText.setTextColor(color);
        this.mShapeGroup.setEnabled(z);
        this.mColorIcon.setEnabled(z);
        this.mSeekBar.setEnabled(z);
        this.mNavigationEnable.setEnabled(z);
        for (int i2 = 0; i2 < this.mShapeGroup.getChildCount(); i2++) {
            this.mShapeGroup.getChildAt(i2).setEnabled(z);
        }
        if (z) {
            this.mColorIcon.setOnClickListener(this);
            this.mNavigationEnable.setOnClickListener(this);
            this.mPlatform.setBackgroundResource(R.drawable.dock_bg_button_selector);
            this.mRect.setBackgroundResource(R.drawable.dock_bg_button_selector);
            this.mRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            this.mHalfRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            this.mArc.setBackgroundResource(R.drawable.dock_bg_button_selector);
            this.mNavigationEnable.setBackgroundResource(R.drawable.dock_bg_button_selector);
            this.mPlatform.setClickable(true);
            this.mRect.setClickable(true);
            this.mRound.setClickable(true);
            this.mHalfRound.setClickable(true);
            this.mArc.setClickable(true);
        }
        else {
            this.mColorIcon.setOnClickListener(null);
            this.mNavigationEnable.setOnClickListener(null);
            this.mPlatform.setBackground(null);
            this.mRect.setBackground(null);
            this.mRound.setBackground(null);
            this.mArc.setBackground(null);
            this.mNavigationEnable.setBackground(null);
            this.mPlatform.setClickable(false);
            this.mRect.setClickable(false);
            this.mRound.setClickable(false);
            this.mHalfRound.setClickable(false);
            this.mArc.setClickable(false);
            this.mColorIcon.setClickable(false);
            this.mNavigationEnable.setClickable(false);
        }
    }

    /**
     * Fires for both user and programmatic changes. It updates the label and the opacity, e.g. 30
     * gives (100 - 30) / 100 * 255 = 178.5, cast down to 178.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        this.mAlpha = i;
        this.mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), Integer.valueOf(this.mAlpha)));
        this.mDrawable.setAlpha((int) (((100 - this.mAlpha) / 100.0f) * 255.0f));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reports the session resume to the analytics library; matched by the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Saves all five values on every pause, before super.onPause(), so the launcher's resume that follows (after
     * Back or Home) reads them. Leaving the screen always saves the current edits; there is no cancel path.
     */
    @Override
    public final void onPause() {
        SettingsProvider.putBoolean(this, "ui_dock_background_enable", this.mDockEnable);
        SettingsProvider.putInt(this, "ui_dock_background_shape", this.mShape);
        SettingsProvider.putInt(this, "ui_dock_background_color", this.mColor);
        SettingsProvider.putInt(this, "ui_dock_background_alpha", this.mAlpha);
        SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable", this.mNavEnable);
        // The launcher's dock reads them when it is built again.
        Launcher.mNeedRestart = true;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
