/*
 * Finds font files that other installed apps ship and turns a saved font choice back into a
 * Typeface. ScanAvailablePkg starts a new thread that walks the installed apps, reports progress
 * through the handler and, unless StopScaning set the volatile stop flag, replaces the contents of
 * UserFontsTable with the fonts found. getTypefaceFromPref splits the stored preference string and
 * passes its fields in a different order to getTypefaceFromSelect. That method either builds a
 * system family or loads an asset from the other app's package.
 */
package com.aries.launcher.fontdata;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts the launcher's labels can use: the system families, and font files (assets/fonts/*.ttf
 * or *.otf) that installed apps ship. ScanAvailablePkg looks through the installed apps in the
 * background, reports its progress to a handler (arg1 1: the app being looked at, 2: how many
 * apps with fonts were found, 3: done) and records the fonts found in UserFontsTable.
 */
public final class UserFonts {
    private static final String FONTS_DIR = "fonts";
    private static UserFonts sInstance;
    /**
     * Volatile so that a stop set on another thread is seen by the scan thread before it looks at
     * the next app.
     */
    private volatile boolean mStopped;

    /** What the scan tells its handler (Message.obj). */
    public static final class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        public boolean isSave;
    }

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    public void StopScaning() {
        mStopped = true;
    }

    public void ScanAvailablePkg(Activity activity, Handler handler) {
        // Cleared before each scan, so a stop from an earlier scan does not end the new one at
        // once.
        mStopped = false;
        Context context = activity.getApplicationContext();
        new Thread(() -> scan(context, handler), "UserFontsScan").start();
    }

    private void scan(Context context, Handler handler) {
        PackageManager pm = context.getPackageManager();
        List<ContentValues> rows = new ArrayList<>();
        int apps = 0;
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (mStopped) {
                break;
            }
            // The launcher's own package is skipped.
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            // Sent before the assets are read, so even apps whose package context fails produce a
            // step-1 message.
            send(handler, 1, info.packageName, apps, false);
            String[] files;
            try {
                files = context.createPackageContext(info.packageName, 0).getAssets().list(FONTS_DIR);
            } catch (Exception e) {
                // An app whose context or asset list can't be read is skipped and not counted.
                continue;
            }
            boolean found = false;
            String appName = String.valueOf(pm.getApplicationLabel(info));
            // A null listing is treated like an empty folder.
            for (String file : files == null ? new String[0] : files) {
                // Lower-cased only for the test, so "A.TTF" matches, but the stored name keeps the
                // file's own case.
                String lower = file.toLowerCase();
                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                    ContentValues row = new ContentValues();
                    row.put("pkgName", info.packageName);
                    row.put("appName", appName);
                    // Both accepted extensions have four characters, e.g. "Roboto.ttf" becomes
                    // "Roboto".
                    row.put("FontName", file.substring(0, file.length() - 4));
                    row.put("path", FONTS_DIR + "/" + file);
                    rows.add(row);
                    found = true;
                }
            }
            if (found) {
                apps++;
                send(handler, 2, info.packageName, apps, false);
            }
        }
        // A stopped scan leaves the table as it was, and nothing found so far is written.
        boolean save = !mStopped;
        if (save) {
            FontDBHelper helper = new FontDBHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            // The delete and the inserts share one transaction, so if an insert throws,
            // endTransaction runs without success and the old rows remain.
            db.beginTransaction();
            try {
                db.delete("UserFontsTable", null, null);
                for (ContentValues row : rows) {
                    db.insert("UserFontsTable", null, row);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                helper.close();
            }
        }
        // Always sent, stopped or not; isSave tells the handler whether the table was replaced and
        // count is the number of apps with fonts.
        send(handler, 3, null, apps, save);
    }

    private static void send(Handler handler, int step, String pkg, int count, boolean save) {
        WorkerArgs args = new WorkerArgs();
        args.PkgName = pkg;
        args.PkgCount = count;
        args.isSave = save;
        Message msg = handler.obtainMessage();
        msg.arg1 = step;
        msg.obj = args;
        handler.sendMessage(msg);
    }

    /** NORMAL, BOLD, ITALIC or BOLD_ITALIC as a Typeface style; other styles are NORMAL. */
    public static int getFontStyleInte(String style) {
        if ("BOLD".equals(style)) {
            return Typeface.BOLD;
        } else if ("ITALIC".equals(style)) {
            return Typeface.ITALIC;
        } else if ("BOLD_ITALIC".equals(style)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }

    /**
     * The typeface of a font row: a system family (appName "system"), or the font file fontPath in
     * the assets of the app pkgName; fallback when that app or file can't be read.
     */
    public static Typeface getTypefaceFromSelect(Context context, String fontName, String style, String pkgName,
            String appName, String fontPath, Typeface fallback) {
        // The literal text "null" is checked because the saved string stores a missing package
        // that way.
        if ("system".equals(appName) || TextUtils.isEmpty(pkgName) || "null".equals(pkgName)) {
            Typeface base;
            if ("MONOSPACE".equals(fontName)) {
                base = Typeface.MONOSPACE;
            } else if ("SERIF".equals(fontName)) {
                base = Typeface.SERIF;
            } else if ("SANS_SERIF".equals(fontName)) {
                // Light, Condensed and Thin select a named family, and getFontStyleInte then maps
                // these styles to NORMAL.
                if ("Light".equals(style)) {
                    base = Typeface.create("sans-serif-light", Typeface.NORMAL);
                } else if ("Condensed".equals(style)) {
                    base = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                } else if ("Thin".equals(style)) {
                    base = Typeface.create("sans-serif-thin", Typeface.NORMAL);
                } else {
                    base = Typeface.SANS_SERIF;
                }
            } else {
                base = Typeface.DEFAULT;
            }
            // For example, "SERIF" with "BOLD" gives Typeface.create(Typeface.SERIF,
            // Typeface.BOLD).
            return Typeface.create(base, getFontStyleInte(style));
        }
        try {
            return Typeface.createFromAsset(context.createPackageContext(pkgName, 0).getAssets(), fontPath);
        } catch (Exception e) {
            // Any failure, such as an uninstalled package or a missing file, yields the caller's
            // fallback.
            return fallback;
        }
    }

    private static String[] selected(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
        // split drops trailing empty fields, so "A;NORMAL;x;y;;" gives four parts and falls back
        // to the system default.
        String[] parts = value.split(";");
        return parts.length >= 5 ? parts : new String[]{"DEFAULT", "NORMAL", "system", "null", "null"};
    }

    /** The typeface of the font chosen in the settings (pref_theme_select_font). */
    public static Typeface getTypefaceFromPref(Context context) {
        String[] f = selected(context);
        // The saved order is fontName;style;appName;pkgName;fontPath, so fields 3 and 2 swap
        // places to fit the parameter order.
        return getTypefaceFromSelect(context, f[0], f[1], f[3], f[2], f[4], Typeface.DEFAULT);
    }

    public static int getTypefaceStyleFromPref(Context context) {
        return getFontStyleInte(selected(context)[1]);
    }
}
