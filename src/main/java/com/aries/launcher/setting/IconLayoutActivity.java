/*
 * Lets the user tune how launcher icons look on the desktop or in the app drawer, and previews
 * each change on a row of sample icons. onCreate reads the target from the intent and loads each
 * stored setting for that target: icon scale, label color, size, shadow, double lines and
 * visibility. It applies each setting to the previews and sets the matching control. Each control
 * then gets a listener from this package that holds this activity and a preference key. Those
 * listeners reach the private views only through the static accessors at the end of the class,
 * store the new value and reapply it to every preview.
 */
package com.aries.launcher.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.AllAppsList;
import com.aries.launcher.AppInfo;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.DeviceProfile;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.Utilities;
import com.midelor.colorpicker.ui.ColorPickerSwatch;
import com.material.widget.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.wallpaper.util.ToastUtils;

import app.helper.AppUtils;

import app.concurrent.FileUtils;

public class IconLayoutActivity extends ToolBarActivity {
    private AppCompatSeekBar mIconSizeSeekBar;
    private TextView mIconSizeTextView;
    private LinearLayout mPreviewIconParent;
    /**
     * Preview labels taken in order from the children of preview_icons. Every listener loops over
     * this list to apply a change, so it must hold only BubbleTextView instances.
     */
    private final ArrayList mIcons = new ArrayList();
    private View mLabelSingleContainer;
    private View mLabelShadowContainer;
    private AppCompatSeekBar mLabelSizeSeekBar;
    private Switch mLabelVisibleSwitch;
    private ColorPickerSwatch mLabelColorSwatch;
    private AppCompatCheckedTextView mLabelShadowCheckBox;
    private AppCompatCheckedTextView mLabelDoubleLineCheckBox;
    private Toolbar mToolbar;
    /**
     * 1 selects the desktop settings and 0 the drawer settings. It picks each preference key,
     * default and base text size in onCreate and in TextSizeSeekBarListener.
     */
    private int mLayoutType = 1;
    private Context mContext;
    private DeviceProfile mDeviceProfile;
    private ViewGroup mcontainerView;
    private AllAppsList mAppsList;

    @Override
    public final int updateThemeColor() {
        return 0;
    }

