/*
 * Handles a new pick from the effect grid. It stores the item and its name on the settings
 * activity, then persists and previews it through setJalraRoItem. For a breath-light item it also
 * loads that item's colors into the preview and rebuilds the color swatch grid.
 */
package com.aries.launcher.liveEffect;

import com.aries.launcher.jalraro.rgbLight.BreathLightItem;

final class ItemClickListener implements JalraRoSettingAdapter.OnItemClickListener {
    final JalraRoSettingActivity activity;

    ItemClickListener(JalraRoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(JalraRoItem item) {
        // The name must be updated before setJalraRoItem, because that method writes
        // mSelectItemName to preferences.
        activity.mSelectItem = item;
        activity.mSelectItemName = activity.mSelectItem.getName();
        activity.setJalraRoItem();
        // Only breath-light items carry their own colors; any other item keeps the colors the
        // activity already holds.
        if (activity.mSelectItem instanceof BreathLightItem) {
            BreathLightItem breathLightItem = (BreathLightItem) activity.mSelectItem;
            activity.mBreathLightColors = breathLightItem.getBreathColors();
            activity.mJalraRoSurfaceView.getBreathLight().setBreathColors(activity.mBreathLightColors);
            // The same array is handed to the grid, so swatch edits write into mBreathLightColors,
            // which Done saves.
            activity.setupGridView(activity.mBreathLightColors);
        }
    }
}
