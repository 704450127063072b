package com.aries.launcher.quickball.accessibility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Opens the system's accessibility settings, where the user turns on the quick ball's service, when
 * started with the action "action_start_accessibility_setting"; it then closes.
 */
public class QuickBallAccessibilityServiceOpenHelper extends Activity {
    public static final String ACTION_START_ACCESSIBILITY_SETTING = "action_start_accessibility_setting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_START_ACCESSIBILITY_SETTING.equals(getIntent().getStringExtra("action"))) {
            Intent settings = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(settings);
        }
        finish();
    }
}
