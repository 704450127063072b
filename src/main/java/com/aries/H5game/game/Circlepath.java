/*
 * Game activity for circlepath. After the base onCreate has built the WebView, it passes an array
 * to bridge.setWhitelist, registers a page callback named "circlepath" and loads its hosted page.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import app.concurrent.AnimatorHolder;

import com.aries.H5game.H5GameBrowser;

public class Circlepath extends H5GameBrowser {
	public final String gameUrl = "https://assets.example/h5-game/circlepath/index.html";
	public final static int defaultValue = 0;
	public WebView gameView;
	public final AnimatorHolder bridge = new AnimatorHolder(this,15);
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// webView is assigned only inside super.onCreate, so this alias must come after that call.
		this.gameView = webView;
		String[] blockedUrls = {"https://assets.example", "google", "piwik"};

        bridge.setWhitelist(blockedUrls);
        bridge.setPageCallback("circlepath", new AnimatorHolder(this,17));

        gameView.loadUrl(gameUrl);
    }
}
