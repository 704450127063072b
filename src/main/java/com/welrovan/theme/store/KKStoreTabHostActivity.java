/*
 * Hosts the store's three tabs (theme, wallpaper, mine) in a ViewPager2 with swiping disabled, so
 * pages change only when the RadioGroup's StoreTabCheckListener or onCreate selects them. startTab
 * builds the launching intent, and onCreate reads its tab string and child index to pick the first
 * page and to pass arguments through TabPagerAdapter. onCreate also resolves storage directories
 * into static FileUtils paths, styles the status bar and the tab icons, and registers a media
 * picker. Focus changes are broadcast within the app, pause and resume are reported to
 * MobclickAgent, and onDestroy ends the process when it is not the package's main one.
 */
package com.welrovan.theme.store;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.StoreTabCallback;
import androidx.viewpager2.widget.ViewPager2;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import app.effect.JalraRoHelper;

import app.theme.preview.TabPagerAdapter;

import app.wallpaper2.KillProcessRunnable;

import app.wallpaper2.StoreTabCheckListener;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.wallpaper.util.ToastUtils;

import config.FeatureFlags;

import wallpaper2.WallpaperUtils;

public class KKStoreTabHostActivity extends AppCompatActivity {

    /**
     * Created in onCreate; at most one of its per-tab argument bundles is filled before it is
     * attached to the pager.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Ratio of the normal to the large icon dimension, applied to each tab icon's minimum size;
     * for example, 48 over 60 gives 0.8.
     */
    public float iconScale;

    /**
     * Root picked by initStoragePaths; it stays unset if neither storage location is available,
     * which onCreate reports with a toast.
     */
    public static String storagePath;
    public static boolean dialogShown = false;
    // set once the user has bought or subscribed to prime (PrimeController)
    public static boolean sIsPrime;
    /** Set when the user has bought prime or subscribes (billing.Security). */
    public static boolean hasPurchasedItem;
    /**
     * True only when the package name equals the literal below; it selects the alternate tab
     * drawables and text colors.
     */
    public boolean isWinnerLauncher;
    /**
     * Tab name taken from the launching intent: "THEME", "WALLPAPER", "MINE" or null.
     */
    public String initialTab;
    public static String wallpaperRootPath = "";
    public static String themeRootPath = "";
    public ViewPager2 viewPager;
    public RadioGroup tabGroup;
    public ActivityResultLauncher mediaPickerLauncher;

    /**
     * Prefers the app's external files directory and falls back to the external storage root; if
     * both are null it returns and leaves earlier values in place. Both branches build the same
     * layout: for a root of /x, themePlayDir is /x/.ThemePlay/ and wallpaperDir is
     * /x/.ThemePlay//wallpaper/, because themePlayDir already ends in a slash.
     */
    public static void initStoragePaths(Context context) {
        File file = context.getExternalFilesDir(null);
        if (file != null) {
            storagePath = file.getPath();
            FileUtils.themePlayDir = storagePath + "/.ThemePlay/";
            FileUtils.wallpaperDir = FileUtils.themePlayDir + "/wallpaper/";
        } else {
            File sdcardFile = Environment.getExternalStorageDirectory();
            if (sdcardFile == null){
                return;
            }

            storagePath = sdcardFile.getPath();
            FileUtils.themePlayDir = storagePath + "/.ThemePlay/";
            FileUtils.wallpaperDir = FileUtils.themePlayDir + "/wallpaper/";
        }
    }

