/*
 * Static wrappers over platform calls for job constraints, receiver registration, one-shot
 * vibration, pin-item acceptance and bitmap and icon setup. Each forwards its arguments and holds
 * no state.
 */
package androidx.webkit.internal;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.LauncherApps;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.os.VibrationEffect;

import android.content.BroadcastReceiver;

public abstract class PlatformCompatHelper {
    public static void setRequiresStorageNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                               int flags) {
        // Only senders holding the named permission can deliver broadcasts to this receiver; the
        // null handler delivers them on the main thread.
        context.registerReceiver(receiver, filter,
                "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST",
                null, flags);
    }

    /**
     * The duration must be positive, or createOneShot throws.
     */
    public static VibrationEffect createOneShotVibration(long duration) {
        // DEFAULT_AMPLITUDE leaves the vibration strength to the device.
        return VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void setRequiresBatteryNotLow(JobInfo.Builder builder, boolean required) {
        builder.setRequiresBatteryNotLow(required);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                        int flags) {
        // The flags carry the receiver's export setting.
        context.registerReceiver(receiver, filter, flags);
    }

    public static void acceptPinItem(LauncherApps.PinItemRequest request) {
        request.accept();
    }

    public static void clearColorSpace(BitmapFactory.Options options) {
        // A null color space leaves the choice to the decoder.
        options.inPreferredColorSpace = null;
    }

    public static void setIconBounds(AdaptiveIconDrawable drawable) {
        // Sets the icon's bounds to a 1x1 rectangle at the origin.
        drawable.setBounds(0, 0, 1, 1);
    }
}
