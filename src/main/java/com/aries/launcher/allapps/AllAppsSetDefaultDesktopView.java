/*
 * Shows a banner in the all-apps drawer that asks the user to make this launcher the default home
 * app, with a settings button and a close button. onFinishInflate does all the setup. It publishes
 * this view as the static instance and increments a startup counter. It then picks the close
 * button's visibility and decides whether the banner shows before applying padding and colors.
 * isGone mirrors llContent's visibility, so show and hide change the view only on a real
 * transition.
 */
package com.aries.launcher.allapps;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.setting.SettingsActivity;

import prefs.PrefsHelper;

import app.concurrent.FileUtils;
import app.helper.AppUtils;

public class AllAppsSetDefaultDesktopView extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the last view whose inflation finished; getInstance returns null before any inflation.
     */
    private static AllAppsSetDefaultDesktopView instance;
    private final Context mContext;
    private ImageView ivIcon, ivSetting, ivClose;
    private Launcher mLauncher;
    private LinearLayout llContent;
    private RelativeLayout rlContent;
    private TextView tvMsg1, tvMsg2;
    /**
     * True while llContent is GONE; reset to false at each inflation so the first show or hide
     * call acts on the inflated state.
     */
    private boolean isGone;
    private int startUpNumbers;

    public AllAppsSetDefaultDesktopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsSetDefaultDesktopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public static AllAppsSetDefaultDesktopView getInstance() {
        return instance;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        Context context = mContext;
        // The banner stays visible after the settings button; only the static Launcher flag
        // records the click.
        if (id == R.id.iv_setting) {
            SettingsActivity.makeDefaultLauncherPre(context);
            Launcher.isClickSetDefaultDesktopButton = true;
        } else if (id == R.id.iv_close) {
            // Writes false under the show key, hides the banner, then has the apps view recompute
            // through onAppsUpdated.
            PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefName(context),
                    "pref_all_apps_show_set_default_desktop", false);
            hideSetDefaultDesktopViews();
            mLauncher.getAppsView().onAppsUpdated();
        }
    }

    /**
     * Only llContent is hidden, not this frame, and repeated calls do nothing.
     */
    public final void hideSetDefaultDesktopViews() {
        if (!isGone) {
            llContent.setVisibility(GONE);
            isGone = true;
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        Context context = mContext;
        mLauncher = Launcher.getLauncher(context);
        instance = this;
        isGone = false;

        ivIcon = findViewById(R.id.iv_icon);
        llContent = findViewById(R.id.ll_content);
        rlContent = findViewById(R.id.rl_content);
        ivSetting = findViewById(R.id.iv_setting);
        ivClose = findViewById(R.id.iv_close);
        tvMsg1 = findViewById(R.id.tv_set_default_desktop_msg);
        tvMsg2 = findViewById(R.id.tv_set_default_desktop_msg2);

        ivClose.setOnClickListener(this);
        ivSetting.setOnClickListener(this);

        // Each inflation counts as one startup: the stored value (0 if absent) plus one, so the
        // first inflation yields 1.
        startUpNumbers = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("pref_number_of_software_startup", 0) + 1;
        PrefsHelper.putInt(PrefsHelper.getInstance(context).getEditor(PrefsHelper.getPrefName(context)),
                "pref_number_of_software_startup", startUpNumbers);
        // The close button only appears from the third startup on
        if (startUpNumbers >= 3) {
            ivClose.setVisibility(VISIBLE);
        } else {
            ivClose.setVisibility(GONE);
        }

        int orientation = context.getResources().getConfiguration().orientation;

        // The banner shows only when the show flag is unset or true and this launcher is not the
        // default; if either check fails, it is hidden.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_all_apps_show_set_default_desktop", true) &&
                !SettingsActivity.isDefaultLauncher(context, false)) {
            showSetDefaultDesktopViews();
        } else {
            hideSetDefaultDesktopViews();
        }

        resetLayout();
        updateUI();
    }

    /**
     * End padding goes on llContent's right side and start padding on rlContent's left side. The
     * vertical_section drawer style uses its own dimensions, and every other style uses the
     * defaults.
     */
    public final void resetLayout() {

        String styleMainView = AppUtils.getPrefDrawerStyle(mLauncher);
        // getDimensionPixelSize rounds, keeping any nonzero value at least 1 px;
        // getDimensionPixelOffset truncates.
        int endPadding = getResources().getDimensionPixelSize(R.dimen.all_apps_set_default_view_padding_end);
        int startPadding = getResources().getDimensionPixelOffset(R.dimen.all_apps_set_default_view_padding_start);
        if (TextUtils.equals("vertical_section", styleMainView)) {
            endPadding = getResources().getDimensionPixelSize(R.dimen.all_apps_set_default_view_padding_end_section);
            startPadding = getResources().getDimensionPixelOffset(R.dimen.all_apps_set_default_view_padding_start_section);
        }
        llContent.setPadding(
                llContent.getPaddingLeft(),
                llContent.getPaddingTop(),
                endPadding,
                llContent.getPaddingBottom());
        rlContent.setPadding(
                startPadding,
                rlContent.getPaddingTop(),
                rlContent.getPaddingRight(),
                rlContent.getPaddingBottom());
    }

    public final void showSetDefaultDesktopViews() {
        if (isGone) {
            llContent.setVisibility(VISIBLE);
            isGone = false;
        }
    }

    /**
     * A Light drawer background gets black. Any other value, null included, gets the
     * all_apps_set_default_message color, applied to both icons and both messages.
     */
    public final void updateUI() {
        int color;
        String drawerBgColorStyle = FileUtils.getDrawerBgColorStyle(mLauncher);
        if (TextUtils.equals("Light", drawerBgColorStyle)) {
            color = Color.BLACK;
        } else {
            color = getResources().getColor(R.color.all_apps_set_default_message);
        }
        ivIcon.setColorFilter(color);
        ivClose.setColorFilter(color);
        tvMsg1.setTextColor(color);
        tvMsg2.setTextColor(color);
    }
}