    @Override
    public final void setTitleIconColor(int color) {
        // The requested color is ignored and -1 is always passed, which as an ARGB color int is
        // opaque white.
        super.setTitleIconColor(-1);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Passing 0 for both animations turns off the exit transition; onCreate does the same for
        // the entry.
        overridePendingTransition(0, 0);
        // The icon size and labels chosen here show once the launcher is built again.
        Launcher.mNeedRestart = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int i;
        String key;
        boolean singleLine;
        String icon_label_key;

        overridePendingTransition(0, 0);
        setContentView(R.layout.icon_layout_activity);

        mContext = getApplicationContext();
        LauncherAppState appState = LauncherAppState.getInstance(mContext);
        mDeviceProfile = appState.getInvariantDeviceProfile().getDeviceProfile(mContext);
        float f = getResources().getDisplayMetrics().density;

        // Any value other than "desktop", including a missing AppearanceType string, selects the
        // drawer settings.
        if (TextUtils.equals("desktop", getIntent().getExtras().getString("AppearanceType"))) {
            mLayoutType = 1;
        } else {
            mLayoutType = 0;
        }

        mToolbar = findViewById(R.id.toolbar);
        mcontainerView = findViewById(R.id.fragment_container);

        View scrollView = findViewById(R.id.scroll_view);
        // Added only when the layout contains a scroll_view, so the list from
        // getBottomPaddingViews never gets a null entry.
        if (scrollView != null) getBottomPaddingViews().add(scrollView);

        mPreviewIconParent = findViewById(R.id.preview_icons);
        // Each child is cast to BubbleTextView, so any other view type inside preview_icons fails
        // here with a ClassCastException.
        for (i = 0; i < mPreviewIconParent.getChildCount(); i++) {
            mIcons.add((BubbleTextView) mPreviewIconParent.getChildAt(i));
        }

        // Only the drawer screen puts the user's drawer background behind the previews. A style
        // other than the four named ones leaves the container with its layout background.
        if (mLayoutType == 0) {
            String drawer_color_style = FileUtils.getDrawerBgColorStyle(this);
            int drawer_bg_color = FileUtils.getDrawerBgColor(this);

            if (TextUtils.equals(drawer_color_style, "Dark") || TextUtils.equals(drawer_color_style, "Transparent")) {
                mcontainerView.setBackgroundColor(drawer_bg_color);
            } else if (TextUtils.equals(drawer_color_style, "Light")) {
                mcontainerView.setBackgroundColor(drawer_bg_color);
            } else if (TextUtils.equals(drawer_color_style, "Custom")) {
                mcontainerView.setBackgroundColor(drawer_bg_color);
            }
        }

        mIconSizeSeekBar = findViewById(R.id.scale_seekbar);
        Switch icon_size_switch = findViewById(R.id.scale_switch);
        mIconSizeTextView = findViewById(R.id.scale_textview);

        mLabelVisibleSwitch = findViewById(R.id.label_visible);
        TextView label_size_title = findViewById(R.id.section_header);
        TextView label_visible_title = findViewById(R.id.label_visible_title);

        mLabelSizeSeekBar = findViewById(R.id.label_size_seekbar);
        mLabelSingleContainer = findViewById(R.id.label_single_line_frame);
        mLabelShadowContainer = findViewById(R.id.label_shadow_frame);
        mLabelShadowCheckBox = findViewById(R.id.label_shadow);
        mLabelDoubleLineCheckBox = findViewById(R.id.label_double_line);
        mLabelColorSwatch = findViewById(R.id.label_color);

        // Tints the seek bars, switch, section titles and check marks with the theme color. The
        // second color given to getEnableColor is that color at alpha 125 of 255, and the switch
        // is invalidated after each color field changes.
        if (Utilities.IS_ARIES_LAUNCHER) {
            mIconSizeSeekBar.setProgressDrawable(ToastUtils.getSeekBarDrawable(this));
            mIconSizeSeekBar.setThumbTintList(ToastUtils.getEnableColor(ToastUtils.getThemeColor(),
                    ColorUtils.setAlphaComponent(ToastUtils.getThemeColor(), 125)));

            mLabelSizeSeekBar.setProgressDrawable(ToastUtils.getSeekBarDrawable(this));
            mLabelSizeSeekBar.setThumbTintList(ToastUtils.getEnableColor(ToastUtils.getThemeColor(),
                    ColorUtils.setAlphaComponent(ToastUtils.getThemeColor(), 125)));
            mLabelVisibleSwitch.thumbColor = ToastUtils.getSwitchThumbColor();
            mLabelVisibleSwitch.invalidate();
            mLabelVisibleSwitch.trackColor = ToastUtils.getSwitchTrackColor();
            mLabelVisibleSwitch.invalidate();
            label_size_title.setTextColor(ToastUtils.getThemeColor());
            label_visible_title.setTextColor(ToastUtils.getThemeColor());
            mLabelShadowCheckBox.setCheckMarkTintList(ToastUtils.getTitleEnableColor());
            mLabelDoubleLineCheckBox.setCheckMarkTintList(ToastUtils.getTitleEnableColor());
        }

        mToolbar.setTitle("");
        // The toolbar's own title is blanked and the toolbar_title view shows the screen name
        // instead. If that view is absent, no title text is set.
        TextView mTitleTextView = mToolbar.findViewById(R.id.toolbar_title);
        if (mTitleTextView != null) {
            if (mLayoutType == 1) {
                mTitleTextView.setText(getResources().getString(R.string.desktop_icon_preference));
            } else {
                mTitleTextView.setText(getResources().getString(R.string.drawer_icon_preference));
            }
        }
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        // The model's app list is copied before shuffling, so its own order is left untouched.
        // Each visit fills the first min(apps, previews) previews with a random pick, and with no
        // apps the previews keep their layout content.
        if ((mAppsList = appState.getModel().mBgAllAppsList).data.size() > 0) {
            ArrayList shuffleAppCollector = new ArrayList(mAppsList.data);
            Collections.shuffle(shuffleAppCollector);

            for (i = 0; i < shuffleAppCollector.size() && i < mIcons.size(); ++i) {
                ((BubbleTextView) mIcons.get(i)).applyFromApplicationInfo((AppInfo) shuffleAppCollector.get(i));
            }
        }

        if (mLayoutType == 1) {
            icon_label_key = "ui_desktop_icon_scale";
        } else {
            icon_label_key = "ui_drawer_icon_scale";
        }

        // Icon scale is a factor, such as 1.0 for normal size, stored under separate keys for
        // desktop and drawer.
        float ui_on_desktop_icon_scale = AppUtils.getFloatCustomDefault(mContext, icon_label_key);
        ArrayList icons = mIcons;
        for (BubbleTextView icon : (ArrayList<BubbleTextView>) icons) {
            icon.updateIconScale(ui_on_desktop_icon_scale);
        }

        // The seek bar starts at 80 %
        int progress = (int) (ui_on_desktop_icon_scale * 100 - 80);
        // Progress is the percentage minus 80, and the cast truncates toward zero. A scale of 1.0
        // gives 100 - 80 = 20, shown as "100 %". ScaleSeekBarListener maps it back with (progress
        // + 80) * 0.01.
        mIconSizeSeekBar.setProgress(progress);
        mIconSizeTextView.setText((progress + 80) + " %");
        // The listener is attached after setProgress, so setting the bar from the stored value
        // does not write it back.
        mIconSizeSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(this, icon_label_key));

