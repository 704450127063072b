/*
 * Game activity for hextris. After the base onCreate has configured the WebView, it gives the
 * bridge a blocked list and a whitelist, registers a BorderTypeSelectListener callback named
 * "hextris", and loads its hosted page. The bridge is set up before the load starts, and webView
 * only exists once super.onCreate has run.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.aries.H5game.H5GameBrowser;

import app.concurrent.AnimatorHolder;

import border.BorderTypeSelectListener;

public class Hextris extends H5GameBrowser {
    public final String gameUrl = "https://assets.example/h5-game/hextris/index.html";
    public final static int defaultValue = 0;

    public final AnimatorHolder bridge = new AnimatorHolder(this,15);
    public WebView gameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gameView = webView;
        String[] blockedUrls = {"favicon.ico", "piwik", "a.js", "Exo+2"};
        bridge.setBlockedUrls(this, blockedUrls);
        String[] whitelist = {"www.900m.net", "203.0.113.10", "favicon.ico", "piwik", "hextris", "google"};
        bridge.setWhitelist(whitelist);
        bridge.setPageCallback("hextris", new BorderTypeSelectListener(this,11));
        gameView.loadUrl(gameUrl);
    }
}
