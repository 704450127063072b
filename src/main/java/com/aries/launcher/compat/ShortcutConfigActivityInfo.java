package com.aries.launcher.compat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.aries.launcher.ShortcutInfo;

/** An app's activity that makes a shortcut (Intent.ACTION_CREATE_SHORTCUT) for the home screen. */
public class ShortcutConfigActivityInfo {
    private final ComponentName mComponent;

    public ShortcutConfigActivityInfo(ComponentName component) {
        mComponent = component;
    }

    public ComponentName getComponent() {
        return mComponent;
    }

    /**
     * The shortcut, when it can be made without the activity; such an activity only hands its
     * shortcut back as its result (startConfigActivity), so there is none here.
     */
    public ShortcutInfo createShortcutInfo() {
        return null;
    }

    /** Starts the activity; its result (Intent.EXTRA_SHORTCUT_INTENT, _NAME, _ICON) comes back with the request code. */
    public void startConfigActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(mComponent), requestCode);
    }
}
