/*
 * Game activity for plane. Once the base onCreate has built and configured the WebView, it passes
 * one array to bridge.setBlockedUrls and another to bridge.setWhitelist. It then registers a
 * BorderTypeSelectListener callback named "plane" and loads its hosted page, with every bridge
 * call before loadUrl.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.aries.H5game.H5GameBrowser;

import app.concurrent.AnimatorHolder;

import border.BorderTypeSelectListener;

public class Plane extends H5GameBrowser {
    public final String gameUrl = "https://assets.example/h5-game/plane/index.html";
    public final static int defaultValue = 0;

    public final AnimatorHolder bridge = new AnimatorHolder(this,15);
    public WebView gameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gameView = webView;
        String[] blockedUrls = {"ao.ogg"};
        bridge.setBlockedUrls(this, blockedUrls);
        String[] whitelist = {"http://www.900m.net", "google", "plane", "piwik"};
        bridge.setWhitelist(whitelist);
       bridge.setPageCallback("plane", new BorderTypeSelectListener(this,12));
        gameView.loadUrl(gameUrl);
    }
}