    public static void startTab(Context context, String tab, int childIndex) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.putExtra("show_dialog_key", false);
        intent.putExtra("EXTRA_TAB_STRING", tab);
        // Only positive indices are stored; onCreate reads a default of 0, so omitting the extra
        // and passing 0 end the same way.
        if (childIndex > 0) {
            intent.putExtra("EXTRA_TAB_CHILD_STRING", childIndex);
        }
        // The first attempt starts in the caller's task. If it throws, as starting from a
        // non-activity context can, the retry adds FLAG_ACTIVITY_NEW_TASK; a failure of the retry
        // reaches the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, and so ahead of the fragment restoration done there.
        FileUtils.beforeCreate(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.kkstore_main_activity_new);
        View view = findViewById(R.id.root_view);
        if (view != null) FeatureFlags.applyInsets(view, true);
        initStoragePaths(this);
        // An empty path only shows a toast; the activity still goes on to build its tabs.
        if (TextUtils.isEmpty(storagePath)) {
            ToastUtils.makeText(this, Toast.LENGTH_LONG, "SD card no ready, please check").show();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        if (window != null) {
            // A null background means the window draws nothing behind the layout.
            window.setBackgroundDrawable(null);
        }
        // Dark status bar icons: MIUI first, then Flyme, then the standard flags
        Window keyguardWindow = getWindow();
        // Each approach records whether it succeeded, and later ones run only when the earlier
        // ones failed. Any reflection error, such as an absent class, field or method, is
        // swallowed and counts as a failure.
        boolean xiaomiSetStatusBarLightModeSuccess = false;
        if (keyguardWindow != null) {
            Class clazz = keyguardWindow.getClass();
            try {
                int darkModeFlag;
                // A vendor window class looked up by name; its flag constant is passed to
                // setExtraFlags as both arguments, and the standard light-status-bar flag is then
                // set as well.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(keyguardWindow, darkModeFlag, darkModeFlag);
                keyguardWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                keyguardWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                keyguardWindow.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
                xiaomiSetStatusBarLightModeSuccess = true;
            } catch (Exception e) {
            }
        }
        boolean flymeSetStatusBarLightModeSuccess = false;

        if (!xiaomiSetStatusBarLightModeSuccess) {
            Window flymeWin = getWindow();
            if (flymeWin != null) {
                try {
                    WindowManager.LayoutParams winParams = flymeWin.getAttributes();

                    // Reads a static bit and an instance flags field declared on
                    // WindowManager.LayoutParams, ORs the bit into this window's attributes, and
                    // writes them back with setAttributes, which is the call that applies the
                    // change.
                    Field darkFlag = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class
                            .getDeclaredField("meizuFlags");

                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);

                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(winParams);

                    value |= bit;
                    meizuFlags.setInt(winParams, value);
                    flymeWin.setAttributes(winParams);
                    flymeSetStatusBarLightModeSuccess = true;
                } catch (Exception e) {
                }
            }
        }

        // Standard fallback from API 23, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists; it also
        // sets LAYOUT_FULLSCREEN, which the first approach does not.
        if (!xiaomiSetStatusBarLightModeSuccess && !flymeSetStatusBarLightModeSuccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("show_dialog_key", false);
        }
        isWinnerLauncher = "com.winner.launcher".equals(getPackageName());
        initialTab = getIntent().getStringExtra("EXTRA_TAB_STRING");
        // The default of 0 matches startTab, which omits the extra for indices below 1.
        int childIndex = getIntent().getIntExtra("EXTRA_TAB_CHILD_STRING", 0);
        viewPager = findViewById(R.id.view_pager);
        // With swiping off, pages change only through setCurrentItem calls.
        viewPager.setUserInputEnabled(false);
        pagerAdapter = new TabPagerAdapter(this);
        // At most one bundle is set, since initialTab can equal only one literal. THEME and
        // WALLPAPER pass the child index under the same key, while MINE always passes 1 and
        // ignores the index.
        if (TextUtils.equals("THEME", initialTab)) {
            Bundle firstBundle = new Bundle();
            firstBundle.putInt("EXTRA_CURRENT_THEME", childIndex);
            pagerAdapter.firstTabArgs = firstBundle;
        }
        if (TextUtils.equals("WALLPAPER", initialTab)) {
            Bundle secondBundle = new Bundle();
            secondBundle.putInt("EXTRA_CURRENT_THEME", childIndex);
            pagerAdapter.secondTabArgs = secondBundle;
        }
        if (TextUtils.equals("MINE", initialTab)) {
            Bundle thirdBundle = new Bundle();
            thirdBundle.putInt("EXTRA_CURRENT_THEME", 1);
            pagerAdapter.thirdTabArgs = thirdBundle;
        }
        viewPager.setAdapter(pagerAdapter);

        tabGroup = findViewById(R.id.radio_group);
        // Detect tall screens (aspect ratio of at least 1.97) once
        if (!WallpaperUtils.wallpaperChanging) {
            WallpaperUtils.wallpaperChanging = true;
            WallpaperUtils.wallpaperSetting = false;
            WindowManager pm = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (pm != null) {
                Display defaultDisplay = pm.getDefaultDisplay();
                Point outSize = new Point();
                defaultDisplay.getRealSize(outSize);
                int width = outSize.x;
                int height = outSize.y;
                float max;
                float min;
                if (width < height) {
                    min = width;
                    max = height;
                } else {
                    min = height;
                    max = width;
                }
                float k = max / min;
                if (k >= 1.97f) {
                    WallpaperUtils.wallpaperSetting = true;
                }
            }
        }

        if (WallpaperUtils.wallpaperSetting) {
            // The layout params are changed in place during onCreate, before the first layout
            // pass, so the new height is used without a further layout request.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabGroup.getLayoutParams();
            lp.height = (int) getResources().getDimension(R.dimen.theme_tab_content_height);
        }

        tabGroup.setOnCheckedChangeListener(new StoreTabCheckListener(this));

        Resources res = getResources();
        float normalSize = res.getDimension(R.dimen.app_icon_size_new);
        float largeSize = res.getDimension(R.dimen.app_icon_size_large_new);
        // 2 dp converted to pixels, used as the top of each icon's bounds.
        int iconMargin = WallpaperUtils.dpToPx(this, 2.0F);
        iconScale = normalSize / largeSize;

