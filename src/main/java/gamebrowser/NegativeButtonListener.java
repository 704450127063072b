package gamebrowser;

import android.content.DialogInterface;

import com.aries.H5game.H5GameBrowser;

/**
 * "cancel" in the exit dialog: closes the dialog; the dismiss listener resumes the game.
 */
public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    private final H5GameBrowser browser;

    /** kind names the dialog the button belongs to; 0 is the exit dialog, the only one. */
    public NegativeButtonListener(H5GameBrowser browser, int kind) {
        this.browser = browser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        browser.pendingExit = false;
        dialog.dismiss();
    }
}
