/*
 * Shows a theme picker: onFinishInflate builds one selectable card per built-in theme for the
 * current launcher flavour, selects the first card, and routes every click back to onClick.
 * Tapping a card moves the single selection. Tapping mGo shows the hidden sibling view, applies
 * the chosen theme through switchTheme, removes this view from its parent and calls the completion
 * listener. For one flavour, prepareShortcuts also collects the dock apps and favourites on a
 * background thread, and populateThemePreviews then fills each card's icon grid on the UI thread.
 * setBrother and setLauncher must be called before mGo is pressed.
 */
package com.aries.launcher.welcomeguide;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;
import executor.BackgroundExecutor;
import com.android.billingclient.api.c1_2;
import com.aries.launcher.AppInfo;
import com.aries.launcher.IconCache;
import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherProvider;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.compat.UserHandleCompat;
import com.aries.launcher.databinding.ThemeChooseItemLayoutBinding;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.graphics.LauncherPreviewRenderer;
import com.aries.launcher.theme.LauncherThemeUtil;
import com.aries.launcher.util.AssetsDatabaseManager;
import com.aries.launcher.util.MainThreadInitializedObject;
import com.aries.launcher.util.Themes;
import com.aries.launcher.views.RippleView;
import com.welrovan.theme.ThemePrefs;
import com.lib.jalraro.JalraRoGLSurfaceView;
import com.lib.jalraro.JalraRoSurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import wallpaper2.WallpaperUtils;

public class ThemeChooseView extends ConstraintLayout implements Insettable, View.OnClickListener {

    /**
     * The sibling view that stays hidden while the picker is shown. onClick makes it visible again
     * without a null check, so it must be set before mGo is clicked.
     */
    private View brother;
    /**
     * The constructor's context. switchTheme uses it for preferences, the icon cache and the
     * process restart, and prepareShortcuts uses it to resolve apps.
     */
    private final Context mContext;
    /**
     * One entry per theme card, in display order. Index 0 is the card selected by default.
     */
    private ArrayList<ThemeChooseBean> mThemeChooseBean;
    private RippleView mGo;
    private LinearLayout mItemContainer;
    /**
     * Binding of the card that is selected now, or null only when no cards were built. switchTheme
     * reads the theme package from it.
     */
    ThemeChooseItemLayoutBinding mSelectedBinding;
    public OnCompleteListener mOnCompleteListener;

    /**
     * Held weakly so the view does not keep the activity alive. It must be set before onClick or
     * switchTheme runs, because both call get() on it directly.
     */
    private WeakReference<Launcher> mLauncher;

    /**
     * Hides the sibling at once. onClick restores it after the theme is applied.
     */
    public final void setBrother(DragLayer brother) {
        this.brother = brother;
        this.brother.setVisibility(GONE);
    }

    public final void setLauncher(Launcher launcher) {
        mLauncher = new WeakReference<>(launcher);
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Describes one theme card. name is a string resource id, themePkg is the key that switchTheme
     * and onFinishInflate compare against, and themePreviewId is the drawable shown on the card.
     */
    static final class ThemeChooseBean {
        final int name;
        final String themePkg;
        final int themePreviewId;
        /**
         * Filled in by onFinishInflate once the card is inflated. populateThemePreviews and the
         * default selection read it.
         */
        ThemeChooseItemLayoutBinding binding;

        public ThemeChooseBean(int name, String themePkg, int themePreviewId) {
            this.name = name;
            this.themePkg = themePkg;
            this.themePreviewId = themePreviewId;
        }
    }

    public ThemeChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        Resources res = getResources();
        WallpaperUtils.getNavigationBarHeight(res);
        WallpaperUtils.hasNavigationBar(res);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the static instance that prepareShortcuts assigns, so nothing created for the
        // preview outlives the view.
        c1_2.c = null;
    }

