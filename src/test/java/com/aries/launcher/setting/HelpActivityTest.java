/*
 * Reaches HelpActivity the way a user does, by clicking a link span in the first-run terms text,
 * then checks the title and the URL its WebView loads. The helper inflates the terms layout inside
 * a plain host activity and fires the chosen ClickableSpan's onClick. It then launches
 * HelpActivity with the exact intent the host recorded, so the extras come from the span's own
 * code and not from the test. A separate test builds the intent by hand to check that a title
 * extra other than 101 hides the title.
 */
package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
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

    /** Taps link i (0 terms, 1 privacy) of the first-run terms page and opens the screen it starts. */
    private static HelpActivity openFromTheTermsPage(int i) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView detail = LayoutInflater.from(host).inflate(R.layout.launcher_loading_terms, null)
                .findViewById(R.id.terms_detail);
        // The cast fails if the layout's text carries no spans, and indexing throws if fewer links
        // than i + 1 are found.
        Spanned text = (Spanned) detail.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[i].onClick(detail);
        // Robolectric records startActivity instead of starting anything, so the intent is taken
        // from the host's shadow and replayed into HelpActivity.
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(HelpActivity.class, started).setup().get();
    }

    @Test
    public void theTermsPageLinksShowThePrivacyPolicyOrTheTerms() {
        HelpActivity privacy = openFromTheTermsPage(1);
        TextView title = privacy.findViewById(R.id.help_title);
        assertEquals(privacy.getString(R.string.privacy), title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // The shadow WebView keeps the last URL passed to loadUrl, which must equal the string
        // resource for that page.
        assertEquals(privacy.getString(R.string.privacy_url),
                shadowOf((WebView) privacy.findViewById(R.id.help_web)).getLastLoadedUrl());

        HelpActivity terms = openFromTheTermsPage(0);
        assertEquals(terms.getString(R.string.terms), ((TextView) terms.findViewById(R.id.help_title)).getText().toString());
        assertEquals(terms.getString(R.string.terms_url),
                shadowOf((WebView) terms.findViewById(R.id.help_web)).getLastLoadedUrl());
    }

    @Test
    public void aTitleOtherThan101IsHidden() {
        // Only the title extra is varied. 102 is a value other than 101, and the title is expected
        // to be GONE, not merely INVISIBLE.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, new Intent()
                .putExtra("switch_webview_select", 206).putExtra("show_or_hide_title", 102)).setup().get();
        assertEquals(View.GONE, help.findViewById(R.id.help_title).getVisibility());
    }
}
