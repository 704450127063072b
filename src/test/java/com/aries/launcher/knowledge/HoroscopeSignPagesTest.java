/*
 * Clicks through all 12 signs and, for each one, the four options: basic info, match, fortune and
 * story. For each page it opens the asset at the loaded URL and checks that the page's title is
 * its folder name. One back press after each page returns to the options, and one more after the
 * four options returns to the list for the next sign.
 */
package com.aries.launcher.knowledge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.aries.launcher.databinding.HoroscopeKnowledgeLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeSignPagesTest {

    @Test
    public void eachPageOfEachSignIsAnAssetTitledWithTheSign() throws Exception {
        HoroscopeKnowledgeActivity activity = Robolectric.buildActivity(HoroscopeKnowledgeActivity.class).setup().get();
        HoroscopeKnowledgeLayoutBinding b = activity.binding;
        // The list is laid out 4000 px tall, more than the 1920 used elsewhere, so every one of
        // the 12 positions has a bound view.
        b.horoscopeRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        b.horoscopeRv.layout(0, 0, 1080, 4000);
        for (int sign = 0; sign < 12; sign++) {
            b.horoscopeRv.getLayoutManager().findViewByPosition(sign).performClick();
            for (View option : new View[]{b.basicInfo, b.match, b.fortune, b.story}) {
                option.performClick();
                String url = shadowOf(b.webView).getLastLoadedUrl();
                String folder = url.substring("file:///android_asset/".length(), url.lastIndexOf('/'));
                // the page is read from the app's own assets, as the WebView reads it
                String page;
                // The same asset path the WebView was given is opened from the app's own assets,
                // and an asset missing there makes open() throw.
                try (java.io.InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                assertTrue(url, page.contains("<title>" + folder + "</title>"));
                activity.onBackPressed();
            }
            activity.onBackPressed();
        }
    }
}
