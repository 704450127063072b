/*
 * Robolectric tests for the icon shape screen. They drive its bound views (the switch, the shape
 * buttons and the icon pack row) and then check the choice in one of four places: stored
 * preferences, the screen's preview icons, the home screen's icons, or the result passed back to
 * the theme store screen. Where icons are redrawn or packs are found in the background, the tests
 * poll the main looper in 25 ms steps, up to 200 times. After each test, the stored settings, the
 * launcher's static restart and theme flags and its static theme package are reset, so later tests
 * in the same JVM start clean.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aries.launcher.iconshape.IconShapeSettingActivity;
import com.aries.launcher.setting.FreshPrefs;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

import prefs.PrefsHelper;

/** The icon shape screen (in this package for LauncherTest.installApp). */
@RunWith(RobolectricTestRunner.class)
public class IconShapeSettingActivityTest {

    @Test
    public void theUseIconShapeSwitchStoresTheChoice() {
        LauncherTest.installApp("com.example.mail", "Mail");
        IconShapeSettingActivity screen = Robolectric.buildActivity(IconShapeSettingActivity.class, new Intent()).setup().get();
        boolean before = screen.iconshapeLayoutBinding.shapeSwitch.isChecked();

        // Flipping to the opposite of the current state proves that a write happened, whatever the
        // default is.
        screen.iconshapeLayoutBinding.shapeSwitch.setChecked(!before);

        // The read-back default is the old value, so a missing write would return `before` and
        // fail.
        assertEquals(!before, PrefsHelper.get(screen).getBoolean(PrefsHelper.getPrefName(screen), "use_icon_shape", before));
        assertTrue(screen.reCreate);
    }

