/*
 * Loads the installed apps and the saved home-screen items into the shared models on the worker
 * thread, then hands snapshots of them to the launcher through LauncherModel.scheduleCallbackTask.
 * run reads the apps first, because the default layout built for an empty database needs the app
 * list, then the workspace, then binds. Each step checks mStopped, so stopLocked ends a load
 * between rows or between steps, and a stopped load neither binds nor reports to onLoaderFinished.
 * With alreadyLoaded set, nothing is read and the current model is bound again.
 */
package com.aries.launcher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Process;
import android.os.UserHandle;

import com.aries.launcher.AllAppsList;
import com.aries.launcher.AppInfo;
import com.aries.launcher.FolderInfo;
import com.aries.launcher.InvariantDeviceProfile;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherThemeReceiver;
import com.aries.launcher.LauncherAppWidgetInfo;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherProvider;
import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;
import com.aries.launcher.provider.LauncherDbUtils;

import aries.horoscope.launcher.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Loads the apps and the home screen's items on the worker thread and binds them to the launcher.
 * On the first start, with an empty database, it places the apps: the first ones in the dock, the
 * rest on workspace pages, and saves that layout.
 */
public class LoaderTask implements Runnable {
    /** Set once a load has begun, for work that must wait until the model is being read. */
    public static volatile boolean startLoading;

    private final LauncherAppState mApp;
    private final AllAppsList mBgAllAppsList;
    private final BgDataModel mBgDataModel;
    private final LauncherModel mModel;
    private final boolean mAlreadyLoaded;
    /**
     * Written by stopLocked from another thread and read between steps and between cursor rows, so
     * it is volatile.
     */
    private volatile boolean mStopped;

    public LoaderTask(LauncherAppState app, AllAppsList bgAllAppsList, BgDataModel dataModel,
            LauncherModel model, boolean alreadyLoaded) {
        mApp = app;
        mBgAllAppsList = bgAllAppsList;
        mBgDataModel = dataModel;
        mModel = model;
        mAlreadyLoaded = alreadyLoaded;
    }

    public synchronized void stopLocked() {
        mStopped = true;
    }

    @Override
    public void run() {
        // Stays true once set; nothing in this class resets it.
        startLoading = true;
        if (!mAlreadyLoaded) {
            loadAllApps();
            if (mStopped) {
                return;
            }
            loadWorkspace();
            if (mStopped) {
                return;
            }
        }
        bind();
        // Reached only by a load that was not stopped.
        mModel.onLoaderFinished(this);
    }

