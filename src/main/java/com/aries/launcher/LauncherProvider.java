/*
 * Stores the launcher's home-screen items in one SQLite table and lets them be read and changed
 * through a content provider. Its query, insert, delete and update methods pass the caller's
 * selection, values and sort order straight to the favorites table, and use the Uri only to build
 * an inserted row's Uri. One DatabaseHelper is shared per application context through
 * getDatabaseHelper, which also hands out new item ids. loadFavoritedShortcut, apart from the
 * table, resolves the default handlers of a few common intents into dock shortcuts.
 */
package com.aries.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;

import java.util.ArrayList;
import java.util.HashSet;

/** The launcher's database of home-screen items (table favorites), also served to the launcher's own parts. */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "aries.horoscope.launcher.settings";
    public static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper sHelper;
    private static Context sHelperContext;

    /** The database of the application the context belongs to. */
    public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        // Keyed on the application context, so calls made with any activity or service context of
        // the app get the same helper; a different application context replaces it.
        Context app = context.getApplicationContext();
        if (sHelper == null || sHelperContext != app) {
            sHelper = new DatabaseHelper(app);
            sHelperContext = app;
        }
        return sHelper;
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the helper opens the database on the first query or write.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return getDatabaseHelper(getContext()).getReadableDatabase()
                .query(Favorites.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports the same directory type, that of the favorites table.
        return "vnd.android.cursor.dir/" + Favorites.TABLE_NAME;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabaseHelper(getContext()).getWritableDatabase().insert(Favorites.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which gives null; otherwise the row id is
        // appended, so id 42 on .../favorites gives .../favorites/42.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDatabaseHelper(getContext()).getWritableDatabase().delete(Favorites.TABLE_NAME, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDatabaseHelper(getContext()).getWritableDatabase()
                .update(Favorites.TABLE_NAME, values, selection, selectionArgs);
    }

    /**
     * The user's default apps for calls, messages, the web and the camera, in that order, as dock
     * shortcuts: the first launchable activity of each package that handles one of them.
     */
    public static ArrayList<ShortcutInfo> loadFavoritedShortcut(Context context) {
        Intent[] intents = {
                new Intent(Intent.ACTION_DIAL),
                new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)};
        ArrayList<ShortcutInfo> result = new ArrayList<>();
        HashSet<String> packages = new HashSet<>();
        PackageManager pm = context.getPackageManager();
        IconCache iconCache = LauncherAppState.getInstance(context).getIconCache();
        for (Intent intent : intents) {
            ResolveInfo ri = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Skips an intent with no default handler, and skips a package already used by an
            // earlier intent, so one app that is default for both dialing and messages yields a
            // single shortcut.
            if (ri == null || ri.activityInfo == null || !packages.add(ri.activityInfo.packageName)) {
                continue;
            }
            // Only the first launchable activity of the package is taken, because the loop breaks
            // after adding it; a package with no launchable activity adds nothing.
            for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(context)
                    .getActivityList(ri.activityInfo.packageName, android.os.Process.myUserHandle())) {
                ShortcutInfo shortcut = new ShortcutInfo(info.getComponentName(), iconCache);
                shortcut.container = Favorites.CONTAINER_HOTSEAT;
                // The dock position is the count added so far: the first shortcut gets screen 0
                // and cell 0, the next gets 1 and 1, with no gap left when an intent was skipped.
                shortcut.screenId = result.size();
                shortcut.cellX = result.size();
                shortcut.cellY = 0;
                result.add(shortcut);
                break;
            }
        }
        return result;
    }

    /** Opens launcher.db and makes its tables. */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Largest id handed out or read so far; -1 means the table has not been read yet.
         */
        private long mMaxItemId = -1;

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The NOT NULL DEFAULT columns fall back to -1 for the widget id and to 0 for rank and
            // options when an insert leaves them out.
            db.execSQL("CREATE TABLE " + Favorites.TABLE_NAME + " ("
                    + Favorites._ID + " INTEGER PRIMARY KEY,"
                    + Favorites.TITLE + " TEXT,"
                    + Favorites.INTENT + " TEXT,"
                    + Favorites.CONTAINER + " INTEGER,"
                    + Favorites.SCREEN + " INTEGER,"
                    + Favorites.CELLX + " INTEGER,"
                    + Favorites.CELLY + " INTEGER,"
                    + Favorites.SPANX + " INTEGER,"
                    + Favorites.SPANY + " INTEGER,"
                    + Favorites.ITEM_TYPE + " INTEGER,"
                    + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                    + Favorites.APPWIDGET_PROVIDER + " TEXT,"
                    + Favorites.ICON + " BLOB,"
                    + Favorites.RANK + " INTEGER NOT NULL DEFAULT 0,"
                    + Favorites.OPTIONS + " INTEGER NOT NULL DEFAULT 0,"
                    + Favorites.PROFILE_ID + " INTEGER DEFAULT 0"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far: nothing to migrate.
        }

        /** A new item id, one above the largest in use. */
        public synchronized long generateNewItemId() {
            // The table's maximum is read only once per helper; after that, ids come from the
            // in-memory counter alone.
            if (mMaxItemId < 0) {
                try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(" + Favorites._ID + ") FROM "
                        + Favorites.TABLE_NAME, null)) {
                    // MAX over an empty table gives one row holding NULL, which getLong reads as
                    // 0, so the first id is 1; with a maximum of 17, the next ids are 18, then 19.
                    mMaxItemId = c.moveToNext() ? c.getLong(0) : 0;
                }
            }
            return ++mMaxItemId;
        }
    }
}
