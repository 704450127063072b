/*
 * Watches page load progress and closes the game browser's loading dialog when progress reaches
 * 100.
 */
package gamebrowser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.aries.H5game.H5GameBrowser;

/**
 * Closes the loading dialog once the game page has fully loaded.
 */
public final class WebChromeClientImpl extends WebChromeClient {
    private final H5GameBrowser browser;

    public WebChromeClientImpl(H5GameBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The null and showing checks let this run after WebViewClientImpl's onPageFinished has
        // already closed the dialog.
        if (newProgress >= 100 && browser.progressDialog != null && browser.progressDialog.isShowing()) {
            browser.progressDialog.dismiss();
        }
    }
}
