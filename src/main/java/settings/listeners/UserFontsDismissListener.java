/*
 * When its dialog is dismissed, stops the scan on the held UserFonts and then calls dismiss on the
 * dialog again.
 */
package settings.listeners;

import android.content.DialogInterface;

import com.aries.launcher.fontdata.UserFonts;

public final class UserFontsDismissListener implements DialogInterface.OnDismissListener {

    public final UserFonts fonts;

    public UserFontsDismissListener(UserFonts fonts) {
        this.fonts = fonts;
    }

    @Override// android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface d) {
        fonts.StopScaning();
        d.dismiss();
    }

}
