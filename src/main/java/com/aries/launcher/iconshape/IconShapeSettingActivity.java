/*
 * Settings screen where the user picks a launcher icon shape and an icon theme, stores the choices
 * in preferences, and previews them on four app icons. onCreate maps the stored shape to a radio
 * button, builds the built-in theme list, and wires up the shape buttons, the theme dialog and the
 * fill-scope popup. Shape, theme and scope choices write preferences and call invalidateIcon,
 * which resets the icon cache and queues a PreviewIconsReload on a background HandlerThread; that
 * reload refreshes the four icons and hands each one back to the UI thread. mThemeDataList is
 * locked on itself wherever entries are appended and wherever the theme dialog reads it. When
 * opened with the theme-store action, the screen works on a private IconCache and puts the
 * original shape settings back on pause and back, returning the chosen ones as the activity
 * result; otherwise onDestroy broadcasts an apply-theme intent if anything changed.
 */
package com.aries.launcher.iconshape;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.BubbleTextView;
import com.aries.launcher.IconCache;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.Utilities;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.databinding.ActivityIconshapeLayoutBinding;
import com.aries.launcher.icon.AdaptiveIconUtil;
import com.aries.launcher.prime.ActionCallback;
import com.aries.launcher.setting.ToolBarActivity;
import com.aries.launcher.setting.pref.DialogClickDispatcher;
import com.aries.launcher.util.Themes;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.umeng.analytics.MobclickAgent;

import app.wallpaper.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsHelper;
import app.iconshape.IconShapeTask;
import theme.ThemeResolver;
import config.FeatureFlags;

import static com.aries.launcher.theme.LauncherThemeUtil.getThemePackageName;
import static com.welrovan.theme.ThemePrefs.getThemeFileName;
import static com.welrovan.theme.ThemePrefs.setThemeFileName;
import static com.aries.launcher.setting.data.SettingData.getIconShapeString;
import static com.aries.launcher.setting.data.SettingData.isIconShapeFillAllIcon;
import static com.aries.launcher.setting.data.SettingData.setIconShapeString;

/**
 * Implements View.OnClickListener so that one handler, onClick, serves every shape button in
 * shapeGroup.
 */
public class IconShapeSettingActivity extends ToolBarActivity implements View.OnClickListener {
    public ActivityIconshapeLayoutBinding iconshapeLayoutBinding;
    /**
     * The shape button currently shown as checked. The buttons sit in several rows rather than one
     * group, so onClick keeps them exclusive by hand. It is null when the stored shape is
     * "customize".
     */
    RadioButton selectedButton;
    /**
     * Up to four apps whose icons are previewed, index-aligned with icons; each element is cast to
     * AppInfo when used.
     */
    final ArrayList<ItemInfo> iconInfos = new ArrayList<>();
    /**
     * The four preview views taken from previewIcons children 0 to 3; entry i shows iconInfos
     * entry i.
     */
    final ArrayList<BubbleTextView> icons = new ArrayList<>();
    /**
     * Snapshot of the fill-all setting taken in onCreate when opened from the theme store; onPause
     * and onBackPressed write it back.
     */
    private boolean tempFillAllApp;
    /**
     * True when the chosen theme is an icon pack, which switches the popup's second option to the
     * icon-pack wording.
     */
    private boolean useIconPack;
    /**
     * Current theme identity, used to mark entries as applied. It may hold a package name, a theme
     * file name, or a store theme's bare name after onThemeItemSelected strips the prefix.
     */
    private String themePkg;
    /**
     * The entry last picked in the theme dialog. onThemeItemSelected clears its isApply before
     * marking the new pick.
     */
    private ThemeBean selectedBean;
    /**
     * Entries of the theme dialog in display order. onThemeItemSelected indexes it with the dialog
     * position, so adapter and list must share order.
     */
    private final ArrayList<ThemeBean> mThemeDataList = new ArrayList<>();
    /**
     * Package names already added by addDataByInfos, each followed by ';'.
     */
    private String mThemePkgs = "";
    /**
     * Worker thread that runs PreviewIconsReload. It is serial, so a new reload starts only after
     * the previous one returns.
     */
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * The launcher's shared cache normally, or a private cache built for the temporary theme when
     * opened from the theme store.
     */
    IconCache iconCache;

    /**
     * Set when the launching intent carries the theme-store action. It switches cache choice,
     * settings restore and the final broadcast.
     */
    private boolean fromThemeStore;
    /**
     * Snapshot of the stored shape string taken before any change in store mode, restored on pause
     * and back.
     */
    private String tempIconShape;

    /**
     * Theme file and package passed by the theme store. When both are given, the file name takes
     * precedence for themePkg.
     */
    private String tempThemeFile;
    private String tempThemePkg;

    /**
     * The reload most recently queued. invalidateIcon sets its stop flag before replacing it.
     */
    private PreviewIconsReload previewIconsReload = new PreviewIconsReload(this);
    /**
     * Set by every invalidateIcon call. onDestroy broadcasts the apply-theme intent only when it
     * is true and the screen was not opened from the store.
     */
    public boolean reCreate = false;
    /** The packages and icons of the shape preview, and its shaper (app.snow.DispatchTask kind 9). */
    public static final ArrayList<String> packageNames = new ArrayList<>();
    public final ArrayList<android.graphics.Bitmap> shapedIcons = new ArrayList<>();
    public final ArrayList<android.graphics.Bitmap> originalIcons = new ArrayList<>();
    public app.adaptiveicon.IconShapeProcessor shapeProcessor;

