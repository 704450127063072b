package com.aries.launcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

/** An activity whose items can be dragged and started. */
public abstract class BaseDraggingActivity extends BaseActivity {
    private static final String TAG = "BaseDraggingActivity";

    /** Starts the item's activity from the view that was tapped; false if it cannot be started. */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            Rect bounds = new Rect();
            v.getGlobalVisibleRect(bounds);
            intent.setSourceBounds(bounds);
        }
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + item + " intent=" + intent, e);
            return false;
        }
    }

    /** Lays the screen out again for the device profile, after the dock moved to the other side. */
    protected void reapplyUi() {
        getWindow().getDecorView().requestApplyInsets();
        getWindow().getDecorView().requestLayout();
    }
}
