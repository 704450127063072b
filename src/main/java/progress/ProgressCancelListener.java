package progress;

import android.content.DialogInterface;

import com.aries.H5game.H5GameBrowser;

/**
 * Cancelling the game's loading dialog (Back) stops loading and leaves the game.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final H5GameBrowser browser;

    /** kind names the dialog; 1 is the game's loading dialog, the only one. */
    public ProgressCancelListener(H5GameBrowser browser, int kind) {
        this.browser = browser;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (browser.webView != null) {
            browser.webView.stopLoading();
        }
        browser.finish();
    }
}
