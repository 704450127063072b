/*
 * Hosts one GameBoxFragment in a full-screen activity with a transparent status bar and dark
 * status icons, and reports pause and resume to the MobclickAgent analytics agent. The static
 * needsReload flag is set false in onCreate and cleared again the next time the window gains focus
 * while it is set.
 */
package com.aries.H5game.gamebox;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.umeng.analytics.MobclickAgent;

import app.gamebox2.GameBoxFragment;

public class GameBoxMainActivity extends FragmentActivity
{
    /**
     * Public and static, so it can be set from anywhere in the process; onWindowFocusChanged
     * clears it on the next focus gain.
     */
    public static boolean needsReload;
    public GameBoxFragment homeFragment;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.game_box_main_activity);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // This call replaces any earlier visibility flags, so the light-status-bar flag below is
        // OR-ed in afterwards instead of being passed here.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, the transparent status bar color set next is
        // not applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The light-status-bar flag exists only from API 23, so older versions keep light icons on
        // the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            View decorView2 = getWindow().getDecorView();
            if (decorView2 != null)
            {
                decorView2.setSystemUiVisibility((decorView2.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)); // set statusbar icons color to dark
            }
        }
        needsReload = false;
        // Added to home_container with no tag and no back-stack entry, so Back finishes the
        // activity instead of removing the fragment.
        homeFragment = new GameBoxFragment();
        FragmentTransaction fragmentTrans = getSupportFragmentManager().beginTransaction();
        fragmentTrans.add(R.id.home_container, homeFragment, null);
        fragmentTrans.commit();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Acts only when focus is gained while needsReload is set, and resets the flag so this
        // branch runs once per request.
        if (hasFocus)
        {
            if (needsReload)
            {
                boolean z2 = Utilities.ATLEAST_T;
                needsReload = false;
            }
        }
    }
}
