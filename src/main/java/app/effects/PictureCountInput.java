/*
 * Handles a value picked from an effect option list. Mode 0 treats it as the picture count and
 * opens the image picker; any other mode treats it as the size index and refreshes the preview.
 */
package app.effects;

import android.content.res.Resources;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import aries.horoscope.launcher.R;

import com.lib.jalraro.PictureEffectSettingActivity;

import app.wallpaper.util.ToastUtils;

public final class PictureCountInput implements OnEffectSelectListener {
    public final int mode;
    public final PictureEffectSettingActivity activity;

    public PictureCountInput(PictureEffectSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onEffectSelected(String str) {
        PictureEffectSettingActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The value is trimmed before parsing. A non-numeric value throws
                // NumberFormatException to the caller, as does the untrimmed parse in the other
                // mode.
                int parseInt = Integer.parseInt(str.trim());
                activity.pictureNumber = parseInt;
                ActivityResultLauncher launcher = activity.pickPictureLauncher;
                PickVisualMediaRequest.Builder otherwise = new PickVisualMediaRequest.Builder();
                otherwise.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                launcher.launch(otherwise.build());

                // The picker is launched first either way; the count reminder toast appears only
                // where the system photo picker is unavailable.
                boolean isPhotoPickerAvailable = ActivityResultContracts.PickVisualMedia.Companion.isPhotoPickerAvailable(activity);

                if (!isPhotoPickerAvailable) {
                    Resources resources = activity.getResources();
                    String string = resources.getString(R.string.picture_effect_most_picture, Integer.valueOf(parseInt));
                    Toast toast = ToastUtils.makeText(activity, string, Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Mode 0 returns false, and every other mode returns true.
                return false;
            default:
                int parseInt2 = Integer.parseInt(str);
                activity.sizeIndex = parseInt2;
                activity.refreshPreview();
                return true;
        }
    }
}