    /**
     * Scope popup opened by showShapePopup; an item click dismisses it and sets it back to null.
     */
    PopupWindow mPopupDialog;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with this style.
        setTheme(R.style.Launcher_DayNight_Wallpaper);
        Intent intent = getIntent();
        // Only the theme-store action turns on store mode. The current shape and fill-all values
        // are saved here, before anything below can change them.
        if (intent != null && TextUtils.equals(intent.getAction(),
            "com.welrovan.theme.Iconshape.ACTION")) {
            fromThemeStore = true;
            tempThemeFile = intent.getStringExtra("temp_theme_file");
            tempThemePkg = intent.getStringExtra("temp_theme_pkg");
            tempIconShape = getIconShapeString(this);
            tempFillAllApp = isIconShapeFillAllIcon(this);
        }
        iconshapeLayoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_iconshape_layout);
        FeatureFlags.setupWindow(getWindow());
        FeatureFlags.setupWindowInsets(getWindow());
        getTopMarginViews().add(iconshapeLayoutBinding.fragmentContainer);
        // Registers views so the toolbar base class can add insets: top margin for the fragment
        // container and bottom padding for the content.
        getBottomPaddingViews().add(iconshapeLayoutBinding.content);
        // The switch reflects the "use_icon_shape" preference, with the boolean resource as the
        // default when it was never written.
        iconshapeLayoutBinding.shapeSwitch.setChecked(PrefsHelper.get(this).getBoolean(PrefsHelper.getPrefName(this), "use_icon_shape", getResources().getBoolean(R.bool.use_icon_shape)));
        iconshapeLayoutBinding.shapeSwitch.setOnCheckedChangeListener(new app.marquee.ToggleCheckListener(this, 1));

        // Local copy that shadows the field. The field keeps the raw package extra, which is
        // passed to the private IconCache below.
        String tempThemePkg = this.tempThemePkg;
        if (!TextUtils.isEmpty(tempThemeFile)) {
            tempThemePkg = tempThemeFile;
        }
        themePkg = tempThemePkg;
        // Opening a theme that is neither the applied theme file nor the applied package clears
        // the stored shape, so the preview starts unshaped for that theme. An empty themePkg skips
        // this.
        if (fromThemeStore) {
            if (!TextUtils.isEmpty(themePkg) && !TextUtils.equals(themePkg, getThemeFileName(this))
                    && !TextUtils.equals(themePkg, getThemePackageName(this, false))) {
                setIconShapeString(this, "");
            }
        }

        // Each known shape string selects its button. "customize" selects none, and any other
        // value, including "", selects shapeNone and disables the scope controls, because scope
        // only matters when a shape is set.
        String shape = getIconShapeString(this);
        // Scope controls are enabled by default; only the default branch below disables them.
        iconshapeLayoutBinding.iconShapeApplyContainer.setEnabled(true);
        iconshapeLayoutBinding.iconShapeSpinner.setEnabled(true);
        iconshapeLayoutBinding.iconShapeApplyTitle.setEnabled(true);
        switch(shape) {
            case "circle":
                selectedButton = iconshapeLayoutBinding.shapeCircle;
                break;
            case "square":
                selectedButton = iconshapeLayoutBinding.shapeSquare;
                break;
            case "squircle":
                selectedButton = iconshapeLayoutBinding.shapeSquircle;
                break;
            case "round_square":
                selectedButton = iconshapeLayoutBinding.shapeRoundedSquare;
                break;
            case "teardrop":
                selectedButton = iconshapeLayoutBinding.shapeTeardrop;
                break;
            case "hexagon":
                selectedButton = iconshapeLayoutBinding.shapeHexagon;
                break;
            case "shape4":
                selectedButton = iconshapeLayoutBinding.shape4;
                break;
            case "amber":
                selectedButton = iconshapeLayoutBinding.shapeAmber;
                break;
            case "stamp":
                selectedButton = iconshapeLayoutBinding.shapeStamp;
                break;
            case "octagon":
                selectedButton = iconshapeLayoutBinding.shapeOctagon;
                break;
            case "lemon":
                selectedButton = iconshapeLayoutBinding.shapeLemon;
                break;
            case "hive":
                selectedButton = iconshapeLayoutBinding.shapeHive;
                break;
            case "round_pentagon":
                selectedButton = iconshapeLayoutBinding.shapeRoundPentagon;
                break;
            case "round_rectangle":
                selectedButton = iconshapeLayoutBinding.shapeRoundRectangle;
                break;
            case "heart":
                selectedButton = iconshapeLayoutBinding.shapeHeart;
                break;
            case "star":
                selectedButton = iconshapeLayoutBinding.shapeStar;
                break;
            case "shape1":
                selectedButton = iconshapeLayoutBinding.shape1;
                break;
            case "shape2":
                selectedButton = iconshapeLayoutBinding.shape2;
                break;
            case "shape3":
                selectedButton = iconshapeLayoutBinding.shape3;
                break;
            case "shape5":
                selectedButton = iconshapeLayoutBinding.shape5;
                break;
            case "shape6":
                selectedButton = iconshapeLayoutBinding.shape6;
                break;
            case "shape7":
                selectedButton = iconshapeLayoutBinding.shape7;
                break;
            case "shape8":
                selectedButton = iconshapeLayoutBinding.shape8;
                break;
            case "shape9":
                selectedButton = iconshapeLayoutBinding.shape9;
                break;
            case "shape10":
                selectedButton = iconshapeLayoutBinding.shape10;
                break;
            case "shape11":
                selectedButton = iconshapeLayoutBinding.shape11;
                break;
            case "shape12":
                selectedButton = iconshapeLayoutBinding.shape12;
                break;
            case "shape13":
                selectedButton = iconshapeLayoutBinding.shape13;
                break;
            case "shape14":
                selectedButton = iconshapeLayoutBinding.shape14;
                break;
            case "shape15":
                selectedButton = iconshapeLayoutBinding.shape15;
                break;
            case "customize":
                // a customized shape has no preset button to check
                break;

            default:
                selectedButton = iconshapeLayoutBinding.shapeNone;
                iconshapeLayoutBinding.iconShapeApplyContainer.setEnabled(false);
                iconshapeLayoutBinding.iconShapeSpinner.setEnabled(false);
                iconshapeLayoutBinding.iconShapeApplyTitle.setEnabled(false);
                break;
        }
        // selectedButton stays null only for "customize".
        if (selectedButton != null) {
            selectedButton.setChecked(true);
        }

        // Each child of shapeGroup is expected to be a LinearLayout row, and every view in each
        // row gets this activity as its click listener.
        for (int i = 0; i < iconshapeLayoutBinding.shapeGroup.getChildCount(); i++) {
            LinearLayout group = (LinearLayout) iconshapeLayoutBinding.shapeGroup.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                group.getChildAt(j).setOnClickListener(this);
            }
        }

        // Fallback chain for the theme identity: store extras first, then the stored theme file
        // name, then the stored theme package name.
        if (TextUtils.isEmpty(themePkg)) {
            themePkg = getThemeFileName(this);
        }
        if (TextUtils.isEmpty(themePkg)) {
            themePkg = getThemePackageName(this, false);
            // Only in this last fallback is the theme checked as an icon pack: a package with a
            // launch intent counts as one.
            Intent appIntent = getPackageManager().getLaunchIntentForPackage(themePkg);
            useIconPack = appIntent != null;
        }
        if (!fromThemeStore) {
            iconCache = LauncherAppState.getInstance(this).getIconCache();
        } else {
            iconCache = new IconCache(this, LauncherAppState.getInstance(this)
                    .getInvariantDeviceProfile(), tempThemeFile, this.tempThemePkg);
        }
        icons.add((BubbleTextView) iconshapeLayoutBinding.previewIcons.getChildAt(0));
        icons.add((BubbleTextView) iconshapeLayoutBinding.previewIcons.getChildAt(1));
        icons.add((BubbleTextView) iconshapeLayoutBinding.previewIcons.getChildAt(2));
        icons.add((BubbleTextView) iconshapeLayoutBinding.previewIcons.getChildAt(3));
        LauncherModel model = LauncherAppState.getInstance(this).getModel();
        // Uses the model's loaded app list only when it has more than four entries. With exactly
        // four, or before the model loads, the code asks LauncherAppsCompat for the current user's
        // activities instead.
        if (model.mBgAllAppsList != null && model.mBgAllAppsList.data.size() > 4) {
            iconInfos.add(model.mBgAllAppsList.data.get(0));
            iconInfos.add(model.mBgAllAppsList.data.get(1));
            iconInfos.add(model.mBgAllAppsList.data.get(2));
            iconInfos.add(model.mBgAllAppsList.data.get(3));
        } else {
            List<LauncherActivityInfoCompat> apps = LauncherAppsCompat.getInstance(this)
                    .getActivityList(null, android.os.Process.myUserHandle());

            // With no activities at all, onCreate returns here. The worker thread, theme list and
            // listeners below are then never set up.
            if (apps == null || apps.isEmpty()) {
                return;
            }

            final int count = apps.size();
            // Takes activities in list order, skips any without a component name, and stops once
            // four are collected.
            for (int i = 0; i < count; i++) {
                LauncherActivityInfoCompat info = apps.get(i);
                if (info.getComponentName() != null) {
                    iconInfos.add(new AppInfo(this,
                            info, android.os.Process.myUserHandle()));
                    if (iconInfos.size() >= 4) {
                        break;
                    }
                }
            }
        }

        // iconInfos holds at most four entries, so index i always fits the four preview views.
        if (iconInfos.size() > 0) {
            for (int i = 0; i < iconInfos.size(); i++) {
                AppInfo info = (AppInfo) iconInfos.get(i);
                icons.get(i).applyFromApplicationInfo(info);
            }
        }

        // Handler bound to the worker looper. invalidateIcon posts reloads here, off the UI
        // thread.
        mThread = new HandlerThread("iconShapePreview");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());

        // Local alias of the field. Built-in entries are added straight away, before any appending
        // under the list lock.
        final ArrayList<ThemeBean> mThemeDataList = this.mThemeDataList;
        mThemeDataList.clear();
        // The built-in default theme always comes first. Its isApply is true when themePkg equals
        // its package name.
        ThemeBean mThemeDefault = new ThemeBean();
        mThemeDefault.pkgName = "aries.horoscope.launcher.Native";
        mThemeDefault.icon = ContextCompat.getDrawable(this, R.drawable.ic_sys_theme_default);
        mThemeDefault.name = "Native Theme";
        mThemeDefault.isApply = TextUtils.equals(themePkg, mThemeDefault.pkgName);
        mThemeDefault.isInternal = true;
        mThemeDataList.add(mThemeDefault);

        // Which extra built-in themes follow depends on the first matching launcher flavor flag;
        // at most one branch runs.
        if (Utilities.IS_NEW_STYLE_LAUNCHER) {
            ThemeBean mThemeStar = new ThemeBean();
            mThemeStar.pkgName = "aries.horoscope.launcher.galaxy_star";
            mThemeStar.icon = getResources().getDrawable(R.drawable.theme_preview_galaxy_star);
            mThemeStar.name = getResources().getString(R.string.theme_galaxy_star);
            mThemeStar.isApply = TextUtils.equals(themePkg, mThemeStar.pkgName);
            mThemeStar.isInternal = true;
            mThemeDataList.add(mThemeStar);
        } else if (Utilities.IS_LOVE_LAUNCHER) {
            ThemeBean mThemeStar = new ThemeBean();
            mThemeStar.pkgName = "aries.horoscope.launcher.love_simple";
            mThemeStar.icon = getResources().getDrawable(R.drawable.theme_preview_love_simple);
            mThemeStar.name = getResources().getString(R.string.theme_love_simple);
            mThemeStar.isApply = TextUtils.equals(themePkg, mThemeStar.pkgName);
            mThemeStar.isInternal = true;
            mThemeDataList.add(mThemeStar);

            ThemeBean mThemeStar1 = new ThemeBean();
            mThemeStar1.pkgName = "aries.horoscope.launcher.love_biz";
            mThemeStar1.icon = getResources().getDrawable(R.drawable.theme_preview_love_biz);
            mThemeStar1.name = getResources().getString(R.string.theme_love_biz);
            mThemeStar1.isApply = TextUtils.equals(themePkg, mThemeStar1.pkgName);
            mThemeStar1.isInternal = true;
            mThemeDataList.add(mThemeStar1);

            ThemeBean topstar = new ThemeBean();
            topstar.pkgName = "aries.horoscope.launcher.love_shine";
            topstar.icon = getResources().getDrawable(R.drawable.theme_preview_love_biz);
            topstar.name = getResources().getString(R.string.theme_love_shine);
            topstar.isApply = TextUtils.equals(themePkg, topstar.pkgName);
            topstar.isInternal = true;
            mThemeDataList.add(topstar);

            ThemeBean topcolor = new ThemeBean();
            topcolor.pkgName = "aries.horoscope.launcher.love_color";
            topcolor.icon = getResources().getDrawable(R.drawable.theme_preview_love_color);
            topcolor.name = getResources().getString(R.string.theme_love_color);
            topcolor.isApply = TextUtils.equals(themePkg, topcolor.pkgName);
            topcolor.isInternal = true;
            mThemeDataList.add(topcolor);

            ThemeBean mThemeStar2 = new ThemeBean();
            mThemeStar2.pkgName = "aries.horoscope.launcher.love_lux";
            mThemeStar2.icon = getResources().getDrawable(R.drawable.theme_preview_love_lux);
            mThemeStar2.name = getResources().getString(R.string.theme_love_lux);
            mThemeStar2.isApply = TextUtils.equals(themePkg, mThemeStar2.pkgName);
            mThemeStar2.isInternal = true;
            mThemeDataList.add(mThemeStar2);
        } else if (Utilities.IS_ARIES_LAUNCHER) {
            // These entries carry only iconUrl and no drawable, so the dialog adapter loads their
            // previews with Glide.
            ThemeBean mXZTheme1 = new ThemeBean();
            mXZTheme1.pkgName = "aries.horoscope.launcherblur_xz_style";
            mXZTheme1.iconUrl = "https://cdn.example/constellation_theme/Aries.jpg";
            mXZTheme1.name = getResources().getString(R.string.theme_xz_blur);
            mXZTheme1.isApply = TextUtils.equals(themePkg, mXZTheme1.pkgName);
            mXZTheme1.isInternal = true;
            mThemeDataList.add(mXZTheme1);

            ThemeBean mXZTheme2 = new ThemeBean();
            mXZTheme2.pkgName = "aries.horoscope.launcher.xz_aries";
            mXZTheme2.iconUrl = "https://cdn.example/constellation_theme/Aries.jpg";
            mXZTheme2.name = getResources().getString(R.string.theme_xz_baiyang);
            mXZTheme2.isApply = TextUtils.equals(themePkg, mXZTheme2.pkgName);
            mThemeDataList.add(mXZTheme2);
            mXZTheme2.isInternal = true;

            ThemeBean mXZTheme3 = new ThemeBean();
            mXZTheme3.pkgName = "aries.horoscope.launcher.xz_taurus";
            mXZTheme3.iconUrl = "https://cdn.example/constellation_theme/Taurus.jpg";
            mXZTheme3.name = getResources().getString(R.string.theme_xz_jinniu);
            mXZTheme3.isApply = TextUtils.equals(themePkg, mXZTheme3.pkgName);
            mThemeDataList.add(mXZTheme3);
            mXZTheme3.isInternal = true;

            ThemeBean mXZTheme4 = new ThemeBean();
            mXZTheme4.pkgName = "aries.horoscope.launcher.xz_gemini";
            mXZTheme4.iconUrl = "https://cdn.example/constellation_theme/Gemini.jpg";
            mXZTheme4.name = getResources().getString(R.string.theme_xz_shuangzi);
            mXZTheme4.isApply = TextUtils.equals(themePkg, mXZTheme4.pkgName);
            mThemeDataList.add(mXZTheme4);
            mXZTheme4.isInternal = true;

            ThemeBean mXZTheme5 = new ThemeBean();
            mXZTheme5.pkgName = "aries.horoscope.launcher.xz_cacer";
            mXZTheme5.iconUrl = "https://cdn.example/constellation_theme/Cancer.jpg";
            mXZTheme5.name = getResources().getString(R.string.theme_xz_juxie);
            mXZTheme5.isApply = TextUtils.equals(themePkg, mXZTheme5.pkgName);
            mThemeDataList.add(mXZTheme5);
            mXZTheme5.isInternal = true;

            ThemeBean mXZTheme6 = new ThemeBean();
            mXZTheme6.pkgName = "aries.horoscope.launcher.xz_leo";
            mXZTheme6.iconUrl = "https://cdn.example/constellation_theme/Leo.jpg";
            mXZTheme6.name = getResources().getString(R.string.theme_xz_shizi);
            mXZTheme6.isApply = TextUtils.equals(themePkg, mXZTheme6.pkgName);
            mThemeDataList.add(mXZTheme6);
            mXZTheme6.isInternal = true;

            ThemeBean mXZTheme7 = new ThemeBean();
            mXZTheme7.pkgName = "aries.horoscope.launcher.xz_virgo";
            mXZTheme7.iconUrl = "https://cdn.example/constellation_theme/Virgo.jpg";
            mXZTheme7.name = getResources().getString(R.string.theme_xz_chunv);
            mXZTheme7.isApply = TextUtils.equals(themePkg, mXZTheme7.pkgName);
            mThemeDataList.add(mXZTheme7);
            mXZTheme7.isInternal = true;

            ThemeBean mXZTheme8 = new ThemeBean();
            mXZTheme8.pkgName = "aries.horoscope.launcher.xz_libra";
            mXZTheme8.iconUrl = "https://cdn.example/constellation_theme/Libra.jpg";
            mXZTheme8.name = getResources().getString(R.string.theme_xz_tiancheng);
            mXZTheme8.isApply = TextUtils.equals(themePkg, mXZTheme8.pkgName);
            mXZTheme8.isInternal = true;
            mThemeDataList.add(mXZTheme8);

            ThemeBean mXZTheme9 = new ThemeBean();
            mXZTheme9.pkgName = "aries.horoscope.launcher.xz_scorpio";
            mXZTheme9.iconUrl = "https://cdn.example/constellation_theme/Scorpio.jpg";
            mXZTheme9.name = getResources().getString(R.string.theme_xz_tianxie);
            mXZTheme9.isApply = TextUtils.equals(themePkg, mXZTheme9.pkgName);
            mXZTheme9.isInternal = true;
            mThemeDataList.add(mXZTheme9);

            ThemeBean mXZTheme10 = new ThemeBean();
            mXZTheme10.pkgName = "aries.horoscope.launcher.xz_sagittarius";
            mXZTheme10.iconUrl = "https://cdn.example/constellation_theme/Sagittarius.jpg";
            mXZTheme10.name = getResources().getString(R.string.theme_xz_sheshou);
            mXZTheme10.isApply = TextUtils.equals(themePkg, mXZTheme10.pkgName);
            mXZTheme10.isInternal = true;
            mThemeDataList.add(mXZTheme10);

            ThemeBean mXZTheme11 = new ThemeBean();
            mXZTheme11.pkgName = "aries.horoscope.launcher.xz_capricorn";
            mXZTheme11.iconUrl = "https://cdn.example/constellation_theme/Capricorn.jpg";
            mXZTheme11.name = getResources().getString(R.string.theme_xz_mojie);
            mXZTheme11.isApply = TextUtils.equals(themePkg, mXZTheme11.pkgName);
            mXZTheme11.isInternal = true;
            mThemeDataList.add(mXZTheme11);


            ThemeBean mXZTheme12 = new ThemeBean();
            mXZTheme12.pkgName = "aries.horoscope.launcher.xz_aquarius";
            mXZTheme12.iconUrl = "https://cdn.example/constellation_theme/Aquarius.jpg";
            mXZTheme12.name = getResources().getString(R.string.theme_xz_shuiping);
            mXZTheme12.isApply = TextUtils.equals(themePkg, mXZTheme12.pkgName);
            mXZTheme12.isInternal = true;
            mThemeDataList.add(mXZTheme12);

            ThemeBean mXZTheme13 = new ThemeBean();
            mXZTheme13.pkgName = "aries.horoscope.launcher.xz_pisces";
            mXZTheme13.iconUrl = "https://cdn.example/constellation_theme/Pisces.jpg";
            mXZTheme13.name = getResources().getString(R.string.theme_xz_shuangyu);
            mXZTheme13.isApply = TextUtils.equals(themePkg, mXZTheme13.pkgName);
            mXZTheme13.isInternal = true;
            mThemeDataList.add(mXZTheme13);


        }
        // The built-in entries are already in mThemeDataList at this call. Entries added later by
        // addDataByInfos or loadThemeEntries are appended behind them, so built-ins stay at the
        // top of the dialog.
        ToastUtils.execute(new IconShapeTask(this, 0),
                new ActionCallback(this, 11));

        // Shows the raw theme identity until a dialog pick or syncSelectedTheme replaces it with a
        // display name.
        iconshapeLayoutBinding.iconThemePackSummary.setText(themePkg);
        // In store mode the theme is fixed by the caller, so the theme pack row and its section
        // are hidden.
        if (fromThemeStore) {
            iconshapeLayoutBinding.iconThemePackContainer.setVisibility(View.GONE);
            iconshapeLayoutBinding.iconThemePackSection.setVisibility(View.GONE);
        } else {
            // Each tap builds a new dialog and adapter over the live mThemeDataList, so entries
            // added in the background since the last tap are listed.
            iconshapeLayoutBinding.iconThemePackContainer.setOnClickListener(v -> {
                final IconShapeSettingActivity activity = IconShapeSettingActivity.this;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, ThemeResolver.getDialogTheme(activity));
                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        // Count and item reads lock the list, just as the appending methods do.
                        synchronized (getThemeDataList(activity)) {
                            return getThemeDataList(activity).size();
                        }
                    }

                    @Override
                    public Object getItem(int position) {
                        synchronized (getThemeDataList(activity)) {
                            return ((ThemeBean) getThemeDataList(activity).get(position)).pkgName;
                        }
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        if (convertView == null) {
                            convertView = LayoutInflater.from(builder.getContext()).inflate(R.layout.icon_choose_preference, parent, false);
                        }
                        ImageView iconView = convertView.findViewById(R.id.iconId);
                        TextView titleId = convertView.findViewById(R.id.titleId);
                        CheckedTextView checkboxId = (CheckedTextView) convertView.findViewById(R.id.checkboxId);
                        ImageView prime = convertView.findViewById(R.id.prime);
                        // The size check guards a position that no longer exists. A drawable icon
                        // takes precedence; iconUrl is used only when there is no drawable.
                        if (titleId != null && position < getThemeDataList(activity).size()) {
                            ThemeBean themeBean = (ThemeBean) getThemeDataList(activity).get(position);
                            if (themeBean.icon != null) {
                                iconView.setImageDrawable(themeBean.icon);
                            } else if (!TextUtils.isEmpty(themeBean.iconUrl)) {
                                Glide.with(iconView).load(themeBean.iconUrl).into(iconView);
                            }
                            titleId.setText(themeBean.name);
                            checkboxId.setChecked(themeBean.isApply);
                        }
                        return convertView;
                    }
                };
                // DialogClickDispatcher receives item clicks; their position indexes
                // mThemeDataList in the same order this adapter shows.
                builder.setTitle("Icon Pack Theme")
                        .setAdapter(adapter, new DialogClickDispatcher(this, 2));
                builder.show();
            });
        }
        
        // Local that shadows the store-mode snapshot field, so reading the current setting here
        // leaves that snapshot untouched.
        boolean tempFillAllApp = isIconShapeFillAllIcon(this);
        iconshapeLayoutBinding.iconShapeSpinner.setText(tempFillAllApp ?
                "AllApps" : "Apps not covered by Theme");
        iconshapeLayoutBinding.iconShapeApplyContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final IconShapeSettingActivity activity = IconShapeSettingActivity.this;
                // The scope popup opens only while a shape is stored; with no shape the container
                // is also disabled.
                if (!TextUtils.isEmpty(getIconShapeString(activity))) {
                    showShapePopup(activity);
                }
            }
        });

        // In store mode the preview is rebuilt at once so the four icons show the temporary theme.
        if (fromThemeStore) {
            invalidateIcon();
        }
    }

    @Override
    public final int updateThemeColor() {
        return 0;
    }
    @Override
    public final void setTitleIconColor(int color) {
        super.setTitleIconColor(Color.WHITE);
    }

    /**
     * Drops cached icons, marks the screen as changed, stops the running reload and queues a fresh
     * one. The private store cache only needs its shape reset; the shared cache is fully reset.
     */
    private void invalidateIcon() {
        if (fromThemeStore) {
            this.iconCache.resetShape();
        } else {
            this.iconCache.reset();
        }
        reCreate = true;
        if (previewIconsReload != null) {
            // Tells the running reload to return at its next check of stop, so results for the old
            // shape are not posted.
            previewIconsReload.stop = true;
        }
        mHandler.removeCallbacksAndMessages(previewIconsReload);
        // A new runnable per call gives each reload its own stop flag; setting the old one does
        // not touch the new run.
        previewIconsReload = new PreviewIconsReload(this);
        mHandler.post(previewIconsReload);
    }

    /** Reloads the preview after the icon-shape toggle (ToggleCheckListener). */
    public final void updatePreview() {
        invalidateIcon();
    }

    /**
     * Only in store mode: reads the values the user picked, puts the snapshot back into
     * preferences, and returns the picks as EXTRA_THEME_ICONSHAPE and
     * EXTRA_THEME_ICONSHAPE_FILL_ALL with RESULT_OK. The caller decides whether to keep them.
     */
    @Override
    public final void onBackPressed() {
        if (fromThemeStore) {
            String currentShape = getIconShapeString(this);
            boolean currentFillAllApp = isIconShapeFillAllIcon(this);

            setIconShapeString(this, tempIconShape);
            PrefsHelper pref = PrefsHelper.getInstance(this);
            pref.putBoolean(PrefsHelper.getPrefName(this), "icon_shape_fill_all", this.tempFillAllApp);

            Intent intent = new Intent();
            intent.putExtra("EXTRA_THEME_ICONSHAPE", currentShape);
            intent.putExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", currentFillAllApp);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the checked button does nothing, so no reload is queued.
        if (v == selectedButton) {
            return;
        }
        // The old button is unchecked by hand because the buttons do not share one radio group.
        // Every view in shapeGroup is cast to RadioButton.
        if (selectedButton != null) {
            selectedButton.setChecked(false);
        }
        selectedButton = (RadioButton) v;
        // shapeNone clears the shape, sets "use_icon_shape" to false and disables the scope
        // controls. Every other button sets that flag to true and enables them.
        if (v == iconshapeLayoutBinding.shapeNone) {
            setIconShapeString(this, "");
            PrefsHelper pref = PrefsHelper.getInstance(this);
            pref.putBoolean(PrefsHelper.getPrefName(this), "use_icon_shape", false);
            iconshapeLayoutBinding.iconShapeApplyContainer.setEnabled(false);
            iconshapeLayoutBinding.iconShapeSpinner.setEnabled(false);
            iconshapeLayoutBinding.iconShapeApplyTitle.setEnabled(false);

        } else {
            PrefsHelper pref = PrefsHelper.getInstance(this);
            pref.putBoolean(PrefsHelper.getPrefName(this), "use_icon_shape", true);
            iconshapeLayoutBinding.iconShapeApplyContainer.setEnabled(true);
            iconshapeLayoutBinding.iconShapeSpinner.setEnabled(true);
            iconshapeLayoutBinding.iconShapeApplyTitle.setEnabled(true);
        }
        String shape;
        // Maps the tapped button to its stored string, the reverse of the switch in onCreate. For
        // example, tapping shapeHexagon stores "hexagon" and reloads the preview.
        if (v == iconshapeLayoutBinding.shapeSquare) {
            shape = "square";
        } else if (v == iconshapeLayoutBinding.shapeCircle) {
            shape = "circle";
        } else if (v == iconshapeLayoutBinding.shapeSquircle) {
            shape = "squircle";
        } else if (v == iconshapeLayoutBinding.shapeRoundedSquare) {
            shape = "round_square";
        } else if (v == iconshapeLayoutBinding.shapeTeardrop) {
			shape = "teardrop";
		} else if (v == iconshapeLayoutBinding.shapeHexagon) {
			shape = "hexagon";
		} else if (v == iconshapeLayoutBinding.shape4) {
			shape = "shape4";
		} else if (v == iconshapeLayoutBinding.shapeAmber) {
			shape = "amber";
		} else if (v == iconshapeLayoutBinding.shapeStamp) {
			shape = "stamp";
		} else if (v == iconshapeLayoutBinding.shapeOctagon) {
			shape = "octagon";
		} else if (v == iconshapeLayoutBinding.shapeLemon) {
			shape = "lemon";
		} else if (v == iconshapeLayoutBinding.shapeHive) {
			shape = "hive";
		} else if (v == iconshapeLayoutBinding.shapeRoundPentagon) {
			shape = "round_pentagon";
		} else if (v == iconshapeLayoutBinding.shapeRoundRectangle) {
			shape = "round_rectangle";
		} else if (v == iconshapeLayoutBinding.shapeHeart) {
			shape = "heart";
		} else if (v == iconshapeLayoutBinding.shapeStar) {
			shape = "star";
		} else if (v == iconshapeLayoutBinding.shape1) {
			shape = "shape1";
		} else if (v == iconshapeLayoutBinding.shape2) {
			shape = "shape2";
		} else if (v == iconshapeLayoutBinding.shape3) {
			shape = "shape3";
		} else if (v == iconshapeLayoutBinding.shape5) {
			shape = "shape5";
		} else if (v == iconshapeLayoutBinding.shape6) {
			shape = "shape6";
		} else if (v == iconshapeLayoutBinding.shape7) {
			shape = "shape7";
		} else if (v == iconshapeLayoutBinding.shape8) {
			shape = "shape8";
		} else if (v == iconshapeLayoutBinding.shape9) {
			shape = "shape9";
		} else if (v == iconshapeLayoutBinding.shape10) {
			shape = "shape10";
		} else if (v == iconshapeLayoutBinding.shape11) {
			shape = "shape11";
		} else if (v == iconshapeLayoutBinding.shape12) {
			shape = "shape12";
		} else if (v == iconshapeLayoutBinding.shape13) {
			shape = "shape13";
		} else if (v == iconshapeLayoutBinding.shape14) {
			shape = "shape14";
		} else if (v == iconshapeLayoutBinding.shape15) {
			shape = "shape15";
		} else {
            invalidateIcon();
            return;
        }
        setIconShapeString(this, shape);
        invalidateIcon();
    }

    /**
     * One row of the theme dialog. pkgName identifies the entry and is what getItem returns; a
     * drawable icon wins over iconUrl. mThemeFileLastModified stays -1 unless a store theme folder
     * is found. isIconPack marks entries found by intent query, and isInternal marks built-in
     * ones.
     */
    static class ThemeBean {
        String name;
        String pkgName;
        String iconUrl;
        Drawable icon;
        long mThemeFileLastModified = -1;
        boolean isApply = false;
        boolean isIconPack = false;
        boolean isInternal = false;
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Store mode writes the snapshot back on every pause, so the stored settings return to
        // their state before the screen opened, while this activity still holds the picks in its
        // views.
        if (fromThemeStore) {
            getIconShapeString(this);
            isIconShapeFillAllIcon(this);

            setIconShapeString(this, tempIconShape);
            PrefsHelper pref = PrefsHelper.getInstance(this);
            pref.putBoolean(PrefsHelper.getPrefName(this), "icon_shape_fill_all", this.tempFillAllApp);
        }
    }
    /**
     * Preview reload that runs on the worker thread and checks stop between apps, so a newer
     * invalidateIcon can cut it short.
     */
    static final class PreviewIconsReload implements Runnable {
        final IconShapeSettingActivity activity;
        boolean stop = false;


        public PreviewIconsReload(IconShapeSettingActivity activity) {
            this.activity = activity;
            this.stop = false;
        }

        @Override
        public void run() {
            // Clears entries from the cache that this screen's icon reload then rebuilds.
            activity.iconCache.clearNoWithColorSchemes();

            // these themes keep a stored internal icon shape group that has to be rebuilt
            final IconShapeSettingActivity activity = this.activity;
            // For these two theme packages the stored "internal_icon_shape_group" is emptied with
            // commit, a synchronous write that finishes before the icons reload, and the cache's
            // in-memory group is cleared too.
            if (TextUtils.equals(IconShapeSettingActivity.getThemePkg(activity), "com.welrovan.theme.internal_13")
                    || TextUtils.equals(IconShapeSettingActivity.getThemePkg(activity), "com.welrovan.theme.wallpaper_adapter")) {
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("internal_icon_shape_group", "").commit();
                activity.iconCache.iconShapeGroup.clear();
            }
            AdaptiveIconUtil.initIconShadow();

            // For each preview app, looks up its package's activities for the current user and
            // reloads title and icon through the cache. Only the first activity found is used, and
            // an app with none is still posted with its old icon.
            if (activity.iconInfos.size() > 0) {
                for (int i = 0; i < activity.iconInfos.size(); i++) {
                    // stop is checked before and after the cache lookup, the slow step, so a
                    // superseded run neither loads nor posts more icons.
                    if (stop) {
                        return;
                    }
                    AppInfo info = (AppInfo) activity.iconInfos.get(i);

                    List<LauncherActivityInfoCompat> infos = LauncherAppsCompat
                            .getInstance(LauncherApplication.getContext())
                            .getActivityList(info.componentName.getPackageName(),
                                    android.os.Process.myUserHandle());
                    if (infos.size() > 0) {
                        infos.get(0).getComponentName().toShortString();
                        activity.iconCache.getTitleAndIcon(info, infos.get(0), false);
                    }
                    if (stop) {
                        return;
                    }
                    int finalI = i;
                    // UI changes must run on the main thread, so each loaded icon is handed back
                    // with its index into icons.
                    activity.runOnUiThread(new PreviewIconRunnable(this, finalI, info));
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The catch also covers mThread being null when onCreate returned before starting it.
        try {
            mThread.quit();
        } catch (Exception e) {
        }

        // Sends the apply-theme broadcast only to this app's own package, carrying the current
        // theme package, the file name and the name shown in the summary, so the launcher rebuilds
        // with the new settings.
        if (reCreate && !fromThemeStore) {
            Intent themeIntent = new Intent("aries.horoscope.launcher.ACTION_APPLY_THEME");
            String fileName = getThemeFileName(this);
            themeIntent.putExtra("EXTRA_THEME_PKG", getThemePackageName(this, false))
                    .putExtra("EXTRA_THEME_FILE_NAME", fileName)
                    .putExtra("EXTRA_THEME_NAME", iconshapeLayoutBinding.iconThemePackSummary.getText());
            themeIntent.setPackage(getPackageName());
            sendBroadcast(themeIntent);
        }
    }

    /**
     * Turns resolved activities into icon-pack entries, skipping packages already listed.
     * Duplicates are caught with a ';'-delimited string: with mThemePkgs "a.b;c.d;", the candidate
     * "c.d" is checked as ";a.b;c.d;" containing ";c.d;" and skipped. The leading ';' lets the
     * first entry match too.
     */
    private void addDataByInfos(PackageManager pm, List<ResolveInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            ThemeBean info = new ThemeBean();
            ResolveInfo resolveInfo = list.get(i);
            info.pkgName = resolveInfo.activityInfo.packageName;
            if (!(";" + mThemePkgs).contains(";" + info.pkgName + ";")) {
                mThemePkgs = mThemePkgs + info.pkgName + ";";
                info.name = resolveInfo.activityInfo.loadLabel(pm).toString();
                info.icon = resolveInfo.activityInfo.loadIcon(pm);
                // A pack counts as applied when themePkg equals either its package name or its
                // label.
                info.isApply = TextUtils.equals(themePkg, info.pkgName) || TextUtils.equals(themePkg, info.name);
                info.isIconPack = true;
                synchronized (mThemeDataList) {
                    mThemeDataList.add(info);
                }
            }
        }
    }

    /**
     * Adds icon packs found through five icon-pack intent filters, then store themes that exist on
     * disk and are listed in the theme config JSON. Entries are appended under the list lock, so
     * this can run off the UI thread while the dialog reads the list.
     */
    public static void loadThemeEntries(final IconShapeSettingActivity activity) {
        // The first exception skips the remaining queries with no report. Packs already added by
        // earlier queries stay.
        try {
            PackageManager pm = activity.getPackageManager();
            activity.addDataByInfos(pm, pm.queryIntentActivities(
                    new Intent("com.gau.go.launcherex.theme"), 0));
            activity.addDataByInfos(pm, pm.queryIntentActivities(
                    new Intent("org.adw.launcher.THEMES"), 0));
            activity.addDataByInfos(pm, pm.queryIntentActivities(
                    new Intent("com.oplus.launcher.themes"), 0));
            activity.addDataByInfos(pm, pm.queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory("com.fede.launcher.THEME_ICONPACK"), 0));
            activity.addDataByInfos(pm, pm.queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME"), 0));
        } catch (Exception e) {
        }

        String response = null;
        try {
            response = ThemeConfigService.getThemeConfig();
        } catch (Exception e) {
        }
        JSONObject obj = null;
        if (response != null) {
            try {
                obj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing or unparseable config ends the method, and the list keeps only built-in
        // entries and icon packs.
        if (obj == null) {
            return;
        }
        List<ThemeBean> listTheme = new ArrayList<>();
        try {
            ThemeBean themeBean;
            JSONObject info;
            // Entries from "layer_themes" are kept only when their folder exists and listFiles
            // returns non-null, which requires a readable directory.
            JSONArray preferential_themes = obj.optJSONArray("layer_themes");
            if (preferential_themes != null && preferential_themes.length() > 0) {
                for (int i = 0; i < preferential_themes.length(); i++) {
                    info = preferential_themes.optJSONObject(i);
                    themeBean = new ThemeBean();
                    themeBean.name = info.optString("theme_name");
                    // Store themes get a synthetic package name. Stripping the 19-character prefix
                    // gives back the theme name, e.g. "com.welrovan.theme.foo".substring(19) is
                    // "foo".
                    themeBean.pkgName = "com.welrovan.theme." + themeBean.name;

                    // strip the "com.welrovan.theme." prefix to get the theme folder name
                    File themeFile = new File(Themes.getThemePath(), themeBean.pkgName.substring(19));
                    // A theme listed in the config but not downloaded into the theme folder is
                    // left out of the dialog.
                    if (!themeFile.exists() || themeFile.listFiles() == null) {
                        continue;
                    }
                    listTheme.add(themeBean);
                    themeBean.mThemeFileLastModified = themeFile.lastModified();

                    JSONArray mThemePreview = info.optJSONArray("theme_preview");
                    if (mThemePreview != null && mThemePreview.length() > 0) {
                        // Only the first preview URL is used. Uri.encode keeps the listed
                        // characters, so the URL structure survives while others are
                        // percent-encoded; a space, for example, becomes "%20".
                        String url = mThemePreview.optString(0);
                        themeBean.iconUrl = Uri.encode(url, "-![.:/,%?&=]");
                    }
                    themeBean.isApply = TextUtils.equals(activity.themePkg,
                            themeBean.pkgName) || TextUtils.equals(activity.themePkg, themeBean.name);
                }
            }
            // Entries from "themes" are checked with exists() only, with no directory listing.
            JSONArray mThemeLists = obj.optJSONArray("themes");
            if (mThemeLists != null && mThemeLists.length() > 0) {
                for (int i = 0; i < mThemeLists.length(); i++) {
                    info = mThemeLists.optJSONObject(i);
                    themeBean = new ThemeBean();
                    themeBean.name = info.optString("theme_name");
                    themeBean.pkgName = "com.welrovan.theme." + themeBean.name;

                    File themeFile = new File(Themes.getThemePath() + themeBean.pkgName.substring(19));
                    if (!themeFile.exists()) {
                        continue;
                    }
                    listTheme.add(themeBean);
                    themeBean.mThemeFileLastModified = themeFile.lastModified();

                    JSONArray mThemePreview = info.optJSONArray("theme_preview");
                    if (mThemePreview != null && mThemePreview.length() > 0) {
                        String url = mThemePreview.optString(0);
                        themeBean.iconUrl = Uri.encode(url, "-![.:/,%?&=]");
                    }
                    themeBean.isApply = TextUtils.equals(activity.themePkg,
                            themeBean.pkgName) || TextUtils.equals(activity.themePkg, themeBean.name);
                }
            }
            // Store themes are sorted with DialogItemClickListener as comparator and appended
            // after built-ins and icon packs. An exception before this point drops every collected
            // store theme, since none has been appended yet.
            Collections.sort(listTheme, new DialogItemClickListener());
            synchronized (activity.mThemeDataList) {
                for (int i = 0; i < listTheme.size(); i++) {
                    ThemeBean bean = listTheme.get(i);
                    activity.mThemeDataList.add(bean);
                }
            }
            listTheme.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a dialog pick. which must index mThemeDataList in the order the dialog showed it.
     * The pick becomes selectedBean, and only the previously selected entry loses its isApply
     * mark.
     */
    public static void onThemeItemSelected(IconShapeSettingActivity activity, final DialogInterface dialog, int which) {
        final ThemeBean selectedBean = activity.mThemeDataList.get(which);

        if (activity.selectedBean != null) {
            activity.selectedBean.isApply = false;
        }
        activity.selectedBean = selectedBean;
        String themePkg = selectedBean.pkgName;
        activity.themePkg = themePkg;

        // For a store theme, the full prefixed name is stored as the theme package, and the bare
        // name becomes both themePkg and the theme file name. For example, "<prefix>Ocean" gives
        // themePkg "Ocean".
        if (!selectedBean.isIconPack && !selectedBean.isInternal) {
            // store themes are kept by their name without the "com.welrovan.theme." prefix
            activity.themePkg = themePkg.substring(19);
        }
        selectedBean.isApply = true;

        activity.useIconPack = selectedBean.isIconPack;
        String themeFile;
        if (!selectedBean.isIconPack && !selectedBean.isInternal) {
            ThemePrefs.setThemePackageName(activity, selectedBean.pkgName);
            themeFile = activity.themePkg;
        } else {
            ThemePrefs.setThemePackageName(activity, activity.themePkg);
            themeFile = "";
        }
        setThemeFileName(activity, themeFile);
        activity.iconshapeLayoutBinding.iconThemePackSummary.setText(selectedBean.name);
        // The summary shows the display name, the preview reloads, and reCreate is set so
        // onDestroy applies the change.
        activity.invalidateIcon();
        dialog.dismiss();
    }

    /**
     * Shows a two-item popup under the scope spinner. Item 0 sets "icon_shape_fill_all" to true
     * and item 1 sets it to false. The second label depends on useIconPack.
     */
    public static void showShapePopup(IconShapeSettingActivity activity) {
        final View anchorView = activity.iconshapeLayoutBinding.iconShapeSpinner;
        final Resources resources = activity.getResources();

        ViewGroup view = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.pref_layout_spinner_summary_list, null);

        RecyclerView list = (RecyclerView) view;
        list.setLayoutManager(new LinearLayoutManager(activity));
        final IconShapeSettingActivity.Adapter adapter = new Adapter(activity,
            new String[]{ "All Apps", activity.useIconPack
                ? "Apps not covered by IconPack" : "Apps not covered by Theme" });
        list.setAdapter(adapter);

        // The inflated RecyclerView is the popup content. The white background lets outside
        // touches and elevation work on the PopupWindow.
        activity.mPopupDialog = new PopupWindow(view);
        view.setPadding(24, 0, 24, 0);
        activity.mPopupDialog.getMaxAvailableHeight(activity.iconshapeLayoutBinding.iconShapeSpinner);
        activity.mPopupDialog.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        activity.mPopupDialog.setElevation(10.0f);

        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Height is fixed at 96dp, which leaves room for the two rows.
        activity.mPopupDialog.setHeight(FeatureFlags.dpToPx(96.0f, metrics));
        // A row holder is inflated only to measure width, with the second label set so the
        // measurement covers that text.
        IconShapeSettingActivity.SummaryListViewHolder holder = adapter.onCreateViewHolder(view);
        holder.mTitleView.setText(adapter.spinnerSummary[1]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                IconShapeSettingActivity activity = adapter.activity;

                if (activity.mPopupDialog != null) {
                    activity.mPopupDialog.dismiss();
                    activity.mPopupDialog = null;
                }

                boolean newValue = 1 == 0;
                PrefsHelper pref = PrefsHelper.getInstance(activity);
                pref.putBoolean(PrefsHelper.getPrefName(activity), "icon_shape_fill_all", newValue);
                activity.iconshapeLayoutBinding.iconShapeSpinner.setText(adapter.spinnerSummary[1]);
                if (1 == 1) {
                    activity.iconshapeLayoutBinding.iconShapeSpinner.setText("Apps not covered by Theme");
                }
                IconShapeSettingActivity.refreshIcon(activity);
            }

        });
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Width is the measured row plus 24px padding on each side plus 32dp on each side. At
        // density 2 with a 300px row, that is 300 + 48 + 128 = 476px.
        activity.mPopupDialog.setWidth(holder.itemView.getMeasuredWidth() + 24 * 2 + FeatureFlags.dpToPx(32.0f, metrics) * 2);
        activity.mPopupDialog.setFocusable(true);
        activity.mPopupDialog.setOutsideTouchable(true);
        activity.mPopupDialog.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses on a touch outside the popup; returning false lets the popup handle
                // the event as usual.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    activity.mPopupDialog.dismiss();
                }
                return false;
            }
        });

        int[] pos = new int[2];
        anchorView.getLocationInWindow(pos);

        // Edge margin of 16dp in pixels; at density 3 it is 48px.
        int padding = (int) (metrics.density * 16);

        // keep the popup at least 16dp away from the screen edges
        int xOffset;
        // An anchor closer to the left edge than the margin is shifted right by the gap: anchor x
        // 20 with margin 48 gives xOffset 28. If the anchor's right side comes within the margin
        // of the screen width, xOffset becomes width − x − margin: width 1080, x 700 gives 332.
        if (pos[0] < padding) {
            xOffset = padding - pos[0];
        } else if (pos[0] + anchorView.getWidth() + padding >= metrics.widthPixels) {
            xOffset = metrics.widthPixels - pos[0] - padding;
        } else {
            xOffset = 0;
        }
        activity.mPopupDialog.showAsDropDown(anchorView, xOffset, 0);
        activity.mPopupDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Holds one popup row; the adapter fills mTitleView.
     */
    static class SummaryListViewHolder extends RecyclerView.ViewHolder {

        protected TextView mTitleView;

        public SummaryListViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Backs the scope popup. The position of a clicked row decides the stored fill-all value, so
     * the labels must stay in the order "all apps", then "not covered".
     */
    static final class Adapter extends RecyclerView.Adapter<IconShapeSettingActivity.SummaryListViewHolder> {

        final String[] spinnerSummary;
        final IconShapeSettingActivity activity;

        Adapter(IconShapeSettingActivity activity, String[] spinnerSummary) {
            this.activity = activity;
            this.spinnerSummary = spinnerSummary;
        }

        @Override
        public int getItemCount() {
            return spinnerSummary.length;
        }

        @NonNull
        @Override
        public IconShapeSettingActivity.SummaryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent);
        }

        /**
         * Used both by the RecyclerView and by showShapePopup for measuring. The title is looked
         * up under android.R.id.title first and under R.id.title if that is absent.
         */
        @NonNull
        public IconShapeSettingActivity.SummaryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            View view = LayoutInflater.from(activity).inflate(R.layout.pref_spinner_row, parent, false);
            IconShapeSettingActivity.SummaryListViewHolder holder = new IconShapeSettingActivity.SummaryListViewHolder(view);
            holder.mTitleView = view.findViewById(android.R.id.title);
            if (holder.mTitleView == null) {
                holder.mTitleView = view.findViewById(R.id.title);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull IconShapeSettingActivity.SummaryListViewHolder holder, int position) {
            final IconShapeSettingActivity.SummaryListViewHolder h = holder;
            h.mTitleView.setText(spinnerSummary[position]);
            final Adapter adapter = this;
            h.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes the popup and forgets it, then stores the choice and reloads the
                    // preview. Position 0 stores fill-all true; position 1 stores false and always
                    // shows the theme wording, even when the label said icon pack.
                    adapter.notifyDataSetChanged();
                    IconShapeSettingActivity activity = adapter.activity;
                    if (activity.mPopupDialog != null) {
                        activity.mPopupDialog.dismiss();
                        activity.mPopupDialog = null;
                    }
                    boolean newValue = position == 0;
                    PrefsHelper pref = PrefsHelper.getInstance(activity);
                    pref.putBoolean(PrefsHelper.getPrefName(activity), "icon_shape_fill_all", newValue);
                    activity.iconshapeLayoutBinding.iconShapeSpinner.setText(adapter.spinnerSummary[position]);
                    if (position == 1) {
                        activity.iconshapeLayoutBinding.iconShapeSpinner.setText("Apps not covered by Theme");
                    }
                    IconShapeSettingActivity.refreshIcon(activity);
                }

            });
        }
    }

    /**
     * Returns the live list itself, not a copy; callers lock on it while reading, as the theme
     * dialog adapter does.
     */
    public static ArrayList getThemeDataList(IconShapeSettingActivity activity) {
        return activity.mThemeDataList;
    }

    public static String getThemePkg(IconShapeSettingActivity activity) {
        return activity.themePkg;
    }

    /**
     * Reloads the preview and marks the screen changed, through invalidateIcon.
     */
    public static void refreshIcon(IconShapeSettingActivity activity) {
        activity.invalidateIcon();
    }

    /**
     * Points selectedBean and the summary at the first entry whose pkgName equals themePkg. With
     * no match, both stay as they were.
     */
    public static void syncSelectedTheme(IconShapeSettingActivity activity) {
		for (int i = 0; i < activity.mThemeDataList.size(); i++) {
			if (TextUtils.equals(activity.mThemeDataList.get(i).pkgName, activity.themePkg)) {
                activity.selectedBean = activity.mThemeDataList.get(i);
                activity.iconshapeLayoutBinding.iconThemePackSummary.setText(activity.mThemeDataList.get(i).name);
				break;
			}
        }
    }

    public static final int DEFAULT_POSITION = 0;
}
