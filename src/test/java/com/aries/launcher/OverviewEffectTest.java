/*
 * Robolectric tests of the launcher's overview mode. showOverviewMode shows the effect chooser
 * panel and adds an extra empty page. Picking an effect stores its key under
 * pref_transition_effect. showWorkspace hides the panel, drops the empty page and, unless
 * is_purchased is true, stores "None" again. The cube check lays the workspace out at a fixed size
 * and scrolls it half-way to its second page.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import aries.horoscope.launcher.R;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OverviewEffectTest {
    @Rule
    public final prefs.FreshPrefsStore store = new prefs.FreshPrefsStore();

    /**
     * The chooser is measured and laid out at exactly 2000 by 400 before its labels are searched.
     * The click goes to the label's parent, the item view, and the title is passed to
     * assertNotNull so a failure names the missing item.
     */
    private static void pick(Launcher launcher, String title) {
        View chooser = launcher.findViewById(R.id.overview_effect_view);
        chooser.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chooser.layout(0, 0, 2000, 400);
        TextView item = null;
        for (TextView t : LauncherTest.labels(chooser, new ArrayList<>())) {
            if (title.contentEquals(t.getText())) item = t;
        }
        assertNotNull(title, item);
        ((View) item.getParent()).performClick();
    }

    @Test
    public void overviewChoosesThePageEffectAndUndoesItWithoutPrime() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);
        View panel = launcher.findViewById(R.id.overview_effect_panel);
        assertEquals(View.GONE, panel.getVisibility());

        launcher.showOverviewMode(false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        pick(launcher, "Cube in");
        // The shown title "Cube in" is stored as the key "CubeIn".
        assertEquals("CubeIn", prefs.getString("pref_transition_effect", null));

        // Leaving the overview without Prime undoes the tried effect and offers Prime.
        launcher.showWorkspace(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("None", prefs.getString("pref_transition_effect", null));

        // Committed before the overview reopens, so the second pick is kept after leaving.
        prefs.edit().putBoolean("is_purchased", true).commit();
        launcher.showOverviewMode(false);
        pick(launcher, "Cube in");
        launcher.showWorkspace(false);
        assertEquals("CubeIn", prefs.getString("pref_transition_effect", null));

        // Half-way between two pages the cube turns them.
        Workspace workspace = launcher.getWorkspace();
        // Adds a screen with id 999 so that a page 1 exists to scroll toward. Layout at 1000 by
        // 1600 gives getScrollForPage real offsets.
        workspace.insertNewWorkspaceScreen(999L);
        workspace.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        workspace.layout(0, 0, 1000, 1600);
        // Half of page 1's scroll offset, for example 500 if page 1 starts at 1000. The assertion
        // passes only if page 0's Y rotation is more than 0.01 away from 0.
        workspace.scrollTo(workspace.getScrollForPage(1) / 2, 0);
        assertNotEquals(0f, workspace.getPageAt(0).getRotationY(), 0.01f);
    }

    @Test
    public void theOverviewsLastPageAddsAPageWhenTappedAndGoesWithTheOverview() {
        Launcher launcher = LauncherTest.startHome();
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getChildCount();
        launcher.showOverviewMode(false);
        // Entering the overview adds one empty screen to the children.
        assertEquals(pages + 1, workspace.getChildCount());

        // Tapping the empty screen makes it a real page (pages + 1 without the empty one) and a
        // new empty screen follows it (pages + 2 children). Leaving keeps the new page and drops
        // only the empty one.
        workspace.getScreenWithId(Workspace.EXTRA_EMPTY_SCREEN_ID).performClick();
        assertEquals(pages + 1, workspace.getPageCountExceptEmpty());
        assertEquals(pages + 2, workspace.getChildCount());

        launcher.showWorkspace(false);
        assertEquals(pages + 1, workspace.getChildCount());
        assertNull(workspace.getScreenWithId(Workspace.EXTRA_EMPTY_SCREEN_ID));
    }
}
