/*
 * Mode 0 persists the current picture effect. It writes the picked originals and the pendingItems
 * bitmaps to files under picturesDir, records their paths and the effect's settings in preferences
 * keyed by pictureEffectName, then posts an ActionRunnable with the dialog to the UI thread. Any
 * other mode dismisses the dialog if present and refreshes the preview. Path lists are stored as
 * semicolon-terminated strings.
 */
package app.effects;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import app.actions.ActionRunnable;

import com.lib.jalraro.PictureEffectSettingActivity;

import prefs.PrefsHelper;

import java.io.File;
import java.util.ArrayList;

public final class SaveSettingsTask implements Runnable {
    public final int mode;
    public final PictureEffectSettingActivity activity;
    public final Dialog dialog;

    public SaveSettingsTask(PictureEffectSettingActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        ArrayList pendingItems;
        Dialog loading = this.dialog;
        PictureEffectSettingActivity activity = this.activity;
        int i = 0;
        switch (this.mode) {
            case 0:
                StringBuilder originPaths = new StringBuilder();
                for (int index = 0; index < activity.pickedPaths.size(); index++) {
                    String path = activity.picturesDir + File.separator + "origin" + index + ".png";
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                    // thumbnails holds the format for each pickedPaths entry, and PNG is used
                    // where it is shorter. Example: with two pictures, the second JPEG, the stored
                    // value is dir/origin0.png;dir/origin1.jpg;.
                    if (activity.thumbnails.size() > index) {
                        compressFormat = (Bitmap.CompressFormat) activity.thumbnails.get(index);
                        if (compressFormat == Bitmap.CompressFormat.JPEG) {
                            path = activity.picturesDir + File.separator + "origin" + index + ".jpg";
                        }
                    }
                    PictureEffectSettingActivity.saveBitmap(path, (Bitmap) activity.pickedPaths.get(index), compressFormat);
                    originPaths.append(path);
                    originPaths.append(";");
                }

                PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "pref_picture_effect_picture_path_origin_" + activity.pictureEffectName, originPaths.toString());

                StringBuilder picturePaths = new StringBuilder();
                int pictureIndex = 0;
                while (true) {
                    pendingItems = activity.pendingItems;
                    if (pictureIndex >= pendingItems.size()) {
                        break;
                    }
                    // Processed pictures are named by index only (0.png, 1.png and so on) and are
                    // saved as PNG.
                    String picturePath = activity.picturesDir + File.separator + pictureIndex + ".png";
                    PictureEffectSettingActivity.saveBitmap(picturePath, (Bitmap) pendingItems.get(pictureIndex), Bitmap.CompressFormat.PNG);
                    picturePaths.append(picturePath);
                    picturePaths.append(";");
                    pictureIndex++;
                }

                PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "pref_photo_effect_name", activity.pictureEffectName);

                // With no pending items, the previous path list for this effect stays in
                // preferences rather than being blanked.
                if (pendingItems.size() > 0) {
                    PrefsHelper.getInstance(activity).putString(PrefsHelper.getPrefsName(activity), "pref_picture_effect_picture_path_" + activity.pictureEffectName, picturePaths.toString());
                }

                // putInt takes the value first, then the preferences name and the key.
                PrefsHelper.getInstance(activity).putInt(activity.selectedScreen, PrefsHelper.getPrefsName(activity), "pref_picture_effect_display_screen_" + activity.pictureEffectName);

                PrefsHelper.getInstance(activity).putInt(activity.edgeIndex, PrefsHelper.getPrefsName(activity), "pref_picture_effect_edge_" + activity.pictureEffectName);

                PrefsHelper.getInstance(activity).putInt(activity.pictureNumber, PrefsHelper.getPrefsName(activity), "pref_picture_effect_picture_number_" + activity.pictureEffectName);

                ArrayList shapeIndexes = activity.shapeIndexes;
                String effectName = activity.pictureEffectName;
                PrefsHelper prefsHelper = PrefsHelper.getInstance(activity);
                String prefName = PrefsHelper.getPrefsName(activity);
                // Indexes are joined in list order; for example, [3, 1] becomes 3;1;.
                StringBuilder shapeSb = new StringBuilder();
                while (i < shapeIndexes.size()) {
                    shapeSb.append(shapeIndexes.get(i));
                    shapeSb.append(";");
                    i++;
                }
                try {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
                    // The old key is removed from the default SharedPreferences with a synchronous
                    // commit before PrefsHelper writes the new list. An exception is printed, and
                    // the remaining saves still run.
                    editor.remove("pref_picture_effect_shape_" + effectName).commit();
                    prefsHelper.putString(prefName, "pref_picture_effect_shape_" + effectName, shapeSb.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                PrefsHelper.getInstance(activity).putInt(activity.sizeIndex, PrefsHelper.getPrefsName(activity), "pref_picture_effect_size_paper" + activity.pictureEffectName);

                // Disk and preference work happens on the thread running this task; only the
                // follow-up step is moved to the UI thread.
                activity.runOnUiThread(new ActionRunnable(5, activity, loading));
                return;
            default:
                // A null dialog is allowed here, and the preview is refreshed either way.
                if (loading != null) {
                    loading.dismiss();
                }
                activity.refreshPreview();
                return;
        }
    }
}