    /**
     * Takes the top compound drawable (index 1 of left, top, right, bottom) of the first preview
     * icon. A drawable that is not a FastBitmapDrawable throws a ClassCastException here.
     */
    private static Bitmap previewIcon(IconShapeSettingActivity screen) {
        BubbleTextView first = (BubbleTextView) screen.iconshapeLayoutBinding.previewIcons.getChildAt(0);
        return ((FastBitmapDrawable) first.getCompoundDrawables()[1]).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aChosenShapeReshapesTheAppIconsThroughTheLaunchersIconCache() throws Exception {
        FreshPrefs.reset(); // the shape and its switch are read from this test's settings
        LauncherTest.installApp("com.example.mail", "Mail");
        IconShapeSettingActivity screen = Robolectric.buildActivity(IconShapeSettingActivity.class, new Intent()).setup().get();
        Bitmap plain = previewIcon(screen);
        // Pixel (1,1) is near the top-left corner. With no shape chosen, it is not transparent.
        assertTrue(Color.alpha(plain.getPixel(1, 1)) > 0); // the default icon fills its corners

        screen.iconshapeLayoutBinding.shapeCircle.performClick();
        Bitmap shaped = plain;
        // Waits up to 200 × 25 ms, about 5 seconds, for the preview to hold a different Bitmap
        // object. The check compares references, so the loop ends only when a new bitmap is set.
        for (int i = 0; i < 200 && shaped == plain; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shaped = previewIcon(screen);
        }
        // The circle cuts the corners off and keeps the middle.
        assertEquals(0, Color.alpha(shaped.getPixel(1, 1)));
        assertEquals(255, Color.alpha(shaped.getPixel(shaped.getWidth() / 2, shaped.getHeight() / 2)));
    }

    @Test
    public void aShapePickedForAStoreThemeGoesBackToTheStoreAndTheLaunchersShapeStays() throws Exception {
        FreshPrefs.reset();
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.startHome(); // its start-up offers the icon shape on the store's theme screens
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String launchers = com.aries.launcher.setting.data.SettingData.getIconShapeString(app);
        model.ThemeInfo theme = new model.ThemeInfo();
        theme.name = "Aries";
        theme.packageName = "com.welrovan.theme.Aries";
        com.welrovan.theme.store.ThemeDownloadActivity store = Robolectric.buildActivity(com.welrovan.theme.store.ThemeDownloadActivity.class,
                new Intent().putExtra("theme_data", theme)).setup().get();
        store.findViewById(aries.horoscope.launcher.R.id.theme_change_iconshape).performClick();
        // The store opens the shape screen for a result. That same intent builds the screen below,
        // so the screen sees the store's extras.
        Intent forShape = shadowOf(store).getNextStartedActivityForResult().intent;

        IconShapeSettingActivity screen = Robolectric.buildActivity(IconShapeSettingActivity.class, new Intent(forShape)).setup().get();
        screen.iconshapeLayoutBinding.shapeHeart.performClick();
        // Going back sets the screen's result intent, which is then handed to the store as if the
        // screen had returned.
        screen.onBackPressed();
        shadowOf(store).receiveResult(forShape, android.app.Activity.RESULT_OK, shadowOf(screen).getResultIntent());

        // The store keeps the picked "heart", and the launcher's own shape string still equals the
        // value read before the pick.
        assertEquals("heart", store.selectedIconShape);
        assertEquals(launchers, com.aries.launcher.setting.data.SettingData.getIconShapeString(app));
        // Leaving the store's screen without applying the theme asks about the picked shape first.
        store.onBackPressed();
        // The store is not finishing while its dialog shows, so the back press was stopped by the
        // question.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(false, store.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theScreenOpensTwiceInOneHomeSessionAndEachShapeReachesTheHomeIcons() throws Exception {
        LauncherTest.installApp("com.example.mail", "Mail");
        Launcher launcher = LauncherTest.startHomeThroughGuide();
        // Circle then square in one launcher session. The second pass shows that the screen
        // reopens and that a square brings the corners back after a circle.
        for (boolean circle : new boolean[] {true, false}) {
            // Settings -> Icon shape (SettingHeaderView's intent), a shape, back
            ActivityController<IconShapeSettingActivity> screen = Robolectric.buildActivity(IconShapeSettingActivity.class,
                    new Intent(launcher, IconShapeSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
            LauncherTest.tap(circle ? screen.get().iconshapeLayoutBinding.shapeCircle : screen.get().iconshapeLayoutBinding.shapeSquare);
            screen.get().onBackPressed();
            // The screen is fully destroyed and both the worker and main loopers are idled, so the
            // home icons are rebuilt before Mail's icon is read.
            screen.pause().stop().destroy();
            LauncherTest.idleWorkerAndMain();
            // The circle cuts the corners off, the square keeps them.
            Bitmap mail = ThemeIconsTest.icon(launcher, "Mail");
            // When circle is true, the corner must be fully transparent. When it is false, the
            // corner must have some alpha.
            assertEquals(circle, Color.alpha(mail.getPixel(1, 1)) == 0);
        }
    }

    /** An ADW icon pack (an installed app whose resources map Mail to a green picture) picked on the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theIconPackPickerListsAnInstalledPackAndItsPickReachesTheHomeIcons() throws Exception {
        LauncherTest.installApp("com.example.mail", "Mail");
        LauncherTest.installApp("com.example.pack", "Pack");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The intent filter on the pack's activity is what lets the picker find this app as an
        // icon pack.
        pm.addIntentFilterForActivity(new ComponentName("com.example.pack", "com.example.pack.Main"), new IntentFilter("org.adw.launcher.THEMES"));
        // Builds a minimal pack on disk: a manifest, an appfilter entry that maps Mail's component
        // to mail_icon, and mail_icon as a solid green 48dp shape.
        File dir = new File("target/iconpack");
        new File(dir, "res/xml").mkdirs();
        new File(dir, "res/drawable").mkdirs();
        String ns = "xmlns:android=\"http://schemas.android.com/apk/res/android\"";
        Files.writeString(new File(dir, "AndroidManifest.xml").toPath(), "<manifest " + ns + " package=\"com.example.pack\"/>");
        Files.writeString(new File(dir, "res/xml/appfilter.xml").toPath(),
                "<resources><item component=\"ComponentInfo{com.example.mail/com.example.mail.Main}\" drawable=\"mail_icon\"/></resources>");
        Files.writeString(new File(dir, "res/drawable/mail_icon.xml").toPath(), "<shape " + ns
                + "><solid android:color=\"#FF43A047\"/><size android:width=\"48dp\" android:height=\"48dp\"/></shape>");
        // Packs the resources into pack.apk with aapt and requires exit code 0. The test therefore
        // needs aapt on the PATH and the framework resources at the given path.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", "pack.apk").directory(dir).inheritIO().start().waitFor());
        android.content.pm.ApplicationInfo packInfo = pm.getInternalMutablePackageInfo("com.example.pack").applicationInfo;
        // Points the pack's source directories at the built APK, so its resources load from there.
        packInfo.sourceDir = packInfo.publicSourceDir = new File(dir, "pack.apk").getPath();
        Launcher launcher = LauncherTest.startHome();
        ActivityController<IconShapeSettingActivity> screen = Robolectric.buildActivity(IconShapeSettingActivity.class,
                new Intent(launcher, IconShapeSettingActivity.class)).setup();

        LauncherTest.tap(screen.get().iconshapeLayoutBinding.iconThemePackContainer);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int pack = -1;
        // Polls until the picker's adapter holds an item equal to the pack's package name. `pack`
        // stays -1 if it never appears.
        for (int i = 0; i < 200 && pack < 0; i++) { // the packs are found in the background
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < list.getCount(); p++) {
                if ("com.example.pack".equals(list.getAdapter().getItem(p))) pack = p;
            }
        }
        // The row is built through the adapter so that its title can be checked and the same view
        // passed to performItemClick.
        View row = list.getAdapter().getView(pack, null, list);
        assertEquals("Pack", ((TextView) row.findViewById(aries.horoscope.launcher.R.id.titleId)).getText().toString());
        list.performItemClick(row, pack, pack);
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        LauncherTest.idleWorkerAndMain();

        // The centre pixel of Mail's home icon must be the exact colour that the pack's drawable
        // is filled with.
        assertEquals(0xFF43A047, ThemeIconsTest.center(ThemeIconsTest.icon(launcher, "Mail")));
    }

    /** The built-in Blur theme (the launcher's own default) picked in the icon pack picker is stored by its whole name. */
    @Test
    public void theBuiltInBlurThemePickedInTheIconPackPickerIsStoredByItsWholeName() throws Exception {
        FreshPrefs.reset();
        LauncherTest.installApp("com.example.mail", "Mail");
        ActivityController<IconShapeSettingActivity> screen = Robolectric.buildActivity(IconShapeSettingActivity.class, new Intent()).setup();

        LauncherTest.tap(screen.get().iconshapeLayoutBinding.iconThemePackContainer);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int blur = -1;
        // The list is scanned once without waiting, so the built-in entry must be in the adapter
        // as soon as the dialog opens. If it is missing, `blur` stays -1.
        for (int p = 0; p < list.getCount(); p++) {
            if ("aries.horoscope.launcherblur_xz_style".equals(list.getAdapter().getItem(p))) blur = p;
        }
        View row = list.getAdapter().getView(blur, null, list);
        assertEquals("Blur", ((TextView) row.findViewById(aries.horoscope.launcher.R.id.titleId)).getText().toString());
        list.performItemClick(row, blur, blur);

        android.app.Application app = RuntimeEnvironment.getApplication();
        // The whole package name is stored as the theme package, and no theme file name is stored.
        assertEquals("aries.horoscope.launcherblur_xz_style", com.aries.launcher.theme.LauncherThemeUtil.getThemePackageName(app, true));
        assertEquals("", com.welrovan.theme.ThemePrefs.getThemeFileName(app));
        screen.pause().stop().destroy();
    }

    /**
     * Runs after every test, so a shape, a theme package or a pending restart from one test never
     * reaches the next.
     */
    @After
    public void leaveNoShapeBehind() throws Exception {
        FreshPrefs.reset();
        Launcher.mNeedRestart = false;
        Launcher.mNeedChangeThemeBeforeRecreate = false;
        com.aries.launcher.theme.LauncherThemeUtil.S_THEME_PKG = "";
    }
}
