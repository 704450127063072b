package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private static HelpActivity open(int select, int title) {
        return Robolectric.buildActivity(HelpActivity.class, new Intent()
                .putExtra("switch_webview_select", select).putExtra("show_or_hide_title", title)).setup().get();
    }

    @Test
    public void showsThePrivacyPolicyOrTheTerms() {
        HelpActivity privacy = open(205, 101);
        TextView title = privacy.findViewById(R.id.help_title);
        assertEquals(privacy.getString(R.string.privacy), title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(privacy.getString(R.string.privacy_url),
                shadowOf((WebView) privacy.findViewById(R.id.help_web)).getLastLoadedUrl());

        HelpActivity terms = open(206, 102);
        assertEquals(terms.getString(R.string.terms), ((TextView) terms.findViewById(R.id.help_title)).getText().toString());
        assertEquals(View.GONE, terms.findViewById(R.id.help_title).getVisibility());
        assertEquals(terms.getString(R.string.terms_url),
                shadowOf((WebView) terms.findViewById(R.id.help_web)).getLastLoadedUrl());
    }
}
