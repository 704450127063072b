/*
 * Keeps BgDataModel and the favorites table in step: each change updates the in-memory model at
 * once on the calling thread and queues the SQL write through LauncherModel.runOnWorkerThread.
 * Items are first placed, then added, moved, updated or deleted; add or move is chosen by whether
 * the item already has an id. Values and ids are captured before a write is queued, so a later
 * change to the item does not alter that write.
 */
package com.aries.launcher.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.aries.launcher.FolderInfo;
import com.aries.launcher.ItemInfo;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherProvider;
import com.aries.launcher.LauncherSettings.Favorites;

import java.util.ArrayList;

/** Writes the changes of home-screen items to the database, on the model's worker thread. */
public class ModelWriter {
    private final Context mContext;
    private final BgDataModel mBgDataModel;

    public ModelWriter(Context context, BgDataModel dataModel) {
        mContext = context;
        mBgDataModel = dataModel;
    }

    /**
     * Opened on each call, inside the queued work, rather than held.
     */
    private SQLiteDatabase db() {
        return LauncherProvider.getDatabaseHelper(mContext).getWritableDatabase();
    }

    private static void place(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
    }

    /** Adds the item to the database if it is new there, else moves it. */
    public void addOrMoveItemInDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        // NO_ID marks an item never written; any other id is taken to have a row already.
        if (item.id == ItemInfo.NO_ID) {
            addItemToDatabase(item, container, screenId, cellX, cellY);
        } else {
            moveItemInDatabase(item, container, screenId, cellX, cellY);
        }
    }

    public void addItemToDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        place(item, container, screenId, cellX, cellY);
        // The id is set before the values are built and before the model sees the item, since the
        // model keys items by id.
        item.id = LauncherProvider.getDatabaseHelper(mContext).generateNewItemId();
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        values.put(Favorites._ID, item.id);
        mBgDataModel.addItem(item, true);
        LauncherModel.runOnWorkerThread(() -> db().insert(Favorites.TABLE_NAME, null, values));
    }

    public void moveItemInDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        place(item, container, screenId, cellX, cellY);
        // The model is updated before the row, so a shortcut leaving a folder rejoins
        // workspaceItems at once.
        mBgDataModel.moveItem(item);
        updateItemInDatabase(item);
    }

    /** Moves the items into the container, keeping their cells, on the given screen. */
    public void moveItemsInDatabase(ArrayList<ItemInfo> items, long container, int screen) {
        for (ItemInfo item : items) {
            moveItemInDatabase(item, container, screen, item.cellX, item.cellY);
        }
    }

    /**
     * Places every item on screen 0.
     */
    public void moveItemsInDatabase(ArrayList<ItemInfo> items, long container) {
        moveItemsInDatabase(items, container, 0);
    }

    public void updateItemInDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // Copied to a local so the queued update targets the id the item has now.
        long id = item.id;
        LauncherModel.runOnWorkerThread(() -> db().update(Favorites.TABLE_NAME, values,
                Favorites._ID + "=?", new String[]{String.valueOf(id)}));
    }

    public void deleteItemFromDatabase(ItemInfo item) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        items.add(item);
        deleteItemsFromDatabase(items);
    }

    public void deleteItemsFromDatabase(ArrayList<? extends ItemInfo> items) {
        for (ItemInfo item : items) {
            // The model forgets the item before its row is deleted; each item queues its own
            // delete.
            mBgDataModel.removeItem(item);
            long id = item.id;
            LauncherModel.runOnWorkerThread(() -> db().delete(Favorites.TABLE_NAME,
                    Favorites._ID + "=?", new String[]{String.valueOf(id)}));
        }
    }

    /** Deletes the folder and every shortcut in it. */
    public void deleteFolderAndContentsFromDatabase(FolderInfo info) {
        // A copy, since removing each child also calls remove on this folder; the folder goes last
        // so it is still in the folders map while its children are removed from it.
        ArrayList<ItemInfo> items = new ArrayList<>(info.contents);
        items.add(info);
        deleteItemsFromDatabase(items);
    }

    /** Writes each new shortcut of the list in its own place, then calls back on the worker thread. */
    public void addItemListToDatabaseInWorkThread(ArrayList<? extends ItemInfo> items, Runnable onAdded) {
        LauncherModel.runOnWorkerThread(() -> {
            for (ItemInfo item : items) {
                // New items are written at the position they already hold; known ones only have
                // their row rewritten.
                if (item.id == ItemInfo.NO_ID) {
                    addItemToDatabase(item, item.container, item.screenId, item.cellX, item.cellY);
                } else {
                    updateItemInDatabase(item);
                }
            }
            if (onAdded != null) {
                // Runs after the loop, on the worker thread.
                onAdded.run();
            }
        });
    }
}
