/*
 * Shows a three-column grid of tool shortcuts and carries out the action each one names when
 * tapped. onCreate sets the wallpaper as the background, records the screen height and attaches
 * ToolboxAdapter. It then has populateToolbox build the entry list on a background thread; entries
 * and their order depend on the launcher variant, a preference, the API level and the device
 * brand. The list and adapter are handed back to the UI thread. updateInfoIconTheme renders each
 * entry's icon for the current theme and icon shape. Each entry's intent carries a URI host that
 * selects a case in onClick. Hiding the grid for the hidden-apps screen is undone in onResume, and
 * the pattern-unlock round trip returns through onActivityResult.
 */
package com.aries.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.kidzone.EvneNexGuide;
import com.aries.launcher.billing.Security;
import com.aries.launcher.hideapp.HideAppsShowActivity;
import com.aries.launcher.icon.AdaptiveIconShape;
import com.aries.launcher.knowledge.HoroscopeKnowledgeActivity;
import com.aries.launcher.locker.UnlockPatternActivity;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.util.Themes;
import com.renmeria.RenmeRiaActivity;
import com.example.application.usetime.AppStatsApplicationActivity;
import com.midelor.ToolbarActivity;
import com.evmeria.store.wallpaper3dStoreMain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.concurrent.FileUtils;
import app.helper.AppUtils;
import prefs.PrefsHelper;
import task.AppConfig;
import executor.BackgroundExecutor;
import app.wallpaper.util.ToastUtils;
import wallpapercolor.WallpaperColorHelper;

import rounded.corners.roundcorner.MainActivity;

/**
 * The activity itself is the click listener for every grid cell, so one onClick serves all entries
 * and tells them apart by the tapped view's tag.
 */