        TextView themeTab = (RadioButton) findViewById(R.id.theme_tab);
        Drawable themeDraw = res.getDrawable(R.drawable.theme_theme_tab_selector);
        if (isWinnerLauncher) {
            themeDraw = res.getDrawable(R.drawable.theme_theme_tab_selector_winner);
            // The alternate text-color selector is parsed from XML; if parsing fails, the tab
            // keeps its existing text colors.
            XmlResourceParser parser = getResources().getXml(R.drawable.theme_theme_tab_textcolor_selector_winner);
            try {
                ColorStateList csl = ColorStateList.createFromXml(getResources(), parser);
                themeTab.setTextColor(csl);
            } catch (Exception e) {
            }
        } else {
            // The cast requires the selector resource to inflate to a StateListDrawable; any other
            // drawable type throws here.
            tintTabDrawables((StateListDrawable) themeDraw);
        }
        // Bounds run from iconMargin down to the scaled height, so the drawn height is the scaled
        // height less the margin: a 60x60 icon at 0.8 with a 4 px margin gets 0,4,48,48.
        // setCompoundDrawables uses these bounds as given, unlike the intrinsic-bounds variant.
        themeDraw.setBounds(0, iconMargin,
                (int) (themeDraw.getMinimumWidth() * iconScale),
                (int) (themeDraw.getMinimumHeight() * iconScale));
        themeTab.setCompoundDrawables(null, themeDraw, null, null);

        // Same steps as the theme tab with the wallpaper selectors; all three tabs share the one
        // alternate text-color resource.
        TextView wallpaperTab = (RadioButton) findViewById(R.id.wallpaper_tab);
        Drawable wallpaperDraw = res.getDrawable(R.drawable.theme_wallpaper_tab_selector);
        if (isWinnerLauncher) {
            wallpaperDraw = res.getDrawable(R.drawable.theme_wallpaper_tab_selector_winner);
            XmlResourceParser parser = getResources().getXml(R.drawable.theme_theme_tab_textcolor_selector_winner);
            try {
                ColorStateList csl = ColorStateList.createFromXml(getResources(), parser);
                wallpaperTab.setTextColor(csl);
            } catch (Exception e) {
            }
        } else {
            tintTabDrawables((StateListDrawable) wallpaperDraw);
        }
        wallpaperDraw.setBounds(0, iconMargin,
                (int) (wallpaperDraw.getMinimumWidth() * iconScale),
                (int) (wallpaperDraw.getMinimumHeight() * iconScale));
        wallpaperTab.setCompoundDrawables(null, wallpaperDraw, null, null);

        // Same steps again for the mine tab.
        TextView mineTab = (RadioButton) findViewById(R.id.mine_tab);
        Drawable mineDraw = res.getDrawable(R.drawable.theme_mine_tab_selector);
        if (isWinnerLauncher) {
            mineDraw = res.getDrawable(R.drawable.theme_mine_tab_selector_winner);
            XmlResourceParser parser = getResources().getXml(R.drawable.theme_theme_tab_textcolor_selector_winner);
            try {
                ColorStateList csl = ColorStateList.createFromXml(getResources(), parser);
                mineTab.setTextColor(csl);
            } catch (Exception e) {
            }
        } else {
            tintTabDrawables((StateListDrawable) mineDraw);
        }
        mineDraw.setBounds(0, iconMargin,
                (int) (mineDraw.getMinimumWidth() * iconScale),
                (int) (mineDraw.getMinimumHeight() * iconScale));
        mineTab.setCompoundDrawables(null, mineDraw, null, null);

