/*
 * Hosts the launcher's preference screens in one container and runs the flows around them.
 * onCreate picks the top-level preference fragment from the "fragment_title" extra and may show a
 * prime or premium prompt. It also registers a back-stack listener that keeps the toolbar title in
 * step with the screen shown. Nested screens are pushed through onPreferenceStartFragment and
 * popped by back or up navigation, while onActivityResult continues the hide-apps and security
 * flows. Static helpers open the system default-home chooser per device brand, cache in static
 * fields whether this app is the default home app, and gate preferences behind prime checks.
 */
package com.aries.launcher.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.Utilities;
import com.aries.launcher.billing.Security;
import com.aries.launcher.hideapp.HideAppsShowActivity;
import com.aries.launcher.prime.PrimeActivity;
import com.aries.launcher.setting.fragment.CommonSecurityAndPrivacyPreferences;
import com.aries.launcher.setting.fragment.DrawerPreFragment;
import com.aries.launcher.setting.fragment.GesturePreFragment;
import com.aries.launcher.setting.fragment.GmailUnreadPreFragment;
import com.aries.launcher.setting.fragment.LauncherSettingFragment;
import com.aries.launcher.setting.fragment.SettingPreFragment;
import com.aries.launcher.util.Themes;
import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.midelor.launcherguide.GuideSetDefaultSelectorActivity;
import com.midelor.launcherguide.HomeReset;
import com.umeng.analytics.MobclickAgent;

import prefs.PrefsHelper;

import app.wallpaper.util.ToastUtils;

import guide.DelayedIntentRunnable;

import config.FeatureFlags;

import app.concurrent.FileUtils;

/**
 * Implements the fragment-start callback so a preference that names a fragment opens inside
 * R.id.fragment_container rather than in a new activity.
 */
