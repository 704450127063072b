package app.sdk;

import android.os.Build;

/** The device's API level, read once; null where android.os.Build.VERSION can't be read. */
public final class SdkLevel {
    public static final Integer sdkVersion = read();

    private SdkLevel() {
    }

    private static Integer read() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable t) {
            return null;
        }
    }
}
