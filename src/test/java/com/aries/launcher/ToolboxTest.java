/*
 * Robolectric tests for the tool box screen. The first test puts a tool box shortcut on the home
 * page with the add-shortcut broadcast, taps it and opens ToolboxActivity with the intent the tap
 * started. The other tests open the tool box directly, tap its cells, and check which activity
 * each cell starts or whether the tool box finishes with a result. open() pumps the main looper
 * until the cells are loaded, and cell() lays out the grid before it searches the cell labels.
 * Before a checked click, the tests discard activities started earlier by calling
 * getNextStartedActivity.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import aries.horoscope.launcher.R;
import prefs.PrefsHelper;

/** The tool box: its home-screen shortcut opens it, and its cells start the tools. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxTest {

    /** The tool box opened with the intent, once its cells are loaded (off the main thread). */
    private static ToolboxActivity open(Intent intent) throws InterruptedException {
        // setup() drives the activity through create, start and resume. visible() attaches its
        // window so that views can be found and clicked.
        ActivityController<ToolboxActivity> controller = Robolectric.buildActivity(ToolboxActivity.class, intent)
                .setup().visible();
        ToolboxActivity toolbox = controller.get();
        // Polls at most 500 times, 10 ms apart, so about five seconds, while mToolboxList is
        // empty. Each idle runs work posted to the main thread, which is how the loaded list
        // reaches the activity. If the list never fills, the tool box is still returned and cell()
        // fails with its own message.
        for (int i = 0; i < 500 && toolbox.mToolboxList.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return toolbox;
    }

    private static View cell(ToolboxActivity toolbox, int label) {
        RecyclerView grid = toolbox.findViewById(R.id.toolbox_content);
        // Measuring and laying out at exactly 1080x1920 makes the RecyclerView bind its cells.
        // Without layout the grid has no children and no labels to search.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (TextView t : LauncherTest.labels(grid, new ArrayList<>())) {
            // contentEquals compares the characters only, so a styled CharSequence still matches
            // the plain resource string.
            if (toolbox.getString(label).contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no cell " + toolbox.getString(label));
    }

    @Test
    public void toolBoxShortcutOpensTheToolBoxWhoseCellsStartTheTools() throws Exception {
        WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // The target screen and cell are set as static fields before the broadcast, whose extra
        // carries only the shortcut's name.
        FunctionSelectActivity.mScreenId = launcher.getWorkspace().getScreenOrder().get(0);
        FunctionSelectActivity.mCellX = 0;
        FunctionSelectActivity.mCellY = 0;
        launcher.sendBroadcast(new Intent("intent_add_shoutcut").setPackage(launcher.getPackageName())
                .putExtra("intent_add_shoutcut", "Tool box"));
        // Runs the broadcast receiver and its posted work before the workspace is searched for the
        // new label.
        shadowOf(Looper.getMainLooper()).idle();

        View shortcut = null;
        for (TextView t : LauncherTest.labels(launcher.getWorkspace(), new ArrayList<>())) {
            if (launcher.getString(R.string.tool_box).contentEquals(t.getText())) shortcut = t;
        }
        assertNotNull(shortcut);
        shortcut.performClick();
        // The started intent is resolved through the package manager instead of having its
        // component read, so an intent without an explicit component still passes if it resolves
        // to ToolboxActivity.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ToolboxActivity.class.getName(),
                launcher.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        ToolboxActivity toolbox = open(started);
        // The default of false means that a missing open_toolbox key fails the assertion.
        assertTrue(PrefsHelper.getInstance(toolbox).getBoolean("launcher.pref.launcher.prefs", "open_toolbox", false));
        // Discards whatever the tool box started while opening, so the next read returns what the
        // round-corner cell started.
        shadowOf(toolbox).getNextStartedActivity();
        cell(toolbox, R.string.round_corner).performClick();
        assertEquals(rounded.corners.roundcorner.MainActivity.class.getName(),
                shadowOf(toolbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pageEffectCellIsPrimesAndClosesTheToolBoxWithItsAnswer() throws Exception {
        // Unpaid, the first of every five taps on a Prime tool offers Prime instead.
        ReflectionHelpers.setStaticField(com.aries.launcher.billing.Security.class, "sCount", 0);
        // With sCount reset and no purchase flag, this first tap is the one that offers Prime, so
        // the tool box must stay open.
        ToolboxActivity toolbox = open(new Intent());
        cell(toolbox, R.string.tool_box_page_effect).performClick();
        assertFalse(toolbox.isFinishing());

        // commit() writes synchronously, so the next tap already reads is_purchased as true.
        PreferenceManager.getDefaultSharedPreferences(toolbox).edit().putBoolean("is_purchased", true).commit();
        cell(toolbox, R.string.tool_box_page_effect).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(toolbox).getResultCode());
        assertTrue(toolbox.isFinishing());
    }

    @Test
    public void theToolBoxShortcutOfAFreshHomeScreenOpensTheToolBoxWhosePageEffectCellShowsTheOverviewsEffectPanel()
            throws Exception {
        Launcher launcher = LauncherTest.startHomeThroughGuide();
        // Cell (1, 0) of the first page holds the tool box shortcut on a home screen reached
        // through the guide. The tap starts the tool box for a result.
        LauncherTest.tap(((CellLayout) launcher.getWorkspace().getChildAt(0)).getChildAt(1, 0));
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        ToolboxActivity toolbox = open(new Intent(started));
        PreferenceManager.getDefaultSharedPreferences(toolbox).edit().putBoolean("is_purchased", true).commit();
        cell(toolbox, R.string.tool_box_page_effect).performClick();
        // Hands the tool box's result code, with no data, back to the launcher under the request's
        // intent. The launcher must then show the overview with its effect panel.
        shadowOf(launcher).receiveResult(started, shadowOf(toolbox).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.getWorkspace().isInOverviewMode());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.overview_effect_panel).getVisibility());
    }

    @Test
    public void theToolCellsStartTheKnowledgeUsageKidZoneAndHiddenAppsScreens() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("is_purchased", true).commit();
        ToolboxActivity toolbox = open(new Intent());
        shadowOf(toolbox).getNextStartedActivity();
        // cells and screens are parallel arrays: the cell at index i must start the screen at the
        // same index.
        int[] cells = {R.string.knowledge, R.string.app_stats, R.string.evnenex_title, R.string.hide_apps};
        Class<?>[] screens = {com.aries.launcher.knowledge.HoroscopeKnowledgeActivity.class,
                com.example.application.usetime.AppStatsApplicationActivity.class,
                com.aries.kidzone.EvneNexGuide.class, com.aries.launcher.hideapp.HideAppsShowActivity.class};
        for (int i = 0; i < cells.length; i++) {
            cell(toolbox, cells[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(toolbox).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
