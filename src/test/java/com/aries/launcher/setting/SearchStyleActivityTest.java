/*
 * Checks that choosing "no background" on SearchStyleActivity switches its preview at once, is
 * found stored after the activity pauses, and reaches search bar views that already exist. Each
 * bar is inflated before the choice is made, so it can change only through an update delivered
 * afterwards. An idle of the main looper lets that update run. The second test adds, removes and
 * re-adds the bar to the window before choosing, checking that a detach and re-attach do not stop
 * it following the style. Settings singletons are reset before each test.
 */
package com.aries.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    public void noBackgroundShowsItsPreviewAndIsStoredOnLeavingAndTheSearchBarFollows() {
        ActivityController<SearchStyleActivity> controller = Robolectric.buildActivity(SearchStyleActivity.class).setup();
        SearchStyleActivity activity = controller.get();
        // This bar is never attached to a window, yet the assertions at the end require it to
        // update.
        View searchBar = LayoutInflater.from(activity).inflate(R.layout.app_custom_search_widget, null);
        ((RadioGroup) activity.findViewById(R.id.search_bg_group)).check(R.id.search_no_bg);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preview_no_bg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.preview_search).getVisibility());
        controller.pause();
        // The stored value for no background is 5. The default 1 would come back if nothing had
        // been written.
        assertEquals(5, AppUtils.getIntCustomDefault(activity, "ui_desktop_search_bar_background", 1));
        // A search bar already on the home screen is told and shows the stored style.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, searchBar.findViewById(R.id.search_no_bg_content).getVisibility());
        assertEquals(View.GONE, searchBar.findViewById(R.id.search_content).getVisibility());
    }

    @Test
    public void aSearchBarTakenOutOfItsWindowAndPutBackStillFollowsTheStyle() {
        ActivityController<SearchStyleActivity> controller = Robolectric.buildActivity(SearchStyleActivity.class).setup();
        SearchStyleActivity activity = controller.get();
        View searchBar = LayoutInflater.from(activity).inflate(R.layout.app_custom_search_widget, null);
        // as a search bar on a page that is dragged to another cell
        ViewGroup window = (ViewGroup) activity.getWindow().getDecorView();
        // Removing and re-adding fires a detach and then an attach. A bar that stopped listening
        // on detach must therefore listen again on attach to pass the checks below.
        window.addView(searchBar);
        window.removeView(searchBar);
        window.addView(searchBar);
        ((RadioGroup) activity.findViewById(R.id.search_bg_group)).check(R.id.search_no_bg);
        // Pausing the activity is what the test relies on to store the choice before the bar is
        // checked.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, searchBar.findViewById(R.id.search_no_bg_content).getVisibility());
        assertEquals(View.GONE, searchBar.findViewById(R.id.search_content).getVisibility());
    }
}
