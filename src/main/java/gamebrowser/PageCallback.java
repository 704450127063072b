package gamebrowser;

import android.webkit.WebView;

/**
 * Told by the game browser when a game page has finished loading, so the game can set the page up.
 */
public interface PageCallback {
    void onPageFinished(WebView view, String url);
}