public class ToolboxActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Made INVISIBLE before the hidden-apps screen opens and made visible again in onResume, so
     * other code must not assume it stays visible.
     */
    RecyclerView mToolboxRecyclerView;
    /**
     * The adapter reads this list for its count and its binding. The reference is final, so the
     * adapter never holds a stale list object. Its contents should change only on the UI thread,
     * followed by an adapter notification, as RecyclerView requires.
     */
    final ArrayList<ShortcutInfo> mToolboxList = new ArrayList<>();
    /**
     * Fraction of the display height used as the minimum height of each cell in
     * onCreateViewHolder.
     */
    final float minCellHeightRatio = 0.15480427f;
    /**
     * Root view of the layout; it receives the wallpaper drawable when one exists.
     */
    View mRootView;
    /**
     * Created in onCreate before the adapter is attached, because onCreateViewHolder inflates
     * every cell with it.
     */
    LayoutInflater mLayoutInflater;
    /**
     * Display height in pixels, taken from the default display's metrics in onCreate.
     */
    int mScreenHeight;
    /**
     * Wallpaper bitmap from WallpaperColorHelper, or null. When present it becomes the root
     * background and cell text is drawn white; when null the text is black.
     */
    Bitmap mBackgroundBitmap;

    /**
     * Routes a tap by the URI host of the entry's intent. Most cases start something and return,
     * so this activity stays open. Only the wallpaper-change broadcast and the page-effect case
     * break out of the switch and reach finish(). The premium-gated cases stop early when
     * Security.showSomePrimeDialog returns false.
     */
    @Override
    public void onClick(View view) {
        // The view's tag must hold the cell's ShortcutInfo; any other tag type throws
        // ClassCastException here.
        Intent intent = ((ShortcutInfo) view.getTag()).intent;
        Uri data = intent.getData();
        // Intents with no data, a scheme other than this package's name, or an empty host are
        // ignored. For example, scheme equal to the package name with host "battery" passes, while
        // any other scheme is dropped before the switch.
        if (data == null || !TextUtils.equals(getPackageName(), data.getScheme()) || TextUtils.isEmpty(data.getHost())) {
            return;
        }
        String host = data.getHost();
        // A String switch compares with equals, so a host that differs only in letter case falls
        // to default and does nothing.
        switch (host) {
            case "uri_change_wallpaper": {
                // The broadcast is limited to this package, so only receivers inside it get it.
                // The case then breaks, so the activity finishes.
                Intent broadcast = new Intent("uri_change_wallpaper");
                broadcast.setPackage(getPackageName());
                sendBroadcast(broadcast);
                break;
            }
            case "parallax_wallpaper":
                // Passes the user's prime status, plus whether the store may be shown; that flag
                // is the inverse of AppConfig.storeDisabled.
                wallpaper3dStoreMain.launch(this, Themes.isPrimeUser(this), !AppConfig.storeDisabled);
                return;
            case "diy_wallpaper":
                startActivity(new Intent(this, RenmeRiaActivity.class));
                return;
            case "horoscope_knowledge":
                startActivity(new Intent(this, HoroscopeKnowledgeActivity.class));
                return;
            case "kid_zone": {
                // A false result from the premium dialog ends the tap here; true starts the kid
                // zone guide as a new task.
                if (!Security.showSomePrimeDialog(this)) {
                    return;
                }
                Intent evneNexIntent = new Intent(this, EvneNexGuide.class);
                evneNexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(evneNexIntent);
                return;
            }
            case "battery":
                Themes.startSysBattery(this);
                return;
            case "desktop_page_effect":
                // Page effect is premium-gated first. It is then refused in landscape with a toast
                // and the activity stays open; in portrait it falls through to the result and
                // finish below.
                if (!Security.showSomePrimeDialog(this)) {
                    return;
                }
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ToastUtils.makeText(this, R.string.tool_box_effect_click_tip, 0).show();
                    return;
                }
                // The result must be set before finish() runs after the switch, or the caller
                // would not receive RESULT_OK.
                setResult(RESULT_OK);
                break;
            case "feedback":
                FileUtils.sendFeedback(this);
                return;
            case "hide_apps":
                if (!Security.showSomePrimeDialog(this)) {
                    return;
                }
                // When an unlock pattern is saved and the lock-hidden-apps preference is on, the
                // pattern screen runs first with request code 1104 and onActivityResult continues
                // from there. Both conditions must hold; if either is missing, the hidden apps
                // open directly below.
                if (!TextUtils.isEmpty(FileUtils.getCommonChangeUnlockPattern(this))
                        && AppUtils.getBooleanCustomDefault(getApplicationContext(), "pref_common_lock_hidden_app", false)) {
                    UnlockPatternActivity.startUnlockActivity(1104, this);
                    return;
                }
                // The grid is hidden while the hidden-apps screen shows. onResume restores it once
                // HideAppsShowActivity.isHideAppsShow is set.
                if (mToolboxRecyclerView != null) {
                    mToolboxRecyclerView.setVisibility(View.INVISIBLE);
                }
                HideAppsShowActivity.startActivity(false, this);
                return;
            case "round_corner":
                // Runs only on the first open. Both flags are written with commit(), which stores
                // them synchronously before the next activity starts.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_is_first", true)) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_is_first", false).commit();
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_need_guard", false).commit();
                }
                startActivity(new Intent(this, MainActivity.class));
                return;
            case "app_twin": {
                // The brand, compared ignoring case, picks a settings package and activity for app
                // cloning. Two brands share the system settings package and a dashboard activity.
                // Any other brand leaves both strings empty, so nothing launches. This matches
                // populateToolbox, which adds this entry only for the same four brands.
                String brand = Build.BRAND;
                String packageName = "com.android.settings";
                String className;
                if (brand.equalsIgnoreCase("xiaomi")) {
                    packageName = "com.miui.securitycore";
                    className = "com.miui.xspace.ui.activity.XSpaceSettingActivity";
                } else if (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor")) {
                    className = "com.android.settings.Settings$AppAndNotificationDashboardActivity";
                } else if (brand.equalsIgnoreCase("vivo")) {
                    packageName = "com.vivo.doubleinstance";
                    className = "com.vivo.doubleinstance.DoubleInstanceSettingsPreferenceActivity";
                } else {
                    className = "";
                    packageName = "";
                }
                if (!packageName.equals("")) {
                    Intent twinIntent = new Intent();
                    twinIntent.setClassName(packageName, className);
                    // A missing or unexported activity throws. The exception is caught and
                    // reported with a short error toast instead of crashing the activity.
                    try {
                        startActivity(twinIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.makeMessage(this, 1, "Error occurred").show();
                    }
                }
                return;
            }
            case "apps_manager": {
                Intent manageIntent;
                // This brand check is case-sensitive, unlike the one for app twin. Only an exact
                // match of the literal tries the explicit activity.
                if (TextUtils.equals("Xiaomi", Build.BRAND)) {
                    manageIntent = new Intent();
                    manageIntent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.applications.ManageApplicationsActivity"));
                    // Resolving the explicit component confirms it exists. With no match, the
                    // generic manage-all-applications settings action is used instead.
                    List<ResolveInfo> activities = getPackageManager().queryIntentActivities(manageIntent, 0);
                    if (activities == null || activities.size() <= 0) {
                        manageIntent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                    }
                } else {
                    manageIntent = new Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS");
                }
                try {
                    // NEW_TASK is set on whichever intent was chosen. Any launch failure is
                    // swallowed, so the tap then simply does nothing.
                    manageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(manageIntent);
                } catch (Exception ignored) {
                }
                return;
            }
            case "app_stats":
                startActivity(new Intent(this, AppStatsApplicationActivity.class));
                return;
            // Unknown hosts do nothing and leave the activity open.
            default:
                return;
        }
        // Reached only from the two cases that break instead of returning.
        finish();
    }

    /**
     * The adapter reads mToolboxList, mLayoutInflater, mScreenHeight and mBackgroundBitmap directly
     * from the activity, so those must be set before the RecyclerView lays out.
     */
    final class ToolboxAdapter extends RecyclerView.Adapter<ToolboxHolder> {
        /**
         * Owning activity; its fields supply the list, the inflater, the screen height and the
         * wallpaper bitmap.
         */
        final ToolboxActivity toolbox;

        /**
         * Binds position i to the entry at the same index of mToolboxList. It then picks the text
         * color to contrast with the background chosen in onCreate.
         */
        @Override
        public final void onBindViewHolder(ToolboxHolder viewHolder, int i) {
            BubbleTextView bubbleTextView = (BubbleTextView) viewHolder.itemView;
            ShortcutInfo shortcutInfo = this.toolbox.mToolboxList.get(i);
            ToolboxActivity toolboxActivity = this.toolbox;
            bubbleTextView.applyFromShortcutInfo(shortcutInfo, false);

            // Null means no wallpaper was set as the background, so dark text is used. Otherwise
            // white text sits over the wallpaper image.
            if (toolboxActivity.mBackgroundBitmap == null) {
                bubbleTextView.setTextColor(toolboxActivity.getResources().getColor(R.color.color_black));
            } else {
                bubbleTextView.setTextColor(toolboxActivity.getResources().getColor(R.color.color_white));
            }
        }

        /**
         * Inflates one cell, registers the activity as its click listener and raises the layout
         * height to at least mScreenHeight times minCellHeightRatio. On a 1920-pixel-high display
         * the floor is (int)(1920 × 0.15480427) = 297 pixels. A layout height of 250 becomes 297,
         * while 320 is kept.
         */
        @Override
        public final ToolboxHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            ToolboxActivity toolboxActivity = this.toolbox;
            BubbleTextView bubbleTextView = (BubbleTextView) toolboxActivity.mLayoutInflater.inflate(R.layout.all_apps_icon, viewGroup, false);
            bubbleTextView.setOnClickListener(toolboxActivity);
            int minCellHeight = (int) (toolboxActivity.mScreenHeight * toolboxActivity.minCellHeightRatio);
            // Only raises the height; a cell already taller than the floor keeps its own height.
            if (minCellHeight > bubbleTextView.getLayoutParams().height) {
                bubbleTextView.getLayoutParams().height = minCellHeight;
            }
            return new ToolboxHolder(bubbleTextView);
        }

        public ToolboxAdapter(ToolboxActivity toolboxActivity) {
            this.toolbox = toolboxActivity;
        }

        @Override
        public final int getItemCount() {
            // The count follows mToolboxList, so the grid stays empty until the list has been
            // filled.
            return this.toolbox.mToolboxList.size();
        }
    }

    /**
     * Plain holder that only wraps the cell view; binding works on itemView directly.
     */
    static final class ToolboxHolder extends RecyclerView.ViewHolder {
        public ToolboxHolder(View view) {
            super(view);
        }
    }

    /**
     * Sets up the screen in this order: layout, the opened-once flag, the wallpaper background,
     * the grid and adapter, then the background build of the entries.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toolbox_activity);
        // Opened once: the tool box shortcut drops its "new" badge (BubbleTextView reads open_toolbox).
        PrefsHelper.getInstance(this).putBoolean("launcher.pref.launcher.prefs", "open_toolbox", true);
        getIntent().getIntExtra("screen_length_extra", 4);
        getIntent().getIntExtra("screen_index_extra", 0);
        // May be null. The same field later decides the cell text color in onBindViewHolder, so
        // background and text color always agree.
        mBackgroundBitmap = WallpaperColorHelper.getInstance(this).wallpaperBitmap;
        mRootView = findViewById(R.id.toolbox_root);
        if(mBackgroundBitmap!=null) {
            mRootView.setBackground(new BitmapDrawable(getResources(), mBackgroundBitmap));
        }
        // Looked up before the adapter is set; the hide_apps case and onResume also null-check it
        // before changing its visibility.
        mToolboxRecyclerView = findViewById(R.id.toolbox_content);
        mLayoutInflater = LayoutInflater.from(this);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills displayMetrics from the default display; only heightPixels is used afterwards.
        windowManager.getDefaultDisplay().getMetrics( displayMetrics);
        // mScreenHeight and mLayoutInflater must be set before the adapter is attached, because
        // onCreateViewHolder reads both.
        mScreenHeight = displayMetrics.heightPixels;
        final ToolboxAdapter adapter = new ToolboxAdapter(this);
        mToolboxRecyclerView.setAdapter(adapter);
        // Three columns, so rows are the entry count divided by three, rounded up. For example, 11
        // entries give 4 rows.
        mToolboxRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // The window's decor view is passed as the parent in which the premium dialog is shown.
        Themes.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
        // Resource reads and icon rendering for every entry run on the background executor, so
        // onCreate returns without waiting. The adapter goes along so the finished list can be
        // applied to it.
        BackgroundExecutor.execute(() -> ToolboxActivity.populateToolbox(this, adapter));
    }

    /**
     * Builds the entry list for the current launcher variant. The variant flags are checked in
     * order, the first true one wins, and the last branch is the default. Each branch has its own
     * order, and list order is grid order. In every branch, hide apps is skipped when
     * pref_hide_hide_apps_icon is true. App stats needs an API level above Lollipop, and app twin
     * appears only for the four brands onClick handles. Every host string must match a case in
     * onClick, or its tap does nothing.
     */
    public static void populateToolbox(ToolboxActivity toolboxActivity, ToolboxAdapter adapter) {
        ArrayList<ShortcutInfo> shortcutList = new ArrayList<>();

        // Used only by the default branch, as its first entry.
        ShortcutInfo temp = new ShortcutInfo();
        // One IconCache instance serves every updateInfoIconTheme call in this run.
        IconCache iconCache = LauncherAppState.getInstance(toolboxActivity).getIconCache();
        // On API 23 with the preference off and an unlisted brand, this branch yields 10 entries.
        // In order: hide apps, app stats, parallax, DIY wallpaper, apps manager, battery, round
        // corner, feedback, kid zone and page effect.
        if (Utilities.IS_13_LAUNCHER) {
            if(!AppUtils.getBooleanCustomDefault(toolboxActivity, "pref_hide_hide_apps_icon", false)){
                ShortcutInfo hide_app_temp = new ShortcutInfo();
                hide_app_temp.title = toolboxActivity.getResources().getString(R.string.hide_apps);
                toolboxActivity.updateInfoIconTheme(hide_app_temp, iconCache, R.drawable.ic_hide_app);
                hide_app_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(),"hide_apps");
                shortcutList.add(hide_app_temp);
            }
            // The comparison is strictly greater than LOLLIPOP (21), so this needs API 22 or
            // higher.
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
                ShortcutInfo app_stats_temp = new ShortcutInfo();
                app_stats_temp.title = toolboxActivity.getResources().getString(R.string.app_stats);
                toolboxActivity.updateInfoIconTheme(app_stats_temp, iconCache, R.drawable.ic_toolbox_statistic_icon);
                app_stats_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(),"app_stats");
                shortcutList.add(app_stats_temp);
            }
            ShortcutInfo bb = new ShortcutInfo();
            bb.title = toolboxActivity.getResources().getString(R.string.parallax_wallpaper);
            toolboxActivity.updateInfoIconTheme(bb, iconCache, R.drawable.ic_toolbox_parallax);
            bb.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "parallax_wallpaper");

            shortcutList.add(bb);
            ShortcutInfo bb3 = new ShortcutInfo();
            bb3.title = toolboxActivity.getResources().getString(R.string.diy_wallpaper);
            toolboxActivity.updateInfoIconTheme(bb3, iconCache, R.drawable.ic_diy_wallpaper);
            bb3.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "diy_wallpaper");

            shortcutList.add(bb3);
            ShortcutInfo ba = new ShortcutInfo();
            ba.title = toolboxActivity.getResources().getString(R.string.shortcut_apps_manager);
            toolboxActivity.updateInfoIconTheme(ba, iconCache, R.drawable.ic_tool_box_app_manage);
            ba.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "apps_manager");

            shortcutList.add(ba);
            ShortcutInfo bc = new ShortcutInfo();
            bc.title = toolboxActivity.getResources().getString(R.string.battery);
            toolboxActivity.updateInfoIconTheme(bc, iconCache, R.drawable.ic_battery_icon);
            bc.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "battery");

            shortcutList.add(bc);
            ShortcutInfo shortRoundCorner = new ShortcutInfo();
            shortRoundCorner.title = toolboxActivity.getResources().getString(R.string.round_corner);
            toolboxActivity.updateInfoIconTheme(shortRoundCorner, iconCache, R.drawable.icon_round_corner);
            shortRoundCorner.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "round_corner");

            shortcutList.add(shortRoundCorner);
            ShortcutInfo feedback = new ShortcutInfo();
            feedback.title = toolboxActivity.getResources().getString(R.string.feedback);
            toolboxActivity.updateInfoIconTheme(feedback, iconCache, R.drawable.feedback_icon);
            feedback.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "feedback");

            shortcutList.add(feedback);
            ShortcutInfo toEvneNex = new ShortcutInfo();
            toEvneNex.title = toolboxActivity.getResources().getString(R.string.evnenex_title);
            toolboxActivity.updateInfoIconTheme(toEvneNex, iconCache, R.drawable.ic_kidsmode);
            toEvneNex.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "kid_zone");
            shortcutList.add(toEvneNex);
            // Same brand set as the app_twin case in onClick; on any other brand that case would
            // launch nothing.
            if(Build.BRAND.equalsIgnoreCase("xiaomi")||Build.BRAND.equalsIgnoreCase("honor")||Build.BRAND.equalsIgnoreCase("huawei")||Build.BRAND.equalsIgnoreCase("vivo")) {
                ShortcutInfo app_twin = new ShortcutInfo();
                app_twin.title = toolboxActivity.getResources().getString(R.string.tool_box_app_twin);
                toolboxActivity.updateInfoIconTheme(app_twin, iconCache, R.drawable.ic_toolbox_app_twin);
                app_twin.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "app_twin");
                shortcutList.add(app_twin);
            }
            ShortcutInfo cc = new ShortcutInfo();
            cc.title = toolboxActivity.getResources().getString(R.string.tool_box_page_effect);
            toolboxActivity.updateInfoIconTheme(cc, iconCache, R.drawable.ic_desktop_page_effect);
            cc.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "desktop_page_effect");
            shortcutList.add(cc);
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            ShortcutInfo bc = new ShortcutInfo();
            bc.title = toolboxActivity.getResources().getString(R.string.battery);
            toolboxActivity.updateInfoIconTheme(bc, iconCache, R.drawable.ic_battery_icon);
            bc.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "battery");
            shortcutList.add(bc);
            ShortcutInfo shortRoundCorner = new ShortcutInfo();
            shortRoundCorner.title = toolboxActivity.getResources().getString(R.string.round_corner);
            toolboxActivity.updateInfoIconTheme(shortRoundCorner, iconCache, R.drawable.icon_round_corner);
            shortRoundCorner.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "round_corner");
            shortcutList.add(shortRoundCorner);
            // Read before the apps manager entry is built but used only after it, so apps manager
            // always comes before hide apps in this branch.
            boolean hideHideAppsIcon = AppUtils.getBooleanCustomDefault(toolboxActivity, "pref_hide_hide_apps_icon", false);
            ShortcutInfo ba = new ShortcutInfo();
            ba.title = toolboxActivity.getResources().getString(R.string.shortcut_apps_manager);
            toolboxActivity.updateInfoIconTheme(ba, iconCache, R.drawable.ic_tool_box_app_manage);
            ba.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "apps_manager");
            shortcutList.add(ba);

            if (!hideHideAppsIcon) {
                ShortcutInfo hide_app_temp = new ShortcutInfo();
                hide_app_temp.title = toolboxActivity.getResources().getString(R.string.hide_apps);
                toolboxActivity.updateInfoIconTheme(hide_app_temp, iconCache, R.drawable.ic_hide_app);
                hide_app_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "hide_apps");
                shortcutList.add(hide_app_temp);
            }
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
                ShortcutInfo app_stats_temp = new ShortcutInfo();
                app_stats_temp.title = toolboxActivity.getResources().getString(R.string.app_stats);
                toolboxActivity.updateInfoIconTheme(app_stats_temp, iconCache, R.drawable.ic_toolbox_statistic_icon);
                app_stats_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "app_stats");
                shortcutList.add(app_stats_temp);
            }
            ShortcutInfo toDiy = new ShortcutInfo();
            toDiy.title = toolboxActivity.getResources().getString(R.string.diy_wallpaper);
            toolboxActivity.updateInfoIconTheme(toDiy, iconCache, R.drawable.ic_diy_wallpaper);
            toDiy.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "diy_wallpaper");
            shortcutList.add(toDiy);
            ShortcutInfo toEvneNex = new ShortcutInfo();
            toEvneNex.title = toolboxActivity.getResources().getString(R.string.evnenex_title);
            toolboxActivity.updateInfoIconTheme(toEvneNex, iconCache, R.drawable.ic_kidsmode);
            toEvneNex.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "kid_zone");
            shortcutList.add(toEvneNex);
            ShortcutInfo toEffect = new ShortcutInfo();
            toEffect.title = toolboxActivity.getResources().getString(R.string.tool_box_page_effect);
            toolboxActivity.updateInfoIconTheme(toEffect, iconCache, R.drawable.ic_desktop_page_effect);
            toEffect.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "desktop_page_effect");
            shortcutList.add(toEffect);
            if(Build.BRAND.equalsIgnoreCase("xiaomi")||Build.BRAND.equalsIgnoreCase("honor")||Build.BRAND.equalsIgnoreCase("huawei")||Build.BRAND.equalsIgnoreCase("vivo")) {
                ShortcutInfo app_twin = new ShortcutInfo();
                app_twin.title = toolboxActivity.getResources().getString(R.string.tool_box_app_twin);
                toolboxActivity.updateInfoIconTheme(app_twin, iconCache, R.drawable.ic_toolbox_app_twin);
                app_twin.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "app_twin");
                shortcutList.add(app_twin);
            }

            ShortcutInfo bb = new ShortcutInfo();
            bb.title = toolboxActivity.getResources().getString(R.string.parallax_wallpaper);
            toolboxActivity.updateInfoIconTheme(bb, iconCache, R.drawable.ic_toolbox_parallax);
            bb.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "parallax_wallpaper");
            shortcutList.add(bb);
            ShortcutInfo toKnowledgeTest = new ShortcutInfo();
            toKnowledgeTest.title = toolboxActivity.getResources().getString(R.string.knowledge);
            toolboxActivity.updateInfoIconTheme(toKnowledgeTest, iconCache, R.drawable.horoscope_knowledge_icon);
            toKnowledgeTest.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "horoscope_knowledge");
            shortcutList.add(toKnowledgeTest);
            ShortcutInfo aa = new ShortcutInfo();
            aa.title = toolboxActivity.getResources().getString(R.string.feedback);
            toolboxActivity.updateInfoIconTheme(aa, iconCache, R.drawable.feedback_icon);
            aa.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "feedback");
            shortcutList.add(aa);
        } else if (Utilities.IS_LOVE_LAUNCHER) {
            ShortcutInfo bc = new ShortcutInfo();
            bc.title = toolboxActivity.getResources().getString(R.string.battery);
            toolboxActivity.updateInfoIconTheme(bc, iconCache, R.drawable.ic_battery_icon);
            bc.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "battery");
            shortcutList.add(bc);
            boolean hideHideAppsIcon = AppUtils.getBooleanCustomDefault(toolboxActivity, "pref_hide_hide_apps_icon", false);
            ShortcutInfo ba = new ShortcutInfo();
            ba.title = toolboxActivity.getResources().getString(R.string.shortcut_apps_manager);
            toolboxActivity.updateInfoIconTheme(ba, iconCache, R.drawable.ic_tool_box_app_manage);
            ba.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "apps_manager");
            shortcutList.add(ba);
            if (!hideHideAppsIcon) {
                ShortcutInfo hide_app_temp = new ShortcutInfo();
                hide_app_temp.title = toolboxActivity.getResources().getString(R.string.hide_apps);
                toolboxActivity.updateInfoIconTheme(hide_app_temp, iconCache, R.drawable.ic_hide_app);
                hide_app_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "hide_apps");
                shortcutList.add(hide_app_temp);
            }
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
                ShortcutInfo app_stats_temp = new ShortcutInfo();
                app_stats_temp.title = toolboxActivity.getResources().getString(R.string.app_stats);
                toolboxActivity.updateInfoIconTheme(app_stats_temp, iconCache, R.drawable.ic_toolbox_statistic_icon);
                app_stats_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "app_stats");
                shortcutList.add(app_stats_temp);
            }
            ShortcutInfo shortRoundCorner = new ShortcutInfo();
            shortRoundCorner.title = toolboxActivity.getResources().getString(R.string.round_corner);
            toolboxActivity.updateInfoIconTheme(shortRoundCorner, iconCache, R.drawable.icon_round_corner);
            shortRoundCorner.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "round_corner");

            shortcutList.add(shortRoundCorner);
            ShortcutInfo toDiy = new ShortcutInfo();
            toDiy.title = toolboxActivity.getResources().getString(R.string.diy_wallpaper);
            toolboxActivity.updateInfoIconTheme(toDiy, iconCache, R.drawable.ic_diy_wallpaper);
            toDiy.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "diy_wallpaper");
            shortcutList.add(toDiy);
            ShortcutInfo toEvneNex = new ShortcutInfo();
            toEvneNex.title = toolboxActivity.getResources().getString(R.string.evnenex_title);
            toolboxActivity.updateInfoIconTheme(toEvneNex, iconCache, R.drawable.ic_kidsmode);
            toEvneNex.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "kid_zone");

            shortcutList.add(toEvneNex);
            ShortcutInfo bb = new ShortcutInfo();
            bb.title = toolboxActivity.getResources().getString(R.string.parallax_wallpaper);
            toolboxActivity.updateInfoIconTheme(bb, iconCache, R.drawable.ic_toolbox_parallax);
            bb.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "parallax_wallpaper");

            shortcutList.add(bb);
            ShortcutInfo toEffect = new ShortcutInfo();
            toEffect.title = toolboxActivity.getResources().getString(R.string.tool_box_page_effect);
            toolboxActivity.updateInfoIconTheme(toEffect, iconCache, R.drawable.ic_desktop_page_effect);
            toEffect.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "desktop_page_effect");
            shortcutList.add(toEffect);
            if(Build.BRAND.equalsIgnoreCase("xiaomi")||Build.BRAND.equalsIgnoreCase("honor")||Build.BRAND.equalsIgnoreCase("huawei")||Build.BRAND.equalsIgnoreCase("vivo")) {
                ShortcutInfo app_twin = new ShortcutInfo();
                app_twin.title = toolboxActivity.getResources().getString(R.string.tool_box_app_twin);
                toolboxActivity.updateInfoIconTheme(app_twin, iconCache, R.drawable.ic_toolbox_app_twin);
                app_twin.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "app_twin");
                shortcutList.add(app_twin);
            }
            ShortcutInfo aa = new ShortcutInfo();
            aa.title = toolboxActivity.getResources().getString(R.string.feedback);
            toolboxActivity.updateInfoIconTheme(aa, iconCache, R.drawable.feedback_icon);
            aa.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "feedback");
            shortcutList.add(aa);
        } else {

            // The default branch starts with apps manager, filled into the temp entry created
            // above.
            temp.title = toolboxActivity.getResources().getString(R.string.shortcut_apps_manager);
            toolboxActivity.updateInfoIconTheme(temp, iconCache, R.drawable.ic_tool_box_app_manage);
            temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "apps_manager");
            shortcutList.add(temp);

            ShortcutInfo bc = new ShortcutInfo();
            bc.title = toolboxActivity.getResources().getString(R.string.battery);
            toolboxActivity.updateInfoIconTheme(bc, iconCache, R.drawable.ic_battery_icon);
            bc.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "battery");
            shortcutList.add(bc);

            // Read once here and used only for the next test; other entries ignore it.
            boolean hideHideAppsIcon = AppUtils.getBooleanCustomDefault(toolboxActivity, "pref_hide_hide_apps_icon", false);
            if(!hideHideAppsIcon){
                ShortcutInfo hide_app_temp = new ShortcutInfo();
                hide_app_temp.title = toolboxActivity.getResources().getString(R.string.hide_apps);
                toolboxActivity.updateInfoIconTheme(hide_app_temp, iconCache, R.drawable.ic_hide_app);
                hide_app_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(),"hide_apps");
                shortcutList.add(hide_app_temp);
            }
            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
                ShortcutInfo app_stats_temp = new ShortcutInfo();
                app_stats_temp.title = toolboxActivity.getResources().getString(R.string.app_stats);
                toolboxActivity.updateInfoIconTheme(app_stats_temp, iconCache, R.drawable.ic_toolbox_statistic_icon);
                app_stats_temp.intent = Themes.getIntentURI(toolboxActivity.getPackageName(),"app_stats");
                shortcutList.add(app_stats_temp);
            }
            ShortcutInfo feedback = new ShortcutInfo();
            feedback.title = toolboxActivity.getResources().getString(R.string.feedback);
            toolboxActivity.updateInfoIconTheme(feedback, iconCache, R.drawable.feedback_icon);
            feedback.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "feedback");
            shortcutList.add(feedback);

            ShortcutInfo shortRoundCorner = new ShortcutInfo();
            shortRoundCorner.title = toolboxActivity.getResources().getString(R.string.round_corner);
            toolboxActivity.updateInfoIconTheme(shortRoundCorner, iconCache, R.drawable.icon_round_corner);
            shortRoundCorner.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "round_corner");

            shortcutList.add(shortRoundCorner);
            ShortcutInfo toEvneNex = new ShortcutInfo();
            toEvneNex.title = toolboxActivity.getResources().getString(R.string.evnenex_title);
            toolboxActivity.updateInfoIconTheme(toEvneNex, iconCache, R.drawable.ic_kidsmode);
            toEvneNex.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "kid_zone");

            shortcutList.add(toEvneNex);
            ShortcutInfo toDiy = new ShortcutInfo();
            toDiy.title = toolboxActivity.getResources().getString(R.string.diy_wallpaper);
            toolboxActivity.updateInfoIconTheme(toDiy, iconCache, R.drawable.ic_diy_wallpaper);
            toDiy.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "diy_wallpaper");

            shortcutList.add(toDiy);
            ShortcutInfo bb = new ShortcutInfo();
            bb.title = toolboxActivity.getResources().getString(R.string.parallax_wallpaper);
            toolboxActivity.updateInfoIconTheme(bb, iconCache, R.drawable.ic_toolbox_parallax);
            bb.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "parallax_wallpaper");
            shortcutList.add(bb);
            if(Build.BRAND.equalsIgnoreCase("xiaomi")||Build.BRAND.equalsIgnoreCase("honor")||Build.BRAND.equalsIgnoreCase("huawei")||Build.BRAND.equalsIgnoreCase("vivo")) {
                ShortcutInfo app_twin = new ShortcutInfo();
                app_twin.title = toolboxActivity.getResources().getString(R.string.tool_box_app_twin);
                toolboxActivity.updateInfoIconTheme(app_twin, iconCache, R.drawable.ic_toolbox_app_twin);
                app_twin.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "app_twin");
                shortcutList.add(app_twin);
            }
            ShortcutInfo toEffect = new ShortcutInfo();
            toEffect.title = toolboxActivity.getResources().getString(R.string.tool_box_page_effect);
            toolboxActivity.updateInfoIconTheme(toEffect, iconCache, R.drawable.ic_desktop_page_effect);
            toEffect.intent = Themes.getIntentURI(toolboxActivity.getPackageName(), "desktop_page_effect");
            shortcutList.add(toEffect);
        }

        // Hands the finished list and the adapter to ToolboxUpdateRunnable on the UI thread, since
        // adapter and view updates must happen there.
        toolboxActivity.runOnUiThread(new ToolboxUpdateRunnable(toolboxActivity, shortcutList, adapter, 0));
    }

    /**
     * Renders drawable resId as info's icon. The drawable is tinted when needed and turned into a
     * bitmap. For the galaxy theme it is then composited and the method returns early. Otherwise
     * it goes to iconCache.iconHandle, whose icon, if any, replaces info.iconBitmap. The
     * CacheEntry is local and carries the entry's title and an empty ComponentName.
     */
    private void updateInfoIconTheme(ShortcutInfo info, IconCache iconCache, int resId) {
        IconCache.CacheEntry cacheEntry = new IconCache.CacheEntry();
        cacheEntry.title = info.title;
        Drawable drawable = getResources().getDrawable(resId);
        // Theme package read here for the tint and galaxy checks; the check near the end reads it
        // again.
        String sThemePackageName = LauncherThemeUtil.getThemePackageName(this,false);
        // Tinting applies only when the theme is not the one checked again near the end and no
        // icon shape is chosen. SRC_IN keeps the drawable's alpha and replaces its colors with
        // colorPrimary, giving a one-color glyph.
        if (!TextUtils.equals("com.welrovan.theme.wallpaper_adapter", sThemePackageName)
                && FileUtils.getIconShape() == AdaptiveIconShape.sNone) {
            drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN));
        }
        // The same bitmap object goes to both the cache entry and info, so recycling it affects
        // both.
        cacheEntry.icon = info.iconBitmap = Utilities.createIconBitmap(drawable, this);

        // For this theme only, the icon is cut through a mask and laid over a background plate.
        // The result replaces info.iconBitmap and iconHandle is skipped.
        if (TextUtils.equals("aries.horoscope.launcher.galaxy_star", sThemePackageName)) {
            iconCache.getThemeUtil().getIconBackgroundPureDrawable("");
            Bitmap bkBitmap = Utilities.createIconBitmap(getResources().getDrawable(R.drawable.galaxy_iconback_white_type_var_shape), this);
            Bitmap fgBitmap = Utilities.createIconBitmap(getResources().getDrawable(R.drawable.galaxy_iconmask), this);
            Bitmap bitmap = cacheEntry.icon;
            // Compositing needs both the background and the plain icon alive. Otherwise bitmap
            // becomes null and the code falls through to iconHandle with a null icon; if that
            // leaves no icon, info keeps the plain one.
            if (bkBitmap != null && !bkBitmap.isRecycled() && bitmap != null && !bitmap.isRecycled()) {
                final float iconDefSize = 1.0f;

                int destW = bitmap.getWidth();
                int destH = bitmap.getHeight();

                // Scale is 1.0, so the icon area is the whole bitmap. For a 192×192 icon,
                // dstRectIcon is (0, 0, 192, 192), since (192 − 192) / 2 = 0 and (192 + 192) / 2 =
                // 192.
                float scale = iconDefSize;
                Bitmap result = Bitmap.createBitmap(destW, destH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                Paint paint = new Paint();

                int bkW = bkBitmap.getWidth();
                int bkH = bkBitmap.getHeight();

                float maskScale = scale;
                int maskW = (int) (bitmap.getWidth() * maskScale);
                int maskH = (int) (bitmap.getHeight() * maskScale);

                // The background plate is stretched from its own size to the icon's size.
                Rect srcRect = new Rect(0, 0, bkW, bkH);
                Rect dstRect = new Rect(0, 0, destW, destH);

                Rect srcRectIcon = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                Rect dstRectIcon = new Rect((destW - maskW) / 2, (destH - maskH) / 2, (destW + maskW) / 2, (destH + maskH) / 2);

                canvas.drawBitmap(bkBitmap, srcRect, dstRect, paint);
                Bitmap iconBitmap = bitmap;
                // With a mask, the icon is copied into a fresh ARGB bitmap and the mask is drawn
                // with DST_OUT. That clears the icon wherever the mask is opaque and keeps it
                // where the mask is transparent.
                if(fgBitmap!=null&&!fgBitmap.isRecycled()){
                    int bW = bitmap.getWidth();
                    int bH = bitmap.getHeight();
                    iconBitmap = Bitmap.createBitmap(bW, bH, Bitmap.Config.ARGB_8888);
                    Canvas canvasFg = new Canvas(iconBitmap);
                    canvasFg.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    Paint paintFg = new Paint();
                    int fgW = fgBitmap.getWidth();
                    int fgH = fgBitmap.getHeight();
                    Rect srcRectFg = new Rect(0,0, bW, bH);
                    canvasFg.drawBitmap(bitmap, srcRectFg, dstRectIcon, paintFg);
                    Rect dstRectFg = new Rect(0,0, fgW, fgH);
                    // Alpha must be enabled for DST_OUT to leave transparent pixels behind.
                    iconBitmap.setHasAlpha(true);
                    paintFg.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    canvasFg.drawBitmap(fgBitmap, dstRectFg, dstRectIcon, paintFg);
                    // The plain icon is not needed once copied. The isRecycled guard further down
                    // keeps it from being recycled a second time.
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
                // Draws the masked icon over the background, or the plain icon when no mask was
                // available.
                canvas.drawBitmap(iconBitmap, srcRectIcon, dstRectIcon, paint);

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // info.iconBitmap still points at the recycled plain icon, so it must be replaced
                // by result, as happens below.
                bitmap = result;
            } else {
                bitmap = null;
            }
            cacheEntry.icon = bitmap;

            if (bitmap != null) {
                info.iconBitmap = bitmap;
                return;
            }
        }
        // For this theme the plain bitmap is also given as the monochrome form, marked as real,
        // before iconHandle runs.
        if (TextUtils.equals("com.welrovan.theme.wallpaper_adapter", LauncherThemeUtil.getThemePackageName(this, false))) {
            cacheEntry.mono = info.iconBitmap;
            cacheEntry.realMono = true;
        }
        // iconHandle may replace cacheEntry.icon. A null icon afterwards leaves info.iconBitmap
        // unchanged.
        iconCache.iconHandle(cacheEntry, null, new ComponentName("",""));
        Bitmap ico = cacheEntry.icon;
        if (ico != null) {
            info.iconBitmap = ico;
        }
    }

    /**
     * Restores the grid only after the hidden-apps screen has shown. It then clears both the
     * static flag and the stored preference so a later resume does not repeat this; if the grid is
     * null, the flag stays set. It also resumes the analytics session.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if(HideAppsShowActivity.isHideAppsShow){
            if(mToolboxRecyclerView!=null){
                mToolboxRecyclerView.setVisibility(View.VISIBLE);
                HideAppsShowActivity.isHideAppsShow = false;
                PrefsHelper.getInstance(this).putBoolean(PrefsHelper.getPrefName(this), "pref_hide_apps_isshowing", false);
            }
        }
        // Starts the analytics session that onPause closes, so the two calls stay paired.
        MobclickAgent.onResume(this);
    }

    /**
     * Only request 1104, the pattern unlock from the hide_apps case, with RESULT_OK is handled. A
     * cancelled unlock leaves the grid visible and opens nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1104:
                    if (mToolboxRecyclerView != null) {
                        mToolboxRecyclerView.setVisibility(View.INVISIBLE);
                    }
                    // Opens the hidden apps with true, where the no-lock path in onClick passes
                    // false.
                    HideAppsShowActivity.startActivity(true, this);
                    break;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public static final int DEFAULT_POSITION = 0;
}
