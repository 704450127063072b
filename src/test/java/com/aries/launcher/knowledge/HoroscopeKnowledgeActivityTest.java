/*
 * Walks HoroscopeKnowledgeActivity through three levels: the sign list, one sign's options panel,
 * and an option's web page. Back presses then step out one level at a time, and the last one
 * finishes the activity. The RecyclerView is measured and laid out by hand at 1080x1920, so its
 * item views exist for findViewByPosition.
 */
package com.aries.launcher.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import aries.horoscope.launcher.R;

import com.aries.launcher.databinding.HoroscopeKnowledgeLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeKnowledgeActivityTest {

    @Test
    public void aSignOpensItsOptionsAPageLoadsFromItsFolderAndBackStepsOutALevelAtATime() {
        // The toolbox starts it with a plain intent.
        ActivityController<HoroscopeKnowledgeActivity> controller = Robolectric.buildActivity(HoroscopeKnowledgeActivity.class).setup();
        HoroscopeKnowledgeActivity activity = controller.get();
        HoroscopeKnowledgeLayoutBinding b = activity.binding;
        // Without this measure and layout no item views are bound, and findViewByPosition would
        // return null.
        b.horoscopeRv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        b.horoscopeRv.layout(0, 0, 1080, 1920);
        assertEquals(12, b.horoscopeRv.getAdapter().getItemCount());
        // Position 2 is expected to be Aries, named by the baiyang string and shown with its date
        // range.
        View aries = b.horoscopeRv.getLayoutManager().findViewByPosition(2);
        String name = activity.getString(R.string.theme_xz_baiyang);
        assertEquals(name, ((TextView) aries.findViewById(R.id.name)).getText().toString());
        assertEquals("Mar 21 - Apr 19", ((TextView) aries.findViewById(R.id.date)).getText().toString());

        aries.performClick();
        assertEquals(View.VISIBLE, b.optionsLinearLayout.getVisibility());
        assertEquals(View.GONE, b.horoscopeRv.getVisibility());
        // The options title is the knowledge_horoscope_select string formatted with the sign's
        // name.
        assertEquals(activity.getString(R.string.knowledge_horoscope_select, name), b.optionsTitle.getText().toString());

        b.fortune.performClick();
        assertEquals(View.VISIBLE, b.webView.getVisibility());
        // The page URL uses the sign's localised name as the asset folder, followed by the
        // option's file, here Fortune.html.
        assertEquals("file:///android_asset/" + name + "/Fortune.html", shadowOf(b.webView).getLastLoadedUrl());

        // The first back hides only the web view, the second brings back the list, and the third
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, b.webView.getVisibility());
        assertEquals(View.VISIBLE, b.optionsLinearLayout.getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, b.horoscopeRv.getVisibility());
        assertEquals(View.GONE, b.optionsLinearLayout.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