public class SettingsActivity extends ToolBarActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    /**
     * Tag of the top-level fragment and the key for which screen to show. onCreate overwrites it
     * with the "fragment_title" extra, which is null when absent, and resets it to
     * "SETTINGS_FRAGMENT" when the main settings fragment is chosen.
     */
    private String mFragmentTitle = "SETTINGS_FRAGMENT";
    /**
     * Built in onCreate; stays null when a fragment with the same tag already exists, and then
     * initToolbar leaves the title alone.
     */
    private SettingPreFragment topLevelPreferences = null;
    /**
     * Prime status captured once at the end of onCreate and exposed through isCharge(); it does
     * not follow later purchases.
     */
    private boolean isCharge;
    /**
     * Default-home status at creation, read through the cache, while valueDefault2 is re-read with
     * force on every resume; onBackPressed compares the two.
     */
    private boolean valueDefault1;
    private boolean valueDefault2;
    /**
     * Cleared after the package check in onCreate runs, so that check happens at most once per
     * process.
     */
    public static boolean abxFlag = true;
    /**
     * Counts onCreate calls across all instances in the process; the package check waits until the
     * third one.
     */
    static int S_COUNT = 0;
    /**
     * Cached result of isDefaultLauncher, reused while ISCHECK is positive and no forced check is
     * requested.
     */
    private static boolean DEFAULT_LAUNCHER = false;
    /**
     * -1 until a check that caches its result has finished, then 1. The branch where home resolves
     * to the system package never sets it, so that outcome is re-checked on every call.
     */
    private static int ISCHECK = -1;
    /**
     * When true, every isDefaultLauncher call bypasses the cache, just as passing force does.
     */
    public static boolean sForceCheckIsDefaultLauncher = false;

    public SettingsActivity() {
        valueDefault1 = false;
        valueDefault2 = false;
    }

    /**
     * Expects the fragment currently shown in R.id.fragment_container to be a
     * SettingPreFragment. It runs on every back stack change so the toolbar shows the title of
     * that fragment.
     */
    public static void syncToolbarTitle(SettingsActivity t) {
        // The cast throws if a fragment of another type is in the container, so every screen
        // pushed here has to extend SettingPreFragment.
        SettingPreFragment fragment = (SettingPreFragment) t.getFragmentManager().findFragmentById(R.id.fragment_container);

        String albumName = fragment.getTitle();
        if (t.getMToolbar() != null) {
            t.getMToolbar().setTitle(albumName);

        }
    }

    // Opens the system screen for choosing the default home app, using vendor-specific screens where needed.
    public static void makeDefaultLauncherPre(Context context) {
        String brand = Build.BRAND;
        String model = Build.MODEL;
        Intent guideIntent = new Intent(context, GuideSetDefaultActivity.class);
        Intent selectorIntent = new Intent(context, GuideSetDefaultSelectorActivity.class);
        // Holds a settings screen and the guide for startActivities; the guide is second, so it
        // opens on top of the settings screen.
        Intent[] intents = new Intent[2];

        // This path is used only when context is an Activity and the three role checks pass. It
        // starts the request with code 25815, shows the guide 400 ms later and returns. If the home
        // role is already held or anything throws, the brand-specific paths below run instead.
        if (FeatureFlags.SUPPORTS_ROLE_MANAGER) {
            // The service is fetched by its literal name "role", the value of
            // Context.ROLE_SERVICE.
            RoleManager roleManager = (RoleManager) context.getSystemService("role");
            if (roleManager.isRoleAvailable(RoleManager.ROLE_HOME)) {
                Intent roleIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
                if (context instanceof Activity) {
                    try {
                        if (!roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                            ((Activity) context).startActivityForResult(roleIntent, 25815);
                            Handler handler = new Handler();
                            guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            handler.postDelayed(new DelayedIntentRunnable(context, guideIntent, 0), 400L);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

        // Three device groups follow. The two brands named in this test take the final else; all
        // other brands split into the one matched in lower case and the rest.
        if (!brand.equals("Xiaomi") && !brand.equals("Meizu")) {
            // Compares in lower case so any capitalisation of the brand name matches, unlike the
            // exact comparisons elsewhere in this method.
            if (TextUtils.equals("realme", brand.toLowerCase())) {
                PackageManager packageManager = context.getPackageManager();
                // The HomeReset component is switched on before any settings screen opens and
                // switched off after the launch attempts. DONT_KILL_APP keeps the running app from
                // being stopped by the change.
                ComponentName homeReset = new ComponentName(context, HomeReset.class);
                packageManager.setComponentEnabledSetting(homeReset,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                try {
                    Handler handler;
                    Runnable runnable;
                    // On API 30 and later, two vendor default-app screens of the permission
                    // controller are tried in turn, then the preferred-apps or home settings
                    // action. Each is tried only if the previous start threw.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            Intent settingsIntent = new Intent();
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            settingsIntent.setPackage("com.android.permissioncontroller");
                            settingsIntent.setComponent(new ComponentName("com.android.permissioncontroller",
                                    "com.oplusos.permissioncontroller.defaultapp.activity.DefaultAppListActivity"));
                            context.startActivity(settingsIntent);
                        } catch (Exception e1) {
                            try {
                                Intent settingsIntent = new Intent();
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                settingsIntent.setPackage("com.android.permissioncontroller");
                                settingsIntent.setComponent(new ComponentName("com.android.permissioncontroller",
                                        "com.oppo.permissioncontroller.defaultapp.activity.DefaultAppDetailActivity"));
                                context.startActivity(settingsIntent);
                            } catch (Exception e2) {
                                // Starts only when resolveActivity finds a handler. The result
                                // comes back with request code 2101, and the cast requires context
                                // to be an Activity.
                                Intent settingsIntent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (packageManager.resolveActivity(settingsIntent, 0) != null) {
                                    ((Activity) context).startActivityForResult(settingsIntent, 2101);
                                } else {
                                    settingsIntent = new Intent("android.settings.HOME_SETTINGS");
                                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    if (packageManager.resolveActivity(settingsIntent, 0) != null) {
                                        ((Activity) context).startActivityForResult(settingsIntent, 2101);
                                    }
                                }
                            }
                        }
                        // Both version branches end by queuing the guide activity 400 ms later, so
                        // it appears after the settings screen has been launched.
                        handler = new Handler();
                        guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        runnable = new DelayedIntentRunnable(context, guideIntent, 0);
                    } else {
                        // Below API 30 only the general settings screen opens, through the
                        // application context, which is why NEW_TASK is set.
                        Intent settingsIntent = new Intent("android.settings.SETTINGS");
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(settingsIntent);
                        handler = new Handler();
                        guideIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        runnable = new DelayedIntentRunnable(context, guideIntent, 0);
                    }
                    handler.postDelayed(runnable, 400L);
                } catch (Exception e) {
                    // Reached if building or posting the screens above throws; it retries the
                    // preferred-apps action, then the home settings action, then the plain home
                    // intent.
                    try {
                        e.printStackTrace();
                        Intent settingsIntent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (packageManager.resolveActivity(settingsIntent, 0) == null) {
                            settingsIntent = new Intent("android.settings.HOME_SETTINGS");
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (packageManager.resolveActivity(settingsIntent, 0) != null) {
                                ((Activity) context).startActivityForResult(settingsIntent, 2101);
                            }
                        } else {
                            ((Activity) context).startActivityForResult(settingsIntent, 2101);
                        }
                    } catch (Exception e1) {
                        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                        homeIntent.addCategory(Intent.CATEGORY_HOME);
                        ((Activity) context).startActivityForResult(homeIntent, 2101);
                    }
                }
                // Runs after the try/catch, so the component is turned off whether the screens
                // opened directly or through the fallback, unless the last fallback itself throws.
                packageManager.setComponentEnabledSetting(homeReset,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } else {
                PackageManager packageManager = context.getPackageManager();
                ComponentName homeReset = new ComponentName(context, HomeReset.class);
                packageManager.setComponentEnabledSetting(homeReset,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // Brand names are matched exactly here, so a brand written in a different case
                // goes to the home-chooser path below.
                if (!"HONOR".equals(brand) && !"Huawei".equals(brand) && !"Lenovo".equals(brand)
                        && !"Huawei".equals(brand) && !"HUAWEI".equals(brand)) {
                    // ACTION_MAIN with CATEGORY_HOME lets the system show its home app chooser. A
                    // failed start is ignored, and the selector guide is still queued 200 ms
                    // later.
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    try {
                        ((Activity) context).startActivityForResult(homeIntent, 2101);
                    } catch (Exception e) {
                    }
                    new Handler().postDelayed(new DelayedIntentRunnable(context, selectorIntent, 1), 200L);
                } else {
                    try {
                        // Prefers the preferred-apps settings action and falls back to the home
                        // settings action when nothing resolves it; if neither resolves, nothing
                        // is started.
                        Intent settingsIntent = new Intent("com.android.settings.PREFERRED_SETTINGS");
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (packageManager.resolveActivity(settingsIntent, 0) != null) {
                            // For two of the brands in this group the guide is launched together
                            // with settings; the remaining brand gets the settings screen only.
                            if (brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("huawei")) {
                                intents[0] = settingsIntent;
                                intents[1] = guideIntent;
                                context.startActivities(intents);
                            } else {
                                context.startActivity(settingsIntent);
                            }
                        } else {
                            settingsIntent = new Intent("android.settings.HOME_SETTINGS");
                            settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (packageManager.resolveActivity(settingsIntent, 0) != null) {
                                if (brand.equalsIgnoreCase("honor") || brand.equalsIgnoreCase("huawei")) {
                                    intents[0] = settingsIntent;
                                    intents[1] = guideIntent;
                                    context.startActivities(intents);
                                } else {
                                    context.startActivity(settingsIntent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception falls back to the platform resolver activity with a home
                        // intent, then queues the selector guide 200 ms later even if that start
                        // failed.
                        Intent selector = new Intent(context, GuideSetDefaultSelectorActivity.class);
                        Intent resolverIntent = new Intent();
                        resolverIntent.setAction(Intent.ACTION_MAIN);
                        resolverIntent.addCategory(Intent.CATEGORY_HOME);
                        resolverIntent.setComponent(
                                new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                        try {
                            context.startActivity(resolverIntent);
                        } catch (Exception e1) {
                        }
                        new Handler().postDelayed(new DelayedIntentRunnable(context, selector, 1), 200L);
                    }
                }
                packageManager.setComponentEnabledSetting(homeReset,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        } else {
            // For the two brands in the outer test, the home intent is aimed at a brand settings
            // screen.
            ComponentName homeReset = new ComponentName(context, HomeReset.class);
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(homeReset,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            Intent resolverIntent = new Intent();
            resolverIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            boolean hasResolver;
            try {
                // Checks that the resolver component exists before targeting it; a lookup
                // exception counts as absent.
                hasResolver = resolverIntent.resolveActivity(context.getPackageManager()) != null;
            } catch (Exception e) {
                hasResolver = false;
            }
            if (hasResolver) {
                homeIntent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
            }
            // The outer test used the same exact names, so one of these two assignments always
            // applies and the resolver component set above never stays the target.
            if (TextUtils.equals("Xiaomi", brand)) {
                homeIntent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.applications.PreferredListSettings"));
            } else if (TextUtils.equals("Meizu", brand)) {
                homeIntent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$HomeSettingsActivity"));
            }
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Both branches build the same two-intent array: the brand screen first, then the
                // guide on top.
                if (brand.equals("Xiaomi")) {
                    intents[0] = homeIntent;
                    intents[1] = guideIntent;
                    context.startActivities(intents);
                } else {
                    intents[0] = homeIntent;
                    intents[1] = guideIntent;
                    context.startActivities(intents);
                }
                packageManager.setComponentEnabledSetting(homeReset,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e) {
                // If the first screen cannot be started, only the first brand in the outer test
                // retries with an advanced-apps settings screen.
                if (TextUtils.equals("Xiaomi", brand)) {
                    homeIntent.setComponent(new ComponentName("com.android.settings",
                            "com.android.settings.Settings$AdvancedAppsActivity"));
                    try {
                        intents[0] = homeIntent;
                        intents[1] = guideIntent;
                        context.startActivities(intents);
                        packageManager.setComponentEnabledSetting(homeReset,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        // Returning here skips the shared disable call below, because the
                        // component was already turned off just before.
                        return;
                    } catch (Exception e1) {
                        packageManager.setComponentEnabledSetting(homeReset,
                                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    }
                }
                packageManager.setComponentEnabledSetting(homeReset,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, ahead of any layout or fragment work in this method.
        FileUtils.beforeCreate(this);
        // Removing saved fragment state under the keys used by the platform and support libraries
        // keeps old fragments from being recreated, so the container is filled by the code below.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appearence_settings_activity);

        Window window = getWindow();

        // Only the new-style build replaces the window background with its own drawable.
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            window.getDecorView().setBackground(getResources().getDrawable(R.drawable.newlook_setting_bg));
        }

        final Intent intent = getIntent();
        if (intent != null) {
            mFragmentTitle = intent.getStringExtra("fragment_title");
        }

        FragmentManager fragmentManager = getFragmentManager();

        // Adds a fragment only when none with this tag exists. A missing or unknown extra falls to
        // the last branch, which shows the main settings fragment under the tag
        // "SETTINGS_FRAGMENT".
        if (fragmentManager.findFragmentByTag(mFragmentTitle) == null) {
            if (TextUtils.equals(mFragmentTitle, "Draw")) {
                topLevelPreferences = new DrawerPreFragment(0);
            } else if (TextUtils.equals(mFragmentTitle, "gueture")) {
                topLevelPreferences = new GesturePreFragment();
            } else if (TextUtils.equals(mFragmentTitle, "unread_gmail")) {
                topLevelPreferences = new GmailUnreadPreFragment();
            } else if (TextUtils.equals(mFragmentTitle, "secture")) {
                topLevelPreferences = new CommonSecurityAndPrivacyPreferences(0);
            } else {
                topLevelPreferences = new LauncherSettingFragment();
                mFragmentTitle = "SETTINGS_FRAGMENT";

                // Inputs for the premium dialog: whether the user already rated, and a counter in
                // the app's "_preferences" file that defaults to 0.
                boolean isHasRateUs = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("key_already_rate", false);
                SharedPreferences sharedPreferencesStar = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
                int times_s = sharedPreferencesStar.getInt("count", 0);
                boolean primeShown = false;
                if (!Themes.isPrimeUser(this)) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    // The stored time defaults to -1, so the first check always passes. Example:
                    // if the prompt was last shown at 08:00, a visit at 19:00 is 11 h later and
                    // shows nothing. A visit at 20:01 passes, saves the new time with commit and
                    // opens PrimeActivity.
                    long timesLong = sharedPreferences.getLong("pref_setting_show_prime_times", -1);
                    // 12h 之后再弹出来
                    long now = System.currentTimeMillis();
                    if (now - timesLong > DateUtils.HOUR_IN_MILLIS * 12) {

                        sharedPreferences.edit().putLong("pref_setting_show_prime_times", now).commit();
                        PrimeActivity.start(this);
                        primeShown = true;
                    }
                }
                // The premium dialog appears only when the prime screen was not just opened and
                // the user has rated or the counter is below 10; with count 12 and no rating it is
                // skipped.
                if (!primeShown && (isHasRateUs || times_s < 10)) {
                    Themes.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
                }
            }

            // Added without a back-stack entry, so pressing back on this screen leaves the
            // activity.
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, topLevelPreferences, mFragmentTitle).commit();
        }

        // Every push or pop of a nested screen refreshes the toolbar title. The initial add above
        // is not on the back stack, so initToolbar sets that first title.
        getFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        SettingsActivity.syncToolbarTitle(SettingsActivity.this);
                    }
                });

        // From the third onCreate in the process, while abxFlag is set, the first ten characters
        // of the package name are Base64-encoded and compared with four fixed encoded values. If
        // none matches, a broadcast with a fixed action goes to one fixed package and the activity
        // finishes, unless it is also a Launcher. The flag is cleared either way.
        S_COUNT ++;
        if (S_COUNT > 2 && abxFlag) {
            String packageName = getPackageName();
            // Names shorter than ten characters are used whole, which avoids a substring index
            // error.
            String s = packageName.length() > 10 ? packageName.substring(0, 10) : packageName;
            // Base64.DEFAULT appends a newline, which is why each comparison value ends with \n.
            String des = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
            if (!TextUtils.equals(des, "Y29tLm5ld2xvbw==\n") &&
                    !TextUtils.equals(des, "YXJpZXMuaG9ybw==\n") &&
                    !TextUtils.equals(des, "Y29tLm5ld2Rybw==\n") &&
                    !TextUtils.equals(des, "Y29tLmxvdmUubA==\n")) {
                Intent intentBL = new Intent("aries.horoscope.launcher.broadcast.action_b_launcher");
                intentBL.setPackage("aries.horoscope.launcher");
                sendBroadcast(intentBL);
                if (!((Object) this instanceof Launcher)) {
                    finish();
                }
            }
            abxFlag = false;
        }

        // isDefaultLauncher without force may return the cached static result of an earlier call
        // rather than checking again.
        isCharge = Themes.isPrimeUser(getApplicationContext());
        valueDefault1 = isDefaultLauncher(this, false);
    }

    @Override
    public final void initToolbar() {
        super.initToolbar();
        // Uses the title of the fragment built in onCreate; when onCreate built none, the toolbar
        // keeps its default title.
        if (getMToolbar() != null && topLevelPreferences != null) {
            getMToolbar().setTitle(topLevelPreferences.getTitle());
        }

    }

    @Override
    public final void setTitleIconColor(int color) {
        // In the new-style build the requested color is ignored and -1, opaque white as an ARGB
        // int, is passed on.
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            super.setTitleIconColor(-1);
        } else {
            super.setTitleIconColor(color);
        }

    }

    @Override
    public final int updateThemeColor() {
        int color;
        // Only the new-style build uses the parent's theme color; other builds use the fixed
        // settings background color.
        if (!Utilities.IS_NEW_STYLE_LAUNCHER) {
            color = getResources().getColor(R.color.setting_color_background);
        } else {
            color = super.updateThemeColor();
        }

        return color;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code. Codes 2101 and 25815
        // from the default-home helper get no handling here.
        if (resultCode != RESULT_OK) {
            return;

        }

        // 1101 opens the hidden-apps screen.
        if (requestCode == 1101) {
            HideAppsShowActivity.startActivity(true, SettingsActivity.this);
            return;
        }


        // 1102 pushes the security and privacy screen onto the back stack under the shared tag, so
        // back returns to the previous screen.
        if (requestCode == 1102) {
            Fragment f = Fragment.instantiate(
                    this, CommonSecurityAndPrivacyPreferences.class.getName());

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, f, "SETTINGS_FRAGMENT");
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();

            return;
        }

        // 68 saves the returned app list string under pref_common_select_application, then opens
        // the hidden-apps screen even when no data came back. A failed write is only logged.
        if (requestCode == 68) {
            if (data != null) {
                String packageList = data.getStringExtra("intent_key_apps");
                try {
                    PrefsHelper s = PrefsHelper.getInstance(this);
                    s.putString(
                            PrefsHelper.getPrefsName(this)
                            , "pref_common_select_application"
                            , packageList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            HideAppsShowActivity.startActivity(true, SettingsActivity.this);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }



    @Override
    public final void onStop() {
        super.onStop();
    }


    @Override
    public final void onBackPressed() {
        FragmentManager manager = getFragmentManager();
        // Nested screens are popped first; only with an empty back stack does back leave the
        // activity.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
        } else {
            // Shows the hint only when the app was not default at creation but was default at the
            // last resume, meaning it became the default home app during this visit. The single &
            // evaluates both operands but gives the same result as &&.
            if (!valueDefault1 & valueDefault2) {
                ToastUtils.makeText(this, Toast.LENGTH_LONG, getResources().getString(R.string.toast_press_home_to_return)).show();
            }
            super.onBackPressed();
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the analytics onResume call in onResume.
        MobclickAgent.onPause(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Security.checkHasRate(this);
        // A forced check, so a default-home change made in another screen is seen when the user
        // returns here.
        valueDefault2 = isDefaultLauncher(this, true);
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Swaps in the main settings fragment only when the back stack is empty, the fragment
            // tagged "SETTINGS_FRAGMENT" is not already the main one, and the screen was not
            // opened on one of the listed tags. The swap is not on the back stack, so no
            // back-stack change fires and the title is set by hand.
            if ((getFragmentManager().getBackStackEntryCount() == 0)
                    && !(getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT") instanceof LauncherSettingFragment)
                    && !TextUtils.equals("Draw", mFragmentTitle)
                    && !TextUtils.equals("gueture", mFragmentTitle)
                    && !TextUtils.equals("unread_gmail", mFragmentTitle)
                    && !TextUtils.equals("secture", mFragmentTitle)
                    && !TextUtils.equals("Sidebar", mFragmentTitle)
            ) {

                LauncherSettingFragment f = new LauncherSettingFragment();
                getFragmentManager().beginTransaction().replace(R.id.fragment_container, f, "SETTINGS_FRAGMENT")
                        .commitAllowingStateLoss();


                String albumName = f.getTitle();
                if (getMToolbar() != null) {
                    getMToolbar().setTitle(albumName);

                }
                return true;


            }
            // Otherwise up behaves like back; the call still falls through to super, whose result
            // is returned.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    public static boolean isDefaultLauncher(final Context context, boolean force) {
        // Returns the cached answer only after a completed check, and only when neither force nor
        // the static flag asks for a fresh one.
        if (ISCHECK > 0 && sForceCheckIsDefaultLauncher == false && force == false) {
            return DEFAULT_LAUNCHER;
        } else {

            // Locking on the Launcher class serialises the checks that write the shared static
            // cache.
            synchronized (Launcher.class) {
                final Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                final ResolveInfo rf;
                try {
                    // Resolving the home intent yields the preferred home activity, or the system
                    // chooser when no default is set.
                    rf = context.getPackageManager().resolveActivity(intent, 0);
                } catch (RuntimeException ex) {
                    // A lookup failure is cached as not default.
                    DEFAULT_LAUNCHER = false;
                    ISCHECK = 1;
                    return DEFAULT_LAUNCHER;
                }

                if (rf.activityInfo != null) {
                    // The system package means no default is chosen. The result then depends on
                    // whether two string resources are equal, and ISCHECK is left unchanged, so
                    // this case is not cached.
                    if (rf.activityInfo.packageName.equals("android")) {
                        String noSelectedName = context.getResources()
                                .getString(R.string.more_no_default_selected);
                        String appName = context.getResources().getString(R.string.app_name);
                        if (appName.equals(noSelectedName)) {
                            DEFAULT_LAUNCHER = true;
                        } else {
                            DEFAULT_LAUNCHER = false;
                        }
                        return DEFAULT_LAUNCHER;
                    } else {
                        // Any other package counts as default only when it is exactly
                        // aries.horoscope.launcher; both outcomes are cached.
                        if (!TextUtils.equals("aries.horoscope.launcher", rf.activityInfo.packageName)) {
                            DEFAULT_LAUNCHER = false;
                            ISCHECK = 1;
                            return DEFAULT_LAUNCHER;
                        } else {
                            DEFAULT_LAUNCHER = true;
                            ISCHECK = 1;
                            return DEFAULT_LAUNCHER;
                        }
                    }
                } else {
                    DEFAULT_LAUNCHER = false;
                    ISCHECK = 1;
                    return DEFAULT_LAUNCHER;
                }
            }

        }
    }


    public final boolean isCharge() {

        // Returns the prime status captured in onCreate, not a fresh check.
        return isCharge;
    }




    @Override
    public final boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        String fragment = pref.getFragment();

        Bundle extras = pref.getExtras();
        int titleRes = pref.getTitleRes();
        CharSequence title = pref.getTitle();

        // When a literal title is present, it overwrites the one taken from the resource id under
        // the same key.
        if (titleRes != 0) {
            extras.putString(":android:show_fragment_title", getString(titleRes));
        }
        if (title != null) {
            extras.putString(":android:show_fragment_title", title.toString());
        }

        //根据 preference 的类名生成一个fragment ， 再加上参数
        Fragment f = Fragment.instantiate(this, fragment, extras);
        // Replaces the current screen under the shared tag and records it on the back stack, so
        // back returns to the previous screen and the listener updates the toolbar title. The new
        // fragment therefore has to be a SettingPreFragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, f, "SETTINGS_FRAGMENT");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();

        // When IS_ARIES_LAUNCHER is set, opening any nested screen other than the main one also
        // shows the premium dialog.
        if (Utilities.IS_ARIES_LAUNCHER) {
            if (!(f instanceof LauncherSettingFragment)) {
                Themes.showPremiumDialog(this, (ViewGroup) getWindow().getDecorView());
            }

        }
        // Returning true reports that the screen switch was handled here.
        return true;
    }

    public static void replacePrimePreference(final SettingsActivity activity, Preference preference) {
        // Prime users and null preferences are left untouched.
        if (Themes.isPrimeUser(activity)) {
            return;
        }

        if (preference == null) {
            return;
        }
        // Every non-prime preference gets a pro layout, with the header variant for screens.
        // Listeners are added only when one of the three build flags below is set.
        preference.setLayoutResource(preference instanceof PreferenceScreen ? R.layout.preference_header_with_divider_pro : R.layout.preference_layout_pro);
        if (!Utilities.IS_NOTE_LAUNCHER && !Utilities.IS_3D_LAUNCHER && !Utilities.IS_3D_EFFECT_LAUNCHER) {
            return;
        }

        // Checkbox and dialog preferences get a change listener that accepts the new value only
        // when showPrimeDialog returns true. Any change listener already set is replaced, not
        // chained.
        if (preference instanceof CheckBoxPreference || preference instanceof DialogPreference) {
            preference.setSummary(R.string.pref_premium_summary);
            preference.setOnPreferenceChangeListener(
                (Preference p, Object o) -> {
                    if (Security.showPrimeDialog(activity)) {
                        return true;
                    }
                    return false;
                }
            );

            return;
        }
        // Other preferences keep their click listener, but wrapped. If showPrimeDialog returns
        // false, the click is consumed. Otherwise the original listener runs, and returning false
        // lets the preference's own action, such as opening its fragment, go ahead.
        final Preference.OnPreferenceClickListener onPreferenceClickListener = preference.getOnPreferenceClickListener();
        preference.setOnPreferenceClickListener(
                (Preference f) -> {
                        if (activity instanceof SettingsActivity) {
                            if (!Security.showPrimeDialog((SettingsActivity) activity)) {
                                return true;
                            }
                        }

                        if (onPreferenceClickListener != null) {
                            onPreferenceClickListener.onPreferenceClick(f);
                        }
                        return false;
                }
        );
    }



    public static void startLauncherSetting(Context context, String from) {
        // Opens this activity on the screen keyed by from; onCreate treats any value it does not
        // map as the main settings screen.
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("fragment_title", from);
        context.startActivity(intent);

    }


    public static void startHideSetting(Context context) {
        // "secture" is the key onCreate maps to the security and privacy screen.
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.putExtra("fragment_title", "secture");
        context.startActivity(intent);

    }

    public static void setupPrimePreferenceClick(final Context context, Preference preference) {
        // Same early exits as replacePrimePreference, but applied in every build and always with
        // the plain pro layout.
        if (Themes.isPrimeUser(context)) {
            return;
        }

        if (preference == null) {
            return;
        }

        preference.setLayoutResource(R.layout.preference_layout_pro);

        if (preference instanceof CheckBoxPreference || preference instanceof DialogPreference) {
            // The old change listener is captured before it is replaced.
            final Preference.OnPreferenceChangeListener onPreferenceChangeListener = preference.getOnPreferenceChangeListener();
            preference.setSummary(R.string.pref_premium_summary);
            preference.setOnPreferenceChangeListener(
                    (Preference f, Object o) -> {
                            // Gating applies only when the context is a SettingsActivity and the
                            // user is still not prime when the value changes; otherwise the change
                            // is accepted.
                            if (context instanceof SettingsActivity) {
                                if (!Themes.isPrimeUser(context)) {
                                    String key = f.getKey();
                                    // The two switch keys use showSomePrimeDialog and then defer
                                    // to the saved listener, whose result decides. Other keys are
                                    // gated by showPrimeDialog and never reach the saved listener.
                                    if (!TextUtils.equals(key, "pref_full_screen_display_switch") && !TextUtils.equals(key, "pref_quick_ball_switch")) {
                                        if (!Security.showPrimeDialog((SettingsActivity) context)) {
                                            return false;
                                        }
                                    } else {
                                        if (!Security.showSomePrimeDialog((SettingsActivity) context)) {
                                            return false;
                                        }
                                        if (onPreferenceChangeListener != null) {
                                            return onPreferenceChangeListener.onPreferenceChange(f, o);
                                        }
                                    }
                                }
                            }
                            return true;
                    }
            );

            return;
        }
        // Clicks are gated the same way and, when allowed, forwarded to the saved click listener.
        final Preference.OnPreferenceClickListener onPreferenceClickListener = preference.getOnPreferenceClickListener();
        preference.setOnPreferenceClickListener(

                (Preference f) -> {
                    if (context instanceof SettingsActivity) {
                        if (!Themes.isPrimeUser(context)) {
                            if (!Security.showPrimeDialog((SettingsActivity) context)) {
                                return true;
                            }
                        }
                    }

                    if (onPreferenceClickListener != null) {
                        onPreferenceClickListener.onPreferenceClick(f);
                    }
                    // The listener returns true on every path, so the preference's own click
                    // action never runs after it.
                    return true;
                }
        );
    }

}
