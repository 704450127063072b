/*
 * Click listener on the image selector activity's confirm control. Type 0 confirms the selection
 * unconditionally. Any other type first checks the selected count against the activity's rules and
 * shows a toast instead when the count falls short.
 */
package app.imageselector;

import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.gallery.imageselector.ImageSelectorActivity;

import theme.ThemeResolver;

import java.util.ArrayList;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int type;
    public final ImageSelectorActivity activity;

    public ConfirmClickListener(ImageSelectorActivity imageSelectorActivity, int type) {
        this.type = type;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // Type 0 skips the count check entirely.
                activity.confirmSelection();
                return;
            default:
                // Confirms only when the required number of images is selected, otherwise shows a hint.
                ArrayList arrayList = activity.selectedImages;
                // With mustSelectAll, exactly maxCount images are needed: maxCount 3 and 2
                // selected shows the toast. Without it, one or more images is enough. A null list
                // always shows the toast.
                if (arrayList != null && ((activity.mustSelectAll && arrayList.size() == activity.maxCount) || (!activity.mustSelectAll && activity.selectedImages.size() >= 1))) {
                    activity.confirmSelection();
                    return;
                }
                // The message is chosen by the limits: a single-photo text when maxCount is 1, a
                // text with the count (for example 3) when all must be chosen, otherwise an
                // at-least-one text.
                ThemeResolver.makeToast(activity, activity.maxCount == 1 ? activity.getResources().getString(R.string.toast_select_photo_not_enough) : activity.mustSelectAll ? activity.getResources().getString(R.string.toast_select_photos_not_enough, new Object[]{Integer.valueOf(activity.maxCount)}) : activity.getResources().getString(R.string.toast_select_at_least_1_photo), Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
