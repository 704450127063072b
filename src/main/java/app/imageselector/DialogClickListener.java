/*
 * Dialog button listener whose action picks the target class and the reaction. Action 0 opens this
 * app's settings details for a VideoSelectorActivity. Action 1 opens the overlay permission screen
 * for an OverlayPermissionListener's activity. Any other action applies the theme on a
 * ThemeDownloadActivity.
 */
package app.imageselector;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gallery.imageselector.VideoSelectorActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;

import app.dorvenia.OverlayPermissionListener;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0:
                // Opens this app's details page in system settings.
                dialog.cancel();
                VideoSelectorActivity videoSelectorActivity = (VideoSelectorActivity) target;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + videoSelectorActivity.getPackageName()));
                videoSelectorActivity.startActivity(intent);
                // Set after launching settings so the video selector can tell, when it resumes,
                // that the user was sent there.
                videoSelectorActivity.settingsOpened = true;
                return;
            case 1:
                OverlayPermissionListener overlayPermissionListener = (OverlayPermissionListener) target;
                // The package uri limits the overlay permission screen to this app. The dialog is
                // dismissed after the screen starts.
                overlayPermissionListener.activity.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + overlayPermissionListener.activity.getPackageName())));
                dialog.dismiss();
                return;
            default:
                ((ThemeDownloadActivity) target).applyTheme();
                return;
        }
    }
}
