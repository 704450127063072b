/*
 * Holds the names of the favorites table and its columns, together with the int codes stored in
 * its container and itemType columns, which the provider's schema and the code that reads and
 * writes rows share.
 */
package com.aries.launcher;

/** The names of the launcher database's columns, containers and item types. */
public class LauncherSettings {
    public static final class Favorites {
        public static final String TABLE_NAME = "favorites";
        public static final String _ID = "_id";
        public static final String TITLE = "title";
        public static final String INTENT = "intent";
        public static final String CONTAINER = "container";
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String RANK = "rank";
        public static final String ITEM_TYPE = "itemType";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String APPWIDGET_PROVIDER = "appWidgetProvider";
        public static final String ICON = "icon";
        public static final String PROFILE_ID = "profileId";
        public static final String OPTIONS = "options";

        /**
         * Values of the container column; LauncherModel places new icons with CONTAINER_DESKTOP,
         * and loadFavoritedShortcut gives its dock shortcuts CONTAINER_HOTSEAT.
         */
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;
        public static final int CONTAINER_DRAWER = -300;

        /**
         * Values of the itemType column; the numbering skips 3.
         */
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;
        public static final int ITEM_TYPE_APPWIDGET = 4;
        public static final int ITEM_TYPE_CUSTOM_APPWIDGET = 5;
        public static final int ITEM_TYPE_DEEP_SHORTCUT = 6;
    }
}
