/*
 * updateSteps reads the stored unlock pattern and the default-launcher state on each call, gives
 * each step's layout a drawable and sets its click handlers. guide_btn_ok marks a step still to
 * do, and guide_btn_no marks one already done. onResume calls updateSteps again, so changes made
 * while away are picked up on return, and then checks the refreshed unlockPattern.
 */
package com.aries.kidzone;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.prime.LauncherClickHandler;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.util.Themes;
import com.google.android.material.datepicker.ScreenClickListener;

/**
 * Two-step setup. Step one is making this the default launcher, step two is setting an unlock
 * pattern. Once both are done, onResume opens EvneNexActivity and closes this screen.
 */
public class EvneNexGuide extends AppCompatActivity
{
    public static final int REQUEST_CODE = 0;
    public LinearLayout step1Layout;
    public LinearLayout step2Layout;
    public String unlockPattern;

    public final void updateSteps()
    {
        // Same preferences file and key that AppListView and EvneNexActivity read; empty means no
        // pattern is set.
        unlockPattern = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getString("pref_common_change_unlock_pattern", "");
        step1Layout = (LinearLayout) findViewById(R.id.evnenex_guide_step1);
        step2Layout = (LinearLayout) findViewById(R.id.evnenex_guide_step2);
        // If this is not yet the default launcher, step one shows guide_btn_ok; if it already is,
        // step one shows guide_btn_no. Step two follows the same scheme for an empty pattern.
        if (!SettingsActivity.isDefaultLauncher(LauncherApplication.getContext(), false))
        {
            step1Layout.setBackground(getDrawable(R.drawable.guide_btn_ok));
        }
        else
        {
            step1Layout.setBackground(getDrawable(R.drawable.guide_btn_no));
        }
        // Listeners are set again on every call, and each replaces the previous one.
        step1Layout.setOnClickListener(new LauncherClickHandler(this, 5));
        if (unlockPattern.isEmpty() || unlockPattern.equals(""))
        {
            step2Layout.setBackground(getDrawable(R.drawable.guide_btn_ok));
        }
        else
        {
            step2Layout.setBackground(getDrawable(R.drawable.guide_btn_no));
        }
        step2Layout.setOnClickListener(new ScreenClickListener(this, 7));
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.evnenex_app_guide);
        Window window = getWindow();
        // The translucent flag is cleared, then set again only on API 23 and above.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // On older versions the bar color is set directly, because the light-icon flag needs API
        // 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); // set statusbar icons color to dark
        }
        else
        {
            window.setStatusBarColor(805306368);
        }
        updateSteps();
        // The premium dialog shows only when IS_ARIES_LAUNCHER is true, the user is not prime and
        // checkPrimeAdShow allows it; the checks stop at the first false.
        if (Utilities.IS_ARIES_LAUNCHER && !Themes.isPrimeUser(this) && Themes.checkPrimeAdShow(this))
        {
            Themes.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        updateSteps();
        // Both steps must be done. updateSteps has just refreshed unlockPattern, so a pattern set
        // in settings counts as soon as the user returns.
        if (SettingsActivity.isDefaultLauncher(LauncherApplication.getContext(), false) && !unlockPattern.isEmpty() && !unlockPattern.equals(""))
        {
            // The broadcast goes to the launcher package before EvneNexActivity is launched, and
            // finish() removes the guide.
            sendBroadcast(new Intent("com.aries.launcher.ACTION_EVNENEX_ACTIVITY").setPackage("aries.horoscope.launcher"));
            EvneNexActivity.launch(this);
            finish();
        }
    }
}
