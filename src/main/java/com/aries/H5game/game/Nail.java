/*
 * Game activity for nail. After the base onCreate, it gives the bridge a blocked list and a
 * whitelist, switches the shared cache selector to online, registers the object from n(7) as the
 * "nail" callback, and loads its page.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.billingclient.api.n;
import com.aries.H5game.H5GameBrowser;

import app.concurrent.AnimatorHolder;

public class Nail extends H5GameBrowser {
    public final String gameUrl = "https://assets.example/h5-game/nail/index.html";
    public final static int defaultValue = 0;

    public final AnimatorHolder bridge = new AnimatorHolder(this,15);
    public WebView gameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gameView = webView;
        String[] blockedUrls = { "bird.png", "favicon.ico"};
        bridge.setBlockedUrls(this, blockedUrls);
        String[] whitelist = {"http://www.900m.net", "google", "nail", "piwik"};
        bridge.setWhitelist(whitelist);
        // The cache mode was applied inside super.onCreate, so "Cachemode_Online" only reaches
        // browsers created after this one.
        H5GameBrowser.cacheMode = "Cachemode_Online";
         bridge.setPageCallback("nail", new n(7));
         gameView.loadUrl(gameUrl);
    }
}
