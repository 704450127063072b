package com.aries.launcher.galaxy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import aries.horoscope.launcher.R;

final class GalaxyPageSettingButtonListener implements View.OnClickListener {
    final GalaxyPageSettingActivity activity;

    public GalaxyPageSettingButtonListener(GalaxyPageSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        GalaxyPageSettingActivity mGalaxyPageSettingActivity = this.activity;
        // OK saves the flag and returns RESULT_OK with the screen id under gp_screenId. Any
        // other click finishes without saving or setting a result, so the result stays canceled.
        if (id == R.id.ok) {
            GalaxyPageSettingActivity.saveShapeNameShow(mGalaxyPageSettingActivity);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("gp_screenId", GalaxyPageSettingActivity.getScreenId(mGalaxyPageSettingActivity));
            mGalaxyPageSettingActivity.setResult(Activity.RESULT_OK, resultIntent);
        }
        mGalaxyPageSettingActivity.finish();
    }
}
