/*
 * Closes the icon layout screen when the toolbar's navigation button is pressed, by finishing the
 * activity it was given.
 */
package com.aries.launcher.setting;

import android.view.View;

final class NavigationClickListener implements View.OnClickListener {
    final IconLayoutActivity activity;

    public NavigationClickListener(IconLayoutActivity iconLayoutActivity) {
        this.activity = iconLayoutActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
