/*
 * Header panel of the settings screen, whose items each open a different screen when tapped. After
 * inflation it looks up its child items by id and registers itself as their click listener.
 * onClick compares the tapped view by identity to choose the target: the theme store on the theme
 * or icon pack tab, system settings, the icon layout screen, the icon shape screen, or hidden
 * apps. Opening hidden apps goes through the unlock pattern screen when the hidden app lock
 * preference is on.
 */
package com.aries.launcher.setting.pref;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.concurrent.FileUtils;
import app.helper.AppUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.hideapp.HideAppsShowActivity;
import com.aries.launcher.iconshape.IconShapeSettingActivity;
import com.aries.launcher.locker.UnlockPatternActivity;
import com.aries.launcher.setting.IconLayoutActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;

/**
 * 용도 : 기본 설정 탭 여러 아이콘 클릭 등록
 */
public class SettingHeaderView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used to start every activity; the hidden apps branch casts it
     * to Activity.
     */
    private final Context context;
    private View iconSizeItem;
    private View sysSettingItem;
    private View themeItem;
    private View iconPackItem;
    private View iconShapeItem;
    private View hideAppItem;

    public SettingHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The theme, system setting, icon size and icon shape items must exist in the layout. The
        // icon pack and hide app items are optional and get a listener only when found.
        this.sysSettingItem = findViewById(R.id.setting_header_pane_sys_setting);
        this.themeItem = findViewById(R.id.setting_header_pane_theme);
        this.iconSizeItem = findViewById(R.id.setting_header_pane_icon_size);
        this.iconPackItem = findViewById(R.id.setting_header_pane_iconpack);
        this.iconShapeItem = findViewById(R.id.setting_header_pane_iconshape);
        this.hideAppItem = findViewById(R.id.setting_header_pane_hideapp);
        this.themeItem.setOnClickListener(this);
        this.sysSettingItem.setOnClickListener(this);
        this.iconSizeItem.setOnClickListener(this);
        if (this.iconPackItem != null) {
            this.iconPackItem.setOnClickListener(this);
        }

        this.iconShapeItem.setOnClickListener(this);
        if (this.hideAppItem != null) {
            this.hideAppItem.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        // Optional items that were not found stay null and never equal a tapped view, so their
        // branches can't run.
        if (v == themeItem) {
            KKStoreTabHostActivity.startTab(context, "THEME", 0);
        } else if (v == sysSettingItem) {
            AppUtils.startSystemSettings(context);
        } else if (v == iconPackItem) {
            KKStoreTabHostActivity.startTab(context, "MINE", 1);
        } else if (v == iconSizeItem) {
            Intent intent = new Intent(context, IconLayoutActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the context start the activity even when it is not
            // itself an Activity.
            intent.putExtra("AppearanceType", "desktop").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (v == iconShapeItem) {
            int pos = IconShapeSettingActivity.DEFAULT_POSITION;
            Intent intent = new Intent(context, IconShapeSettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (v == hideAppItem) {
            SharedPreferences mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The lock defaults to off when the preference has never been set.
            boolean mLockHiddenApp = mSharedPrefs.getBoolean("pref_common_lock_hidden_app", false);

            if (mLockHiddenApp) {
                String passwordHash;
                passwordHash = FileUtils.getCommonChangeUnlockPattern(context);
                boolean isChangePattern = !TextUtils.isEmpty(passwordHash);
                // The unlock screen, with request code 1101, opens only when a stored pattern
                // string exists.
                if (isChangePattern) {
                    UnlockPatternActivity.startUnlockActivity(1101, context);
                }
            } else {
                // Without the lock, the hidden apps screen opens directly, and context must be an
                // Activity for the cast.
                HideAppsShowActivity.startActivity(false, (Activity) context);
            }
        }
    }
}
