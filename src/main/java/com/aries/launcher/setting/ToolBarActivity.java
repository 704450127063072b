/*
 * Base activity for settings screens that sets up the toolbar's icon color and background color.
 * When the aries-launcher flag is set, onPostCreate registers a receiver that is not exported, and
 * onDestroy unregisters it. The receiver refreshes the toolbar color whenever the theme color
 * change action arrives.
 */
package com.aries.launcher.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;
import com.aries.launcher.util.Themes;
import com.midelor.ToolbarActivity;

public class ToolBarActivity extends ToolbarActivity {

    private BroadcastReceiver broadcastReceiver;
    @Override
    public void setTitleIconColor(int color) {
        // Ignores the passed color and always uses the theme's colorOnBackground attribute.
        super.setTitleIconColor(Themes.getAttrColor(R.attr.colorOnBackground, this));
    }

    @Override
    public int updateThemeColor() {
        // Subclasses can override this; SearchStyleActivity returns 0.
        return getResources().getColor(R.color.setting_color_background);
    }

    @Override
    public void onPostCreate(Bundle saveInstanceStates) {
        super.onPostCreate(saveInstanceStates);
        // Registration and the unregistration in onDestroy are gated on the same flag, so they
        // stay paired.
        if (Utilities.IS_ARIES_LAUNCHER) {
            IntentFilter filter = new IntentFilter("action_theme_color_change");
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Checks the action again before refreshing the toolbar.
                    if (TextUtils.equals(intent.getAction(), "action_theme_color_change"))
                        updateToolbarBackgroundColor();
                }
            };
            ContextCompat.registerReceiver(this, broadcastReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Utilities.IS_ARIES_LAUNCHER)
            unregisterReceiver(broadcastReceiver);
    }

}
