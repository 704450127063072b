package com.aries.launcher;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.model.BgDataModel;
import com.aries.launcher.model.LoaderTask;
import com.aries.launcher.model.ModelWriter;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Keeps the home screen's items and the apps in memory, loads them and tells the launcher of changes. */
public class LauncherModel extends LauncherApps.Callback {
    private static final String TAG = "Launcher.Model";

    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");
    static {
        sWorkerThread.start();
    }
    public static final Handler sWorker = new Handler(sWorkerThread.getLooper());
    public static final BgDataModel sBgDataModel = new BgDataModel();

    private final LauncherAppState mApp;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    public final AllAppsList mBgAllAppsList;
    private WeakReference<Callbacks> mCallbacks;
    private boolean mModelLoaded;
    private LoaderTask mLoaderTask;
    private CountDownLatch mLoadDone;

    /** What the launcher does with the model's items. */
    public interface Callbacks {
        void clearPendingBinds();

        void startBinding();

        void bindScreens(ArrayList<Long> orderedScreenIds);

        void bindItems(List<ItemInfo> shortcuts, boolean forceAnimateIcons);

        void finishBindingItems();

        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAppsAddedOrUpdated(ArrayList<AppInfo> apps);

        void bindAppInfosRemoved(ArrayList<AppInfo> appInfos);

        /** The apps of these widgets were installed again. */
        void bindWidgetsRestored(ArrayList<LauncherAppWidgetInfo> widgets);
        /** These deep shortcuts of the user changed (labels, icon, enabled state). */
        void bindShortcutsChanged(ArrayList<ShortcutInfo> updated, UserHandle user);

        /** Takes the items the matcher picks off the home screen. */
        void bindWorkspaceComponentsRemoved(com.aries.launcher.util.ItemInfoMatcher matcher);

        /** The deep shortcut ids of each app's activity. */
        void bindDeepShortcutMap(com.aries.launcher.util.MultiHashMap<com.aries.launcher.util.ComponentKey, String> deepShortcutMap);

        /** The installed widget providers, for the widgets sheet. */
        void bindAllWidgets(ArrayList<android.appwidget.AppWidgetProviderInfo> widgets);
    }

    LauncherModel(LauncherAppState app, IconCache iconCache) {
        mApp = app;
        mBgAllAppsList = new AllAppsList(iconCache);
        LauncherAppsCompat.getInstance(app.getContext()).addOnAppsChangedCallback(this);
        registerProfileReceiver(app.getContext());
    }

    public void initialize(Callbacks callbacks) {
        synchronized (this) {
            mCallbacks = new WeakReference<>(callbacks);
        }
    }

    public Callbacks getCallback() {
        return mCallbacks == null ? null : mCallbacks.get();
    }

    public ModelWriter getWriter() {
        return new ModelWriter(mApp.getContext(), sBgDataModel);
    }

    public boolean isModelLoaded() {
        synchronized (this) {
            return mModelLoaded && mLoaderTask == null;
        }
    }

