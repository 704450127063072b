/*
 * Robolectric tests for the paged drawer. Each test stores "horizontal" as the drawer style,
 * resets the model's load so this test's fake apps are picked up, installs three apps and starts
 * Launcher as the home activity. It then opens the apps view, runs queued main-thread work and
 * lays the pane out at a fixed 480x800. It then reads the labels of every page in page order into
 * one list. The first test checks A–Z order, the ruler's letter marking and a click launching an
 * app. The second gives the apps install times and checks that the newest comes first.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.aries.launcher.allapps.horizontal.AppsCustomizePagedView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import aries.horoscope.launcher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HorizontalDrawerTest {

    @Test
    public void horizontalDrawerStylePagesTheAppsByNameAndStartsOne() {
        // commit() writes synchronously, so the Launcher built below reads the horizontal style at
        // start-up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ui_drawer_style", "horizontal").commit();
        // The model outlives a test: it loads this test's apps again.
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().resetModelLoad();
        // Installed out of A–Z order, so the order checked later can only come from the drawer's
        // sorting.
        LauncherTest.installApp("com.example.xylo", "Xylo");
        LauncherTest.installApp("com.example.quill", "Quill");
        LauncherTest.installApp("com.example.quartz", "Quartz");
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        launcher.showAppsView(false);
        // Advances the main looper's clock by one second, so work that showAppsView posts or
        // delays up to that long has run before the pages are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppsCustomizePagedView pages = launcher.findViewById(R.id.apps_customize_pane_content);
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        assertEquals(View.VISIBLE, pane.getVisibility());
        // Laid out here: an earlier test in the same JVM may leave the drag layer hidden.
        pane.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pane.layout(0, 0, 480, 800);

        // Pages are walked in index order and their labels are appended, so a label's list index
        // is its place across all pages. The Xylo and Quartz views are kept for the ruler and
        // click checks.
        ArrayList<String> titles = new ArrayList<>();
        TextView xylo = null;
        TextView quartz = null;
        for (int i = 0; i < pages.getPageCount(); i++) {
            for (TextView t : LauncherTest.labels(pages.getPageAt(i), new ArrayList<>())) {
                titles.add(t.getText().toString());
                if ("Xylo".contentEquals(t.getText())) xylo = t;
                if ("Quartz".contentEquals(t.getText())) quartz = t;
            }
        }
        // The list itself is the failure message, so a wrong order shows up in the report. indexOf
        // gives -1 for a missing label, which the first clause rejects. The expected order is
        // Quartz, Quill, Xylo, because "Qua" sorts before "Qui".
        assertEquals(titles.toString(), true, titles.indexOf("Quartz") >= 0 && titles.indexOf("Quartz") < titles.indexOf("Quill")
                && titles.indexOf("Quill") < titles.indexOf("Xylo"));
        // The ruler's letter marks the first app under it.
        launcher.getAppsView().onRulerChange("Q");
        // Quartz rather than Quill is activated because it is the first Q app in sorted order.
        assertEquals(true, quartz.isActivated());
        assertEquals(false, xylo.isActivated());
        // Clicking the icon must start the app's activity, which shows up as the shadow's next
        // started activity.
        xylo.performClick();
        assertEquals(new ComponentName("com.example.xylo", "com.example.xylo.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void horizontalDrawerListsTheNewestInstallFirstWhenSortedByInstallTime() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ui_drawer_style", "horizontal").putInt("ui_drawer_sort_mode", 2).commit();
        LauncherAppState.getInstance(RuntimeEnvironment.getApplication()).getModel().resetModelLoad();
        String[] names = {"Quartz", "Xylo", "Quill"};
        // Install times rise in array order: Quartz 1000, Xylo 2000, Quill 3000. Newest first
        // therefore gives Quill, Xylo, Quartz, which is neither install order nor A–Z order.
        for (int i = 0; i < names.length; i++) {
            String pkg = "com.example." + names[i].toLowerCase();
            LauncherTest.installApp(pkg, names[i]);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(pkg).firstInstallTime = 1000L * (i + 1);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().visible().get();
        launcher.showAppsView(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppsCustomizePagedView pages = launcher.findViewById(R.id.apps_customize_pane_content);
        View pane = launcher.findViewById(R.id.apps_customize_pane);
        // Same fixed layout as the first test, so the pages hold their icons before they are read.
        pane.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pane.layout(0, 0, 480, 800);

        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < pages.getPageCount(); i++) {
            for (TextView t : LauncherTest.labels(pages.getPageAt(i), new ArrayList<>())) {
                titles.add(t.getText().toString());
            }
        }
        // This passes only if Quill, the latest install, comes first and Quartz, the earliest,
        // comes last.
        assertEquals(titles.toString(), true, titles.indexOf("Quill") >= 0 && titles.indexOf("Quill") < titles.indexOf("Xylo")
                && titles.indexOf("Xylo") < titles.indexOf("Quartz"));
    }
}
