package app.renmeria.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dorvenia.ViewHolder;
import app.helper.AppUtils;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.midelor.colorpicker.ui.ColorPickerPalette;
import model.ThemeInfo;

import rounded.corners.roundcorner.AboutActivity;

/**
 * Click handler whose type decides what owner is cast to: 0 dialog, 1 palette, 2 about screen, 3
 * view holder, anything else the download screen (its icon shape button). A mismatched owner
 * throws ClassCastException.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    public final int type;

    public final Object owner;

    public DispatchingClickListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ((AlertDialog) this.owner).dismiss();
                return;
            case 1:
                ((ColorPickerPalette) this.owner).host.onPaletteClick();
                return;
            case 2:
                AppUtils.launchAppStore(view.getContext(), ((AboutActivity) this.owner).getPackageName());
                return;
            case 3:
                ((ViewHolder) this.owner).checkBox.performClick();
                return;
            default: {
                ThemeDownloadActivity activity = (ThemeDownloadActivity) this.owner;
                // The icon shape button: a shape picked now is asked about (once) when the screen
                // is left without applying it.
                activity.iconShapeChanged = true;
                activity.iconShapeDialogShown = false;
                ThemeInfo themeInfo = activity.themeData;
                boolean isApkTheme = themeInfo.isApkTheme;
                // Unused slot gets an empty string, never null.
                String apkUrl = "";
                String otherUrl = themeInfo.downloadUrl;
                // the url goes into the first slot for apk themes, the second otherwise
                if (isApkTheme) {
                    apkUrl = otherUrl;
                    otherUrl = "";
                }
                ThemeDownloadActivity.startIconShapeActivity(activity, apkUrl, otherUrl);
                return;
            }
        }
    }
}
