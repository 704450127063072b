/*
 * Game activity for tower. Unlike the other games it has no bridge: it sets openGame, whitelist,
 * pageCallback and gameName on the base class directly before loading its page.
 */
package com.aries.H5game.game;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.billingclient.api.d1_2;
import com.aries.H5game.H5GameBrowser;

public class Tower extends H5GameBrowser {
	public final String gameUrl = "https://assets.example/h5-game/tower/index.html";
	public final static int defaultValue = 0;

	public WebView gameView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.gameView = webView;
        String[] whitelist = {"www.900m.net", "tower", "favicon.ico", "piwik"};
        this.openGame = true;
        this.whitelist = whitelist;
        // The cache mode was already applied inside super.onCreate, so this only affects browsers
        // created afterwards.
        H5GameBrowser.cacheMode = "Cachemode_Online";
         pageCallback=new d1_2(this,12);
         gameName="tower";
        gameView.loadUrl(gameUrl);
    }
}
