package gamebrowser;

import android.content.DialogInterface;

import com.aries.H5game.H5GameBrowser;

/**
 * When the exit dialog closes without leaving, the page paused by Back plays on.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    private final H5GameBrowser browser;

    public DismissListener(H5GameBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!browser.pendingExit && browser.webView != null) {
            browser.webView.onResume();
        }
    }
}