    private void loadAllApps() {
        Context context = mApp.getContext();
        mBgAllAppsList.clear();
        UserHandle user = Process.myUserHandle();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(context).getActivityList(null, user)) {
            mBgAllAppsList.add(new AppInfo(info, user), info);
        }
        // Once every app is in data, the added list is emptied, so whatever add put there during
        // this full read does not stay in it.
        mBgAllAppsList.added.clear();
    }

    private void loadWorkspace() {
        Context context = mApp.getContext();
        SQLiteDatabase db = LauncherProvider.getDatabaseHelper(context).getWritableDatabase();
        // The whole read and any default layout happen under the model's lock, so other users of
        // BgDataModel never see it half-filled.
        synchronized (mBgDataModel) {
            mBgDataModel.clear();
            try (Cursor c = db.query(Favorites.TABLE_NAME, null, null, null, null, null,
                    Favorites.CONTAINER + " DESC")) {
                while (!mStopped && c.moveToNext()) {
                    ItemInfo item = readItem(c);
                    if (item != null) {
                        mBgDataModel.addItem(item, false);
                    }
                }
            }
            // A stopped load never writes the default layout. The map is also empty when every row
            // was skipped by readItem.
            if (!mStopped && mBgDataModel.itemsIdMap.isEmpty()) {
                addDefaultLayout(db);
            }
            // Page ids come from the table itself, so rows the default layout just inserted count
            // too; TreeSet removes duplicates and sorts them, e.g. screens 2, 0, 2 give pages [0,
            // 2].
            TreeSet<Long> screens = new TreeSet<>();
            try (Cursor c = db.rawQuery("SELECT DISTINCT " + Favorites.SCREEN + " FROM " + Favorites.TABLE_NAME
                    + " WHERE " + Favorites.CONTAINER + "=?", new String[]{String.valueOf(Favorites.CONTAINER_DESKTOP)})) {
                LauncherDbUtils.iterateCursor(c, 0, screens);
            }
            // An empty desktop still gets page 0, so the launcher always has at least one page.
            if (screens.isEmpty()) {
                screens.add(0L);
            }
            mBgDataModel.workspaceScreens.addAll(screens);
        }
    }

    /** The item of the cursor's row, or null if its app is gone. */
    private ItemInfo readItem(Cursor c) {
        int itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
        ItemInfo item;
        switch (itemType) {
            case Favorites.ITEM_TYPE_FOLDER: {
                // For a folder the row's own _ID picks the shared FolderInfo, which may already
                // hold children added earlier.
                item = mBgDataModel.findOrMakeFolder(c.getLong(c.getColumnIndexOrThrow(Favorites._ID)));
                break;
            }
            case Favorites.ITEM_TYPE_APPWIDGET:
            case Favorites.ITEM_TYPE_CUSTOM_APPWIDGET: {
                String provider = c.getString(c.getColumnIndexOrThrow(Favorites.APPWIDGET_PROVIDER));
                item = new LauncherAppWidgetInfo(c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID)),
                        provider == null ? null : ComponentName.unflattenFromString(provider));
                break;
            }
            default: {
                String uri = c.getString(c.getColumnIndexOrThrow(Favorites.INTENT));
                Intent intent;
                try {
                    intent = uri == null ? null : Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    intent = null;
                }
                // A missing or unparsable intent skips the row, as if its app were gone.
                if (intent == null) {
                    return null;
                }
                ShortcutInfo info = new ShortcutInfo();
                info.intent = intent;
                ComponentName cn = intent.getComponent();
                // An intent whose data scheme is this launcher's package name marks one of the
                // launcher's own function shortcuts; such shortcuts skip the check that an app
                // still resolves.
                boolean ownFunction = intent.getData() != null
                        && mApp.getContext().getPackageName().equals(intent.getData().getScheme());
                if (cn != null && !ownFunction) {
                    // An app component that no longer resolves for the item's user drops the row.
                    if (LauncherAppsCompat.getInstance(mApp.getContext()).resolveActivity(intent, info.user) == null) {
                        return null;
                    }
                    mApp.getIconCache().getTitleAndIcon(info, false);
                }
                // The saved label wins: it is the one the edit screen (EditInfoActivity) gave the icon.
                String title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
                // An empty saved title replaces only a missing or empty cached one: saved "" with
                // cached "Camera" keeps "Camera", saved "My Cam" always wins, and for own function
                // shortcuts any non-null saved title wins.
                if (title != null && (ownFunction || !title.isEmpty() || info.title == null || info.title.length() == 0)) {
                    info.title = title;
                }
                byte[] icon = c.getBlob(c.getColumnIndexOrThrow(Favorites.ICON));
                if (icon != null) {
                    info.customIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                    // A blob that does not decode leaves the cached icon in place.
                    if (info.customIcon != null) {
                        info.iconBitmap = info.customIcon;
                    }
                }
                item = info;
                break;
            }
        }
        // These fields are set after the switch so every kind of item gets the row's position the
        // same way.
        item.itemType = itemType;
        item.id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
        item.container = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER));
        item.screenId = c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN));
        item.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
        item.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
        item.spanX = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX));
        item.spanY = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY));
        item.rank = c.getInt(c.getColumnIndexOrThrow(Favorites.RANK));
        if (item instanceof FolderInfo) {
            item.title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
            ((FolderInfo) item).options = c.getInt(c.getColumnIndexOrThrow(Favorites.OPTIONS));
        }
        return item;
    }

    /**
     * Places the launcher's own "Launcher setting" and "Tool box" shortcuts at the start of the first
     * page, then every app: the dock first, then the pages in reading order after the shortcuts.
     */
    private void addDefaultLayout(SQLiteDatabase db) {
        InvariantDeviceProfile idp = mApp.getInvariantDeviceProfile();
        // Cells on one page, e.g. 4 columns by 5 rows give 20.
        int perPage = idp.numColumns * idp.numRows;
        Context context = mApp.getContext();
        ShortcutInfo[] functions = {
                LauncherThemeReceiver.functionShortcut(context, mApp.getIconCache(), R.string.launcher_setting,
                        R.drawable.launcher_setting, "shortcut_launcher_setting"),
                LauncherThemeReceiver.functionShortcut(context, mApp.getIconCache(), R.string.tool_box,
                        R.drawable.ic_tool_box, "toolbox")};
        try (LauncherDbUtils.SQLiteTransaction t = new LauncherDbUtils.SQLiteTransaction(db)) {
            // The function shortcuts take cells (0,0) and (1,0) of page 0.
            for (int i = 0; i < functions.length; i++) {
                insert(db, functions[i], Favorites.CONTAINER_DESKTOP, 0, i, 0);
            }
            for (int i = 0; i < mBgAllAppsList.data.size(); i++) {
                ShortcutInfo info = mBgAllAppsList.data.get(i).makeShortcut();
                // The first numHotseatIcons apps fill the dock, with both screen and cellX set to
                // their index.
                if (i < idp.numHotseatIcons) {
                    insert(db, info, Favorites.CONTAINER_HOTSEAT, i, i, 0);
                } else {
                    // Desktop apps count on from the function shortcuts; with 20 cells and 5 dock
                    // icons, app 5 gives n=2, page 0 cell (2,0), and app 23 gives n=20, page 1
                    // cell (0,0).
                    int n = i - idp.numHotseatIcons + functions.length;
                    int cell = n % perPage;
                    insert(db, info, Favorites.CONTAINER_DESKTOP, n / perPage,
                            cell % idp.numColumns, cell / idp.numColumns);
                }
            }
            // Reached only after every insert returned, so the layout is committed as one
            // transaction.
            t.commit();
        }
    }

    private void insert(SQLiteDatabase db, ShortcutInfo info, long container, long screen,
            int cellX, int cellY) {
        info.container = container;
        info.screenId = screen;
        info.cellX = cellX;
        info.cellY = cellY;
        // Unlike ModelWriter, the row is inserted at once on this thread, inside the open
        // transaction, and the item joins the model right away so bind sees it.
        info.id = LauncherProvider.getDatabaseHelper(mApp.getContext()).generateNewItemId();
        android.content.ContentValues values = new android.content.ContentValues();
        info.onAddToDatabase(values);
        // Put after onAddToDatabase so the row is stored under the id just generated.
        values.put(Favorites._ID, info.id);
        db.insert(Favorites.TABLE_NAME, null, values);
        mBgDataModel.addItem(info, true);
    }

    private void bind() {
        final ArrayList<Long> screens;
        final ArrayList<ItemInfo> items;
        // Copies are taken under the lock so the main-thread task reads fixed lists while the
        // worker goes on changing the model; folder children are not listed, they travel inside
        // their FolderInfo.
        synchronized (mBgDataModel) {
            screens = new ArrayList<>(mBgDataModel.workspaceScreens);
            items = new ArrayList<>(mBgDataModel.workspaceItems);
            items.addAll(mBgDataModel.appWidgets);
        }
        final ArrayList<AppInfo> apps = new ArrayList<>(mBgAllAppsList.data);
        // Pages are bound before the items placed on them, and all apps only after item binding
        // has finished.
        mModel.scheduleCallbackTask(c -> {
            c.startBinding();
            c.bindScreens(screens);
            c.bindItems(items, false);
            c.finishBindingItems();
            c.bindAllApplications(apps);
        });
        mModel.bindAllWidgets();
    }
}
