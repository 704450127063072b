package gamebrowser;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aries.H5game.H5GameBrowser;

import java.io.ByteArrayInputStream;

/**
 * Keeps the game inside the browser and loads only what the game allows: a request is refused
 * (answered empty) when its URL holds one of the blocked parts, or when the game names a
 * whitelist and the URL holds none of its parts.
 */
public final class WebViewClientImpl extends WebViewClient {
    private final H5GameBrowser browser;

    public WebViewClientImpl(H5GameBrowser browser) {
        this.browser = browser;
    }

    /** Whether the game may load this URL. */
    public boolean isAllowed(String url) {
        if (browser.blockedUrls != null) {
            for (String blocked : browser.blockedUrls) {
                if (url.contains(blocked)) {
                    return false;
                }
            }
        }
        if (browser.whitelist.length == 0) {
            return true;
        }
        for (String allowed : browser.whitelist) {
            if (url.contains(allowed)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (isAllowed(request.getUrl().toString())) {
            return null;
        }
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Links stay in the game's page; a refused one goes nowhere.
        return !isAllowed(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        browser.showLoadingDialog();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (browser.progressDialog != null && browser.progressDialog.isShowing()) {
            browser.progressDialog.dismiss();
        }
        if (browser.pageCallback != null) {
            browser.pageCallback.onPageFinished(view, url);
        }
    }
}