        if (mLayoutType == 1) {
            key = "ui_desktop_text_color_dark";
            // The label color key and its fallback color resource differ per target; i is reused
            // here to hold that default color.
            i = ContextCompat.getColor(mContext, R.color.workspaceTextColor);
        } else {
            key = "ui_drawer_color";
            i = ContextCompat.getColor(mContext, R.color.drawerTextDefaultColor);
        }

        int intCustomDefault = AppUtils.getIntCustomDefault(mContext, key, i);
        icons = mIcons;
        for (BubbleTextView icon : (ArrayList<BubbleTextView>) icons) {
            icon.setTextColor(intCustomDefault);
        }

        mLabelColorSwatch.setColor(intCustomDefault);
        // Click type 1 makes OptionClickListener open the color picker for this key instead of
        // toggling double lines.
        mLabelColorSwatch.setOnClickListener(new OptionClickListener(this, key, 1));

        String ui_on_desktop_text_scale;
        if (mLayoutType == 1) {
            ui_on_desktop_text_scale = "ui_desktop_text_size";
        } else {
            ui_on_desktop_text_scale = "ui_drawer_text_size";
        }

        float ui_on_desktop_text_scale_1 = AppUtils.getFloatCustomDefault(mContext, ui_on_desktop_text_scale);
        // Label size is the device profile's base text size in pixels times the stored factor. For
        // example, a 36 px base with factor 1.2 gives 43.2 px.
        float size1 = (mLayoutType == 1) ? mDeviceProfile.iconTextSizePx : mDeviceProfile.allAppsIconTextSizePx;
        float size2 = size1 * ui_on_desktop_text_scale_1;

