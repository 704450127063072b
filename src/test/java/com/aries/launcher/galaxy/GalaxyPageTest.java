/*
 * Exercises a galaxy page on the live launcher. startWithGalaxyPage installs Mail and Maps, starts
 * the home activity, presses the overview shape button, and answers the GalaxyPageSettingActivity
 * request with RESULT_OK for the same screen id, which makes the current page a GalaxyPage. Tests
 * then find empty stars, open their popup menus, answer AppsSelectActivity with chosen components,
 * drag a star, and change shapes and themes, checking what is shown, started and saved. Stars are
 * saved as StarProto messages in files named by screen id under the external cache's galaxy_page
 * folder, which is emptied before and after each test.
 */
package com.aries.launcher.galaxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.concurrent.FileUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.BubbleTextView;
import com.aries.launcher.CellLayout;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.folder.AppsSelectActivity;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.galaxy.nano.StarProto$GalaxyImpl;
import com.aries.launcher.galaxy.nano.StarProto$StarImpl;
import com.aries.launcher.views.OptionsPopupView;
import com.google.protobuf.nano.MessageNano;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import prefs.FreshPrefsStore;

/** A page made a galaxy page from the shape button: apps on its stars, their menus, moves and shapes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalaxyPageTest {
    /**
     * Each test starts with empty preferences.
     */
    @Rule
    public final FreshPrefsStore freshPrefs = new FreshPrefsStore();

    /**
     * Both packages are installed by startWithGalaxyPage, with the titles Mail and Maps the
     * assertions look for.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");
    private static final ComponentName MAPS = new ComponentName("com.example.maps", "com.example.maps.Main");

    /** The saved galaxy pages outlive the test's launcher: none is left for the next test. */
    @Before
    @After
    public void forgetGalaxyPages() {
        // listFiles returns null when the folder does not exist, and the loop's null check covers
        // that case.
        File[] saved = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "galaxy_page").listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
    }

    private static void idle() {
        shadowOf(LauncherModel.sWorker.getLooper()).idle();
        // Model worker first, then 100 ms of main-looper time, so work the model posts back gets
        // bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Launcher start() {
        com.aries.launcher.welcomeguide.WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        idle();
        return launcher;
    }

    private static GalaxyPage page(Launcher launcher) {
        // Reads the galaxy page held by the CellLayout at the workspace's current page.
        return ((CellLayout) launcher.getWorkspace().getChildAt(launcher.getWorkspace().getCurrentPage())).getGalaxyPage();
    }

    /** The overview's shape button on a plain page opens the galaxy page setting; its OK makes the page a galaxy page. */
    private static Launcher startWithGalaxyPage() {
        LauncherTest.installApp(MAIL.getPackageName(), "Mail");
        LauncherTest.installApp(MAPS.getPackageName(), "Maps");
        Launcher launcher = start();
        // Overview mode shows the shape button; its click is expected to start the settings screen
        // for a result.
        launcher.showOverviewMode(false);
        launcher.findViewById(R.id.overview_shape_button).performClick();
        ShadowActivity.IntentForResult setting = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(GalaxyPageSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        // The reply carries back the requested screen id as gp_screenId, defaulting to -1 if
        // absent, so the launcher converts that same page.
        shadowOf(launcher).receiveResult(setting.intent, Activity.RESULT_OK, new Intent()
                .putExtra("gp_screenId", setting.intent.getLongExtra("GalaxyPage_screenId", -1L)));
        idle();
        assertNotNull(page(launcher));
        return launcher;
    }

    private static GalaxyPage$Star emptyStar(GalaxyPage page, int skip) {
        for (GalaxyPage$Star star : page.allStar) {
            // An empty star shows a StarAddView and can take an item; skip is how many such stars
            // to pass over, so 0 returns the first and 1 the second.
            if (star.targetView instanceof StarAddView && star.starImpl.canAddItem && skip-- == 0) {
                return star;
            }
        }
        throw new AssertionError("no empty star");
    }

    /** Opens the star's menu (tap on an empty star, long press on an item) and picks the option. */
    private static void menu(Launcher launcher, View target, int option) {
        // An empty star opens its menu on a click and a filled one on a long press; the popup is
        // the drag layer's newest child, and the option is matched by its text.
        if (target instanceof StarAddView) {
            target.performClick();
        } else {
            target.performLongClick();
        }
        DragLayer layer = launcher.getDragLayer();
        OptionsPopupView popup = (OptionsPopupView) layer.getChildAt(layer.getChildCount() - 1);
        for (int i = 0; i < popup.getChildCount(); i++) {
            if (((TextView) popup.getChildAt(i)).getText().equals(launcher.getString(option))) {
                popup.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + launcher.getString(option));
    }

    /** Answers the apps-select screen the menu opened. */
    private static void pick(Launcher launcher, ComponentName... apps) {
        // The menu option must have started AppsSelectActivity for a result; the reply carries the
        // given components, in order, under the apps extra.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppsSelectActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<ComponentName> picked = new ArrayList<>(java.util.Arrays.asList(apps));
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("apps", picked));
        idle();
    }

    /**
     * Returns the event without dispatching it, so the caller can hand it to the drag layer's
     * intercept or touch handler.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void anAppPickedForAStarShowsThereAndATapOpensIt() {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage$Star star = emptyStar(page(launcher), 0);
        menu(launcher, star.targetView, R.string.star_option_add_apps);
        pick(launcher, MAIL);

        // After Mail is picked, the star's view becomes a BubbleTextView titled Mail, and a click
        // on it starts Mail's component.
        assertTrue(star.targetView instanceof BubbleTextView);
        assertEquals("Mail", ((TextView) star.targetView).getText().toString());
        star.targetView.performClick();
        assertEquals(MAIL, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aMovedStarAndARemovedAppAreSavedAndLoadBack() throws Exception {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage page = page(launcher);
        GalaxyPage$Star moved = emptyStar(page, 0);
        GalaxyPage$Star removed = emptyStar(page, 1);
        menu(launcher, moved.targetView, R.string.star_option_add_apps);
        // Two apps picked for one star: Mail stays on it and Maps lands on the second empty star,
        // which the next check confirms.
        pick(launcher, MAIL, MAPS);
        assertEquals("Maps", ((TextView) removed.targetView).getText().toString());

        // a long press picks the star up; the drag layer's touches then carry it
        DragLayer layer = launcher.getDragLayer();
        // Star positions are fractions of the page size, so the page pixel is width times x and
        // height times y.
        float x = page.getWidth() * moved.starImpl.x;
        float y = page.getHeight() * moved.starImpl.y;
        float startX = moved.starImpl.x;
        // Before the long press the drag layer lets the down through; after it, the next move is
        // intercepted and the following events drive the drag.
        assertFalse(layer.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y)));
        moved.targetView.performLongClick();
        assertTrue(layer.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y)));
        layer.onTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 60, y + 40));
        layer.onTouchEvent(touch(MotionEvent.ACTION_UP, x + 60, y + 40));
        // A 60 px move to the right shifts x by 60 divided by the page width; on a 1080 px wide
        // page that is about 0.0556.
        assertEquals(startX + 60f / page.getWidth(), moved.starImpl.x, 1e-4);
        menu(launcher, removed.targetView, R.string.star_option_remove);
        assertTrue(removed.targetView instanceof StarAddView);
        // Saves the page so the file holds both the move and the removal before it is read back.
        GalaxyPage.saveStars(page);

        File saved = new File(launcher.getExternalCacheDir(), "galaxy_page/" + page.getScreenId());
        // The file is parsed as a GalaxyImpl; savedX stays -1 unless a star with the moved star's
        // id is found in it.
        StarProto$GalaxyImpl galaxy = MessageNano.mergeFrom(new StarProto$GalaxyImpl(), Files.readAllBytes(saved.toPath()));
        float savedX = -1;
        for (StarProto$StarImpl star : galaxy.stars) {
            if (star.id == moved.starImpl.id) {
                savedX = star.x;
            }
        }
        assertEquals(moved.starImpl.x, savedX, 0f);

        // A model reset and a fresh launcher reload the page from its file; the moved star keeps
        // its x and its app, and the removed star is empty.
        LauncherAppState.getInstance(launcher).getModel().resetModelLoad();
        GalaxyPage again = page(start());
        assertNotNull(again);
        assertEquals(savedX, again.getStarById(moved.starImpl.id).starImpl.x, 0f);
        assertEquals("Mail", ((TextView) again.getStarById(moved.starImpl.id).targetView).getText().toString());
        assertTrue(again.getStarById(removed.starImpl.id).targetView instanceof StarAddView);
    }

    @Test
    public void theShapeChooserAppliesAShapeAndUndoesItForAUserWithoutPrime() {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage page = page(launcher);
        // Star count before any shape change, compared again once the change is undone.
        int stars = page.allStar.size();
        View panel = launcher.findViewById(R.id.overview_shape_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView shapes = launcher.findViewById(R.id.page_shape_view);

        // Choosing the none shape leaves fewer stars; choosing the theme_xz_chunv item sets the
        // style to chunv and raises the static FileUtils.showPrimeDialog flag.
        shapeItem(shapes, launcher.getString(R.string.icon_shape_none)).performClick();
        assertTrue(page.allStar.size() < stars);
        shapeItem(shapes, launcher.getString(R.string.theme_xz_chunv)).performClick();
        assertEquals("chunv", page.getThemeStyle());
        assertTrue(FileUtils.showPrimeDialog);

        // Leaving overview hides the shape panel, and for a user without prime the page goes back
        // to style none with its original star count.
        launcher.showWorkspace(false);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals("none", page.getThemeStyle());
        assertEquals(stars, page.allStar.size());
    }

    /** The Aries theme applied in the store takes the page's star-sign path to its sign, as the other signs do. */
    @Test
    public void theAriesThemeTakesTheStarSignPathToAries() {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage page = page(launcher);
        RecyclerView shapes = launcher.findViewById(R.id.page_shape_view);
        shapeItem(shapes, launcher.getString(R.string.theme_xz_chunv)).performClick();
        assertEquals("chunv", page.getThemeStyle());

        try {
            // The broadcast is sent to the app's own package with theme package
            // aries.horoscope.launcher.xz_aries and name Aries; after idling, the page style is
            // expected to be baiyang.
            launcher.sendBroadcast(new Intent("aries.horoscope.launcher.ACTION_APPLY_THEME").setPackage(launcher.getPackageName())
                    .putExtra("EXTRA_THEME_PKG", "aries.horoscope.launcher.xz_aries").putExtra("EXTRA_THEME_NAME", "Aries"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("baiyang", page.getThemeStyle());
        } finally {
            // These static Launcher flags are cleared whatever the outcome, so later tests in the
            // same process do not see them.
            Launcher.mNeedRestart = false;
            Launcher.mNeedChangeThemeBeforeRecreate = false;
        }
    }

    private static View shapeItem(RecyclerView shapes, String title) {
        for (int i = 0; i < shapes.getChildCount(); i++) {
            View item = shapes.getChildAt(i);
            // Shape items are matched by the text in tv_item, and the fl_item view inside the
            // match is returned for clicking.
            if (((TextView) item.findViewById(R.id.tv_item)).getText().equals(title)) {
                return item.findViewById(R.id.fl_item);
            }
        }
        throw new AssertionError("no shape " + title);
    }

    @Test
    public void aFolderOnAStarNeedsTwoApps() {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage$Star star = emptyStar(page(launcher), 0);
        menu(launcher, star.targetView, R.string.star_option_add_folder);
        // Picking a single app for a folder shows the new_drawer_folder_limit toast and leaves the
        // star empty; with two apps the star becomes a FolderIcon holding both.
        pick(launcher, MAIL);
        assertEquals(launcher.getString(R.string.new_drawer_folder_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(star.targetView instanceof StarAddView);

        menu(launcher, star.targetView, R.string.star_option_add_folder);
        pick(launcher, MAIL, MAPS);
        assertTrue(star.targetView instanceof FolderIcon);
        assertEquals(2, ((FolderIcon) star.targetView).getFolderInfo().contents.size());
    }

    @Test
    public void anUninstalledAppLeavesItsStar() {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage$Star star = emptyStar(page(launcher), 0);
        menu(launcher, star.targetView, R.string.star_option_add_apps);
        pick(launcher, MAIL);
        menu(launcher, star.targetView, R.string.star_option_uninstall);
        // Uninstall starts an ACTION_DELETE intent; the star is cleared only after the package is
        // removed and the activity resumes.
        assertEquals(Intent.ACTION_DELETE, shadowOf(launcher).getNextStartedActivity().getAction());

        shadowOf(launcher.getPackageManager()).removePackage(MAIL.getPackageName());
        // start() keeps no activity controller, so the resume is driven through the
        // instrumentation.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        assertTrue(star.targetView instanceof StarAddView);
    }

    @Test
    public void replaceTakesTheAppTappedInTheDrawer() {
        Launcher launcher = startWithGalaxyPage();
        GalaxyPage$Star star = emptyStar(page(launcher), 0);
        menu(launcher, star.targetView, R.string.star_option_add_apps);
        pick(launcher, MAIL);
        menu(launcher, star.targetView, R.string.star_option_replace);
        // Replace opens the app drawer; tapping Maps there closes the drawer and puts Maps on the
        // star instead of launching it.
        assertTrue(launcher.isAppsViewVisible());
        idle();
        ViewGroup apps = launcher.findViewById(R.id.apps_list_view);
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (((TextView) apps.getChildAt(i)).getText().toString().equals("Maps")) {
                apps.getChildAt(i).performClick();
            }
        }
        assertFalse(launcher.isAppsViewVisible());
        assertEquals("Maps", ((TextView) star.targetView).getText().toString());
        // Drains every started intent, so any launch of Maps would fail the check.
        for (Intent next; (next = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            assertFalse(MAPS.equals(next.getComponent()));
        }
    }
}
