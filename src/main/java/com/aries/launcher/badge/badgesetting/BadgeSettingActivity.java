package com.aries.launcher.badge.badgesetting;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.Utilities;
import com.aries.launcher.billing.Security;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.util.Themes;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.midelor.ToolbarActivity;
import com.umeng.analytics.MobclickAgent;

import swatches.ColorSwatchDrawable;

import prefs.PrefsHelper;

import app.helper.AppUtils;

import theme.ThemeResolver;

import app.wallpaper.util.ToastUtils;

import java.util.ArrayList;

public class BadgeSettingActivity extends ToolbarActivity implements View.OnClickListener {

    public final static int DEFAULT_VALUE = 0;

    private static final int SELECTED_TOP_LEFT = 0;
    private static final int SELECTED_TOP_RIGHT = 1;
    private static final int SELECTED_BOTTOM_LEFT = 2;
    private static final int SELECTED_BOTTOM_RIGHT = 3;

    private final int[] mBadgeSizeRes = new int[]{
            R.drawable.badge_small, R.drawable.badge_medium, R.drawable.badge_large,
    };

    private Context mContext;
    private int mPosition, mColor, mSize;
    private boolean isHadGmail = false;
    private RadioButton mTopLeft, mTopRight, mBottomLeft, mBottomRight;
    private ImageView mTopLeftImage, mTopRightImage, mBottomLeftImage, mBottomRightImage;
    private ImageView mBadgeColor;
    private TextView mBadgeSize;
    private TextView mBadgeStyle;
    private LinearLayout llGmailSetting;
    private ImageView ivPrime;

    // Accessors used by the dialog and preference listener classes.
    public static ImageView getBadgeColor(BadgeSettingActivity activity) {
        return activity.mBadgeColor;
    }

    public static TextView getBadgeSize(BadgeSettingActivity activity) {
        return activity.mBadgeSize;
    }

    public static int getCurrentColor(BadgeSettingActivity activity) {
        return activity.mColor;
    }

    public static void setColor(BadgeSettingActivity activity, int color) {
        activity.mColor = color;
    }

    public static void setSize(BadgeSettingActivity activity, int size) {
        activity.mSize = size;
    }

    public static void refreshBadgeImage(BadgeSettingActivity activity) {
        int position = PreferenceManager.getDefaultSharedPreferences(
                activity.getApplicationContext()).getInt("pref_badge_position", 1);
        activity.mPosition = position;
        int[] badgeSizeRes = activity.mBadgeSizeRes;
        switch (position) {
            case SELECTED_TOP_LEFT:
                activity.mTopLeftImage.setImageResource(badgeSizeRes[activity.mSize]);
                break;
            case SELECTED_TOP_RIGHT:
                activity.mTopRightImage.setImageResource(badgeSizeRes[activity.mSize]);
                break;
            case SELECTED_BOTTOM_LEFT:
                activity.mBottomLeftImage.setImageResource(badgeSizeRes[activity.mSize]);
                break;
            case SELECTED_BOTTOM_RIGHT:
                activity.mBottomRightImage.setImageResource(badgeSizeRes[activity.mSize]);
                break;
        }
    }

    public static void applyImageColorFilter(BadgeSettingActivity activity) {
        activity.setImageColorFilter();
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        if (getMToolbar() != null) {
            getMToolbar().setTitle(getResources().getString(R.string.badge_setting_title));
        }
    }

