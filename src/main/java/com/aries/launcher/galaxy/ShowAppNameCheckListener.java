/*
 * Copies each check-state change into the settings activity's pending flag. Nothing is stored
 * until OK is pressed.
 */
package com.aries.launcher.galaxy;

import android.widget.CompoundButton;

final class ShowAppNameCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GalaxyPageSettingActivity activity;

    public ShowAppNameCheckListener(GalaxyPageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        GalaxyPageSettingActivity.setShowAppName(this.activity, z);
    }
}
