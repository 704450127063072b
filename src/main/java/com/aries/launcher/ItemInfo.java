/*
 * Holds one home-screen item's place (container, page, cell, span and rank), its type, title and
 * user, and turns them into ContentValues for the favorites table. onAddToDatabase builds on
 * writeToValues, adding the title and the intent as a URI string. getIntent returns null here, so
 * getTargetComponent and the INTENT column stay null unless a subclass overrides getIntent.
 */
package com.aries.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/** An item on the home screen: an app, a shortcut, a folder or a widget, with its place. */
public class ItemInfo {
    public static final int NO_ID = -1;

    /**
     * NO_ID (-1) means the item has no database row yet; container also starts at NO_ID, meaning
     * it is in no container.
     */
    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    /**
     * A screen or cell of -1 means the item has not been placed yet.
     */
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public int rank = 0;
    public CharSequence title;
    public CharSequence contentDescription;
    public UserHandle user;

    public ItemInfo() {
        user = Process.myUserHandle();
    }

    ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    /**
     * Copies the place, type, user and description; title and the minimum spans keep their current
     * values.
     */
    public void copyFrom(ItemInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        rank = info.rank;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        user = info.user;
        contentDescription = info.contentDescription;
    }

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    /**
     * Writes only the type and place columns; id, title and intent are not written here.
     */
    public void writeToValues(ContentValues values) {
        values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
        values.put(LauncherSettings.Favorites.RANK, rank);
    }

    public void onAddToDatabase(ContentValues values) {
        writeToValues(values);
        // A null title is stored as a null column value.
        values.put(LauncherSettings.Favorites.TITLE, title == null ? null : title.toString());
        Intent intent = getIntent();
        // toUri(0) turns the intent into one string that the INTENT column can hold.
        values.put(LauncherSettings.Favorites.INTENT, intent == null ? null : intent.toUri(0));
    }

    public boolean isDisabled() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cell(" + cellX + "," + cellY + ") span(" + spanX + "," + spanY
                + ") rank=" + rank + " title=" + title + ")";
    }
}
