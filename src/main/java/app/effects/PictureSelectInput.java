/*
 * Handles a selection from an option list. Mode 0 stores it as the display screen. Any other mode
 * edits the activity's shapeIndexes and triggers a reload, but only once pictures have been
 * picked.
 */
package app.effects;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.helper.AppUtils;

import com.lib.jalraro.PictureEffectSettingActivity;

import java.util.ArrayList;

import app.wallpaper.util.ToastUtils;

public final class PictureSelectInput implements OnEffectSelectListener {
    public final int mode;
    public final PictureEffectSettingActivity activity;

    public PictureSelectInput(PictureEffectSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onEffectSelected(String str) {
        PictureEffectSettingActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int index = Integer.parseInt(str);
                // There is no range check here, and a non-numeric value throws
                // NumberFormatException out of this method.
                activity.selectedScreen = index;
                return true;
            default:
                if (AppUtils.isCollectionEmpty(activity.pickedPaths)) {
                    int msgId = R.string.select_photo_first_msg;
                    Toast toast = Toast.makeText(activity, msgId, Toast.LENGTH_SHORT);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // patchToast is applied only on API levels 24 and 25.
                    if (sdkInt == Build.VERSION_CODES.N || sdkInt == Build.VERSION_CODES.N_MR1) {
                        ToastUtils.patchToast(toast);
                    }
                    toast.show();
                } else {
                    try {
                        int itemIndex = Integer.parseInt(str);
                        ArrayList shapeIndexes;
                        // cube_photo allows several shapes, so the index toggles in and out of the
                        // list; every other effect keeps exactly one index.
                        if (TextUtils.equals(activity.pictureEffectName, "cube_photo")) {
                            ArrayList shapeIndexes2 = activity.shapeIndexes;
                            if (shapeIndexes2.contains(itemIndex)) {
                                // Boxing matters here: remove(Integer) deletes the matching value,
                                // whereas remove(int) would delete by position. With list [5, 2],
                                // selecting 2 leaves [5].
                                shapeIndexes2.remove(Integer.valueOf(itemIndex));
                            } else {
                                shapeIndexes = activity.shapeIndexes;
                                shapeIndexes.add(Integer.valueOf(itemIndex));
                            }
                        } else {
                            shapeIndexes = activity.shapeIndexes;
                            shapeIndexes.clear();
                            shapeIndexes.add(Integer.valueOf(itemIndex));
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    activity.showLoadingAndRefresh();
                }
                return true;
        }
    }
}
