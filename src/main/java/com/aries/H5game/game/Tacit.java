/*
 * Game activity for tacit. After the base onCreate has configured the WebView, it passes one array
 * to bridge.setBlockedUrls and another to bridge.setWhitelist. It then registers a page callback
 * named "tacit" and loads its hosted page, with all bridge setup done before loading.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.aries.H5game.H5GameBrowser;

import app.concurrent.AnimatorHolder;

public class Tacit extends H5GameBrowser {
    public final String gameUrl = "https://assets.example/h5-game/tacit/index.html";
    public final static int defaultValue = 0;

    public final AnimatorHolder bridge = new AnimatorHolder(this,15);
    public WebView gameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gameView = webView;
        String[] blockedUrls = {"level1.json"};
        bridge.setBlockedUrls(this, blockedUrls);
        String[] whitelist = {"www.900m.net", "google", "tacit", "piwik"};
        bridge.setWhitelist(whitelist);
    bridge.setPageCallback("tacit", new AnimatorHolder(this,19));
       gameView.loadUrl(gameUrl);
    }
}
