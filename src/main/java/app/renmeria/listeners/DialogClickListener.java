/*
 * Routes a dialog button click to one action chosen by the type given at construction, casting
 * owner to the class that action needs. The actions are finishing the editor, finishing the image
 * selector, sending the user to the overlay permission settings, or starting a wallpaper apply or
 * save task on the thread pool. An owner that does not match the type throws ClassCastException on
 * click.
 */
package app.renmeria.listeners;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import app.click.ClickHandler2;
import app.dorvenia.OverlayPermissionListener;
import app.wallpaper2.ApplyWallpaperTask;
import app.wallpaper2.WallpaperSaveTask;
import com.renmeria.RenmeRiaEdit;
import com.gallery.imageselector.ImageSelectorActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int type;

    public final Object owner;

    public DialogClickListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                ((RenmeRiaEdit) this.owner).finish();
                return;
            case 1:
                dialogInterface.cancel();
                ((ImageSelectorActivity) this.owner).finish();
                return;
            case 2: {
                // The brand check ignores case. Either intent names this app through a package:
                // URI built from the listener's activity package name.
                boolean equalsIgnoreCase = Build.BRAND.equalsIgnoreCase("meizu");
                OverlayPermissionListener listener = (OverlayPermissionListener) this.owner;
                Intent intent;
                // Meizu opens the app details page instead of the overlay permission screen
                if (equalsIgnoreCase) {
                    intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop"));
                    intent.setData(Uri.parse("package:" + listener.activity.getPackageName()));
                } else {
                    intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + listener.activity.getPackageName()));
                }
                // If no activity can take the intent, the exception is only printed and the dialog
                // is still dismissed.
                try {
                    listener.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialogInterface.dismiss();
                return;
            }
            case 3: {
                ClickHandler2 handler = (ClickHandler2) this.owner;
                WallpaperCropperActivity wallpaperCropperActivity = (WallpaperCropperActivity) handler.target;
                // The button index maps to a mode: 0 gives 1, 1 gives 2 and anything else gives 3,
                // so the positive button (index -1) gives 3. THREAD_POOL_EXECUTOR runs the task
                // alongside other AsyncTasks instead of queuing it on the serial default executor.
                new ApplyWallpaperTask(wallpaperCropperActivity, wallpaperCropperActivity, which != 0 ? which != 1 ? 3 : 2 : 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            // Every type outside 0 to 3 saves through WallpaperSaveTask, using the same
            // button-to-mode mapping.
            default: {
                WallpaperSetActivity wallpaperSetActivity = (WallpaperSetActivity) this.owner;
                new WallpaperSaveTask(wallpaperSetActivity, wallpaperSetActivity, which != 0 ? which != 1 ? 3 : 2 : 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
        }
    }
}
