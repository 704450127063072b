/*
 * Settings screen for one galaxy page with a single check box that controls whether app names are
 * shown. onCreate reads the screen id from the "GalaxyPage_screenId" extra and loads the current
 * flag. Check changes only update the in-memory flag through ShowAppNameCheckListener.
 * GalaxyPageSettingButtonListener writes the flag and returns the screen id on OK, and leaves it
 * unsaved on cancel. The static accessors give those listener classes access to the private
 * fields.
 */
package com.aries.launcher.galaxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.concurrent.FileUtils;

import aries.horoscope.launcher.R;

import prefs.PrefsHelper;

public class GalaxyPageSettingActivity extends Activity {

    private final CompoundButton.OnCheckedChangeListener checkChangeListener = new ShowAppNameCheckListener(this);
    private final View.OnClickListener listener = new GalaxyPageSettingButtonListener(this);
    /**
     * Pending value of the check box. It is written to preferences only by saveShapeNameShow.
     */
    private boolean isShowAppName;
    private CheckBox mToggleButton;
    /**
     * Screen whose setting is edited. It is 0 when the launching intent has no
     * "GalaxyPage_screenId" extra.
     */
    private long screenId;

    public static long getScreenId(GalaxyPageSettingActivity activity) {
        return activity.screenId;
    }

    public static void setShowAppName(GalaxyPageSettingActivity activity, boolean isShowAppName) {
        activity.isShowAppName = isShowAppName;
    }

    /**
     * Stores the flag under a per-screen key built by perIdKey from "pref_shape_name_show" and the
     * screen id, so each screen keeps its own value.
     */
    public static void saveShapeNameShow(GalaxyPageSettingActivity activity) {
        boolean isShowAppName = activity.isShowAppName;
        long screenId = activity.screenId;
        PrefsHelper.getInstance(activity)
                .putBoolean(PrefsHelper.getPrefsName(activity), androidx.core.graphics.CommonHelpers.perIdKey("pref_shape_name_show", screenId), isShowAppName);
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galaxy_page_setting);
        Intent intent = getIntent();
        screenId = intent.getLongExtra("GalaxyPage_screenId", 0L);
        isShowAppName = FileUtils.getShapeNameShow(this, screenId);
        mToggleButton = findViewById(R.id.show_applicationname);
        // The box is checked before the listener is attached, so loading the initial state does
        // not go through the listener.
        mToggleButton.setChecked(isShowAppName);
        mToggleButton.setOnCheckedChangeListener(checkChangeListener);
        TextView okTxt = findViewById(R.id.ok);
        TextView cancelTxt = findViewById(R.id.cancel);
        okTxt.setOnClickListener(listener);
        cancelTxt.setOnClickListener(listener);
    }
}
