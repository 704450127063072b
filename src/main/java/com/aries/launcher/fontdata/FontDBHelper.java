/*
 * Opens the version 1 SQLite database "font.db" and ensures it contains UserFontsTable. The table
 * holds a font's package, app name, font name and path. Creation errors from SQL are swallowed. An
 * upgrade reruns creation, and because the statement uses IF NOT EXISTS, existing rows are kept.
 */
package com.aries.launcher.fontdata;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FontDBHelper extends SQLiteOpenHelper {
	public FontDBHelper(Context context) {
		super(context, "font.db", null, 1);
	}

	public final void onCreate(SQLiteDatabase db) {
		try {
			UserFonts.GetInstance();
			db.execSQL(
					"CREATE TABLE IF NOT EXISTS UserFontsTable(" +
							"_id INTEGER PRIMARY KEY," +
							"pkgName VARCHAR," +
							"appName NVARCHAR," +
							"FontName VARCHAR," +
							"path VARCHAR)");

		} catch (SQLException e) {
		}
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Adds the table only if it is missing and never changes an existing table's columns.
		this.onCreate(db);
	}
}
