/*
 * Game activity for flappybird. After the base onCreate has built and configured the WebView, it
 * passes one array to bridge.setBlockedUrls and another to bridge.setWhitelist. It then registers
 * a d1_2 page callback named "flappybird" and loads its hosted page. Every bridge call comes
 * before loadUrl.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.billingclient.api.d1_2;
import com.aries.H5game.H5GameBrowser;

import app.concurrent.AnimatorHolder;

public class Flappybird extends H5GameBrowser {
    public final String gameUrl = "https://assets.example/h5-game/flappybird/index.html";
    public final static int defaultValue = 0;

    public final AnimatorHolder bridge = new AnimatorHolder(this,15);
    public WebView gameView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.gameView = webView;
        String[] blockedUrls ={ "favicon.ico"};
        bridge.setBlockedUrls(this, blockedUrls);
        String[] whitelist = {"www.900m.net", "google", "flappybird", "piwik"};
        bridge.setWhitelist(whitelist);
         bridge.setPageCallback("flappybird", new d1_2(this,11));
         gameView.loadUrl(gameUrl);
    }
}
