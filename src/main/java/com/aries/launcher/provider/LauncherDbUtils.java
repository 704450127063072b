/*
 * Provides SQLite helpers: one drains a long column from a cursor into a collection, and one wraps
 * a transaction for try-with-resources.
 */
package com.aries.launcher.provider;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.AbstractCollection;

public final class LauncherDbUtils {

    /**
     * Reading starts from the cursor's current position and runs to the end; the cursor is not
     * closed.
     */
    public static void iterateCursor(Cursor cursor, int columnIndex, AbstractCollection<Long> out) {
        while (cursor.moveToNext()) {
            out.add(cursor.getLong(columnIndex));
        }
    }

    /**
     * Changes are kept only if commit() runs before close(); otherwise endTransaction rolls them
     * back.
     */
    public static final class SQLiteTransaction implements AutoCloseable {
        private final SQLiteDatabase mDb;

        public SQLiteTransaction(SQLiteDatabase db) {
            mDb = db;
            mDb.beginTransaction();
        }

        @Override
        public final void close() {
            mDb.endTransaction();
        }

        public final void commit() {
            mDb.setTransactionSuccessful();
        }
    }

}
