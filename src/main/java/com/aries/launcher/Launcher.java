package com.aries.launcher;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.allapps.AllAppsContainerView;
import com.aries.launcher.folder.Folder;
import com.aries.launcher.folder.FolderIcon;
import com.aries.launcher.dragndrop.DragController;
import com.aries.launcher.dragndrop.DragLayer;
import com.aries.launcher.dragndrop.DragOptions;
import com.aries.launcher.model.ModelWriter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import aries.horoscope.launcher.R;

import app.effect.JalraRoHelper;

/** The home screen: workspace pages of icons and the dock, bound from the launcher model. */
public class Launcher extends BaseDraggingActivity implements LauncherModel.Callbacks, View.OnClickListener,
        View.OnLongClickListener, effects.LauncherCallback {
    /** The screen-bind step still pending; ActionRunnable's bind (kind 6) clears it once its items are bound. */
    public Runnable mScreenRunnable;
    /** The view that holds the whole home screen (the drag layer); live stickers are added to it. */
    ViewGroup mLauncherRootView;
    private boolean mRefreshingCalendar;
    /** Set while a theme is applied (the icons reload), until the launcher is recreated. */
    private boolean mChangingTheme;

    static IconCache getIconCache(Launcher launcher) {
        return LauncherAppState.getInstance(launcher).getIconCache();
    }

    static boolean isRefreshingCalendar(Launcher launcher) {
        return launcher.mRefreshingCalendar;
    }

    static void setRefreshingCalendar(Launcher launcher, boolean refreshing) {
        launcher.mRefreshingCalendar = refreshing;
    }

    static boolean isChangingTheme(Launcher launcher) {
        return launcher.mChangingTheme;
    }

    /**
     * A theme is being applied: its icons are reloaded in place, each app once by its own mark,
     * so no icon waits for a rebuilt launcher.
     */
    static void prepareThemeChange(Launcher launcher) {
        launcher.mChangingTheme = true;
        mNeedChangeThemeBeforeRecreate = false;
    }

    /** The date changed: the calendar apps' icons (which show the day) are loaded again. */
    public void freshCalendarIcon() {
        Intent calendar = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
        for (android.content.pm.ResolveInfo info : getPackageManager().queryIntentActivities(calendar, 0)) {
            mModel.onAppIconChanged(info.activityInfo.packageName, android.os.Process.myUserHandle());
        }
    }

    /** Puts the shortcut on the page in the cell, saves it and shows it (a tool chosen in FunctionSelectActivity). */
    public void addItemInLocation(ShortcutInfo info, long screenId, int cellX, int cellY) {
        mModelWriter.addItemToDatabase(info, Favorites.CONTAINER_DESKTOP, screenId, cellX, cellY);
        mWorkspace.addInScreen(createShortcut(mWorkspace.getScreenWithId(screenId), info), info);
    }

    /** Makes the "System folder" in the cell, filled with the system's apps. */
    public void addSystemFolderInLocation(int cellX, int cellY, long screenId) {
        FolderIcon folderIcon = addFolder(mWorkspace.getScreenWithId(screenId), getString(R.string.system_folder),
                Favorites.CONTAINER_DESKTOP, screenId, cellX, cellY);
        for (AppInfo app : mModel.mBgAllAppsList.data) {
            if (app.isSystemApp) {
                ShortcutInfo item = app.makeShortcut();
                folderIcon.getFolderInfo().add(item, false);
                mModelWriter.addItemToDatabase(item, folderIcon.getFolderInfo().id, 0, 0, 0);
            }
        }
    }

    /** Icon labels in dark text, for a light wallpaper. */
    public void changeToLightMode() {
        setWorkspaceTextColor(android.graphics.Color.BLACK);
    }

    /** Icon labels in white text, for a dark wallpaper. */
    public void changeToDarkMode() {
        setWorkspaceTextColor(android.graphics.Color.WHITE);
    }

    private void setWorkspaceTextColor(int color) {
        for (CellLayout layout : mWorkspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) instanceof TextView) {
                    ((TextView) container.getChildAt(i)).setTextColor(color);
                }
            }
        }
    }

    /** Loads the icons of the pages and the dock again from the icon cache (after the theme changed). */
    public void refreshLauncherIconByTheme() {
        IconCache iconCache = getIconCache(this);
        for (CellLayout layout : mWorkspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView && child.getTag() instanceof ShortcutInfo
                        && ((ShortcutInfo) child.getTag()).customIcon == null) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    iconCache.getTitleAndIcon(info, false);
                    BitmapDrawable d = new BitmapDrawable(getResources(), info.iconBitmap);
                    d.setBounds(0, 0, mDeviceProfile.iconSizePx, mDeviceProfile.iconSizePx);
                    ((TextView) child).setCompoundDrawables(null, d, null, null);
                }
            }
        }
    }

    /** What the edit screen (EditInfoActivity) sends when its OK is pressed. */
    static final String ACTION_EDIT_INFO = "aries.horoscope.launcher_editinfo_action";
    private final android.content.BroadcastReceiver mEditInfoReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshBubbleTextView(intent);
        }
    };

    /**
     * Gives the edited item (extra icon_id) its new label and picture, saves them and shows them.
     * A reset puts the app's own icon back: the item keeps no picture of its own then.
     */
    void refreshBubbleTextView(Intent intent) {
        ItemInfo info = LauncherModel.sBgDataModel.itemsIdMap.get(intent.getLongExtra("icon_id", -1));
        if (!(info instanceof ShortcutInfo)) {
            return;
        }
        ShortcutInfo shortcut = (ShortcutInfo) info;
        String title = intent.getStringExtra("icon_title");
        if (title != null && !title.isEmpty()) {
            shortcut.title = title;
        }
        android.graphics.Bitmap icon = intent.getParcelableExtra("icon_bitmap");
        if (icon != null) {
            shortcut.iconBitmap = icon;
            shortcut.customIcon = intent.getBooleanExtra("isReset", false) ? null : icon;
        }
        mModelWriter.updateItemInDatabase(shortcut);
        // "Apply in drawer": the drawer's app takes the new label and picture too, and a theme's
        // pending reload of the app (which loads them again) is dropped.
        if (intent.getBooleanExtra("isApplyInDrawer", false) && mAppsView != null) {
            for (AppInfo app : mAppsView.getApps()) {
                if (app.componentName.equals(shortcut.getTargetComponent()) && app.user.equals(shortcut.user)) {
                    app.title = shortcut.title;
                    app.needChangeThemeBeforeRecreate = false;
                    if (icon != null) {
                        app.iconBitmap = icon;
                    }
                }
            }
            mAppsView.onAppsUpdated();
        }
        View view = findViewWithItem(mWorkspace, shortcut);
        if (view == null) {
            view = findViewWithItem(mHotseat, shortcut);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(shortcut.title);
            if (shortcut.iconBitmap != null) {
                BitmapDrawable d = new BitmapDrawable(getResources(), shortcut.iconBitmap);
                d.setBounds(0, 0, mDeviceProfile.iconSizePx, mDeviceProfile.iconSizePx);
                ((TextView) view).setCompoundDrawables(null, d, null, null);
            }
        }
    }

    private static View findViewWithItem(View v, ItemInfo info) {
        if (v == null || v.getTag() == info) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewWithItem(group.getChildAt(i), info);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mEditInfoReceiver);
        unregisterReceiver(mThemeReceiver);
        mAppWidgetHost.stopListening();
        mKeyDownManager.destroy();
        unregisterReceiver(mPrimeDialogReceiver);
        android.preference.PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(mRotationPrefChangeHandler);
        com.aries.launcher.notification.NotificationListener.setNotificationsChangedListener(null);
        mNotificationBoost.unRegisterReceiver();
        super.onDestroy();
    }

    public static final String TAG = "Launcher";
    static final String SHARED_PREFS_KEY = "aries.horoscope.launcher.prefs";
    private static final long LOADER_TIMEOUT_MS = 5000;
    /** When the launcher last left the screen (default preferences), read by AliveJobService. */
    public static final String PREF_LAUNCHER_STOP_TIMES = "pref_launcher_stop_times";

    /** Set by settings that need the launcher rebuilt; it recreates itself when it next shows. */
    public static Boolean mNeedRestart = false;
    /** Set while a theme change waits for the launcher to be recreated. */
    public static boolean mNeedChangeThemeBeforeRecreate;
    /** Whether the device shows a navigation bar (the bottom inset is not empty). */
    public static boolean isNavigationBar;
    public static boolean isClickSetDefaultDesktopButton;
    public static boolean flagClickChangeWallpaper;
    public static boolean hasChangedWallpaper;
    public static boolean flagClickChangeWallpaperAndHasChanged;
    /** Whether the desktop-lock dialog is showing, so that it opens only once. */
    public final boolean[] isAlreadyOpenLockDialog = new boolean[1];
    // Whether the home screen is locked against edits (the desktop-lock setting).
    public boolean getDesktopLock() { return android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_lock_desktop", false); }
    /** The launcher that shows now, for settings screens that preview the home screen. */
    private static WeakReference<Launcher> sLauncher = new WeakReference<>(null);

    public LauncherState mState = LauncherState.WORKSPACE;
    DragLayer mDragLayer;
    private DragController mDragController;
    Workspace mWorkspace;
    Hotseat mHotseat;
    private LauncherModel mModel;
    private ModelWriter mModelWriter;
    private SharedPreferences mSharedPrefs;
    /** Held here: the preferences keep their listeners only weakly. */
    private final RotationPrefChangeHandler mRotationPrefChangeHandler = new RotationPrefChangeHandler(this);
    private LauncherAppWidgetHost mAppWidgetHost;
    private com.aries.launcher.keydownmanager.KeyDownManager mKeyDownManager;
    /** Tells that a purchase started from the home screen failed. */
    private final Launcher$PrimeDialogReceiver mPrimeDialogReceiver = new Launcher$PrimeDialogReceiver();

    public LauncherAppWidgetHost getAppWidgetHost() {
        return mAppWidgetHost;
    }

    public static Launcher getLauncher(Context context) {
        if (context instanceof Launcher) {
            return (Launcher) context;
        }
        return context instanceof ContextWrapper ? getLauncher(((ContextWrapper) context).getBaseContext()) : null;
    }

    private com.aries.launcher.popup.PopupDataProvider mPopupDataProvider;
    private com.aries.launcher.notification.NotificationBoost mNotificationBoost;
    private com.lib.jalraro.JalraRoSurfaceView mJalraRoSurfaceView;
    private com.lib.jalraro.JalraRoGLSurfaceView mJalraRoView;
    private final View.AccessibilityDelegate mAccessibilityDelegate = new View.AccessibilityDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(this);
        mSharedPrefs = getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE);
        sLauncher = new WeakReference<>(this);
        mModel = app.setLauncher(this);
        mModelWriter = mModel.getWriter();
        mAppWidgetHost = new LauncherAppWidgetHost(this);
        mAppWidgetHost.startListening();
        // Home pressed while another screen is in front: what floated over the home screen is closed.
        mKeyDownManager = new com.aries.launcher.keydownmanager.KeyDownManager(this);
        mKeyDownManager.setOnKeyDownListener(() -> AbstractFloatingView.closeAllOpenViews(this));
        mKeyDownManager.registerReceiver();
        androidx.core.content.ContextCompat.registerReceiver(this, mPrimeDialogReceiver, new android.content.IntentFilter(
                Launcher.class.getName() + "aries.horoscope.launcher.SEND_PURCHASE_FAIL_INTENT"),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        setContentView(R.layout.launcher);
        // The theme page's transparent notification bar, and its dark icons that need it.
        SharedPreferences settings = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        if (settings.getBoolean("pref_desktop_transparent_notification_bar", true)) {
            config.FeatureFlags.setupStatusBar(getWindow());
            androidx.core.view.WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView())
                    .setAppearanceLightStatusBars(settings.getBoolean("pref_desktop_dark_icons", false));
        }
        // The theme page's rotation: the home screen turns with the device only when allowed, and a change recreates it.
        setRequestedOrientation(Utilities.isAllowRotationPrefEnabled(this)
                ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        settings.registerOnSharedPreferenceChangeListener(mRotationPrefChangeHandler);
        mDragLayer = findViewById(R.id.drag_layer);
        mLauncherRootView = mDragLayer;
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mAppsView = findViewById(R.id.apps_view);
        mJalraRoSurfaceView = findViewById(R.id.jalraro_surface_view);
        mJalraRoView = findViewById(R.id.jalraro_view);
        // The prime flags, from the purchase state.
        hidePrimeTips();
        refreshJalraRoItem(this);
        // The overview's live effect choosers: live effects, edge lights and picture effects (the adapter's tabs 0, 1, 2).
        ((com.aries.launcher.jalraro.JalraRoContainerView) findViewById(R.id.overview_live_effect_view)).setItems(0, JalraRoHelper.getBasicEffects());
        ((com.aries.launcher.jalraro.JalraRoContainerView) findViewById(R.id.overview_edge_effect_view)).setItems(1, JalraRoHelper.getMarqueeEffects());
        ((com.aries.launcher.jalraro.JalraRoContainerView) findViewById(R.id.overview_photo_effect_view)).setItems(2, JalraRoHelper.getPictureEffects());
        mWorkspace.initParentViews(mDragLayer);
        mDragController = new DragController(this);
        mDragLayer.setup(mDragController);
        mDragController.addDropTarget(mWorkspace);
        mWorkspace.mDragController = mDragController;
        mDropTargetBar = findViewById(R.id.drop_target_bar);
        mDropTargetBar.setup(mDragController);
        mDragLayer.setOnApplyWindowInsetsListener((v, insets) -> {
            isNavigationBar = insets.getSystemWindowInsetBottom() > 0;
            // The pages start below the drop-target bar, which stands below the status bar.
            mWorkspace.setPadding(0, insets.getSystemWindowInsetTop() + mDeviceProfile.workspacePadding.top, 0, 0);
            return v.onApplyWindowInsets(insets);
        });
        mPopupDataProvider = new com.aries.launcher.popup.PopupDataProvider(this);
        com.aries.launcher.notification.NotificationListener.setNotificationsChangedListener(mPopupDataProvider);
        mModel.startLoader();
        mModel.waitForLoader(LOADER_TIMEOUT_MS);
        androidx.core.content.ContextCompat.registerReceiver(this, mEditInfoReceiver,
                new android.content.IntentFilter(ACTION_EDIT_INFO), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        registerThemeReceiver();
        // The boost notification (memory in use, a day after install or three after the last boost): a tap boosts.
        mNotificationBoost = new com.aries.launcher.notification.NotificationBoost(this);
        mNotificationBoost.registerReceiver();
        mNotificationBoost.setNotificationBoostClickListener(() -> {
            com.aries.launcher.util.ProcessUtil.killAllProcess(this);
            mNotificationBoost.setBoostUsedLastTime(System.currentTimeMillis());
        });
        mNotificationBoost.showNotification();
        com.aries.launcher.welcomeguide.WelcomeGuide.start(this);
    }

    public com.aries.launcher.popup.PopupDataProvider getPopupDataProvider() {
        return mPopupDataProvider;
    }

    /** The one-tap wallpaper change panel this activity shows, if any. */
    private com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment findWallpaperChangeFragment() {
        for (android.app.Fragment fragment : getFragmentManager().getFragments()) {
            if (fragment instanceof com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment) {
                return (com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment) fragment;
            }
        }
        return null;
    }

    public void hideWallpaperChangeFragment() {
        android.app.Fragment fragment = findWallpaperChangeFragment();
        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** Asks the panel's wallpaper service for the next wallpaper; the panel sets it when it arrives. */
    public void startLoadAndChangeWallpaperByShowingFragment() {
        com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment fragment = findWallpaperChangeFragment();
        if (fragment != null) {
            hasChangedWallpaper = false;
            fragment.checkOrRequestWallpaperUrl(this);
        }
    }

    /** Drops the wallpaper that is still on its way (the change took too long). */
    public void cancelLoadAndChangeWallpaper() {
        com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment fragment = findWallpaperChangeFragment();
        if (fragment == null) fragment = mWallpaperLoader;
        if (fragment != null) {
            fragment.cancelAsyncTask();
        }
    }

    /** Every touch of the home screen reaches the live effects over it first, then dispatches as usual. */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        mJalraRoView.forwardTouchEvent(ev);
        mJalraRoSurfaceView.forwardTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** The live effects drawn over the home screen: the canvas one and the GL one. */
    public com.lib.jalraro.JalraRoSurfaceView getJalraRoSurfaceView() {
        return mJalraRoSurfaceView;
    }

    /** Runs the live effects saved in the settings over the pages (part effects). */
    public static void refreshJalraRoItem(Launcher launcher) { com.aries.launcher.jalraro.JalraRoContainerView.applySavedEffects(launcher); }

    /** The canvas live-effect view and the GL one over it (a theme applied sets their effects). */
    static com.lib.jalraro.JalraRoSurfaceView getEffectView(Launcher launcher) {
        return launcher.mJalraRoSurfaceView;
    }

    static com.lib.jalraro.JalraRoGLSurfaceView getEffectOverlay(Launcher launcher) {
        return launcher.mJalraRoView;
    }

    public com.lib.jalraro.JalraRoGLSurfaceView getJalraRoView() {
        return mJalraRoView;
    }

    public View.AccessibilityDelegate getAccessibilityDelegate() {
        return mAccessibilityDelegate;
    }

    /** Home pressed while the launcher shows: closes what floats over it and goes to the home page. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            mDragController.cancelDrag();
            AbstractFloatingView.closeAllOpenViews(this);
            if (mLauncherCallbacks instanceof launcher.LauncherCallbacksImp) {
                ((launcher.LauncherCallbacksImp) mLauncherCallbacks).onHomeIntent();
            }
            showWorkspace(false);
            mWorkspace.moveToDefaultScreen(true);
        }
    }

    @Override
    public void onBackPressed() {
        AbstractFloatingView topView = AbstractFloatingView.getTopOpenView(this, AbstractFloatingView.TYPE_ALL);
        if (topView != null) {
            topView.close(true);
        } else if (mDragController.isDragging()) {
            mDragController.cancelDrag();
        } else {
            showWorkspace(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        runOnResumeCallbacks();
        // Hiding apps deleted their icons from the home screen's data (AppUtils.setHideAppsPkg).
        if (prefs.PrefsHelper.getInstance(this).getBoolean(prefs.PrefsHelper.getPrefsName(this),
                "pref_hide_apps_launcher_is_restart", false)) {
            prefs.PrefsHelper.getInstance(this).putBoolean(prefs.PrefsHelper.getPrefsName(this),
                    "pref_hide_apps_launcher_is_restart", false);
            mNeedRestart = true;
        }
        if (Boolean.TRUE.equals(mNeedRestart)) {
            mNeedRestart = false;
            LauncherAppState.getIDP(this).reload(this);
            recreate();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        android.preference.PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putLong(PREF_LAUNCHER_STOP_TIMES, System.currentTimeMillis()).apply();
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    /**
     * A live effect drawn on the icons asks for them here: each point of points that has no icon
     * yet (or every point, when change is set) becomes the bottom centre of an icon of the shown
     * page, picked at random.
     */
    @Override
    public void onRequestIconLocation(ArrayList points, boolean change) {
        View page = mWorkspace == null ? null : mWorkspace.getChildAt(mWorkspace.getCurrentPage());
        if (!(page instanceof CellLayout) || points == null) {
            return;
        }
        ViewGroup icons = ((CellLayout) page).getShortcutsAndWidgets();
        if (icons.getChildCount() == 0) {
            return;
        }
        int[] location = new int[2];
        for (Object item : points) {
            android.graphics.PointF point = (android.graphics.PointF) item;
            if (!change && point.x != 0 && point.y != 0) {
                continue;
            }
            View icon = icons.getChildAt((int) (Math.random() * icons.getChildCount()));
            icon.getLocationOnScreen(location);
            point.set(location[0] + icon.getWidth() / 2f, location[1] + icon.getHeight());
        }
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public ModelWriter getModelWriter() {
        return mModelWriter;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public static LauncherModel getLauncherModel(Launcher launcher) {
        return launcher.mModel;
    }

    public SharedPreferences getSharedPrefs() {
        return mSharedPrefs;
    }

    public boolean isWorkspaceLocked() {
        return false;
    }

    public boolean isDraggingEnabled() {
        return !isWorkspaceLocked();
    }

    /** The dock's cells, or the workspace page with the screen id. */
    public CellLayout getCellLayout(long container, long screenId) {
        if (container == Favorites.CONTAINER_HOTSEAT) {
            return mHotseat != null ? mHotseat.getLayout() : null;
        }
        return mWorkspace.getScreenWithId(screenId);
    }

    @Override
    public void clearPendingBinds() {
    }

    @Override
    public void startBinding() {
        mWorkspace.removeAllWorkspaceScreens();
        mHotseat.resetLayout();
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        for (Long screenId : orderedScreenIds) {
            mWorkspace.insertNewWorkspaceScreen(screenId);
        }
    }

    /** Puts the items in the dock and on their pages. */
    @Override
    public void bindItems(List<ItemInfo> items, boolean forceAnimateIcons) {
        for (ItemInfo item : items) {
            if (item.container != Favorites.CONTAINER_HOTSEAT && mWorkspace.getScreenWithId(item.screenId) == null) {
                mWorkspace.insertNewWorkspaceScreen(item.screenId);
            }
            if (item instanceof ShortcutInfo) {
                mWorkspace.addInScreenFromBind(createShortcutView((ShortcutInfo) item), item);
            } else if (item instanceof FolderInfo) {
                ViewGroup parent = getCellLayout(item.container, item.screenId);
                mWorkspace.addInScreenFromBind(FolderIcon.fromXml(R.layout.folder_icon, this, parent, (FolderInfo) item), item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                bindAppWidget((LauncherAppWidgetInfo) item);
            }
        }
    }

    @Override
    public void finishBindingItems() {
        mWorkspace.moveToDefaultScreen(false);
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        if (mAppsView != null) {
            mAppsView.setApps(apps);
        }
    }

    @Override
    public void bindAppsAddedOrUpdated(ArrayList<AppInfo> apps) {
        if (mAppsView != null) {
            mAppsView.addOrUpdateApps(apps);
        }
    }

    /** Takes the icons of removed apps off the pages and the dock. */
    @Override
    public void bindAppInfosRemoved(ArrayList<AppInfo> appInfos) {
        if (waitUntilResume(new WidgetsRestoredOrAppsRemovedRunnable(this, appInfos, 1))) {
            return;
        }
        if (mAppsView != null) {
            mAppsView.removeApps(appInfos);
        }
        for (CellLayout layout : mWorkspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                if (child.getTag() instanceof ShortcutInfo) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    for (AppInfo app : appInfos) {
                        if (app.componentName.equals(info.getTargetComponent()) && app.user.equals(info.user)) {
                            layout.removeView(child);
                            break;
                        }
                    }
                }
            }
        }
    }

    public View createShortcutView(ShortcutInfo info) {
        return createShortcut((ViewGroup) mWorkspace.getChildAt(mWorkspace.getCurrentPage()), info);
    }

    public View createShortcut(ViewGroup parent, ShortcutInfo info) {
        return createAppIcon(parent, info, null);
    }

    @Override
    public void onClick(View v) {
        if (mFocusStar != null && isAppsViewVisible() && v.getTag() instanceof AppInfo) {
            placeOnFocusStar((AppInfo) v.getTag());
            return;
        }
        if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        } else if (v.getTag() instanceof ShortcutInfo || v.getTag() instanceof AppInfo) {
            startAppShortcutOrInfoActivity(v);
        }
    }

    /**
     * Drops from the list the apps the user hid and those kept in the private folder (lists "a;b;"
     * in the preferences pref_hide_apps, of packages, and pref_common_enable_private_folder_apps,
     * of flattened components).
     */
    public static void hideAndPfolderAppIfNeeds(Context context, ArrayList<AppInfo> apps) {
        SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        java.util.HashSet<String> hidden = new java.util.HashSet<>();
        for (String key : new String[]{"pref_hide_apps", "pref_common_enable_private_folder_apps"}) {
            String value = prefs.getString(key, "");
            if (value != null) {
                hidden.addAll(java.util.Arrays.asList(value.split(";")));
            }
        }
        hidden.remove("");
        apps.removeIf(app -> app.componentName != null && (hidden.contains(app.componentName.getPackageName())
                || hidden.contains(app.componentName.flattenToString())));
    }

    /** Starts voice search; false if no app handles it. */
    public boolean startVoice() {
        return startActivitySafely(null, new Intent(RecognizerIntent.ACTION_WEB_SEARCH), null);
    }

    /** The icons of the dock by cell, as the running launcher shows them (empty if none runs). */
    public static Map<Integer, Drawable> getDockIcons() {
        HashMap<Integer, Drawable> icons = new HashMap<>();
        Launcher launcher = sLauncher.get();
        if (launcher != null && launcher.mHotseat != null) {
            ShortcutAndWidgetContainer container = launcher.mHotseat.getLayout().getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof TextView && child.getTag() instanceof ItemInfo) {
                    icons.put(((ItemInfo) child.getTag()).cellX, ((TextView) child).getCompoundDrawables()[1]);
                }
            }
        }
        return icons;
    }

    /** For each cell of the dock that holds an item, whether the item is a folder. */
    public static Map<Integer, Boolean> getDockFolderIcons() {
        HashMap<Integer, Boolean> folders = new HashMap<>();
        Launcher launcher = sLauncher.get();
        if (launcher != null && launcher.mHotseat != null) {
            ShortcutAndWidgetContainer container = launcher.mHotseat.getLayout().getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                Object tag = container.getChildAt(i).getTag();
                if (tag instanceof ItemInfo) {
                    folders.put(((ItemInfo) tag).cellX, tag instanceof FolderInfo);
                }
            }
        }
        return folders;
    }

    /** A long press on an icon of the pages or the dock starts dragging it. */
    @Override
    public boolean onLongClick(View v) {
        if (isAppsViewVisible() && v.getTag() instanceof AppInfo && isDraggingEnabled() && !mDragController.isDragging()) {
            // An app of the drawer is dragged onto the home screen, which shows again under it.
            mWorkspace.beginDragShared(v, mAppsView, new DragOptions());
            showWorkspace(false);
            return true;
        }
        if (!isDraggingEnabled() || mState != LauncherState.WORKSPACE || !(v.getTag() instanceof ItemInfo)
                || mDragController.isDragging()) {
            return false;
        }
        Folder openFolder = Folder.getOpen(this);
        if (openFolder != null && openFolder.getItemsInReadingOrder().contains(v)) {
            openFolder.startDrag(v, new DragOptions());
            return true;
        }
        if (v.getTag() instanceof LauncherAppWidgetInfo) {
            mWorkspace.showWidgetQuickAction(v, (LauncherAppWidgetInfo) v.getTag());
        }
        mWorkspace.startDrag(new CellLayout.CellInfo(v, (ItemInfo) v.getTag()), new DragOptions());
        return true;
    }

    /** Starts the app of the tapped icon. */
    public void startAppShortcutOrInfoActivity(View v) {
        ItemInfo item = (ItemInfo) v.getTag();
        Intent intent = item.getIntent();
        if (intent == null) {
            throw new IllegalArgumentException("Input must have a valid intent");
        }
        startActivitySafely(v, new Intent(intent), item);
        mLastClickMap.put(intent.getComponent(), System.currentTimeMillis());
    }

    /** Hears the focus changes of the drawer's handle (PageIndicatorDots2); none is needed: the views show their own focus. */
    public View.OnFocusChangeListener mFocusHandler;
    /** The handle that opens the drawer, when the page indicator has one. */
    private View mAllAppsButton;

    public void setAllAppsButton(View button) { mAllAppsButton = button; }

    /** When each app was last started from the launcher (the drawer drops an app's update dot once it has been). */
    private final HashMap<android.content.ComponentName, Long> mLastClickMap = new HashMap<>();

    public HashMap<android.content.ComponentName, Long> getLastClickMap() { return mLastClickMap; }

    /** The all-apps drawer. */
    public AllAppsContainerView mAppsView;

    public AllAppsContainerView getAppsView() {
        return mAppsView;
    }

    public boolean isAppsViewVisible() {
        return mState == LauncherState.APPS || mState == LauncherState.APPS_SPRING_LOADED;
    }

    /** An icon for the app or shortcut (the drawer's recycled view is bound again if there is one). */
    public View createAppIcon(ViewGroup parent, ItemInfoWithIcon info, View convertView) {
        TextView icon = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(this).inflate(R.layout.app_icon, parent, false);
        if (icon instanceof BubbleTextView && info instanceof ShortcutInfo) {
            ((BubbleTextView) icon).applyFromShortcutInfo((ShortcutInfo) info, false);
        } else if (icon instanceof BubbleTextView && info instanceof AppInfo) {
            ((BubbleTextView) icon).applyFromApplicationInfo((AppInfo) info);
        } else {
        icon.setText(info.title);
        BitmapDrawable d = info.iconBitmap == null ? null : new BitmapDrawable(getResources(), info.iconBitmap);
        if (d != null) {
            d.setBounds(0, 0, mDeviceProfile.iconSizePx, mDeviceProfile.iconSizePx);
        }
        icon.setCompoundDrawables(null, d, null, null);
        }
        icon.setTag(info);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        icon.setOnKeyListener(info.container == Favorites.CONTAINER_HOTSEAT
                ? new HotseatIconKeyEventListener() : new IconKeyEventListener());
        return icon;
    }

    /** Opens the all-apps drawer over the home screen (from the workspace or its overview). */
    public void showAppsView(boolean animated) {
        if (mAppsView == null || isAppsViewVisible()) {
            return;
        }
        mFocusStar = null;
        AbstractFloatingView.closeAllOpenViews(this);
        if (mWorkspace.isInOverviewMode()) {
            mWorkspace.setOverviewMode(false, false);
        }
        mState = LauncherState.APPS;
        mAppsView.resetAllApps();
        mAppsView.setVisibility(View.VISIBLE);
        if (animated) {
            mAppsView.setAlpha(0f);
            mAppsView.animate().alpha(1f)
                    .setDuration(getResources().getInteger(R.integer.config_overviewTransitionTime)).start();
        }
    }

    /** Shrinks the pages into overview mode, where the dock is hidden; not while another state shows. */
    public void showOverviewMode(boolean animated) {
        if (mState != LauncherState.WORKSPACE || mWorkspace.isInOverviewMode()) {
            return;
        }
        AbstractFloatingView.closeAllOpenViews(this);
        mWorkspace.setOverviewMode(true, animated);
        mHotseat.setVisibility(View.INVISIBLE);
    }

    public void showOverviewMode() {
        showOverviewMode(true);
    }

    /** Back to the plain home screen: closes the drawer and leaves overview mode. */
    /** The first-run terms were accepted: the home screen shows from its default page, under the guide's next page. */
    public static void onLoadingTermsHidden(Launcher launcher) {
        launcher.showWorkspace(false);
        launcher.mWorkspace.moveToDefaultScreen(false);
        com.aries.launcher.welcomeguide.WelcomeGuide.showThemeChooser(launcher);
    }

    public void showWorkspace(boolean animated) {
        if (mAppsView != null) {
            mAppsView.animate().cancel();
            mAppsView.setAlpha(1f);
            mAppsView.setVisibility(View.GONE);
        }
        if (mWorkspace.isInOverviewMode()) {
            mWorkspace.setOverviewMode(false, animated);
        }
        mHotseat.setVisibility(View.VISIBLE);
        mState = LauncherState.WORKSPACE;
    }

    /** Opens the folder of the icon over the home screen (closing what else floats there). */
    public void openFolder(FolderIcon folderIcon) {
        Folder folder = folderIcon.getFolder();
        if (folder.isOpen()) {
            return;
        }
        AbstractFloatingView.closeAllOpenViews(this);
        folder.animateOpen();
    }

    /** The open folder's add-apps tile: the apps-select screen picks the folder's apps (result in onActivityResult). */
    public void requestAddAppsToFolder(FolderInfo info) { Folder.startAppsSelect(this, info); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Folder.onActivityResult(this, requestCode, resultCode, data);
        onGalaxyActivityResult(requestCode, resultCode, data);
        handlePendingRequestResult(requestCode, resultCode, data);
        // the tool box's page effect cell: the overview with its page effect panel
        if (requestCode == REQUEST_TOOLBOX && resultCode == RESULT_OK) {
            showOverviewMode(true);
        }
    }

    /** Makes an empty folder with the title in the cell, saves it and shows its icon there. */
    public FolderIcon addFolder(CellLayout layout, String title, long container, long screenId, int cellX, int cellY) {
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = title;
        mModelWriter.addItemToDatabase(folderInfo, container, screenId, cellX, cellY);
        FolderIcon newFolder = FolderIcon.fromXml(R.layout.folder_icon, this, layout, folderInfo);
        mWorkspace.addInScreen(newFolder, folderInfo);
        return newFolder;
    }

    /** Finds the view of the item with the id (a folder's icon, for instance). */
    public static class ItemIdMatcher implements Workspace$ItemOperator {
        private final long mId;

        public ItemIdMatcher(long id) {
            mId = id;
        }

        @Override
        public boolean evaluate(View view, ItemInfo info) {
            return info != null && info.id == mId;
        }
    }

    /**
     * Takes the item's view off its page, the dock or its folder, and with deleteFromDb off the
     * database too; false for an item of no known kind.
     */
    public boolean removeItem(View v, ItemInfo itemInfo, boolean deleteFromDb) {
        if (itemInfo instanceof ShortcutInfo && itemInfo.container >= 0) {
            ItemInfo folder = LauncherModel.sBgDataModel.itemsIdMap.get(itemInfo.container);
            if (folder instanceof FolderInfo) {
                ((FolderInfo) folder).remove((ShortcutInfo) itemInfo, true);
            }
        } else if (itemInfo instanceof ShortcutInfo || itemInfo instanceof FolderInfo
                || itemInfo instanceof LauncherAppWidgetInfo) {
            if (v != null && v.getParent() != null && v.getParent().getParent() instanceof CellLayout) {
                ((CellLayout) v.getParent().getParent()).removeView(v);
            }
        } else {
            return false;
        }
        if (deleteFromDb) {
            if (itemInfo instanceof FolderInfo) {
                mModelWriter.deleteFolderAndContentsFromDatabase((FolderInfo) itemInfo);
            } else {
                mModelWriter.deleteItemFromDatabase(itemInfo);
            }
        }
        return true;
    }

    /**
     * Puts the widget in its cells: the widget itself once its provider is installed, else a
     * PendingAppWidgetHostView that shows how far its app is. The launcher's own widget
     * (ITEM_TYPE_CUSTOM_APPWIDGET) shows its layout in a LauncherCustomWidgetHostView.
     */
    public void bindAppWidget(LauncherAppWidgetInfo item) {
        android.appwidget.AppWidgetProviderInfo provider = item.itemType == Favorites.ITEM_TYPE_CUSTOM_APPWIDGET
                ? com.aries.launcher.widget.CustomAppWidgetProviderInfo.find(this, item.providerName)
                : android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        View view;
        if (provider == null) {
            view = new PendingAppWidgetHostView(this, item);
        } else if (item.itemType == Favorites.ITEM_TYPE_CUSTOM_APPWIDGET) {
            view = new LauncherCustomWidgetHostView(this);
            getLayoutInflater().inflate(provider.initialLayout, (ViewGroup) view, true);
            // A widget that keeps its own records (the photo frame) keeps them under the item's id.
            if (((ViewGroup) view).getChildAt(0) instanceof com.weather.widget.LauncherLOWidgetHostView) {
                ((com.weather.widget.LauncherLOWidgetHostView) ((ViewGroup) view).getChildAt(0)).setAppWidget((int) item.id);
            }
        } else {
            view = mAppWidgetHost.createView(this, item.appWidgetId, provider);
            item.hostView = (android.appwidget.AppWidgetHostView) view;
        }
        view.setTag(item);
        view.setOnLongClickListener(this);
        if (item.container != Favorites.CONTAINER_HOTSEAT && mWorkspace.getScreenWithId(item.screenId) == null) {
            mWorkspace.insertNewWorkspaceScreen(item.screenId);
        }
        mWorkspace.addInScreen(view, item);
    }

    /**
     * After a drop from the spring-loaded drawer: after the delay the home screen shows again (the
     * drop landed) or the drawer does (it failed), then onComplete runs.
     */
    public void exitSpringLoadedDragModeDelayed(int delay, Runnable onComplete, boolean successfulDrop) {
        if (mState != LauncherState.APPS_SPRING_LOADED && mState != LauncherState.WORKSPACE_SPRING_LOADED) {
            return;
        }
        mWorkspace.postDelayed(() -> {
            if (successfulDrop || mState == LauncherState.WORKSPACE_SPRING_LOADED) {
                showWorkspace(true);
            } else {
                mState = LauncherState.WORKSPACE;
                showAppsView(true);
            }
            if (onComplete != null) {
                onComplete.run();
            }
        }, delay);
    }

    /** Hooks that hear of the launcher's events (home pressed, ...), or null. */
    private LauncherCallbacks mLauncherCallbacks;

    public void setLauncherCallbacks(LauncherCallbacks callbacks) {
        mLauncherCallbacks = callbacks;
    }

    // ---- The theme and wallpaper receiver (LauncherThemeReceiver) and the views it reaches ----

    /** Hears the theme store's, the wallpaper's, the kid zone's and the clock's broadcasts (LauncherThemeReceiver). */
    private final LauncherThemeReceiver mThemeReceiver = new LauncherThemeReceiver(this);
    /** The parallax (3D) wallpaper drawn behind the pages while one is chosen (picPreURL saved), or null. */
    private com.evmeria.store.view.PreviewGLSurfaceView mWallpaper3dView;
    /** The stickers of the DIY wallpaper applied from its save screen, and the view that draws them. */
    private ArrayList mDiyLiveSticker;
    private com.renmeria.ui.StickerGLView mLiveStickerView;
    /** Set while the DIY wallpaper's view is being put up, so that a wallpaper change meanwhile keeps it. */
    private boolean mApplyingLiveSticker;
    /** Whether the theme store, over the home screen, has the window focus. */
    private boolean mHasFocus;

    /**
     * Registers LauncherThemeReceiver for what it handles (the edit screen's result has its own receiver), and
     * ends a theme change that waited for the launcher to be built again.
     */
    private void registerThemeReceiver() {
        android.content.IntentFilter filter = new android.content.IntentFilter();
        for (String action : new String[]{"aries.horoscope.launcher.ACTION_APPLY_THEME",
                "aries.horoscope.launcher.ACTION_UPDATE_ACCENT", getPackageName() + ".action_apply_live_sticker_wallpaper",
                Intent.ACTION_LOCALE_CHANGED, Intent.ACTION_WALLPAPER_CHANGED, getPackageName() + "_ACTION_FOCUS_STATE",
                "com.aries.launcher.CHANGE_WALLPAPER_ACTION", "com.aries.launcher.CHANGE_WALLPAPER_FAILED_ACTION",
                "com.aries.launcher.CHANGE_WALLPAPER_FAILED_NETWORK", "com.aries.launcher.ACTION_EVNENEX_ACTIVITY",
                "com.aries.launcher.ACTION_EVNENEX_FINISH", "com.cool.kidszone.ACTION_TIMES_UP",
                "com.aries.launcher.ACTION_UNREAD_UPDATE_APP", "intent_add_shoutcut", "open_wallpaper3d",
                "Refreshwallpaper1", Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED,
                "aries.horoscope.launcher.user_got_prime_ACTION", "action_change_live_effect_item",
                "uri_change_wallpaper", "goto_effect_container_view_ACTION"}) {
            filter.addAction(action);
        }
        androidx.core.content.ContextCompat.registerReceiver(this, mThemeReceiver, filter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        // A launcher built again for a theme no longer waits for that theme (its icons load with it).
        new StartupRunnable(mThemeReceiver, 0).run();
    }

    /** The 3D wallpaper view, while a 3D wallpaper is chosen. */
    static com.evmeria.store.view.PreviewGLSurfaceView getWallpaper3dView(Launcher launcher) {
        return launcher.mWallpaper3dView;
    }

    /**
     * The wallpaper changed: while a 3D wallpaper is chosen its view is put behind the pages (it
     * draws the wallpaper's layers and tilts them with the phone), else it is taken away.
     */
    static void onWallpaperUpdated(Launcher launcher) {
        boolean enabled = com.aries.launcher.wallpaperrecommendation.WallpaperRecommendHelper.isEnableWallpaper3D(launcher);
        if (enabled && launcher.mWallpaper3dView == null) {
            launcher.mWallpaper3dView = new com.evmeria.store.view.PreviewGLSurfaceView(launcher, null);
            launcher.mDragLayer.addView(launcher.mWallpaper3dView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!enabled && launcher.mWallpaper3dView != null) {
            launcher.mWallpaper3dView.onPause();
            launcher.mDragLayer.removeView(launcher.mWallpaper3dView);
            launcher.mWallpaper3dView = null;
        }
    }

    /**
     * Whether a theme's wallpaper and live effects can be shown without building the launcher
     * again: only when both effect views are there to take the effects.
     */
    static boolean canApplyThemeDirectly(Launcher launcher) {
        return getEffectView(launcher) != null && getEffectOverlay(launcher) != null;
    }

    /** The view that shows the apps' unread badges: the pages, whose icons carry them. */
    static Workspace getUnreadBadgeView(Launcher launcher) {
        return launcher.mWorkspace;
    }

    static com.renmeria.ui.StickerGLView getLiveStickerView(Launcher launcher) {
        return launcher.mLiveStickerView;
    }

    /** Forgets the DIY wallpaper's stickers and its view (the caller has taken the view off). */
    static void clearLiveSticker(Launcher launcher) {
        launcher.mLiveStickerView = null;
        launcher.mDiyLiveSticker = null;
    }

    static boolean isApplyingLiveSticker(Launcher launcher) {
        return launcher.mApplyingLiveSticker;
    }

    static void setDiyLiveSticker(Launcher launcher, ArrayList stickers) {
        launcher.mDiyLiveSticker = stickers;
    }

    static ArrayList getDiyLiveSticker(Launcher launcher) {
        return launcher.mDiyLiveSticker;
    }

    /**
     * Puts the DIY wallpaper over the whole home screen, under the pages: its picture (saved under
     * the name of its sticker file, diy_live_sticker_path) with the stickers drawn over it, a live
     * sticker's frames one after another. Called from the loading thread.
     */
    static void showDiyLiveSticker(Launcher launcher) {
        launcher.mApplyingLiveSticker = true;
        String path = prefs.PrefsHelper.getInstance(launcher).getString("diy_wallpaper_pref", "diy_live_sticker_path", "");
        launcher.runOnUiThread(() -> {
            ArrayList stickers = launcher.mDiyLiveSticker;
            if (stickers != null && !launcher.isDestroyed()) {
                int width = launcher.mLauncherRootView.getWidth();
                int height = launcher.mLauncherRootView.getHeight();
                app.gl.GlRenderer renderer = new app.gl.GlRenderer();
                for (Object sticker : stickers) {
                    renderer.items.add(com.renmeria.RenmeRiaSaveActivity.toTextureHolder(launcher,
                            (app.wallpaper.sticker.StickerItem) sticker, width, height));
                }
                renderer.bitmap = android.graphics.BitmapFactory.decodeFile(app.diy.RenmeRiaUtils.originalDir
                        + java.io.File.separator + new java.io.File(path).getName() + ".png");
                com.renmeria.ui.StickerGLView view = new com.renmeria.ui.StickerGLView(launcher);
                view.setRenderer(renderer);
                launcher.mLauncherRootView.addView(view, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                launcher.mLiveStickerView = view;
            }
            launcher.mApplyingLiveSticker = false;
        });
    }

    /**
     * With the "Auto" desktop colour the page indicator follows the wallpaper as the labels do: a
     * dark colour on a light wallpaper, a light one otherwise (white when its colours are unknown).
     */
    public void changeTheme(androidx.palette.graphics.Palette palette) {
        View indicator = findViewById(R.id.page_indicator);
        if (indicator instanceof com.aries.launcher.pageindicators.PageIndicatorDots) {
            int color = palette == null ? android.graphics.Color.WHITE
                    : getColor(com.aries.launcher.dynamicui.ExtractionUtils.isSuperLight(palette)
                    ? R.color.wallpaper_change_light : R.color.wallpaper_change_dark);
            ((com.aries.launcher.pageindicators.PageIndicatorDots) indicator).setActiveColor(color);
            ((com.aries.launcher.pageindicators.PageIndicatorDots) indicator).setInActiveColor(color);
        }
    }

    /** Reads the new wallpaper's colours for those that follow them (page indicators, the theme page). */
    public void refreshWallpaperColor() {
        com.aries.launcher.util.UIUtils.setWallpaperPalette(this);
    }

    static void setHasFocus(Launcher launcher, boolean hasFocus) {
        launcher.mHasFocus = hasFocus;
    }

    /**
     * While the theme store has the focus the home screen's GL views (3D wallpaper, DIY wallpaper,
     * live effects) stop drawing under it; they go on when it loses the focus.
     */
    static void updateFocusState(Launcher launcher) {
        for (android.opengl.GLSurfaceView view : new android.opengl.GLSurfaceView[]{launcher.mWallpaper3dView,
                launcher.mLiveStickerView, getEffectOverlay(launcher)}) {
            if (view == null) {
                continue;
            }
            if (launcher.mHasFocus) {
                view.onPause();
            } else {
                view.onResume();
            }
        }
    }

    /**
     * Sets the prime flags that the screens started from here read, from the purchase state: when
     * the launcher starts, and again when the user got Prime, so that they stop offering it.
     */
    public void hidePrimeTips() {
        boolean primeUser = com.aries.launcher.util.Themes.isPrimeUser(this);
        com.welrovan.theme.store.KKStoreTabHostActivity.dialogShown = primeUser;
        com.evmeria.store.wallpaper3dStoreMain.internalLaunch = primeUser;
        app.concurrent.FileUtils.primeUnlocked = primeUser;
    }

    /**
     * Whether the one-tap wallpaper change panel shows over the pages; pageIndex[0] is then the
     * page it shows over.
     */
    static boolean findChangeWallpaperPage(Launcher launcher, int[] pageIndex) {
        pageIndex[0] = launcher.mWorkspace.getCurrentPage();
        return launcher.findWallpaperChangeFragment() != null;
    }

    /** Shows the one-tap wallpaper change panel over the pages. */
    static void addChangeWallpaperPage(Launcher launcher) {
        launcher.getFragmentManager().beginTransaction()
                .add(R.id.drag_layer, new com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment())
                .commitAllowingStateLoss();
    }

    /** The picture effects (live effects drawn over the pages); none is chosen beforehand. */
    public void onClickPhotoButton(View v) {
        com.aries.launcher.jalraro.PictureEffectSettingActivity.start(this, mWorkspace.getPageCountExceptEmpty(),
                mWorkspace.getHomePageScreenIndex(), null);
    }

    /** The apps-select screen opened from a galaxy page's star, for its apps or for a folder on the star. */
    static final int REQUEST_ADD_APPS_TO_GALAXY = 50;
    static final int REQUEST_ADD_APPS_TO_GALAXY_FOLDER = 51;
    /** The galaxy page setting screen, opened for a plain page that is to get a galaxy page. */
    static final int REQUEST_GALAXY_PAGE_SETTING = 52;

    /** The galaxy page's star whose menu was opened last: the apps picked next go on it (or beside it). */
    public com.aries.launcher.galaxy.GalaxyPage$Star mFocusStar;
    /** Moves the galaxy pages' stars; the drag layer hands it the touches once a star is held. */
    private com.aries.launcher.galaxy.StarDragController mStarController;

    public com.aries.launcher.galaxy.StarDragController getStarController() {
        if (mStarController == null) {
            mStarController = new com.aries.launcher.galaxy.StarDragController(this);
        }
        return mStarController;
    }

    /** Opens the apps-select screen with the apps of the focus star's group ticked (result in onGalaxyActivityResult). */
    public void requestAddAppsToGalaxy(ArrayList<android.content.ComponentName> components) {
        startActivityForResult(new Intent(this, com.aries.launcher.folder.AppsSelectActivity.class)
                .putParcelableArrayListExtra("apps", components)
                .putExtra("appSelType", Favorites.CONTAINER_DRAWER), REQUEST_ADD_APPS_TO_GALAXY);
    }

    /** Opens the apps-select screen for a folder on the focus star, with its own app ticked. */
    public void requestAddAppsToGalaxyFolder(ArrayList<android.content.ComponentName> components) {
        startActivityForResult(new Intent(this, com.aries.launcher.folder.AppsSelectActivity.class)
                .putParcelableArrayListExtra("apps", components)
                .putExtra("appSelType", Favorites.CONTAINER_DRAWER), REQUEST_ADD_APPS_TO_GALAXY_FOLDER);
    }

    /**
     * Opens the page-shape chooser over the shrunk pages. A plain page first goes through the galaxy
     * page setting screen: its OK gives the page a galaxy page (onGalaxyActivityResult), then the chooser opens.
     */
    public void onClickShapeButton(View v) {
        View page = mWorkspace.getChildAt(mWorkspace.getCurrentPage());
        if (!(page instanceof CellLayout)) {
            return;
        }
        if (((CellLayout) page).getGalaxyPage() == null) {
            startActivityForResult(new Intent(this, com.aries.launcher.galaxy.GalaxyPageSettingActivity.class)
                    .putExtra("GalaxyPage_screenId", mWorkspace.getIdForScreen((CellLayout) page)), REQUEST_GALAXY_PAGE_SETTING);
            return;
        }
        View panel = findViewById(R.id.overview_shape_panel);
        if (panel == null) {
            panel = getLayoutInflater().inflate(R.layout.overview_shape_panel, mDragLayer, false);
            mDragLayer.addView(panel);
        }
        showOverviewMode(false);
        findViewById(R.id.overview_effect_panel).setVisibility(View.GONE);
        panel.setVisibility(View.VISIBLE);
    }

    /** An app tapped in the drawer that a star's "replace" opened goes on that star instead of starting. */
    void placeOnFocusStar(AppInfo app) {
        com.aries.launcher.galaxy.GalaxyPage page = findGalaxyPage(mFocusStar);
        if (page != null) {
            ShortcutInfo item = app.makeShortcut();
            item.rank = mFocusStar.starImpl.id;
            mModelWriter.addItemToDatabase(item, Favorites.CONTAINER_DRAWER, page.getScreenId(), 0, 0);
            page.addStarTarget(createShortcut(page, item), item);
        }
        mFocusStar = null;
        showWorkspace(true);
    }

    /** The galaxy page that holds the star, or null. */
    private com.aries.launcher.galaxy.GalaxyPage findGalaxyPage(com.aries.launcher.galaxy.GalaxyPage$Star star) {
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            com.aries.launcher.galaxy.GalaxyPage page = ((CellLayout) mWorkspace.getChildAt(i)).getGalaxyPage();
            if (page != null && page.allStar.contains(star)) {
                return page;
            }
        }
        return null;
    }

    /**
     * The galaxy page's screens came back. Setting OK: the page gets its galaxy page (loaded on the
     * worker thread, PageInitRunnable), then the shape chooser opens. Apps picked for the focus star's
     * group: apps no longer ticked leave their stars, new ones take the free stars, the focus star
     * first. Apps picked for a folder: they become a folder on the focus star (two apps at least).
     */
    void onGalaxyActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_GALAXY_PAGE_SETTING) {
            long screenId = data.getLongExtra("gp_screenId", 0L);
            CellLayout layout = mWorkspace.getScreenWithId(screenId);
            if (layout != null && layout.getGalaxyPage() == null) {
                LauncherModel.runOnWorkerThread(new PageInitRunnable(this,
                        new com.aries.launcher.galaxy.GalaxyPage(this, null), screenId, layout, 1));
                LauncherModel.runOnWorkerThread(() -> runOnUiThread(() -> onClickShapeButton(null)));
            }
            return;
        }
        com.aries.launcher.galaxy.GalaxyPage$Star focus = mFocusStar;
        com.aries.launcher.galaxy.GalaxyPage page = focus == null ? null : findGalaxyPage(focus);
        ArrayList<android.content.ComponentName> apps = data.getParcelableArrayListExtra("apps");
        if (page == null || apps == null) {
            return;
        }
        if (requestCode == REQUEST_ADD_APPS_TO_GALAXY) {
            ArrayList<com.aries.launcher.galaxy.GalaxyPage$Star> free = new ArrayList<>();
            boolean low = focus.starImpl.id < 13;
            for (com.aries.launcher.galaxy.GalaxyPage$Star star : new ArrayList<>(page.allStar)) {
                if ((star.starImpl.id < 13) != low || star.targetView == null) {
                    continue;
                }
                if (star.targetView instanceof BubbleTextView && star.targetView.getTag() instanceof ShortcutInfo) {
                    android.content.ComponentName cn = ((ShortcutInfo) star.targetView.getTag()).getTargetComponent();
                    if (cn != null && !apps.remove(cn)) {
                        star.reset();
                        free.add(star);
                    }
                } else if (star.targetView instanceof com.aries.launcher.galaxy.StarAddView && star.starImpl.canAddItem) {
                    free.add(star);
                }
            }
            if (free.remove(focus)) {
                free.add(0, focus);
            }
            for (int i = 0; i < apps.size() && i < free.size(); i++) {
                for (AppInfo app : mModel.mBgAllAppsList.data) {
                    if (apps.get(i).equals(app.componentName)) {
                        ShortcutInfo item = app.makeShortcut();
                        item.rank = free.get(i).starImpl.id;
                        mModelWriter.addItemToDatabase(item, Favorites.CONTAINER_DRAWER, page.getScreenId(), 0, 0);
                        page.addStarTarget(createShortcut(page, item), item);
                        break;
                    }
                }
            }
        } else if (requestCode == REQUEST_ADD_APPS_TO_GALAXY_FOLDER) {
            if (apps.size() < 2) {
                app.wallpaper.util.ToastUtils.makeText(this, R.string.new_drawer_folder_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            FolderInfo folderInfo = new FolderInfo();
            folderInfo.title = "";
            folderInfo.rank = focus.starImpl.id;
            mModelWriter.addItemToDatabase(folderInfo, Favorites.CONTAINER_DRAWER, page.getScreenId(), 0, 0);
            FolderIcon folderIcon = FolderIcon.fromXml(R.layout.folder_icon, this, page, folderInfo);
            for (android.content.ComponentName cn : apps) {
                for (AppInfo app : mModel.mBgAllAppsList.data) {
                    if (cn.equals(app.componentName)) {
                        folderIcon.addItem(app.makeShortcut(), false);
                        break;
                    }
                }
            }
            page.addStarTarget(folderIcon, folderInfo);
        }
        mFocusStar = null;
    }

    /** The bar of drop targets (uninstall, app info, remove, to desktop) shown during a drag. */
    private DropTargetBar mDropTargetBar;
    /** What waits for the launcher to show again (the result of an uninstall screen). */
    private final ArrayList<Runnable> mOnResumeCallbacks = new ArrayList<>();

    public DropTargetBar getDropTargetBar() {
        return mDropTargetBar;
    }

    /** Runs the callback when the launcher next resumes. */
    public void addOnResumeCallback(Runnable callback) {
        mOnResumeCallbacks.add(callback);
    }

    private void runOnResumeCallbacks() {
        ArrayList<Runnable> callbacks = new ArrayList<>(mOnResumeCallbacks);
        mOnResumeCallbacks.clear();
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    /** Whether the launcher is paused (not shown): some binds wait for it to show again. */
    private boolean mPaused = true;

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    /** While the launcher is paused the bind waits: it runs when the launcher resumes (true), else false. */
    private boolean waitUntilResume(Runnable run) {
        if (mPaused) {
            addOnResumeCallback(run);
            return true;
        }
        return false;
    }

    /** The apps of these widgets are installed again: the widgets show in place of their stand-ins. */
    @Override
    public void bindWidgetsRestored(ArrayList<LauncherAppWidgetInfo> widgets) {
        if (waitUntilResume(new WidgetsRestoredOrAppsRemovedRunnable(this, widgets, 0))) {
            return;
        }
        mWorkspace.widgetsRestored(widgets);
    }

    private com.aries.launcher.logging.UserEventDispatcher mUserEventDispatcher;

    /** Where the launcher records the user's way through its containers (made on first use). */
    public com.aries.launcher.logging.UserEventDispatcher getUserEventDispatcher() {
        if (mUserEventDispatcher == null) {
            mUserEventDispatcher = new com.aries.launcher.logging.UserEventDispatcher();
        }
        return mUserEventDispatcher;
    }

    /** Loads the one-tap wallpapers of the home-screen widget; never shown (the panel is not open then). */
    private com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment mWallpaperLoader;

    /**
     * The one-tap wallpaper change widget's load: asks the same server as the panel for the next
     * wallpaper and sets it when it arrives, without showing the panel.
     */
    public void startLoadAndChangeWallpaper() {
        if (mWallpaperLoader == null) {
            mWallpaperLoader = new com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment();
        }
        hasChangedWallpaper = false;
        mWallpaperLoader.checkOrRequestWallpaperUrl(this);
    }

    /** The deep shortcut ids of each app's activity, as the model last bound them (for an app's long-press menu). */
    private com.aries.launcher.util.MultiHashMap<com.aries.launcher.util.ComponentKey, String> mDeepShortcutMap =
            new com.aries.launcher.util.MultiHashMap<>();

    /** Shows the icons and labels of these deep shortcuts of the user anew on the pages and the dock. */
    @Override
    public void bindShortcutsChanged(ArrayList<ShortcutInfo> updated, android.os.UserHandle user) {
        java.util.HashSet<ShortcutInfo> changed = new java.util.HashSet<>(updated);
        for (CellLayout layout : mWorkspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof BubbleTextView && changed.contains(child.getTag())
                        && user.equals(((ShortcutInfo) child.getTag()).user)) {
                    ((BubbleTextView) child).applyFromShortcutInfo((ShortcutInfo) child.getTag(), false);
                }
            }
        }
    }

    /** Takes the items the matcher picks off the pages and the dock. */
    @Override
    public void bindWorkspaceComponentsRemoved(com.aries.launcher.util.ItemInfoMatcher matcher) {
        for (CellLayout layout : mWorkspace.getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                if (child.getTag() instanceof ItemInfo) {
                    ItemInfo info = (ItemInfo) child.getTag();
                    if (matcher.matches(info, info.getTargetComponent())) {
                        layout.removeView(child);
                    }
                }
            }
        }
    }

    @Override
    public void bindDeepShortcutMap(com.aries.launcher.util.MultiHashMap<com.aries.launcher.util.ComponentKey, String> deepShortcutMap) {
        mDeepShortcutMap = deepShortcutMap;
    }

    /** Request codes of the screens the launcher waits on while it adds a shortcut or a widget. */
    static final int REQUEST_CREATE_SHORTCUT = 1;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_BIND_APPWIDGET = 11;
    /** How long after an activity result the widget is placed and spring-loaded mode left (ms). */
    static final int ON_ACTIVITY_RESULT_ANIMATION_DELAY = 500;

    /** The item the launcher waits on an activity result for, or null. */
    private com.aries.launcher.util.PendingRequestArgs mPendingRequestArgs;

    public void setWaitingForResult(com.aries.launcher.util.PendingRequestArgs args) {
        mPendingRequestArgs = args;
    }

    /**
     * Adds the item picked in the widgets sheet in the cells given: a widget is bound (asking the
     * user first if the launcher may not bind widgets yet) and set up by its configure screen if it
     * has one; a shortcut is made by its app's create-shortcut screen.
     */
    public void addPendingItem(PendingAddItemInfo info, long container, long screenId, int[] cell, int spanX, int spanY) {
        info.container = container;
        info.screenId = screenId;
        if (cell != null) {
            info.cellX = cell[0];
            info.cellY = cell[1];
        }
        info.spanX = spanX;
        info.spanY = spanY;
        switch (info.itemType) {
            case Favorites.ITEM_TYPE_APPWIDGET:
                addAppWidgetFromDrop((com.aries.launcher.widget.PendingAddWidgetInfo) info);
                break;
            case Favorites.ITEM_TYPE_CUSTOM_APPWIDGET:
                addAppWidgetImpl(LauncherAppWidgetInfo.NO_ID, info, ((com.aries.launcher.widget.PendingAddWidgetInfo) info).info);
                break;
            case Favorites.ITEM_TYPE_SHORTCUT:
                setWaitingForResult(com.aries.launcher.util.PendingRequestArgs.forRequest(REQUEST_CREATE_SHORTCUT, info));
                ((com.aries.launcher.widget.PendingAddShortcutInfo) info).activityInfo.startConfigActivity(this, REQUEST_CREATE_SHORTCUT);
                break;
            default:
                throw new IllegalStateException("Unknown item type: " + info.itemType);
        }
    }

    private void addAppWidgetFromDrop(com.aries.launcher.widget.PendingAddWidgetInfo info) {
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        if (android.appwidget.AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
            addAppWidgetImpl(appWidgetId, info, info.info);
        } else {
            setWaitingForResult(com.aries.launcher.util.PendingRequestArgs.forWidgetInfo(REQUEST_BIND_APPWIDGET,
                    appWidgetId, info.info, info));
            Intent intent = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
        }
    }

    /** The bound widget: its configure screen first if it has one, else it is placed at once. */
    private void addAppWidgetImpl(int appWidgetId, ItemInfo info, android.appwidget.AppWidgetProviderInfo provider) {
        if (provider.configure != null) {
            setWaitingForResult(com.aries.launcher.util.PendingRequestArgs.forWidgetInfo(REQUEST_CREATE_APPWIDGET,
                    appWidgetId, provider, info));
            startActivityForResult(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(provider.configure)
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), REQUEST_CREATE_APPWIDGET);
        } else {
            completeAddAppWidget(appWidgetId, info, null, provider);
            exitSpringLoadedDragModeDelayed(ON_ACTIVITY_RESULT_ANIMATION_DELAY, null, true);
        }
    }

    /** Saves the widget in the cells of itemInfo and shows it there (in hostView, if already made). */
    void completeAddAppWidget(int appWidgetId, ItemInfo itemInfo, android.appwidget.AppWidgetHostView hostView,
            android.appwidget.AppWidgetProviderInfo provider) {
        if (provider == null) {
            provider = android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        }
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId, provider.provider);
        launcherInfo.itemType = itemInfo.itemType;
        launcherInfo.spanX = itemInfo.spanX;
        launcherInfo.spanY = itemInfo.spanY;
        launcherInfo.minSpanX = itemInfo.minSpanX;
        launcherInfo.minSpanY = itemInfo.minSpanY;
        mModelWriter.addItemToDatabase(launcherInfo, itemInfo.container, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY);
        if (hostView == null) {
            bindAppWidget(launcherInfo);
            return;
        }
        launcherInfo.hostView = hostView;
        hostView.setVisibility(View.VISIBLE);
        hostView.setTag(launcherInfo);
        hostView.setOnLongClickListener(this);
        mWorkspace.addInScreen(hostView, launcherInfo);
    }

    /** The configure screen (or the bind permission) answered: the widget is placed, or its id given back. */
    void completeTwoStageWidgetDrop(int resultCode, int appWidgetId, com.aries.launcher.util.PendingRequestArgs requestArgs) {
        if (resultCode == RESULT_OK) {
            android.appwidget.AppWidgetHostView layout = mAppWidgetHost.createView(this, appWidgetId,
                    requestArgs.getWidgetProvider());
            new CompleteAddWidgetRunnable(this, appWidgetId, requestArgs, layout, resultCode).run();
        } else if (resultCode == RESULT_CANCELED) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
        }
    }

    /** The result of a screen started while adding an item (the bind permission, a configure or create-shortcut screen). */
    private void handlePendingRequestResult(int requestCode, int resultCode, Intent data) {
        com.aries.launcher.util.PendingRequestArgs requestArgs = mPendingRequestArgs;
        if (requestArgs == null || requestArgs.getRequestCode() != requestCode) {
            return;
        }
        mPendingRequestArgs = null;
        int appWidgetId = requestArgs.getWidgetId();
        if (resultCode != RESULT_OK) {
            if (requestCode != REQUEST_CREATE_SHORTCUT) {
                completeTwoStageWidgetDrop(RESULT_CANCELED, appWidgetId, requestArgs);
            }
            exitSpringLoadedDragModeDelayed(ON_ACTIVITY_RESULT_ANIMATION_DELAY, null, false);
        } else if (requestCode == REQUEST_BIND_APPWIDGET) {
            addAppWidgetImpl(appWidgetId, requestArgs, requestArgs.getWidgetProvider());
        } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
            mWorkspace.removeExtraEmptyScreenDelayed(true, new TwoStageWidgetDropRunnable(this, resultCode, appWidgetId, requestArgs,
                    mWorkspace.getScreenWithId(requestArgs.screenId)), ON_ACTIVITY_RESULT_ANIMATION_DELAY, false);
        } else if (data != null) {
            completeAddShortcut(data, requestArgs);
            exitSpringLoadedDragModeDelayed(ON_ACTIVITY_RESULT_ANIMATION_DELAY, null, true);
        }
    }

    /** The shortcut a create-shortcut screen made (its intent, name and icon), saved and shown in its place or folder. */
    private void completeAddShortcut(Intent data, ItemInfo place) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        android.graphics.Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (icon != null) {
            info.customIcon = icon;
            info.iconBitmap = icon;
        }
        if (place.container >= 0) {
            View folderIcon = mWorkspace.getFirstMatch(new ItemIdMatcher(place.container));
            if (folderIcon instanceof FolderIcon) {
                ((FolderIcon) folderIcon).addItem(info, true);
            }
            return;
        }
        mModelWriter.addItemToDatabase(info, place.container, place.screenId, place.cellX, place.cellY);
        mWorkspace.addInScreen(createShortcut(getCellLayout(place.container, place.screenId), info), info);
    }

    /** The widget providers the model loaded, for the widgets sheet. */
    private ArrayList<android.appwidget.AppWidgetProviderInfo> mAllWidgets = new ArrayList<>();

    public ArrayList<android.appwidget.AppWidgetProviderInfo> getAllWidgets() {
        return mAllWidgets;
    }

    /**
     * The model's list of widget providers: an open widgets sheet shows it at once. While the
     * launcher is paused the list waits, replacing a list that waits already.
     */
    @Override
    public void bindAllWidgets(ArrayList<android.appwidget.AppWidgetProviderInfo> widgets) {
        BindAllAppsOrWidgetsRunnable bind = new BindAllAppsOrWidgetsRunnable(this, widgets, 1);
        mOnResumeCallbacks.removeIf(r -> r instanceof com.aries.launcher.util.RunnableWithId
                && ((com.aries.launcher.util.RunnableWithId) r).id == bind.id);
        if (waitUntilResume(bind)) {
            return;
        }
        mAllWidgets = widgets;
        AbstractFloatingView sheet = AbstractFloatingView.getTopOpenView(this,
                com.aries.launcher.widget.WidgetsFullSheet.TYPE_WIDGETS_FULL_SHEET);
        if (sheet != null) {
            ((com.aries.launcher.widget.WidgetsFullSheet) sheet).onWidgetsBound();
        }
    }

    /**
     * The first-run hints (clings) once the welcome guide ends: "hold the background", whose button
     * (HoldBackgroundClingClickListener) hands on to "long-press an icon". Each shows once (the flags in the settings).
     */
    public static void showFirstRunClings(Launcher launcher) {
        if (!android.preference.PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean("pref_first_run_show_hold_background_cling", true)) {
            return;
        }
        LayoutInflater.from(launcher).inflate(R.layout.launcher_clings, (ViewGroup) launcher.mDragLayer.getParent(), true);
        com.aries.launcher.desktopguide.Cling cling = launcher.findViewById(R.id.cling_hold_background);
        cling.updateTouchLocation(launcher);
        cling.findViewById(R.id.cling_button).setOnClickListener(new HoldBackgroundClingClickListener(launcher, cling));
    }

    /** A cling's button was pressed (counted with the other events of the home screen). */
    static void onClingClicked() {
        com.umeng.analytics.MobclickAgent.onEvent(LauncherApplication.getContext(), "cling_click");
    }

    /** The tool box, opened from its home-screen shortcut; its page effect cell answers RESULT_OK. */
    static final int REQUEST_TOOLBOX = 53;

    /**
     * The home screen's magic finger shortcut (aries.horoscope.launcher://launcher_magic_finger,
     * placed by FunctionSelectActivity) opens the finger-slide panel over the pages; the tool box
     * shortcut opens the tool box for its answer (onActivityResult); every other item starts its activity.
     */
    @Override
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        android.net.Uri uri = intent.getData();
        if (uri != null && "launcher_magic_finger".equalsIgnoreCase(uri.getHost())
                && getPackageName().equalsIgnoreCase(uri.getScheme())) {
            getCalteZaView().setVisibility(View.VISIBLE);
            return true;
        }
        if (uri != null && "toolbox".equalsIgnoreCase(uri.getHost()) && getPackageName().equalsIgnoreCase(uri.getScheme())) {
            startActivityForResult(intent, REQUEST_TOOLBOX);
            return true;
        }
        return super.startActivitySafely(v, intent, item);
    }

    /** The magic-finger panel, where the user picks the trail a finger slide draws. */
    public com.aries.launcher.fingerslideanim.CalteZaView getCalteZaView() {
        return findViewById(R.id.calteza_view);
    }

    /** Shows the new install state of these restored items: their icons' progress and pending widgets. */
    public void bindRestoreItemsChange(java.util.HashSet<ItemInfo> updates) {
        mWorkspace.mapOverItems(true, new Workspace$23(updates, 1));
    }
}

