/*
 * Plain holder for two activity result launchers and a d1_2 instance, all null until assigned.
 */
package app.registry;

import androidx.activity.result.ActivityResultLauncher;

import com.android.billingclient.api.d1_2;

public final class LauncherHolder {
    public ActivityResultLauncher primaryLauncher;
    public ActivityResultLauncher secondaryLauncher;
    public d1_2 billingClient;
}
