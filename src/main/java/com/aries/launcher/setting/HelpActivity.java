package com.aries.launcher.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import aries.horoscope.launcher.R;

/**
 * Shows one of the launcher's documents in a web view: switch_webview_select 205 the privacy
 * policy, any other value (206) the terms of service. show_or_hide_title 101 shows the title.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        Intent intent = getIntent();
        boolean privacy = intent.getIntExtra("switch_webview_select", 206) == 205;
        TextView title = (TextView) findViewById(R.id.help_title);
        title.setText(privacy ? R.string.privacy : R.string.terms);
        title.setVisibility(intent.getIntExtra("show_or_hide_title", 101) == 101 ? View.VISIBLE : View.GONE);
        WebView webView = (WebView) findViewById(R.id.help_web);
        // links open inside this screen
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(privacy ? R.string.privacy_url : R.string.terms_url));
    }
}
