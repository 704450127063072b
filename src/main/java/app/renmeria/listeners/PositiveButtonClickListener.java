/*
 * Handles the positive button of several dialogs, where type picks the action and target holds the
 * screen it acts on. Type 0 deletes the wallpaper shown in RenmeRiaSaveActivity and moves to a
 * neighbouring one. Type 1 opens this app's system details page from the image picker, 2 closes
 * the video picker, and 3 opens the permission helper screen. Every other value sends the user to
 * overlay-permission settings. The listener keeps no state beyond its two final fields.
 */
package app.renmeria.listeners;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import app.dorvenia.OverlayPermissionListener;
import app.diy.RenmeRiaUtils;

import com.renmeria.RenmeRiaActivity;
import com.renmeria.RenmeRiaSaveActivity;
import com.example.application.usetime.AppStatsApplicationActivity;
import com.example.application.usetime.PermissionHelperActivity;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.VideoSelectorActivity;

import java.util.List;

public final class PositiveButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick; target must be an instance of the class that branch casts to,
     * or onClick throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public PositiveButtonClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object obj = this.target;
        Intent intent;
        switch (this.type) {
            case 0:
                RenmeRiaSaveActivity renmeRiaSaveActivity = (RenmeRiaSaveActivity) obj;
                // Deletes the files for the path at currentIndex, then reloads the list from disk,
                // so the index checks below run against the list as it is after the deletion.
                RenmeRiaUtils.deleteDiyFiles((String) renmeRiaSaveActivity.staticWallpaperFiles.get(renmeRiaSaveActivity.currentIndex));
                List paths = renmeRiaSaveActivity.staticWallpaperFiles = RenmeRiaUtils.listOriginalWallpapers();
                // Show the previous wallpaper, else the one now at the same index, else leave.
                if (renmeRiaSaveActivity.currentIndex > 0) {
                    renmeRiaSaveActivity.currentIndex = renmeRiaSaveActivity.currentIndex - 1;
                    // Deleting index 3 of 5 shows index 2. Deleting index 0 of 3 shows the new
                    // index 0. Deleting the only one opens RenmeRiaActivity.
                    if (renmeRiaSaveActivity.currentIndex < paths.size()) {
                        renmeRiaSaveActivity.showWallpaper((String) renmeRiaSaveActivity.staticWallpaperFiles.get(renmeRiaSaveActivity.currentIndex));
                        return;
                    }
                }
                // When currentIndex was 0 this shows the wallpaper that moved into slot 0; when it
                // was decremented above, this repeats the failed size test, so only
                // RenmeRiaActivity remains.
                if (renmeRiaSaveActivity.staticWallpaperFiles.size() > renmeRiaSaveActivity.currentIndex) {
                    renmeRiaSaveActivity.showWallpaper((String) renmeRiaSaveActivity.staticWallpaperFiles.get(renmeRiaSaveActivity.currentIndex));
                    return;
                }
                renmeRiaSaveActivity.startActivity(new Intent(renmeRiaSaveActivity, RenmeRiaActivity.class));
                return;
            case 1:
                dialogInterface.cancel();
                ImageSelectorActivity imageSelectorActivity = (ImageSelectorActivity) obj;
                // Targets the system app details screen for this package, passed as a "package:"
                // URI.
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + imageSelectorActivity.getPackageName()));
                imageSelectorActivity.startActivity(intent);
                imageSelectorActivity.openedSettings = true;
                return;
            case 2:
                dialogInterface.cancel();
                ((VideoSelectorActivity) obj).finish();
                return;
            case 3:
                AppStatsApplicationActivity appStatsApplicationActivity = (AppStatsApplicationActivity) obj;
                intent = new Intent(appStatsApplicationActivity, PermissionHelperActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the helper screen in a separate task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appStatsApplicationActivity.startActivity(intent);
                return;
            default:
                OverlayPermissionListener overlayPermissionListener = (OverlayPermissionListener) obj;
                // Meizu devices get an explicit intent to the stock settings app details screen
                // for this package; every other brand uses the standard overlay-permission action
                // with the package URI.
                if (Build.BRAND.equalsIgnoreCase("meizu")) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop"));
                    intent.setData(Uri.parse("package:" + overlayPermissionListener.activity.getPackageName()));
                } else {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + overlayPermissionListener.activity.getPackageName()));
                }
                // No activity may handle the chosen intent on a given device, so the failure is
                // only logged and the dialog is still dismissed.
                try {
                    overlayPermissionListener.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
