package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioGroup;

import aries.horoscope.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.helper.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SearchStyleActivityTest {

    @Before
    public void freshPrefs() throws Exception {
        FreshPrefs.reset();
    }

    @Test
    public void noBackgroundShowsItsPreviewAndIsStoredOnLeaving() {
        ActivityController<SearchStyleActivity> controller = Robolectric.buildActivity(SearchStyleActivity.class).setup();
        SearchStyleActivity activity = controller.get();
        ((RadioGroup) activity.findViewById(R.id.search_bg_group)).check(R.id.search_no_bg);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_no_bg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_search).getVisibility());
        controller.pause();
        assertEquals(5, AppUtils.getIntCustomDefault(activity, "ui_desktop_search_bar_background", 1));
    }
}
