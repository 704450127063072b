/*
 * Holds a folder's state: whether it is open, its option bits and its ordered shortcuts. It tells
 * each registered listener about every change. add and remove change the contents first, then call
 * the per-item callback on every listener, then fire onItemsChanged through itemsChanged.
 * setOption saves through the writer only when the bits really change, and onAddToDatabase stores
 * those bits next to the base item values.
 */
package com.aries.launcher;

import java.util.ArrayList;

/** A folder on the workspace or the dock, and the shortcuts it holds. */
public class FolderInfo extends ItemInfo {
    /** Option bit: the folder has played the animation of a folder of several pages once. */
    public static final int FLAG_MULTI_PAGE_ANIMATION = 4;

    public boolean opened;
    public int options;
    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();
    final ArrayList<FolderListener> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item, boolean animate) {
        add(item, contents.size(), animate);
    }

    public void add(ShortcutInfo item, int rank, boolean animate) {
        // The rank is clamped to 0..size, so ArrayList.add cannot throw. For example, with 3
        // items, rank 7 becomes 3 (an append) and rank -2 becomes 0.
        rank = Math.max(0, Math.min(rank, contents.size()));
        contents.add(rank, item);
        for (int i = 0; i < listeners.size(); i++) {
            // Listeners get the clamped rank, and they are called after the item is already in
            // contents.
            listeners.get(i).onAdd(item, rank);
        }
        // The general onItemsChanged comes after every listener's onAdd.
        itemsChanged(animate);
    }

    public void remove(ShortcutInfo item, boolean animate) {
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRemove(item);
        }
        // The general onItemsChanged comes after every listener's onRemove.
        itemsChanged(animate);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    public void itemsChanged(boolean animate) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemsChanged(animate);
        }
    }

    /** Sets or clears the option bit; a change is saved through the writer (if one is given). */
    public void setOption(int option, boolean isEnabled, com.aries.launcher.model.ModelWriter writer) {
        int oldOptions = options;
        if (isEnabled) {
            options |= option;
        } else {
            options &= ~option;
        }
        // A write happens only if the bits changed. For example, with options 4, enabling 4 again
        // leaves options at 4 and nothing is saved.
        if (writer != null && oldOptions != options) {
            writer.updateItemInDatabase(this);
        }
    }

    @Override
    public void onAddToDatabase(android.content.ContentValues values) {
        super.onAddToDatabase(values);
        // The option bits are stored in their own column next to the values the superclass writes.
        values.put(LauncherSettings.Favorites.OPTIONS, options);
    }

    public interface FolderListener {
        void onAdd(ShortcutInfo item, int rank);

        void onRemove(ShortcutInfo item);

        void onTitleChanged(CharSequence title);

        void onItemsChanged(boolean animate);
    }
}