        icons = mIcons;
        for (BubbleTextView icon : (ArrayList<BubbleTextView>) icons) {
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size2);
        }

        // The label size bar counts tenths from 0.8, and the cast truncates. Factor 1.0 gives 1.0
        // * 10 - 8 = 2, which TextSizeSeekBarListener turns back into (2 + 8) * 0.1 = 1.0.
        mLabelSizeSeekBar.setProgress((int) (ui_on_desktop_text_scale_1 * 10 - 8));
        // Attached after setProgress, so the initial position is not stored again.
        mLabelSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener(this, ui_on_desktop_text_scale));

        if (mLayoutType == 1) {
            key = "ui_desktop_text_shadow";
            // Shadow defaults to on for the desktop and off for the drawer. The same boolean
            // variable then holds the double-line and visibility settings in turn.
            singleLine = AppUtils.getBooleanCustomDefault(mContext, "ui_desktop_text_shadow", true);
        } else {
            key = "ui_drawer_text_shadow";
            singleLine = AppUtils.getBooleanCustomDefault(mContext, "ui_drawer_text_shadow", false);
        }

        mLabelShadowCheckBox.setChecked(singleLine);
        icons = mIcons;
        for (BubbleTextView icon : (ArrayList<BubbleTextView>) icons) {
            icon.setShadow(singleLine);
        }

        // ShadowClickListener toggles the check box on each click, then stores the new state under
        // this key.
        mLabelShadowCheckBox.setOnClickListener(new ShadowClickListener(this, key));

        if (mLayoutType == 1) {
            icon_label_key = "ui_desktop_text_double_lines";
        } else {
            icon_label_key = "ui_drawer_text_double_lines";
        }

        // Double-line labels default to off for both targets.
        singleLine = AppUtils.getBooleanCustomDefault(mContext, icon_label_key, false);
        mLabelDoubleLineCheckBox.setChecked(singleLine);
        Iterator iterator = mIcons.iterator();

        while (iterator.hasNext()) {
            TextView label_icon = (BubbleTextView) iterator.next();
            // Two-line mode first clears single-line, then caps the label at two lines with an
            // ellipsis at the end; otherwise labels go back to one line. OptionClickListener
            // repeats these steps when the option is toggled.
            if (singleLine) {
                label_icon.setSingleLine(false);
                label_icon.setMaxLines(2);
                label_icon.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                label_icon.setSingleLine();
            }
        }

        // Click type 0 selects the double-line toggle in OptionClickListener.
        mLabelDoubleLineCheckBox.setOnClickListener(new OptionClickListener(this, icon_label_key, 0));

        if (mLayoutType == 1) {
            key = "ui_desktop_text_visible";
        } else {
            key = "ui_drawer_text_visible";
        }

        // Labels are visible by default on both targets.
        singleLine = AppUtils.getBooleanCustomDefault(mContext, key, true);
        mLabelVisibleSwitch.setChecked(singleLine);

        icons = mIcons;
        for (BubbleTextView icon : (ArrayList<BubbleTextView>) icons) {
            icon.setTextVisibility(singleLine);
        }

        // Assigned only after setChecked, so setting the initial state does not reach this
        // listener, which stores each later change.
        mLabelVisibleSwitch.checkedListener = new VisibleSwitchListener(this, key);
    }

    /**
     * The listener classes in this package reach the activity's private state through these static
     * accessors. They return values set in onCreate, so they only make sense once onCreate has
     * run.
     */
    public static Context getContext(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mContext;
    }

    public static DeviceProfile getDeviceProfile2(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mDeviceProfile;
    }

    public static TextView getIconSizeTextView(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mIconSizeTextView;
    }

    public static ArrayList getIcons(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mIcons;
    }

    public static ColorPickerSwatch getLabelColorSwatch(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mLabelColorSwatch;
    }

    public static AppCompatCheckedTextView getLabelDoubleLineCheckBox(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mLabelDoubleLineCheckBox;
    }

    public static AppCompatCheckedTextView getLabelShadowCheckBox(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mLabelShadowCheckBox;
    }

    public static int getLayoutType(IconLayoutActivity iconLayoutActivity) {
        return iconLayoutActivity.mLayoutType;
    }
}
