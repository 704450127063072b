/*
 * Content observer that ThemePreFragment registers for accelerometer_rotation. Its onChange only
 * passes the change to the superclass.
 */
package com.aries.launcher.setting.fragment;

import android.database.ContentObserver;
import android.os.Handler;

final class AutoRotateObserver extends ContentObserver {
    public AutoRotateObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean flag) {
        super.onChange(flag);
    }
}
