// Stand-in for Umeng analytics (com.umeng.umsdk, not on Maven Central):
// set-up only writes to the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.d(TAG, "pre-init channel " + channel);
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.d(TAG, "init device type " + deviceType);
    }

    public static void setEncryptEnabled(boolean enabled) {
        Log.d(TAG, "encrypt " + enabled);
    }
}
