/*
 * Keeps a launch history of app components in a local SQLite table and serves the most recently
 * used ones. insertOrUpdate only buffers each ComponentName in memory. Once the buffer holds more
 * than three, an AsyncTask snapshots and clears it, then its background step writes each entry
 * through updateFavorite, which uses getSortFavorite to decide between inserting a new row and
 * bumping an existing one. getRecentsFavoriteList reads stored installed rows by last access and
 * puts still-buffered entries in front, so recent launches show up before they are written. One
 * shared instance, built from the application context, owns the helper and the buffer.
 */
package com.aries.launcher.recent;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DrawerSortByFavoriteManager {
    private Context mContext;
    /**
     * Created lazily by getInstance and kept for the life of the process, so every caller shares
     * the same buffer and database helper.
     */
    private static DrawerSortByFavoriteManager sInstance;
    private FavoriteSortDBHelper mHelper;

    /**
     * Partial snapshot of a stored row: only the row id and the launch count, which is all
     * updateFavorite needs to build its update.
     */
    public static class SortFavorite {
        public int _id;
        public int mCount;
    }

    /**
     * Schema owner for the favorite table; SQLiteOpenHelper calls onCreate on first open and
     * onUpgrade when DATABASE_VERSION rises above the version stored in the file.
     */
    class FavoriteSortDBHelper extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "sort_favorite.db";

        public static final int DATABASE_VERSION = 1;

        public FavoriteSortDBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // componentName holds the flattened ComponentName and is the lookup key, installed is
            // 1 for rows written by updateFavorite, count is the launch total and lastAccess holds
            // epoch milliseconds, which SQLite's integer storage keeps as a 64-bit value.
            StringBuilder builder = new StringBuilder();
            builder.append("create table if not exists ");
            builder.append("favorite");
            builder.append(" (");
            builder.append("_id");
            builder.append(" integer not null primary key autoincrement, ");
            builder.append("componentName");
            builder.append(" text not null, ");
            builder.append("package");
            builder.append(" text not null, ");
            builder.append("installed");
            builder.append(" int not null, ");
            builder.append("count");
            builder.append(" int not null, ");
            builder.append("lastAccess");
            builder.append(" int not null");
            builder.append(");");
            db.execSQL(builder.toString());

            // Adds the index on componentName that serves the equality lookup in getSortFavorite.
            createVersionThreeIndices(db);
        }

        private void createVersionThreeIndices(SQLiteDatabase db) {
            db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);",
                    "favorite", "componentName"));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading discards every stored count and access time and rebuilds the table empty;
            // the extra index call after onCreate has no effect because IF NOT EXISTS finds the
            // index already made.
            db.execSQL("DROP TABLE IF EXISTS favorite");
            onCreate(db);
            createVersionThreeIndices(db);
        }
    }

    public static DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored rather than the caller's, so the singleton does
            // not keep an Activity alive.
            sInstance = new DrawerSortByFavoriteManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private DrawerSortByFavoriteManager(Context context) {
        mContext = context;
        mHelper = new FavoriteSortDBHelper(mContext);
    }

    /**
     * Returns up to size flattened component names, most recent first, or all of them when size is
     * -1. Example with size 3, buffer [A, B] and stored rows [B, C, D]: the merged list is [B, A,
     * B, C, D], the second B is skipped as a duplicate, C fills the third slot, and D hits the
     * break, giving [B, A, C].
     */
    public List<String> getRecentsFavoriteList(int size) {
        //get db favorites
        Cursor cursor = null;
        List<String> dbList = new ArrayList<>();
        try {
            // Opening can create or upgrade the database file, so the first call may run onCreate
            // or onUpgrade.
            SQLiteDatabase database = mHelper.getWritableDatabase();
            // Only rows with installed = 1 are read, newest lastAccess first; the strings are
            // flattened component names as updateFavorite stored them.
            cursor = database.query("favorite",new String[]{"componentName"}
                    ,"installed = ? ",new String[]{"1"},null,null,"lastAccess DESC");
            final int name = cursor.getColumnIndex("componentName");
            if (cursor.moveToFirst()) {
                do {
                    final String packageName = cursor.getString(name);
                    dbList.add(packageName);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failed read is only logged; the method goes on with whatever rows were collected,
            // possibly none.
            e.printStackTrace();
        } finally {
            try {
                // If the query itself threw, cursor is still null and the resulting exception is
                // swallowed here.
                cursor.close();
            } catch (Exception e) {
            }
        }

        // pending (not yet stored) items come first, newest first
        List<String> list = new ArrayList<>();
        if(mShouldInsertItemList.size() > 0){
            // Walking the buffer backwards puts the latest launch first, since insertOrUpdate
            // appends in call order.
            for (int i = mShouldInsertItemList.size() -1 ; i >= 0; i--) {
                final String packageName = mShouldInsertItemList.get(i).flattenToString();
                list.add(packageName);
            }
        }
        list.addAll(dbList);
        List<String> favoriteList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final String packageName = list.get(i);
            // A name already taken is skipped without using a slot, so buffered and stored copies
            // of the same component count once.
            if(!favoriteList.contains(packageName)){
                if(favoriteList.size() < size || size == -1){
                    favoriteList.add(packageName);
                } else {
                    // Stopping at the first new name once the list is full is enough, because
                    // every later name is older.
                    break;
                }
            }
        }

        return favoriteList;
    }

    /**
     * Queues one launch; the first three calls only buffer, and the fourth makes the size 4, so
     * all four are written in one background task. Until then they exist only in memory and are
     * lost if the process ends.
     */
    public void insertOrUpdate(ComponentName componentName){
        mShouldInsertItemList.add(componentName);
        if(mShouldInsertItemList.size() > 3){
            new AsyncTask(){

                List<ComponentName> list;

                @Override
                protected Object doInBackground(Object[] objects) {
                    // Each buffered entry is written separately, so a component launched twice in
                    // one batch gets two updates and its count rises by two.
                    for (ComponentName componentName : list) {
                        updateFavorite(componentName.flattenToString(),componentName.getPackageName());
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the thread that called execute, before the background step, so copy
                    // and clear happen together and later calls start a new batch without touching
                    // the list being written.
                    list = new ArrayList<>(mShouldInsertItemList);
                    mShouldInsertItemList.clear();
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Pending launches in call order, oldest first; read by getRecentsFavoriteList and emptied
     * when a batch is handed to the background task.
     */
    private List<ComponentName> mShouldInsertItemList = new ArrayList<>();

    /**
     * Returns true when the row was inserted or the update statement ran; an exception is logged
     * and leaves the result false unless it was already set.
     */
    private boolean updateFavorite(final String componentName,final String packageName){

        boolean success = false;

        try {
            //update or insert we should know if it exists
            final SortFavorite sortFavorite = this.getSortFavorite(componentName);
            ContentValues contentValues = new ContentValues();

            // No row for this component yet: a new one starts at count 1, marked installed and
            // stamped with the current time.
            if(sortFavorite == null){//insert
                contentValues.put("componentName",componentName);
                contentValues.put("package",packageName);
                contentValues.put("installed", 1);
                contentValues.put("count",1);
                contentValues.put("lastAccess",System.currentTimeMillis());
                success = mHelper.getWritableDatabase().insert("favorite",null,contentValues) != -1;
                if(!success){
                    return success;
                }

            }else{//update
                // Existing row: increment the stored count and refresh lastAccess; an update
                // touching zero rows still counts as success because the test is >= 0.
                contentValues.put("count", sortFavorite.mCount + 1);
                contentValues.put("lastAccess",System.currentTimeMillis());
                success = mHelper.getWritableDatabase().update("favorite",contentValues,"_id=?",new String[]{sortFavorite._id + ""}) >=0;
                if(!success){
                    return success;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Looks a component up by its exact flattened name and returns id and count from the first
     * matching row, or null when there is none; the cursor is closed on both branches.
     */
    private SortFavorite getSortFavorite(final String componentName) {

        Cursor cursor = mHelper.getWritableDatabase().query("favorite",null,"componentName=?",new String[]{componentName},null,null,null);

        SortFavorite favorite = null;

        if(cursor != null && cursor.moveToFirst()){

            final int _id = cursor.getColumnIndex("_id");
            final int cn = cursor.getColumnIndex("componentName");
            final int packageName = cursor.getColumnIndex("package");
            final int installed = cursor.getColumnIndex("installed");
            final int count = cursor.getColumnIndex("count");
            final int lastAccess = cursor.getColumnIndex("lastAccess");
            favorite = new SortFavorite();
            favorite._id = cursor.getInt(_id);
            String cntname = cursor.getString(cn);
            String pkgName = cursor.getString(packageName);
            favorite.mCount = cursor.getInt(count);
            int temp = cursor.getInt(installed);
            int tempTime = cursor.getInt(lastAccess);

            cursor.close();
        } else if(cursor != null){
            cursor.close();
        }

        return favorite;
    }

}
