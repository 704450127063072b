package com.aries.launcher.knowledge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.aries.launcher.databinding.HoroscopeKnowledgeLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeSignPagesTest {

    @Test
    public void eachPageOfEachSignIsAnAssetTitledWithTheSign() throws Exception {
        HoroscopeKnowledgeActivity activity = Robolectric.buildActivity(HoroscopeKnowledgeActivity.class).setup().get();
        HoroscopeKnowledgeLayoutBinding b = activity.binding;
        b.horoscopeRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        b.horoscopeRv.layout(0, 0, 1080, 4000);
        for (int sign = 0; sign < 12; sign++) {
            b.horoscopeRv.getLayoutManager().findViewByPosition(sign).performClick();
            for (View option : new View[]{b.basicInfo, b.match, b.fortune, b.story}) {
                option.performClick();
                String url = shadowOf(b.webView).getLastLoadedUrl();
                String folder = url.substring("file:///android_asset/".length(), url.lastIndexOf('/'));
                // Robolectric's resource package carries no assets: the page is read where the build takes it from.
                File file = new File("src/main/assets", url.substring("file:///android_asset/".length()));
                String page = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                assertTrue(url, page.contains("<title>" + folder + "</title>"));
                activity.onBackPressed();
            }
            activity.onBackPressed();
        }
    }
}
