package com.google.android.material.datepicker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.evnenex.EvneNexActionHandler;

import com.aries.kidzone.EvneNexActivity;
import com.aries.launcher.locker.ChooseLockPattern;
import com.aries.launcher.setting.data.SettingData;

/**
 * The app's click listener that the optimiser merged into this package; the second argument picks
 * the owner's action. 2: a toolbar screen's navigation button goes back. 6: the kid zone's control
 * button pauses the running countdown or goes on with it, behind the unlock pattern where one is
 * set. 7: the kid zone guide's pattern step opens the pattern setting.
 */
public final class ScreenClickListener implements View.OnClickListener {
    private final Object owner;
    private final int action;

    public ScreenClickListener(Object owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 2:
                ((Activity) owner).onBackPressed();
                break;
            case 6: {
                EvneNexActivity activity = (EvneNexActivity) owner;
                EvneNexActionHandler toggle = new EvneNexActionHandler(activity, 3);
                if (SettingData.getCommonChangeUnlockPattern(activity).isEmpty()) {
                    toggle.onTimeOver();
                } else {
                    activity.showUnlockDialog(toggle);
                }
                break;
            }
            case 7:
                ChooseLockPattern.startChooseLockActivity((Context) owner);
                break;
        }
    }
}