    @Override
    public void onClick(View v) {
        int which = v.getId();
        int[] badgeSizeRes = mBadgeSizeRes;
        if (which == R.id.badge_position_top_left) {
            mTopLeft.setChecked(true);
            mTopRight.setChecked(false);
            mBottomLeft.setChecked(false);
            mBottomRight.setChecked(false);

            mTopLeftImage.setImageResource(badgeSizeRes[mSize]);
            mTopLeftImage.setVisibility(View.VISIBLE);
            mTopRightImage.setVisibility(View.GONE);
            mBottomLeftImage.setVisibility(View.GONE);
            mBottomRightImage.setVisibility(View.GONE);

            PrefsHelper.getInstance(this).putInt(SELECTED_TOP_LEFT, PrefsHelper.getPrefsName(this),
                    "pref_badge_position");
        } else if (which == R.id.badge_position_top_right) {
            mTopLeft.setChecked(false);
            mTopRight.setChecked(true);
            mBottomLeft.setChecked(false);
            mBottomRight.setChecked(false);

            mTopRightImage.setImageResource(badgeSizeRes[mSize]);
            mTopLeftImage.setVisibility(View.GONE);
            mTopRightImage.setVisibility(View.VISIBLE);
            mBottomLeftImage.setVisibility(View.GONE);
            mBottomRightImage.setVisibility(View.GONE);

            PrefsHelper.getInstance(this).putInt(SELECTED_TOP_RIGHT, PrefsHelper.getPrefsName(this),
                    "pref_badge_position");
        } else if (which == R.id.badge_position_bottom_left) {
            mTopLeft.setChecked(false);
            mTopRight.setChecked(false);
            mBottomLeft.setChecked(true);
            mBottomRight.setChecked(false);

            mBottomLeftImage.setImageResource(badgeSizeRes[mSize]);
            mTopLeftImage.setVisibility(View.GONE);
            mTopRightImage.setVisibility(View.GONE);
            mBottomLeftImage.setVisibility(View.VISIBLE);
            mBottomRightImage.setVisibility(View.GONE);

            PrefsHelper.getInstance(this).putInt(SELECTED_BOTTOM_LEFT, PrefsHelper.getPrefsName(this),
                    "pref_badge_position");
        } else if (which == R.id.badge_position_bottom_right) {
            mTopLeft.setChecked(false);
            mTopRight.setChecked(false);
            mBottomLeft.setChecked(false);
            mBottomRight.setChecked(true);

            mBottomRightImage.setImageResource(badgeSizeRes[mSize]);
            mTopLeftImage.setVisibility(View.GONE);
            mTopRightImage.setVisibility(View.GONE);
            mBottomLeftImage.setVisibility(View.GONE);
            mBottomRightImage.setVisibility(View.VISIBLE);

            PrefsHelper.getInstance(this).putInt(SELECTED_BOTTOM_RIGHT, PrefsHelper.getPrefsName(this),
                    "pref_badge_position");
        } else if (which == R.id.ll_badge_color) {
            ColorPickerPreference colorPreference = new
                    ColorPickerPreference(this);
            colorPreference.setKey("pref_badge_color");
            colorPreference.alphaSliderEnabled = false;
            colorPreference.hexValueEnabled = false;

            colorPreference.setColor(AppUtils.getBadgeColor(this));

            colorPreference.showDialog();

            colorPreference.setOnPreferenceChangeListener(new BadgeColorChangeListener(this));
        } else if (which == R.id.ll_badge_size) {
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this, ThemeResolver.getDialogTheme(this));
            final int id = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext())
                    .getInt("pref_badge_size", 1);
            builder.setSingleChoiceItems(
                    R.array.badge_size_array, id, new BadgeSizeClickListener(this));