    @Override
    public final void setInsets(Rect insets) {
        // Applies system window insets as padding so the content stays clear of the status and
        // navigation bars.
        setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public final void onClick(View v) {
        if (v == mGo) {
            // If the activity is still alive, the work goes through its runOnUiThread. Otherwise
            // it is posted to this view's own queue. Both branches run the same steps.
            final Launcher launcher = mLauncher.get();
            if (launcher != null) {
                launcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup vg = (ViewGroup) getParent();
                        brother.setVisibility(VISIBLE);
                        // If the view has already been detached, nothing is applied and the
                        // listener is not called. The sibling is made visible before this check,
                        // so it shows in either case.
                        if (vg != null) {
                            // The theme is applied while this view is still attached. On the last
                            // flavour's path, switchTheme sends the broadcasts before the picker
                            // is removed.
                            switchTheme();
                            setVisibility(GONE);
                            try {
                                vg.removeView(ThemeChooseView.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mOnCompleteListener != null) {
                                mOnCompleteListener.onComplete();
                            }
                        }
                    }
                });
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup vg = (ViewGroup) getParent();
                        brother.setVisibility(VISIBLE);
                        if (vg != null) {
                            switchTheme();
                            setVisibility(GONE);
                            try {
                                vg.removeView(ThemeChooseView.this);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (mOnCompleteListener != null) {
                                mOnCompleteListener.onComplete();
                            }
                        }
                    }
                });
            }
        } else if (v instanceof ThemeChooseItemView) {
            // Tapping the card that is already selected does nothing. This keeps exactly one card
            // selected.
            if (mSelectedBinding != null) {
                if (mSelectedBinding.themeChooseItem == v) {
                    return;
                }
            }
            v.setSelected(true);
            if (mSelectedBinding != null) {
                mSelectedBinding.themeChooseItem.setSelected(false);
            }
            // Each card carries its own binding, so the new selection can later be turned off
            // without searching the list.
            mSelectedBinding = ((ThemeChooseItemView) v).mItemLayoutBinding;
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        mThemeChooseBean = new ArrayList<>();
        // The cards depend on the build flavour. If neither flag is set the list stays empty: no
        // cards are shown, mSelectedBinding stays null, and switchTheme does nothing.
        if (Utilities.IS_LOVE_LAUNCHER) {
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_love_color, "aries.horoscope.launcher.love_color", R.drawable.theme_preview_love_color));
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_love_lux, "aries.horoscope.launcher.love_lux", R.drawable.theme_preview_love_lux));
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_love_biz, "aries.horoscope.launcher.love_biz", R.drawable.theme_preview_love_biz));
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_love_shine, "aries.horoscope.launcher.love_shine", R.drawable.theme_preview_love_shine));
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_love_simple, "aries.horoscope.launcher.love_simple", R.drawable.theme_preview_love_simple));

        } else if (Utilities.IS_13_LAUNCHER) {
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_wallpaper_color_theme_guide, "com.welrovan.theme.wallpaper_adapter", R.drawable.wallpaper_internal_1));
            mThemeChooseBean.add(new ThemeChooseBean(R.string.theme_internal_13, "com.welrovan.theme.internal_13",
                    R.drawable.wallpaper_default));
        }

        mGo = findViewById(R.id.ripple_go);
        mItemContainer = findViewById(R.id.item_container);
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // Card width comes from the screen height: 55% of it, then 70% of that, truncated at each
        // step. With heightPixels 2400 this gives 1320 and then 924 px. The compound multiply
        // converts back to int implicitly.
        int imageContainerWidth = (int) (displayMetrics.heightPixels * 0.55);
        imageContainerWidth *= 0.7f;
        if (Utilities.IS_13_LAUNCHER) {
            // For this flavour the width is half the shorter screen side instead, for example
            // min(1080, 2400) * 0.5 = 540 px.
            imageContainerWidth = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.5f);
        }
        for (ThemeChooseBean chooseBean : mThemeChooseBean) {
            ThemeChooseItemLayoutBinding itemBinding = DataBindingUtil.inflate(inflater,
                    R.layout.theme_choose_item_layout, mItemContainer, false, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageContainerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            mItemContainer.addView(itemBinding.themeChooseItem, params);
            chooseBean.binding = itemBinding;
            itemBinding.themeChooseItem.setOnClickListener(this);
            // The links between card, bean and binding go both ways, so onClick, switchTheme and
            // populateThemePreviews can reach the bean and binding from the view.
            itemBinding.themeChooseItem.mThemeChooseBean = chooseBean;

            itemBinding.themeChooseItem.mItemLayoutBinding = itemBinding;
            int[] colors = new int[]{itemBinding.themeChooseItem.getResources().getColor(R.color.theme_color_primary),
                    itemBinding.themeChooseItem.getResources().getColor(R.color.white)};
            // ColorStateList uses the first state set that matches. Checked boxes get the primary
            // colour, and the empty set that follows catches every other state and gives white.
            int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
            ColorStateList mColorStateList = new ColorStateList(states, colors);
            itemBinding.themeChooseItem.mItemLayoutBinding.themeChooseItemContainerCheckbox.setBackgroundTintList(mColorStateList);
            itemBinding.themeChooseItem.mItemLayoutBinding.themeChooseItemContainerTv.setText(chooseBean.name);
            itemBinding.themeChooseItem.mItemLayoutBinding.themeChooseItemContainerIv.setImageResource(chooseBean.themePreviewId);

            // The preview image's corners are rounded by 12dp converted to pixels. pathDirty is
            // set right after, so the new radius is used on the next draw.
            itemBinding.themeChooseItem.mItemLayoutBinding.themeChooseItemContainerIv.cornerRadius =
                    Utilities.pxFromDp(12, itemBinding.themeChooseItem.getResources().getDisplayMetrics());
            itemBinding.themeChooseItem.mItemLayoutBinding.themeChooseItemContainerIv.pathDirty = true;
            itemBinding.themeChooseItem.setSelected(false);

            String pkgName = chooseBean.themePkg;
            // The internal theme card is flagged so that populateThemePreviews gives it the system
            // icon cache and the original shortcuts. The wallpaper-adapter card instead gets a
            // two-line label.
            if (TextUtils.equals("com.welrovan.theme.internal_13", pkgName)) {
                itemBinding.themeChooseItem.showSysWallpaper = true;
            } else if (TextUtils.equals("com.welrovan.theme.wallpaper_adapter", pkgName)) {
                itemBinding.themeChooseItemContainerTv.setText("Android 13 Color");
                itemBinding.themeChooseItemContainerTv2.setText("Theme");
                itemBinding.themeChooseItemContainerTv2.setVisibility(VISIBLE);
            }
        }

        if (Utilities.IS_13_LAUNCHER) {
            // A separate LauncherAppState is built from a preview context, so the adapter theme's
            // icons can be rendered without touching the running launcher's state. Loading the
            // shortcuts then moves to a background thread.
            Context themeContext = new ContextThemeWrapper(getContext(), R.style.LauncherTheme);
            LauncherAppState.getIDP(getContext());
            LauncherPreviewRenderer.PreviewContext previewContext = new LauncherPreviewRenderer.PreviewContext(themeContext);
            MainThreadInitializedObject<LauncherAppState> manager = LauncherAppState.INSTANCE;
            final LauncherAppState state = (LauncherAppState) manager.get(previewContext);
            BackgroundExecutor.execute(() -> prepareShortcuts(this, state));
        }

        // Selects the first card by default. This relies on every bean having had its binding set
        // in the loop above.
        if (mThemeChooseBean.size() > 0) {
            mThemeChooseBean.get(0).binding.themeChooseItem.setSelected(true);
            mSelectedBinding = mThemeChooseBean.get(0).binding;
        }

        // This only takes effect if setBrother ran before inflation finished. When the sibling
        // reports a bottom inset, the padding around the confirm area is removed.
        if (brother instanceof DragLayer) {
            if (((DragLayer) brother).getInsets().bottom > 0) {
                View view = findViewById(R.id.theme_choose_ok);
                if (view != null) {
                    view.setPadding(0, 0, 0, 0);
                }
            }
        }

        mGo.setOnClickListener(this);
    }

    /**
     * Returns at once if the activity is gone or no card is selected. Otherwise exactly one of
     * three flavour-specific paths runs, and each path ends the method.
     */
    public final void switchTheme() {
        Launcher launcher = mLauncher.get();
        if (launcher == null) {
            return;
        }
        if (mSelectedBinding != null) {
            if (Utilities.IS_13_LAUNCHER) {
                String fileName = "";
                // Clears the stored theme file name and stores the chosen package. Both are saved
                // before the process restarts, so the new process reads them at startup.
                ThemePrefs.setThemeFileName(mContext, fileName);

                String pkgName = mSelectedBinding.themeChooseItem.mThemeChooseBean.themePkg;
                ThemePrefs.setThemePackageName(mContext, pkgName);
                if (TextUtils.equals("com.welrovan.theme.wallpaper_adapter", mSelectedBinding.themeChooseItem.mThemeChooseBean.themePkg)) {
                    @SuppressLint("DiscouragedApi") int id = getResources().getIdentifier("wallpaper_internal_1",
                            "drawable", getContext().getPackageName());
                    // getIdentifier returns 0 when the drawable does not exist. In that case the
                    // wallpaper is left unchanged.
                    if (id > 0) {
                        WallpaperUtils.setWallpaperFromResource(mContext, getResources(), id);
                    }
                }
                // Waits one second, then clears the shared icon cache and kills its own process,
                // so the launcher restarts with the new theme. The early return skips the
                // broadcast path below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LauncherAppState instance = LauncherAppState.getInstance(mContext);
                        instance.getIconCache().clearAndDestroy();
                        Utilities.processKillSelf(mContext);
                    }
                }, 1000);
                return;
            }

            // This card applies a wallpaper and a named effect directly in the running launcher,
            // with no broadcast and no restart.
            if (TextUtils.equals("aries.horoscope.launcher.love_color", mSelectedBinding.themeChooseItem.mThemeChooseBean.themePkg)) {
                Resources resources = launcher.getResources();
                @SuppressLint("DiscouragedApi") int id = resources.getIdentifier("wallpaper_recommend_color",
                        "drawable", "aries.horoscope.launcher");
                if (id > 0) {
                    PointF point = Themes.setWallpaperByResId(launcher, resources, id);
                    if (null != point) {
                        // The returned wallpaper point is saved only on two specific device
                        // brands, by comparing the lowercased Build.BRAND.
                        if (TextUtils.equals("huawei", android.os.Build.BRAND.toLowerCase()) || TextUtils.equals("honor", android.os.Build.BRAND.toLowerCase())) {
                            FileUtils.huaweiSaveWallpaperPoint(launcher, point);
                        }
                    }
                }

                JalraRoHelper.setJalraRoName(launcher, "rock_music");
                JalraRoSurfaceView surfaceView = launcher.getJalraRoSurfaceView();
                JalraRoGLSurfaceView glSurfaceView = launcher.getJalraRoView();

                // The effect name is always saved. It is applied live only when both surface views
                // exist; otherwise the saved name is left for them to read later.
                if (surfaceView != null && glSurfaceView != null) {
                    List<EffectConfig> configs = JalraRoHelper.getBasicEffects();
                    String name = JalraRoHelper.getJalraRoName(launcher);
                    EffectConfig effect = JalraRoHelper.findEffectInList(name, configs);
                    surfaceView.setEffect(effect);
                    glSurfaceView.setEffect(effect);
                }
                return;
            }
            String fileName = "";
            String pkgName = mSelectedBinding.themeChooseItem.mThemeChooseBean.themePkg;
            String currentPkgName = LauncherThemeUtil.getThemePackageName(mContext, false);
            // Choosing the theme that is already active sends nothing.
            if (TextUtils.equals(pkgName, currentPkgName)) {
                return;
            }

            // Two broadcasts, limited to this app's own package by setPackage: the first applies
            // the theme with an empty file name and an empty display name, and the second updates
            // the accent colour for the same package.
            Intent intent = new Intent("aries.horoscope.launcher.ACTION_APPLY_THEME");
            intent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
            intent.putExtra("EXTRA_THEME_PKG", pkgName);
            intent.putExtra("EXTRA_THEME_NAME", "");
            intent.setPackage(getContext().getPackageName());
            launcher.sendBroadcast(intent);

            Intent intent2 = new Intent("aries.horoscope.launcher.ACTION_UPDATE_ACCENT");
            intent2.putExtra("EXTRA_THEME_PKG", pkgName);
            intent2.setPackage(getContext().getPackageName());
            launcher.sendBroadcast(intent2);
        }
    }

    /**
     * Runs on the background executor. The icon cache of the launcher's existing state is captured
     * before the preview state's cache is set to the wallpaper-adapter theme, so both sets of
     * icons can be built from the same shortcut list.
     */
    public static void prepareShortcuts(ThemeChooseView themeChooseView, LauncherAppState state) {
        MainThreadInitializedObject<LauncherAppState> manager = LauncherAppState.INSTANCE;
        final IconCache systemIconCache = manager.getNoCreate().getIconCache();

        state.getIconCache().setThemePackage("com.welrovan.theme.wallpaper_adapter");
        state.getIconCache().mHadChangeTheme = true;
        ((BitmapDrawable) (themeChooseView.getResources().getDrawable(R.drawable.wallpaper_internal_1))).getBitmap();
        c1_2.c = new c1_2();
        state.getIconCache().setTempIconCache();

        state.getIconCache().updateColorAdapterPreview();
        Context context = themeChooseView.mContext;

        // Favourites are loaded first. Each default dock app found below is inserted at index 0,
        // so the final order is dialer, SMS, camera, browser, then the favourites.
        ArrayList<ShortcutInfo> infoList = LauncherProvider.loadFavoritedShortcut(context);

        // Put the default dock apps in front of the favourite shortcuts
        String stringBrowser = ThemePrefs.getDefaultDockCN(context, "default_browser_cn");
        // The stored value is in ComponentName.toString() form. Removing the wrapper turns
        // "ComponentInfo{pkg/.Cls}" into "pkg/.Cls", which unflattenFromString can parse. It
        // returns null when the text has no '/', and then this app is skipped.
        ComponentName componentName = ComponentName.unflattenFromString(stringBrowser.replace("ComponentInfo{", "").replace("}", ""));
        final IconCache iconCache = LauncherAppState.INSTANCE.getNoCreate().getIconCache();

        if (null != componentName) {
            LauncherAppsCompat instance = LauncherAppsCompat.getInstance(context);
            List<LauncherActivityInfoCompat> activityList = instance.getActivityList(componentName.getPackageName(), UserHandleCompat.myUserHandle().getUser());
            if (activityList != null && activityList.size() > 0) {
                // Only the activity whose component exactly matches the stored one is used, and
                // only its first match. Titles and icons come from the existing launcher's cache.
                for (LauncherActivityInfoCompat activityInfo : activityList) {
                    if (componentName.equals(activityInfo.getComponentName())) {
                        AppInfo appInfo = new AppInfo(context, activityInfo, android.os.Process.myUserHandle());
                        iconCache.getTitleAndIcon(appInfo, activityInfo, false);
                        infoList.add(0, new ShortcutInfo(appInfo));
                        break;
                    }
                }
            }
        }

        String stringCamera = ThemePrefs.getDefaultDockCN(context, "default_camera_cn");
        componentName = ComponentName.unflattenFromString(stringCamera.replace("ComponentInfo{", "").replace("}", ""));
        if (null != componentName) {
            LauncherAppsCompat instance = LauncherAppsCompat.getInstance(context);
            List<LauncherActivityInfoCompat> activityList = instance.getActivityList(componentName.getPackageName(), UserHandleCompat.myUserHandle().getUser());
            if (activityList != null && activityList.size() > 0) {
                for (LauncherActivityInfoCompat activityInfo : activityList) {
                    if (componentName.equals(activityInfo.getComponentName())) {
                        AppInfo appInfo = new AppInfo(context, activityInfo, android.os.Process.myUserHandle());
                        iconCache.getTitleAndIcon(appInfo, activityInfo, false);
                        infoList.add(0, new ShortcutInfo(appInfo));
                        break;
                    }
                }
            }
        }

        String strSms = ThemePrefs.getDefaultDockCN(context, "default_sms_cn");
        componentName = ComponentName.unflattenFromString(strSms.replace("ComponentInfo{", "").replace("}", ""));
        if (null != componentName) {
            LauncherAppsCompat instance = LauncherAppsCompat.getInstance(context);
            List<LauncherActivityInfoCompat> activityList = instance.getActivityList(componentName.getPackageName(), UserHandleCompat.myUserHandle().getUser());
            if (activityList != null && activityList.size() > 0) {
                for (LauncherActivityInfoCompat activityInfo : activityList) {
                    if (componentName.equals(activityInfo.getComponentName())) {
                        AppInfo appInfo = new AppInfo(context, activityInfo, android.os.Process.myUserHandle());
                        iconCache.getTitleAndIcon(appInfo, activityInfo, false);
                        infoList.add(0, new ShortcutInfo(appInfo));
                        break;
                    }
                }
            }
        }

        String strPhone = ThemePrefs.getDefaultDockCN(context, "default_dialer_cn");
        componentName = ComponentName.unflattenFromString(strPhone.replace("ComponentInfo{", "").replace("}", ""));

        if (null != componentName) {
            LauncherAppsCompat instance = LauncherAppsCompat.getInstance(context);
            List<LauncherActivityInfoCompat> activityList = instance.getActivityList(componentName.getPackageName(), UserHandleCompat.myUserHandle().getUser());
            if (activityList != null && activityList.size() > 0) {
                for (LauncherActivityInfoCompat activityInfo : activityList) {
                    if (componentName.equals(activityInfo.getComponentName())) {
                        AppInfo appInfo = new AppInfo(context, activityInfo, android.os.Process.myUserHandle());
                        iconCache.getTitleAndIcon(appInfo, activityInfo, false);
                        infoList.add(0, new ShortcutInfo(appInfo));
                        break;
                    }
                }
            }
        }

        final ArrayList<ShortcutInfo> items = infoList;
        // Posting through mGo hands the finished list to the UI thread, where the RecyclerViews
        // can be touched.
        themeChooseView.mGo.post(() -> populateThemePreviews(themeChooseView, items, systemIconCache, state));
    }

    /**
     * For each card this rebuilds the shortcut list and attaches a fresh four-column grid. It must
     * run on the UI thread.
     */
    public static void populateThemePreviews(ThemeChooseView themeChooseView, ArrayList<ShortcutInfo> infoList, IconCache systemIconCache, LauncherAppState state) {
        for (ThemeChooseBean bean : themeChooseView.mThemeChooseBean) {
            IconCache iconCache = null;
            ThemeChooseItemView view = bean.binding.themeChooseItem;
            // The card flagged showSysWallpaper keeps the original ShortcutInfo objects with the
            // running launcher's icons. Every other card gets new ShortcutInfo objects built per
            // component against the preview state's themed cache.
            if (view.showSysWallpaper) {
                iconCache = systemIconCache;
            } else {
                iconCache = state.getIconCache();
            }

            ArrayList<ShortcutInfo> shortcuts = view.shortcutInfos;
            // The card's previous list is cleared first, so running this again replaces the
            // entries instead of adding more.
            shortcuts.clear();
            if (!view.showSysWallpaper) {
                for (int i = 0; i < infoList.size(); i++) {
                    ShortcutInfo oldInfo = infoList.get(i);
                    ShortcutInfo shortcutInfo = new ShortcutInfo(oldInfo.getTargetComponent(), iconCache);
                    shortcuts.add(shortcutInfo);
                }
            } else {
                shortcuts.addAll(infoList);
            }
            ThemeChooseItemView.PreviewAdapter adapter = view.new PreviewAdapter();
            view.mItemLayoutBinding.themePreviewRv.setAdapter(adapter);
            // reverseLayout is true, so rows stack from the bottom. The first items, the dock
            // apps, fill the bottom row.
            view.mItemLayoutBinding.themePreviewRv.setLayoutManager(new GridLayoutManager(view.getContext(), 4, RecyclerView.VERTICAL, true));
            view.mItemLayoutBinding.themePreviewRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Each cell gets 4dp on both sides, twice that below and none above. At a
                    // density of 2.75 that is 11 px at the sides and 22 px at the bottom.
                    final int spacing = (int) Utilities.pxFromDp(4, parent.getResources().getDisplayMetrics());

                    outRect.left = spacing;
                    outRect.right = spacing;
                    outRect.bottom = spacing * 2;
                    outRect.top = 0;
                }
            });
        }
    }
}