    /** Loads (or, once loaded, only binds) the home screen on the worker thread. */
    public void startLoader() {
        Callbacks callbacks = getCallback();
        if (callbacks == null) {
            return;
        }
        synchronized (this) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
            mLoadDone = new CountDownLatch(1);
            mLoaderTask = new LoaderTask(mApp, mBgAllAppsList, sBgDataModel, this, mModelLoaded);
            CountDownLatch done = mLoadDone;
            LoaderTask task = mLoaderTask;
            callbacks.clearPendingBinds();
            runOnWorkerThread(() -> {
                task.run();
                done.countDown();
            });
        }
    }

    /** Waits for the running load to read its items; false if it took longer than the timeout. */
    public boolean waitForLoader(long timeoutMs) {
        CountDownLatch done;
        synchronized (this) {
            done = mLoadDone;
        }
        try {
            return done == null || done.await(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    /** Called by the loader when it has read everything. */
    public void onLoaderFinished(LoaderTask task) {
        synchronized (this) {
            if (mLoaderTask == task) {
                mLoaderTask = null;
                mModelLoaded = true;
            }
        }
    }

    /** Forgets the loaded state, so that the next start reads the database again. */
    public void resetModelLoad() {
        synchronized (this) {
            if (mLoaderTask != null) {
                mLoaderTask.stopLocked();
            }
            mModelLoaded = false;
        }
    }

    /** Runs the task with the current callbacks on the main thread, unless they changed meanwhile. */
    public void scheduleCallbackTask(CallbackTask task) {
        Callbacks callbacks = getCallback();
        if (callbacks == null) {
            return;
        }
        mMainHandler.post(() -> {
            if (callbacks == getCallback()) {
                task.execute(callbacks);
            }
        });
    }

    public interface CallbackTask {
        void execute(Callbacks callbacks);
    }

    public static void runOnWorkerThread(Runnable r) {
        if (sWorkerThread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            sWorker.post(r);
        }
    }

    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        LauncherAppState.getInstance(context).getModel().getWriter().deleteItemFromDatabase(item);
    }

    public static void updateItemInDatabase(Context context, ItemInfo item) {
        LauncherAppState.getInstance(context).getModel().getWriter().updateItemInDatabase(item);
    }

    /** Orders apps by their titles as the user's language sorts them. */
    public static Comparator<AppInfo> getAppNameComparator() {
        final Collator collator = Collator.getInstance();
        return (a, b) -> {
            int result = collator.compare(String.valueOf(a.title).trim(), String.valueOf(b.title).trim());
            return result != 0 ? result : a.componentName.compareTo(b.componentName);
        };
    }

    /** Checks on the worker thread that the view's item is the one the model holds under that id. */
    public static void checkItemInfo(ItemInfo info) {
        long itemId = info.id;
        runOnWorkerThread(() -> {
            synchronized (sBgDataModel) {
                checkItemInfoLocked(itemId, info);
            }
        });
    }

    static void checkItemInfoLocked(long itemId, ItemInfo item) {
        ItemInfo modelItem = sBgDataModel.itemsIdMap.get(itemId);
        if (modelItem != null && item != modelItem) {
            Log.e(TAG, "item info mismatch: id=" + itemId + " model=" + modelItem + " view=" + item);
        }
    }

    /** Reloads the package's icons after its icon changed, and tells the launcher. */
    public void onAppIconChanged(String packageName, UserHandle user) {
        onPackageChanged(packageName, user);
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle user) {
        runOnWorkerThread(() -> {
            mBgAllAppsList.addPackage(mApp.getContext(), packageName, user);
            bindAppChanges();
            bindWidgetsOfPackage(packageName);
        });
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle user) {
        runOnWorkerThread(() -> {
            mBgAllAppsList.updatePackage(mApp.getContext(), packageName, user);
            bindAppChanges();
        });
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        runOnWorkerThread(() -> {
            mBgAllAppsList.removePackage(packageName, user);
            bindAppChanges();
        });
    }

    @Override
    public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        for (String packageName : packageNames) {
            onPackageChanged(packageName, user);
        }
    }

    @Override
    public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        if (!replacing) {
            for (String packageName : packageNames) {
                onPackageRemoved(packageName, user);
            }
        }
    }

    /**
     * Places an icon for each newly installed app that has none on the home screen yet, in the
     * first free cell of the pages in order, or on a new page after the last.
     */
    private ArrayList<ItemInfo> addToWorkspace(ArrayList<AppInfo> added) {
        ArrayList<ItemInfo> placed = new ArrayList<>();
        InvariantDeviceProfile idp = mApp.getInvariantDeviceProfile();
        ModelWriter writer = getWriter();
        synchronized (sBgDataModel) {
            for (AppInfo app : added) {
                boolean shown = false;
                for (ItemInfo item : sBgDataModel.itemsIdMap.values()) {
                    if (app.componentName.equals(item.getTargetComponent()) && app.user.equals(item.user)) {
                        shown = true;
                        break;
                    }
                }
                if (shown) {
                    continue;
                }
                long[] place = findFreeCell(idp);
                ShortcutInfo info = app.makeShortcut();
                writer.addItemToDatabase(info, LauncherSettings.Favorites.CONTAINER_DESKTOP, place[0],
                        (int) place[1], (int) place[2]);
                if (!sBgDataModel.workspaceScreens.contains(place[0])) {
                    sBgDataModel.workspaceScreens.add(place[0]);
                }
                placed.add(info);
            }
        }
        return placed;
    }

    /** {screen id, x, y} of the first cell that no desktop item covers. */
    private static long[] findFreeCell(InvariantDeviceProfile idp) {
        ArrayList<Long> screens = new ArrayList<>(sBgDataModel.workspaceScreens);
        java.util.Collections.sort(screens);
        for (long screen : screens) {
            boolean[][] occupied = new boolean[idp.numColumns][idp.numRows];
            for (ItemInfo item : sBgDataModel.workspaceItems) {
                if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP && item.screenId == screen) {
                    for (int x = item.cellX; x < item.cellX + item.spanX && x < idp.numColumns; x++) {
                        for (int y = item.cellY; y < item.cellY + item.spanY && y < idp.numRows; y++) {
                            if (x >= 0 && y >= 0) {
                                occupied[x][y] = true;
                            }
                        }
                    }
                }
            }
            for (int y = 0; y < idp.numRows; y++) {
                for (int x = 0; x < idp.numColumns; x++) {
                    if (!occupied[x][y]) {
                        return new long[]{screen, x, y};
                    }
                }
            }
        }
        return new long[]{screens.isEmpty() ? 0 : screens.get(screens.size() - 1) + 1, 0, 0};
    }

    private void bindAppChanges() {
        ArrayList<AppInfo> addedOrModified = new ArrayList<>(mBgAllAppsList.added);
        addedOrModified.addAll(mBgAllAppsList.modified);
        // The desktop settings' "add new apps to the home screen" (on unless turned off).
        ArrayList<ItemInfo> newIcons = com.aries.launcher.setting.SettingsProvider.getBooleanCustomDefault(mApp.getContext(),
                "pref_add_icon_to_home", true) ? addToWorkspace(mBgAllAppsList.added) : new ArrayList<>();
        if (!newIcons.isEmpty()) {
            scheduleCallbackTask(c -> c.bindItems(newIcons, true));
        }
        ArrayList<AppInfo> removed = new ArrayList<>(mBgAllAppsList.removed);
        if (!addedOrModified.isEmpty() || !removed.isEmpty()) {
            bindAllWidgets();
        }
        mBgAllAppsList.added.clear();
        mBgAllAppsList.modified.clear();
        mBgAllAppsList.removed.clear();
        if (!addedOrModified.isEmpty()) {
            scheduleCallbackTask(c -> new BindOrCompleteDropRunnable(0, c, addedOrModified).run());
        }
        if (!removed.isEmpty()) {
            ModelWriter writer = getWriter();
            synchronized (sBgDataModel) {
                for (AppInfo app : removed) {
                    for (ItemInfo item : new ArrayList<>(sBgDataModel.itemsIdMap.values())) {
                        if (item instanceof ShortcutInfo && app.componentName.equals(item.getTargetComponent())
                                && app.user.equals(item.user)) {
                            writer.deleteItemFromDatabase(item);
                        }
                    }
                }
            }
            scheduleCallbackTask(c -> c.bindAppInfosRemoved(removed));
        }
    }

    /** The widgets of the package (installed again) are bound anew. */
    private void bindWidgetsOfPackage(String packageName) {
        ArrayList<LauncherAppWidgetInfo> widgets = new ArrayList<>();
        synchronized (sBgDataModel) {
            for (LauncherAppWidgetInfo widget : sBgDataModel.appWidgets) {
                if (widget.providerName != null && packageName.equals(widget.providerName.getPackageName())) {
                    widgets.add(widget);
                }
            }
        }
        if (!widgets.isEmpty()) {
            scheduleCallbackTask(c -> c.bindWidgetsRestored(widgets));
        }
    }
    /** Runs the change on the worker thread, with the model it changes. */
    public void enqueueModelUpdateTask(com.aries.launcher.model.BaseModelUpdateTask task) {
        task.init(mApp, this, sBgDataModel, mBgAllAppsList);
        runOnWorkerThread(task);
    }

    private void registerProfileReceiver(Context context) {
        android.content.IntentFilter filter = new android.content.IntentFilter();
        filter.addAction(android.content.Intent.ACTION_MANAGED_PROFILE_UNLOCKED);
        filter.addAction(android.content.Intent.ACTION_MANAGED_PROFILE_UNAVAILABLE);
        androidx.core.content.ContextCompat.registerReceiver(context, mProfileReceiver, filter,
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** A work profile was unlocked or turned off: its deep shortcuts on the home screen follow. */
    private final android.content.BroadcastReceiver mProfileReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            UserHandle user = intent.getParcelableExtra(android.content.Intent.EXTRA_USER);
            if (user != null) {
                enqueueModelUpdateTask(new com.aries.launcher.model.UserLockStateChangedTask(user));
            }
        }
    };

    /** Reads the installed widget providers and the launcher's own widgets (on the worker thread) and hands them to the launcher. */
    public void bindAllWidgets() {
        ArrayList<android.appwidget.AppWidgetProviderInfo> widgets = new ArrayList<>(
                android.appwidget.AppWidgetManager.getInstance(mApp.getContext()).getInstalledProviders());
        widgets.addAll(com.aries.launcher.widget.CustomAppWidgetProviderInfo.getAll(mApp.getContext()));
        scheduleCallbackTask(c -> c.bindAllWidgets(widgets));
    }
}
