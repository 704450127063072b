/*
 * Exercises the theme store's screens under Robolectric: the tab host, its theme, wallpaper and
 * mine pages, the download and apply screens, and the background work behind them. Tests that need
 * served content start the content server first. `storePage` opens the host through `startTab` and
 * picks out the tab's fragment by type. `fetchThemeConfig` runs the theme config service and waits
 * for its static config. Because loading, unpacking and config fetching finish off the main thread
 * and post back, many tests alternate sleeps with main-looper idles up to a bound. Tests that read
 * the static store folders call `resetStoreFolders` before anything else touches them.
 */
package com.welrovan.theme.store;

import static com.welrovan.theme.store.livewallpaper.LiveWallpaperTabTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrovan.theme.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import aries.horoscope.launcher.R;
import model.ThemeInfo;

/** The theme store: its tab host, its theme, wallpaper and mine tabs, a theme's download screen and a downloaded theme's apply screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreScreensTest {

    /**
     * Sets both the served like count and the local like count to `likes`, so the two agree unless
     * a test stores a different local value; callers override the name where they need another.
     */
    private static ThemeInfo theme(String pkg, int likes) {
        ThemeInfo t = new ThemeInfo();
        t.name = "Aqua";
        t.packageName = pkg;
        t.likeNum = likes;
        t.localLikeCount = likes;
        return t;
    }

    @Test
    public void storeOpensOnTheAskedTabAndTabsSwitchPages() {
        Application app = RuntimeEnvironment.getApplication();
        // `startTab` only starts an intent, so the activity is built from the captured intent for
        // the tab request to reach it.
        KKStoreTabHostActivity.startTab(app, "MINE", 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class, started).setup().get();

        RadioGroup tabs = store.findViewById(R.id.radio_group);
        assertEquals(R.id.mine_tab, tabs.getCheckedRadioButtonId());
        // The mine tab is page 2. Checking the theme radio button must move the pager to page 0 at
        // once, with no looper idle in between.
        assertEquals(2, store.viewPager.getCurrentItem());
        tabs.check(R.id.theme_tab);
        assertEquals(0, store.viewPager.getCurrentItem());
    }

    @Test
    public void downloadScreenShowsTheThemeAndResetsAStoredLikeCountOutOfRange() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores 13 likes for a theme that arrives with 10. After setup the screen shows 10 and
        // the stored value has become 10. The default of 0 would only come back if no value were
        // stored.
        ThemePrefs.setThemeLikeNum(app, "Aqua", 13);
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme("com.example.aqua", 10))).setup().get();

        assertEquals("Aqua", ((TextView) screen.findViewById(R.id.theme_name)).getText().toString());
        assertEquals("10", ((TextView) screen.findViewById(R.id.theme_like_num)).getText().toString());
        assertEquals(10, ThemePrefs.getThemeLikeNum(app, "Aqua", 0));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h1000dp")
    public void downloadScreenFitsThePreviewToANarrowPager() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme("com.example.aqua", 10))).setup().get();
        // Runs the posted layout pass so the pager has a real width before the sizes are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View pager = screen.findViewById(R.id.vp);
        // The preview (1.77 times as high as wide) takes the pager's width less 12 dp each side.
        int width = pager.getWidth() - 2 * 12 * (int) app.getResources().getDisplayMetrics().density;
        assertEquals(width, screen.pagerHeight);
        assertEquals((int) (width * 1.77f), screen.contentHeight);
    }

    @Test
    public void downloadButtonTakesTheWidthItsLayoutGives() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme("com.example.aqua", 10))).setup().get();
        // Padding is added before layout to show it does not change the fixed size the layout
        // gives.
        screen.downloadButton.setPadding(10, 10, 10, 10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the layout gives it 160 dp
        assertEquals((int) (160 * app.getResources().getDisplayMetrics().density + 0.5f), screen.downloadButton.getWidth());
    }

    @Test
    public void downloadButtonTakesTheHeightItsLayoutGives() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme("com.example.aqua", 10))).setup().get();
        screen.downloadButton.setPadding(10, 10, 10, 10);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the layout gives it 48 dp
        assertEquals((int) (48 * app.getResources().getDisplayMetrics().density + 0.5f), screen.downloadButton.getHeight());
    }

    @Test
    public void aWrappedDownloadButtonTakesItsLabelsWidthNotAllTheRoom() {
        // Built directly with no attributes, outside any layout, so only its own measuring decides
        // its size.
        DownLoadButton button = new DownLoadButton(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        button.setPadding(10, 10, 10, 10);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED measure gives the natural width of label plus padding. An AT_MOST 1000
        // measure must return that same width rather than the whole limit.
        button.measure(unspecified, unspecified);
        int labelWidth = button.getMeasuredWidth();
        button.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST), unspecified);
        assertEquals(labelWidth, button.getMeasuredWidth());
    }

    @Test
    public void downloadButtonLabelIsPaintedWhiteWhenItsLayoutSetsNoColour() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme("com.example.aqua", 10))).setup().get();
        // `paint` is the button's own label paint; the value is opaque white.
        assertEquals(0xFFFFFFFF, screen.downloadButton.paint.getColor());
    }

    @Test
    public void downloadScreenLoadsTheThemesPreviewPagesFromTheStore() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo aries = theme("com.welrovan.theme.Aries", 12);
        aries.imageUrls.add("https://assets.store.example/constellation_theme/Aries.jpg");
        aries.imageUrls.add("https://assets.store.example/constellation_theme/Aries_2.jpg");
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", aries)).setup().get();
        // `pageList` holds null for each page not yet loaded, so the loop waits up to 200 × 25 ms
        // = 5 s for both previews.
        for (int i = 0; i < 200 && screen.pageList.contains(null); i++) {
            Thread.sleep(25);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(2, screen.pageList.size());
        assertEquals(false, screen.pageList.contains(null));
    }

    @Test
    public void downloadScreenLoadsEachOfAtMostThreePreviewPagesOfALongList() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo aries = theme("com.welrovan.theme.Aries", 12);
        // Five preview URLs are given, yet `pageList` ends with three entries, each of them
        // loaded.
        for (int i = 1; i <= 5; i++) aries.imageUrls.add("https://assets.store.example/constellation_theme/Aries_" + i + ".jpg");
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", aries)).setup().get();
        await(() -> !screen.pageList.contains(null));
        assertEquals(3, screen.pageList.size());
    }

    @Test
    public void applyScreenOffersDeleteOnlyForADownloadedTheme() {
        Application app = RuntimeEnvironment.getApplication();
        // A package outside the app's own namespace counts as downloaded and shows delete. The app
        // package plus ".Native" counts as built in and hides it.
        ThemeApplyActivity downloaded = Robolectric.buildActivity(ThemeApplyActivity.class,
                new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", theme("com.example.aqua", 5))).setup().get();
        assertEquals("Aqua", ((TextView) downloaded.findViewById(R.id.theme_name)).getText().toString());
        assertEquals(View.VISIBLE, downloaded.findViewById(R.id.delete).getVisibility());

        ThemeApplyActivity builtIn = Robolectric.buildActivity(ThemeApplyActivity.class,
                new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", theme(app.getPackageName() + ".Native", 5))).setup().get();
        assertEquals(View.GONE, builtIn.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void wallpaperTabShowsTheNewWallpapersAndTheCategoriesOfTheConfigItsServiceFetches() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.theme.fragment.WallpaperFragment page = storePage(app, "WALLPAPER", app.theme.fragment.WallpaperFragment.class);
        // Opening the wallpaper page starts the wallpaper config service; the test takes that
        // request and runs `onHandleIntent` itself on the test thread.
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(com.welrovan.theme.store.config.WpaperConfigService.class.getName(), request.getComponent().getClassName());

        Robolectric.buildService(com.welrovan.theme.store.config.WpaperConfigService.class, request).create().get().onHandleIntent(request);
        // Delivers the results the service posted to the main thread before the lists are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Of the two wallpapers in the config only the new one is listed.
        assertEquals(1, page.latestView.items.size());
        assertEquals("Blue", ((model.WallpaperItem) page.latestView.items.get(0)).name);
        assertEquals(1, page.latestView.recyclerView.getAdapter().getItemCount());

        // A tap on it opens the set-as-wallpaper screen with that wallpaper.
        androidx.recyclerview.widget.RecyclerView list = page.latestView.recyclerView;
        // The test creates and binds row 0 itself, then clicks its item view.
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Blue", ((model.WallpaperItem) opened.getSerializableExtra("wallpaper_data")).name);

        // The categories page: Scenery and Animal, its first two, each list the config's wallpapers of it under its name and a back arrow.
        android.widget.GridView grid = page.categoryView.categoryGrid;
        // Clicks the first two category cells. Each click starts a category screen, which is built
        // from the started intent and checked for at least two photos, the matching title and a
        // navigation icon.
        for (int i = 0; i < 2; i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            WallpaperEachCategoryActivity category = Robolectric.buildActivity(WallpaperEachCategoryActivity.class,
                    shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
            assertEquals(true, category.photoGrid.getAdapter().getCount() >= 2);
            assertEquals(new String[] {"Scenery", "Animal"}[i], category.getSupportActionBar().getTitle());
            assertEquals(true, category.getMToolbar().getNavigationIcon() != null);
        }
    }

    @Test
    public void applyingABuiltInThemeSavesItAndTellsTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo night = theme(app.getPackageName() + ".Native", 1);
        // Marks the theme as built in; the click must save its package and broadcast the apply
        // action without any download.
        night.isInternal = true;
        ThemeApplyActivity screen = Robolectric.buildActivity(ThemeApplyActivity.class,
                new Intent(app, ThemeApplyActivity.class).putExtra("theme_data", night)).setup().get();
        screen.findViewById(R.id.theme_download_button).performClick();

        assertEquals(app.getPackageName() + ".Native", ThemePrefs.getSavedThemePackage(app));
        Intent told = null;
        // Keeps the last matching broadcast. If none was sent, `told` stays null and the next line
        // fails with a NullPointerException.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ((app.getPackageName() + ".ACTION_APPLY_THEME").equals(sent.getAction())) told = sent;
        }
        assertEquals(app.getPackageName() + ".Native", told.getStringExtra("EXTRA_THEME_PKG"));
        assertEquals("Aqua", told.getStringExtra("EXTRA_THEME_NAME"));
    }

    @Test
    public void aDownloadedThemeIsUnpackedIntoTheStoreFolderAnnouncedAndApplied() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ThemeInfo aries = theme("com.welrovan.theme.Aries", 12);
        aries.name = "Aries";
        // Gives the download button an archive on the content server to fetch.
        aries.downloadUrl = "https://assets.store.example/themes/Aries.zip";
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", aries)).setup().get();
        screen.downloadButton.performClick();

        java.io.File unpacked = new java.io.File(storeFolder(), "Aries/wallpaper.jpg");
        // Waits up to 200 × 50 ms = 10 s for the unpacked wallpaper to appear in the store folder.
        for (int i = 0; i < 200 && !unpacked.isFile(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(true, unpacked.isFile());
        // where the theme's readers (icons, calendar, the downloaded check) look for it
        assertEquals(true, new java.io.File(themeFolder(), "Aries/icon_pack_cfg.xml").isFile());
        // The installed broadcast may come after the files exist, so the test waits for it
        // separately before checking the button state.
        for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().stream().noneMatch(
                b -> "com.welrovan.themeaction_installed_theme".equals(b.getAction())); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // After the install the button must be in state 2, where the next tap applies instead of
        // downloading.
        assertEquals(2, screen.downloadButton.state);
        assertEquals(true, shadowOf(app).getBroadcastIntents().stream().anyMatch(
                b -> "com.welrovan.themeaction_installed_theme".equals(b.getAction())));

        // The second tap applies it: the launcher is told, and the theme's wallpaper is set.
        screen.downloadButton.performClick();
        assertEquals(true, shadowOf(app).getBroadcastIntents().stream().anyMatch(
                b -> (app.getPackageName() + ".ACTION_APPLY_THEME").equals(b.getAction())
                        && "Aries".equals(b.getStringExtra("EXTRA_THEME_NAME"))));
        android.graphics.Bitmap set = null;
        // The wallpaper is set asynchronously, so the system wallpaper bitmap is polled until it
        // is no longer null.
        for (int i = 0; i < 100 && set == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            set = shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        }
        assertEquals(true, set != null);
    }

    @Test
    public void aDownloadedThemeWhoseArchiveHasFoldersIsUnpackedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        java.io.File archive = new java.io.File(app.getCacheDir(), "Leo.zip");
        // Builds a two-entry archive, one entry nested under res/ and one at the top, each holding
        // a single byte.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(archive))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("res/icon.png"));
            zip.write(1);
            zip.putNextEntry(new java.util.zip.ZipEntry("wallpaper.jpg"));
            zip.write(2);
        }
        // handed over as ThemeDownloadTask does once the download is done
        download.WallpaperDataTask unpack = new download.WallpaperDataTask(1);
        // The task's fields are set before `execute`, and the target folder path ends with a
        // slash.
        unpack.handler = archive;
        unpack.target = new java.io.File(app.getFilesDir(), "Leo/");
        unpack.items = app;
        unpack.execute();
        // Waits for the installed broadcast as the sign that unpacking finished; the nested file
        // must then exist with its folder created.
        for (int i = 0; i < 100 && shadowOf(app).getBroadcastIntents().stream().noneMatch(
                b -> "com.welrovan.themeaction_installed_theme".equals(b.getAction())); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(true, new java.io.File(app.getFilesDir(), "Leo/res/icon.png").isFile());
        assertEquals(true, new java.io.File(app.getFilesDir(), "Leo/wallpaper.jpg").isFile());
    }

    @Test
    public void aThemeOfTheStoreListShowsItsLikesAndOpensItsDownloadScreen() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The store's folders follow this test's storage (they are static, set when a store screen opens).
        resetStoreFolders();
        fetchThemeConfig(app);
        // listed first in the config's order ("Latest" in the sort dialog)
        app.getSharedPreferences("store_pref_file", 0).edit().putInt("theme_latest_sort", 2).commit();
        app.theme.fragment.ThemeFragment page = storePage(app, "THEME", app.theme.fragment.ThemeFragment.class);
        ThemeLatestView latest = page.latestView;
        // Reads the first theme name under the list's own lock, because the list is filled off the
        // main thread; it returns null while the list is empty.
        java.util.function.Supplier<String> first = () -> {
            synchronized (latest.themes) {
                return latest.themes.isEmpty() ? null : latest.themes.get(0).name;
            }
        };
        // Waits up to 10 s for the latest list to fill from the fetched config.
        for (int i = 0; i < 200 && latest.themes.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The categories page groups the same themes: a tap on one shows the themes it holds.
        ThemeCategoryView categories = page.categoryView;
        int starSigns = categories.names.indexOf("Star signs");
        // Selects the "Star signs" category by its index in the names list. The shown themes must
        // then match, in count, the latest themes tagged with that category, and there must be at
        // least one.
        categories.categoryList.performItemClick(null, starSigns, starSigns);
        assertEquals(latest.themes.stream().filter(t -> t.categories.contains("Star signs")).count(), categories.shown.size());
        assertEquals(false, categories.shown.isEmpty());
        assertEquals(View.VISIBLE, categories.themeGrid.getVisibility());

        // "Popular" in the sort dialog lists the most liked first.
        assertEquals("Aries", first.get());
        page.sortButton.performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        for (int i = 0; i < 200 && !"Gemini".equals(first.get()); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("Gemini", first.get());

        // Builds cell 0 directly from the adapter, which is Gemini after the re-sort; its card and
        // its download screen must both show 15 likes.
        android.view.View cell = latest.adapter.getView(0, null, latest.gridView);
        // Its card and its download screen show the likes the config gives it.
        assertEquals("15", ((TextView) cell.findViewById(R.id.theme_like_num)).getText().toString());
        cell.findViewById(R.id.image_view).performClick();

        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ThemeDownloadActivity.class.getName(), opened.getComponent().getClassName());
        ThemeInfo chosen = (ThemeInfo) opened.getSerializableExtra("theme_data");
        assertEquals(latest.themes.get(0).name, chosen.name);
        // The intent carries the chosen theme with a download URL under the served themes path.
        assertEquals(true, chosen.downloadUrl.startsWith("https://assets.store.example/themes/"));
        ThemeDownloadActivity screen = Robolectric.buildActivity(ThemeDownloadActivity.class, opened).setup().get();
        assertEquals("15", ((TextView) screen.findViewById(R.id.theme_like_num)).getText().toString());
    }

    @Test
    public void theMineTabListsADownloadedThemeToApplyAndSendsAMissingOneToItsDownload() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        resetStoreFolders();
        fetchThemeConfig(app);
        // Aries of the config was downloaded (unpacked into the store folder); Taurus was not.
        new java.io.File(storeFolder(), "Aries").mkdirs();
        new java.io.File(storeFolder(), "Aries/wallpaper.jpg").createNewFile();
        app.theme.fragment.MineFragment page = storePage(app, "MINE", app.theme.fragment.MineFragment.class);
        com.aries.launcher.theme.MineThemeTabView themes = (com.aries.launcher.theme.MineThemeTabView) page.themeView;
        // The list fills in the background, so it is rescanned after each idle until the Aries
        // entry appears, for at most 10 s.
        java.util.List<ThemeInfo> list = com.aries.launcher.theme.MineThemeTabView.getThemeDataList(themes);
        int aries = -1;
        for (int i = 0; i < 200 && aries < 0; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            for (int j = 0; j < list.size(); j++) {
                if ("com.welrovan.theme.Aries".equals(list.get(j).pkg)) aries = j;
            }
        }
        android.widget.GridView grid = themes.findViewById(R.id.grid_view);
        // A downloaded theme opens the apply screen, while a theme without a folder opens the
        // download screen.
        grid.performItemClick(null, aries, aries);
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ThemeApplyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Aries", ((ThemeInfo) opened.getSerializableExtra("theme_data")).name);

        int taurus = -1;
        for (int j = 0; j < list.size(); j++) {
            if ("aries.horoscope.launcher.xz_taurus".equals(list.get(j).pkg)) taurus = j;
        }
        grid.performItemClick(null, taurus, taurus);
        assertEquals(ThemeDownloadActivity.class.getName(), shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theThemeTabListsTheServedThemesOnceItsFirstConfigArrives() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        resetStoreFolders();
        // The page opens before any config exists, so this checks that it lists themes from a
        // config that arrives later.
        app.theme.fragment.ThemeFragment page = storePage(app, "THEME", app.theme.fragment.ThemeFragment.class);
        fetchThemeConfig(app);
        await(() -> !page.latestView.themes.isEmpty());
    }

    @Test
    public void theMineTabKeepsTheIconPackStoreItemWhenItRefreshesAfterAnInstall() {
        Application app = RuntimeEnvironment.getApplication();
        KKStoreTabHostActivity.startTab(app, "MINE", 0);
        org.robolectric.android.controller.ActivityController<KKStoreTabHostActivity> store = Robolectric.buildActivity(
                KKStoreTabHostActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        app.theme.fragment.MineFragment page = storePage(store.get(), app.theme.fragment.MineFragment.class);
        // Announces an install, then runs the host through a full stop and restart so the mine
        // page refreshes its lists.
        app.sendBroadcast(new Intent("com.welrovan.themeaction_installed_theme"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        store.pause().stop().restart().start().resume();
        android.widget.Adapter packs = page.iconPackView.gridView.getAdapter();
        // After the refresh the icon pack list must still end with the store item, whose label is
        // the empty-page string.
        assertEquals(app.getString(R.string.theme_page_empty), ((ThemeInfo) packs.getItem(packs.getCount() - 1)).label);
    }

    @Test
    public void theMineTabsIconPacksEachShowTheirLogoOnTheirOwnColour() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers two packages, each with an exported activity that answers the themes intent
        // action, so the package manager reports two icon packs.
        for (String pkg : new String[] {"com.example.pack.one", "com.example.pack.two"}) {
            android.content.pm.ActivityInfo pack = new android.content.pm.ActivityInfo();
            pack.packageName = pkg;
            pack.name = pkg + ".Main";
            pack.exported = true;
            pack.applicationInfo = new android.content.pm.ApplicationInfo();
            pack.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).addOrUpdateActivity(pack);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(new android.content.ComponentName(pkg, pkg + ".Main"),
                    new android.content.IntentFilter("org.adw.launcher.THEMES"));
        }
        app.theme.fragment.MineFragment page = storePage(app, "MINE", app.theme.fragment.MineFragment.class);
        android.widget.GridView grid = page.iconPackView.gridView;
        View first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_view);
        View second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_view);
        // The background colours of the two pack cells must differ by position.
        assertEquals(0xff74cdff, ((android.graphics.drawable.GradientDrawable) first.getBackground()).getColor().getDefaultColor());
        assertEquals(0xffeaf48d, ((android.graphics.drawable.GradientDrawable) second.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void mineWallpapersPickAPhotoCellOpensThePickedPhotoInTheCropper() {
        Application app = RuntimeEnvironment.getApplication();
        app.theme.fragment.MineFragment page = storePage(app, "MINE", app.theme.fragment.MineFragment.class);
        android.widget.GridView grid = page.wallpaperView.gridView;
        // Cell 0 is the pick-a-photo cell; clicking it starts an activity for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        org.robolectric.shadows.ShadowActivity store = shadowOf(page.getActivity());
        android.net.Uri photo = android.net.Uri.parse("content://media/picker/0/photo/7");
        // Answers that request with a picked photo URI. The page must then open the cropper with
        // that URI as its data.
        store.receiveResult(store.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        Intent opened = store.getNextStartedActivity();
        assertEquals(WallpaperCropperActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(photo, opened.getData());
    }

    @Test
    public void theWallpaperTabs3dButtonOpensThe3dStoreWhichFetchesItsList() throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.theme.fragment.WallpaperFragment page = storePage(app, "WALLPAPER", app.theme.fragment.WallpaperFragment.class);
        page.getView().findViewById(R.id.wallpaper3d_button).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(com.evmeria.store.wallpaper3dStoreMain.class.getName(), opened.getComponent().getClassName());
        com.evmeria.store.wallpaper3dStoreMain store = Robolectric.buildActivity(com.evmeria.store.wallpaper3dStoreMain.class, opened).setup().get();
        // With no list cached it fetches one, and lists what the server sent.
        await(() -> store.viewPager.getAdapter() != null);
        assertEquals(null, store.loadingDialog);
        assertEquals(true, store.wallpapers.stream().anyMatch(w -> "layers".equals(((model.WallpaperBean) w).name)));
    }

    @Test
    public void theWallpaperTabsCategoriesTabOpensFromLatestAndLetsItGo() {
        Application app = RuntimeEnvironment.getApplication();
        app.theme.fragment.WallpaperFragment page = storePage(app, "WALLPAPER", app.theme.fragment.WallpaperFragment.class);
        page.tabs.getChildAt(2).performClick();
        // The pager scrolls there; each frame's draw moves it on.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            page.pager.computeScroll();
        }
        assertEquals(2, page.pager.getCurrentItem());
        // The categories page must be attached to the pager, and the latest page, now two pages
        // away, must have been removed.
        assertEquals(page.pager, page.categoryView.getParent());
        // Two pages away, the latest page leaves the pager.
        assertEquals(null, page.latestView.getParent());
    }

    // What the theme tab asks its config service for (the same request as each opening).
    private static void fetchThemeConfig(Application app) throws InterruptedException {
        // The intent carries the config action that the theme tab sends when it opens.
        Intent request = new Intent(app, com.welrovan.theme.store.config.ThemeConfigService.class)
                .setAction(com.welrovan.theme.store.config.ThemeConfigService.ACTION_GET_THEME_CONFIG);
        // Runs the command with start id 1. The loop then polls the service's static config up to
        // 200 × 50 ms = 10 s, without idling the main looper, and returns quietly if nothing
        // arrived.
        Robolectric.buildService(com.welrovan.theme.store.config.ThemeConfigService.class, request).create().startCommand(0, 1);
        for (int i = 0; i < 200 && com.welrovan.theme.store.config.ThemeConfigService.getThemeConfig() == null; i++) {
            Thread.sleep(50);
        }
    }

    /** Opens the store on that tab (as its callers do) and gives the tab's page. */
    private static <T extends androidx.fragment.app.Fragment> T storePage(Application app, String tab, Class<T> type) {
        // Captures the intent that `startTab` starts and builds the host from it, so the requested
        // tab is open when its fragment is looked up.
        KKStoreTabHostActivity.startTab(app, tab, 0);
        return storePage(Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get(), type);
    }

    private static <T extends androidx.fragment.app.Fragment> T storePage(KKStoreTabHostActivity store, Class<T> type) {
        // Returns the first attached fragment of the requested type, or null if that tab's page is
        // not among them.
        for (androidx.fragment.app.Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static void resetStoreFolders() {
        // Recomputes the static store folder paths for the current test's storage.
        app.concurrent.FileUtils.init();
    }

    private static String storeFolder() {
        return app.concurrent.FileUtils.rootDir;
    }

    private static String themeFolder() {
        return app.concurrent.FileUtils.themeDir;
    }
}
