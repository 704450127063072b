package gamebrowser;

import android.content.DialogInterface;

import com.aries.H5game.H5GameBrowser;

/**
 * "yes" in the exit dialog: leaves the game.
 */
public final class PositiveButtonListener implements DialogInterface.OnClickListener {
    private final H5GameBrowser browser;

    /** kind names the dialog the button belongs to; 0 is the exit dialog, the only one. */
    public PositiveButtonListener(H5GameBrowser browser, int kind) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.pendingExit = true;
        dialog.dismiss();
        browser.finish();
    }
}
