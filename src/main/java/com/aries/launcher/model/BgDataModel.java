package com.aries.launcher.model;

import com.aries.launcher.FolderInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherAppWidgetInfo;
import com.aries.launcher.LauncherSettings;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.util.ComponentKey;
import com.aries.launcher.util.MultiHashMap;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.HashMap;

/** The items of the home screen as the loader read them, kept on the worker thread. */
public class BgDataModel {
    /** Every item, by id. */
    public final HashMap<Long, ItemInfo> itemsIdMap = new HashMap<>();
    /** The items placed straight on the workspace or the dock (not in folders). */
    public final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    public final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
    /** The folders, by id (one model per process, so shared). */
    public static final LongSparseArray<FolderInfo> folders = new LongSparseArray<>();
    /** The ids of the workspace pages, in order. */
    public final ArrayList<Long> workspaceScreens = new ArrayList<>();
    public final MultiHashMap<ComponentKey, String> deepShortcutMap = new MultiHashMap<>();

    public synchronized void clear() {
        workspaceItems.clear();
        appWidgets.clear();
        folders.clear();
        itemsIdMap.clear();
        workspaceScreens.clear();
        deepShortcutMap.clear();
    }

    public synchronized void addItem(ItemInfo item, boolean newItem) {
        itemsIdMap.put(item.id, item);
        switch (item.itemType) {
            case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                folders.put(item.id, (FolderInfo) item);
                workspaceItems.add(item);
                break;
            case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
            case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET:
                appWidgets.add((LauncherAppWidgetInfo) item);
                break;
            default:
                if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP
                        || item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                        || item.container == LauncherSettings.Favorites.CONTAINER_DRAWER) {
                    workspaceItems.add(item);
                } else {
                    FolderInfo folder = findOrMakeFolder(item.container);
                    folder.add((ShortcutInfo) item, false);
                }
                break;
        }
    }

    public synchronized void removeItem(ItemInfo item) {
        switch (item.itemType) {
            case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
                folders.remove(item.id);
                workspaceItems.remove(item);
                break;
            case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET:
            case LauncherSettings.Favorites.ITEM_TYPE_CUSTOM_APPWIDGET:
                appWidgets.remove(item);
                break;
            default:
                workspaceItems.remove(item);
                FolderInfo folder = folders.get(item.container);
                if (folder != null && item instanceof ShortcutInfo) {
                    folder.remove((ShortcutInfo) item, false);
                }
                break;
        }
        itemsIdMap.remove(item.id);
    }

    /** A moved shortcut stands among workspaceItems while it is out of a folder, and only then. */
    public synchronized void moveItem(ItemInfo item) {
        if (item instanceof ShortcutInfo) {
            workspaceItems.remove(item);
            if (folders.get(item.container) == null) {
                workspaceItems.add(item);
            }
        }
    }

    /** The folder with the given id, made empty if the loader has not met it yet. */
    public synchronized FolderInfo findOrMakeFolder(long id) {
        FolderInfo folderInfo = folders.get(id);
        if (folderInfo == null) {
            folderInfo = new FolderInfo();
            folders.put(id, folderInfo);
        }
        return folderInfo;
    }

    /**
     * Puts the shortcuts of the user that an app's long press offers (enabled ones, declared or
     * dynamic) in deepShortcutMap under their activity; with a packageName, that package's entries
     * of the user are dropped first.
     */
    public synchronized void updateDeepShortcutMap(String packageName,
            java.util.List<com.aries.launcher.shortcuts.ShortcutInfoCompat> shortcuts, android.os.UserHandle user) {
        if (packageName != null) {
            java.util.Iterator<ComponentKey> keys = deepShortcutMap.keySet().iterator();
            while (keys.hasNext()) {
                ComponentKey key = keys.next();
                if (key.componentName.getPackageName().equals(packageName) && key.user.equals(user)) {
                    keys.remove();
                }
            }
        }
        for (com.aries.launcher.shortcuts.ShortcutInfoCompat shortcut : shortcuts) {
            if (shortcut.isEnabled() && (shortcut.isDeclaredInManifest() || shortcut.isDynamic())) {
                deepShortcutMap.addToList(new ComponentKey(shortcut.getActivity(), shortcut.getUserHandle()),
                        shortcut.getId());
            }
        }
    }
}
