/*
 * Base activity that holds the DeviceProfile handed out through ActivityContext.
 */
package com.aries.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** An activity of the launcher that lays its views out for the device profile. */
public abstract class BaseActivity extends Activity implements ActivityContext {
    public DeviceProfile mDeviceProfile;

    @Override
    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    /**
     * Unwraps ContextWrappers until a BaseActivity is found; a context chain without one throws
     * IllegalArgumentException.
     */
    public static BaseActivity fromContext(Context context) {
        if (context instanceof BaseActivity) {
            return (BaseActivity) context;
        } else if (context instanceof ContextWrapper) {
            return fromContext(((ContextWrapper) context).getBaseContext());
        }
        throw new IllegalArgumentException("Cannot find BaseActivity in parent tree");
    }
}
