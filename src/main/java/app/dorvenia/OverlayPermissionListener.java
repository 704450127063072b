/*
 * Handles the corner switch. When overlay permission is missing, it shows a dialog pointing to
 * settings and unchecks the switch without saving anything. Otherwise it shows or hides the
 * overlay through the activity's OverlayController and stores the switch state under
 * pref_enable_corner. Hiding either invokes a reflected method on a target object or removes the
 * overlay view from the WindowManager, depending on the controller's reflectiveHide flag.
 */
package app.dorvenia;

import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import aries.horoscope.launcher.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.concurrent.FileUtils;
import app.imageselector.DialogClickListener;
import app.renmeria.listeners.PositiveButtonClickListener;
import config.FeatureFlags;
import theme.ThemeResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import rounded.corners.roundcorner.MainActivity;

public final class OverlayPermissionListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    public OverlayPermissionListener(MainActivity mainactivity)
    {
        activity = mainactivity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Grouped as (API 25 or later and no overlay permission) or (the tested brand,
        // FileUtils.miuiVersion() above 8 and no popup permission). The SDK test comes first, so
        // Settings.canDrawOverlays, added in API 23, is not reached on older releases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && !Settings.canDrawOverlays(activity) || TextUtils.equals("Xiaomi", Build.BRAND) && FileUtils.miuiVersion() > 8 && !FileUtils.hasPopupPermission(activity)) {
            MaterialAlertDialogBuilder materialalertdialogbuilder;
            // The brand-specific popup message and listener are used whenever the brand matches,
            // even if the overlay permission was the missing one.
            if (TextUtils.equals("Xiaomi", Build.BRAND))
                materialalertdialogbuilder = (new MaterialAlertDialogBuilder(activity, ThemeResolver.dialogTheme(activity))).setMessage(R.string.miui_request_popup_window).setPositiveButton(R.string.go_to_set, new DialogClickListener(this, 1));
            else
                materialalertdialogbuilder = (new MaterialAlertDialogBuilder(activity, ThemeResolver.dialogTheme(activity))).setMessage(R.string.request_draw_over_app).setPositiveButton(R.string.go_to_set, new PositiveButtonClickListener(this, 4));
            materialalertdialogbuilder.show();
            activity.enableCornerSwitch.setChecked(false);
        } else {
            // API 23 and 24 need the same overlay check but use a different click listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1 && !Settings.canDrawOverlays(activity)) {
                (new MaterialAlertDialogBuilder(activity, ThemeResolver.dialogTheme(activity))).setMessage(R.string.request_draw_over_app).setPositiveButton(R.string.go_to_set, new app.renmeria.listeners.DialogClickListener(this, 2)).show();
                activity.enableCornerSwitch.setChecked(false);
            } else {
                if (flag)
                {
                    activity.overlayController.show();
                    // While FeatureFlags.enabled is false, turning the overlay on also checks
                    // linkedSwitch.
                    if (!FeatureFlags.enabled)
                    {
                        activity.linkedSwitch.setChecked(true);
                    }
                } else
                {
                    OverlayController overlaycontroller = activity.overlayController;
                    if (overlaycontroller.showing)
                    {
                        // On the reflective path, showing is cleared only when hideMethod exists,
                        // and it stays cleared even if the invoke throws.
                        if (overlaycontroller.reflectiveHide)
                        {
                            Method hideMethod = overlaycontroller.hideMethod;
                            if (hideMethod != null)
                            {
                                try
                                {
                                    // Passing null as the varargs array calls the method with no
                                    // arguments.
                                    hideMethod.invoke(overlaycontroller.hideTarget, null);
                                }
                                catch(IllegalAccessException | InvocationTargetException e)
                                {
                                    e.printStackTrace();
                                }
                                overlaycontroller.showing = false;
                            }
                        } else
                        {
                            if (overlaycontroller.windowManager != null)
                            {
                                View view = overlaycontroller.overlayView;
                                if (view != null && view.getParent() != null)
                                {
                                    // showing and overlayView are cleared even when removeView
                                    // throws, because that exception is swallowed.
                                    overlaycontroller.showing = false;
                                    try
                                    {
                                        overlaycontroller.windowManager.removeView(overlaycontroller.overlayView);
                                    }
                                    catch(Exception ignored) { }
                                    overlaycontroller.overlayView = null;
                                }
                            }
                        }
                    }
                }
                // Reached only when permission is present, so the permission branches never save
                // the preference.
                PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putBoolean("pref_enable_corner", flag).commit();
                return;
            }
        }
    }

    public final MainActivity activity;
}