        // Page order is theme 0, wallpaper 1, mine 2. Any tab string other than WALLPAPER or
        // THEME, including unknown ones, opens the mine page, while a missing string opens the
        // theme page. Checking a radio button also fires the listener set above.
        if (initialTab != null) {
            if (TextUtils.equals(initialTab, "WALLPAPER")) {
                tabGroup.check(R.id.wallpaper_tab);
                viewPager.setCurrentItem(1, false);
            } else if (TextUtils.equals(initialTab, "THEME")) {
                tabGroup.check(R.id.theme_tab);
                viewPager.setCurrentItem(0, false);
            } else {
                tabGroup.check(R.id.mine_tab);
                viewPager.setCurrentItem(2, false);
            }
        } else {
            tabGroup.check(R.id.theme_tab);
            viewPager.setCurrentItem(0, false);
        }
        // Registered inside onCreate because AndroidX allows registerForActivityResult only before
        // the activity reaches STARTED.
        mediaPickerLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(),
                new StoreTabCallback(this, 7));
    }

    /**
     * Tints the selector's first two state drawables with the primary color, and on the first path
     * only, the third with the unselected color. SRC_IN keeps each icon's shape from its alpha and
     * replaces its color; the instanceof checks also skip null entries.
     */
    public final void tintTabDrawables(StateListDrawable sld) {
        int selectedColor = getResources().getColor(R.color.theme_color_primary);
        if (WallpaperUtils.IS_ANDROID_Q) {
            Drawable current = sld.getStateDrawable(0);
            if (current instanceof Drawable) {
                current.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
            }
            Drawable next = sld.getStateDrawable(1);
            if (next instanceof Drawable) {
                next.setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
            }
            // The third index is tried separately, so an error there leaves the first two tints in
            // place.
            try {
                Drawable normal = sld.getStateDrawable(2);
                if (normal instanceof Drawable) {
                    int unselectedColor = getResources().getColor(R.color.theme_text_unselected_color);
                    normal.setColorFilter(new PorterDuffColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN));
                }
            } catch (Exception e) {
            }
        } else {
            try {
                // Otherwise the same method is reached by reflection; if lookup or a call fails,
                // the exception is swallowed and any tint not yet applied is skipped.
                Method getStateDrawableMethod = StateListDrawable.class.getMethod("getStateDrawable", int.class);
                getStateDrawableMethod.setAccessible(true);
                Object current = getStateDrawableMethod.invoke(sld, 0);
                if (current instanceof Drawable) {
                    ((Drawable) current).setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
                }
                Object next = getStateDrawableMethod.invoke(sld, 1);
                if (next instanceof Drawable) {
                    ((Drawable) next).setColorFilter(new PorterDuffColorFilter(selectedColor, PorterDuff.Mode.SRC_IN));
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The action is the package name plus a suffix, and setPackage limits delivery to this
        // app's package. One broadcast is sent per focus change, carrying the new state in
        // has_focus.
        Intent focusIntent = new Intent(getPackageName() + "_ACTION_FOCUS_STATE");
        focusIntent.putExtra("has_focus", hasFocus);
        focusIntent.setPackage(getApplication().getPackageName());
        sendBroadcast(focusIntent);
    }

    @Override
    public final void onDestroy() {
        // Release activity records held by LocalActivityManager to avoid leaks
        List<Object> activityArrays = null;
        if ((Object) this instanceof ActivityGroup) {
            LocalActivityManager manager = ((ActivityGroup) (Object) this).getLocalActivityManager();
            if (manager != null) {
                Class manager2 = manager.getClass();
                try {
                    Field field = manager2.getDeclaredField("mActivityArray");
                    if (field != null) {
                        field.setAccessible(true);
                        activityArrays = new ArrayList((List) field.get(manager));
                    }
                } catch (Exception e) {
                }
            }
        }
        super.onDestroy();
        JalraRoHelper.clearImeViewLeaks(this);
        if ((Object) this instanceof ActivityGroup) {
            LocalActivityManager manager = ((ActivityGroup) (Object) this).getLocalActivityManager();
            if (manager != null) {
                Class manager2 = manager.getClass();
                try {
                    Field resumedField = manager2.getDeclaredField("mResumed");
                    if (resumedField != null) {
                        resumedField.setAccessible(true);
                        Class recordClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                        Object recordObj = resumedField.get(manager);
                        Field activityField = recordClass.getDeclaredField("activity");
                        if (activityField != null) {
                            activityField.setAccessible(true);
                            activityField.set(recordObj, null);
                        }
                        Field windowField = recordClass.getDeclaredField("window");
                        if (windowField != null) {
                            windowField.setAccessible(true);
                            windowField.set(recordObj, null);
                        }
                        resumedField.set(manager, null);
                    }
                    if (activityArrays != null && activityArrays.size() > 0) {
                        for (Object obj : activityArrays) {
                            Class recordClass = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                            Field activityField = recordClass.getDeclaredField("activity");
                            if (activityField != null) {
                                activityField.setAccessible(true);
                                activityField.set(obj, null);
                            }
                            Field windowField = recordClass.getDeclaredField("window");
                            if (windowField != null) {
                                windowField.setAccessible(true);
                                windowField.set(obj, null);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Kill the process when running outside the main app process
        int currentPid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == currentPid) {
                    processName = processInfo.processName;
                    break;
                }
            }
        }
        boolean isMainProcess = TextUtils.equals(processName, getPackageName());
        // A process named with a suffix after the package name, such as "<package>:store", does
        // not match and is ended. Posting with a 200 ms delay lets onDestroy return before the
        // runnable runs; with no decor view the process is killed at once.
        if (!isMainProcess) {
            View rootView = getWindow() != null ? getWindow().getDecorView() : null;
            if (rootView != null) {
                rootView.postDelayed(new KillProcessRunnable(), 200);
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Forwarded after super, paired with the matching call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