            builder.setCancelable(true);
            builder.show();
        } else if (which == R.id.ll_badge_style) {
            MaterialAlertDialogBuilder builder =
                    new MaterialAlertDialogBuilder(this, ThemeResolver.getDialogTheme(this));

            final String[] badgeStyleValue = new String[]{
                    "badge_dots", "badge_num"};
            final String[] styles = {getResources().getString(R.string.badge_dot),
                    getResources().getString(R.string.badge_num)};

            BadgeSettingActivity activity = BadgeSettingActivity.this;
            builder.setSingleChoiceItems(
                    styles,
                    !TextUtils.equals(styles[0], mBadgeStyle.getText()) ? 1 : 0,
                    (dialog, style) -> {
                        mBadgeStyle.setText(styles[style]);
                        AppUtils.putString(activity.getApplicationContext(),
                                "pref_badge_only_dots", badgeStyleValue[style]);

                        dialog.dismiss();
                    });

            builder.setCancelable(true);
            builder.show();

        } else if (which == R.id.ll_gmail_setting) {
            if (Security.showPrimeDialog(this)) {
                SettingsActivity.startLauncherSetting(this, "unread_gmail");
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_badge_setting);

        mContext = getApplicationContext();

        mPosition = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("pref_badge_position", 1);
        mColor = AppUtils.getBadgeColor(this);
        mSize = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("pref_badge_size", 1);

        LauncherModel model =
                LauncherAppState.getInstance(mContext).getModel();
        if (model != null) {
            ArrayList<AppInfo> data = model.mBgAllAppsList.data;
            for (int i = 0; i < data.size(); i++) {
                AppInfo info = data.get(i);
                ComponentName cn = info.componentName;
                if (cn == null) {
                    continue;
                }

                String packageName = cn.getPackageName();
                if (TextUtils.equals("com.google.android.gm", packageName)) {
                    isHadGmail = true;
                    break;
                }
            }
        }

        Themes.isPrimeUser(this);

        mTopLeft = findViewById(R.id.badge_position_top_left);
        mTopRight = findViewById(R.id.badge_position_top_right);
        mBottomLeft = findViewById(R.id.badge_position_bottom_left);
        mBottomRight = findViewById(R.id.badge_position_bottom_right);

        if (Utilities.IS_ARIES_LAUNCHER) {
            mTopLeft.setButtonTintList(ToastUtils.getTitleEnableColor());
            mTopRight.setButtonTintList(ToastUtils.getTitleEnableColor());
            mBottomLeft.setButtonTintList(ToastUtils.getTitleEnableColor());
            mBottomRight.setButtonTintList(ToastUtils.getTitleEnableColor());
        }

        mTopLeftImage =  findViewById(R.id.badge_tl);
        mTopRightImage = findViewById(R.id.badge_tr);
        mBottomLeftImage = findViewById(R.id.badge_bl);
        mBottomRightImage = findViewById(R.id.badge_br);

        View badgeColorLayout = findViewById(R.id.ll_badge_color);
        View badgeSizeLayout = findViewById(R.id.ll_badge_size);
        llGmailSetting = findViewById(R.id.ll_gmail_setting);
        ivPrime = findViewById(R.id.iv_prime);

        mTopLeft.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        mBottomLeft.setOnClickListener(this);
        mBottomRight.setOnClickListener(this);

        badgeColorLayout.setOnClickListener(this);
        badgeSizeLayout.setOnClickListener(this);

        mBadgeColor = (ImageView) findViewById(R.id.iv_badge_color);
        mBadgeSize = (TextView) findViewById(R.id.tv_badge_size);
        mBadgeStyle = (TextView) findViewById(R.id.tv_badge_style);

        if (Utilities.IS_ARIES_LAUNCHER) {
            mBadgeSize.setTextColor(ToastUtils.getThemeColor());
            mBadgeStyle.setTextColor(ToastUtils.getThemeColor());
        }

        final String badgeStyle = PreferenceManager
                .getDefaultSharedPreferences(this).getString("pref_badge_only_dots",
                        "badge_dots");

        mBadgeStyle.setText(TextUtils.equals("badge_dots", badgeStyle) ?
                R.string.badge_dot : R.string.badge_num);

        findViewById(R.id.ll_badge_style).setOnClickListener(this);
        switch (mPosition) {
            case SELECTED_TOP_LEFT:
                mTopLeft.performClick();
                break;
            case SELECTED_TOP_RIGHT:
                mTopRight.performClick();
                break;
            case SELECTED_BOTTOM_LEFT:
                mBottomLeft.performClick();
                break;
            case SELECTED_BOTTOM_RIGHT:
                mBottomRight.performClick();
                break;
        }

        mBadgeColor.setImageDrawable(new ColorSwatchDrawable(getResources(), mColor));

        setImageColorFilter();

        String[] sizeArrays = getResources().getStringArray(R.array.badge_size_array);
        mBadgeSize.setText(sizeArrays[mSize]);

        if (isHadGmail) {
            llGmailSetting.setOnClickListener(this);
            if (Themes.isPrimeUser(this)) {
                ivPrime.setVisibility(View.GONE);
            }
        } else {
            llGmailSetting.setVisibility(View.GONE);
        }
    }

    private void setImageColorFilter() {
        mTopLeftImage.setColorFilter(mColor);
        mTopRightImage.setColorFilter(mColor);
        mBottomLeftImage.setColorFilter(mColor);
        mBottomRightImage.setColorFilter(mColor);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
