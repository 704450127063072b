/*
 * Groups the device's launchable apps into named categories and returns a map from category name
 * to lists of package names. analyzApps first has unzipDB extract the bundled classify.zip asset
 * into the app's databases directory. It then looks up each launcher activity's package in that
 * database, and falls back to the platform's manifest category for unclassified packages. A series
 * of intent queries (home screens, browsers, theme actions, gallery, email, SMS) and a final
 * system-flag check follow. Each of these only moves packages still in the "Other" list, so an
 * earlier pass takes precedence over a later one.
 */
package com.aries.launcher.appclassify;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.aries.launcher.util.AssetsDatabaseManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class ClassifyUtil {

    /**
     * The map's keys are category names from appType_Map, raw database values that have no label,
     * "Other" or "System". The keys "Other", "Personalization", "Communication", "Tools" and
     * "System" are always present, possibly with empty lists. A package with several launcher
     * activities is added once per activity. The method does package-manager queries and file I/O,
     * and FolderAsyncTask calls it from doInBackground.
     */
    public static HashMap<String, ArrayList<String>> analyzApps(Context context) {
        HashMap<String, ArrayList<String>> map = new HashMap<>();
        PackageManager packageManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every activity matching MAIN/LAUNCHER, one per icon a launcher would show; this list
        // drives both the database lookup and the final system-app pass.
        List<ResolveInfo> launcherApps = packageManager
                .queryIntentActivities(intent, 0);
        Cursor c = null;
        String key;
        // The database is requested only after unzipDB has run, and extraction failures are only
        // printed. If getDatabase then returns null, the per-app lookup is skipped and the later
        // passes find an empty "Other" list, so nothing is moved.
        AssetsDatabaseManager.initManager(context);
        try {
            unzipDB(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        SQLiteDatabase db = mg.getDatabase();

        // Translates the numeric codes stored in the _classify column into the names used as map
        // keys and by FolderAsyncTask.getKeyTitle. For example, a row holding "27" files the
        // package under "Tools", while a value outside "1".."31" is kept verbatim as the key.
        HashMap<String, String> appType_Map = new HashMap<>();
        appType_Map.put("1", "Art & Design");
        appType_Map.put("2", "Auto & Vehicles");
        appType_Map.put("3", "Beauty");
        appType_Map.put("4", "Books & Reference");
        appType_Map.put("5", "Business");
        appType_Map.put("6", "Comics");
        appType_Map.put("7", "Communication");
        appType_Map.put("8", "Dating");
        appType_Map.put("9", "Education");
        appType_Map.put("10", "Entertainment");
        appType_Map.put("11", "Finance");
        appType_Map.put("12", "Food & Drink");
        appType_Map.put("13", "Health & Fitness");
        appType_Map.put("14", "House & Home");
        appType_Map.put("15", "Libraries & Demo");
        appType_Map.put("16", "Life Style");
        appType_Map.put("17", "Maps & Navigation");
        appType_Map.put("18", "Medical");
        appType_Map.put("19", "Music & Audio");
        appType_Map.put("20", "News & Books");
        appType_Map.put("21", "Personalization");
        appType_Map.put("22", "Photography");
        appType_Map.put("23", "Productivity");
        appType_Map.put("24", "Shopping");
        appType_Map.put("25", "Social");
        appType_Map.put("26", "Sports");
        appType_Map.put("27", "Tools");
        appType_Map.put("28", "Travel & Local");
        appType_Map.put("29", "Video");
        appType_Map.put("30", "Weather");
        appType_Map.put("31", "Game");


        if (db != null) {
            for (ResolveInfo info : launcherApps) {
                String[] args = new String[1];
                String pkgName = info.activityInfo.packageName;
                args[0] = pkgName;
                // One lookup per launcher activity, selecting _classify from table d for the exact
                // package name; only the first matching row is read.
                c = db.query("d", new String[]{"_classify"}, "_pkg = ? ", args, null, null, null);
                // A null cursor or an empty result means the package is not in the database, so it
                // starts out as "Other".
                if (c != null && c.moveToFirst()) {
                    key = c.getString(0);
                    if (appType_Map.containsKey(key))
                        key = appType_Map.get(key);
                } else {
                    key = "Other";
                }

                // Unclassified packages get a second chance from the manifest. On API 26+
                // ApplicationInfo.category is compared with GAME, NEWS and SOCIAL, and since it
                // holds a single value at most one can match. Older releases consult only
                // FLAG_IS_GAME.
                if (TextUtils.equals("Other", key)) {
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo != null) {
                        ApplicationInfo app = activityInfo.applicationInfo;
                        if (app != null) {
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (app.category == ApplicationInfo.CATEGORY_GAME) {
                                        key = "Game";
                                    }
                                } else {
                                    if ((app.flags & ApplicationInfo.FLAG_IS_GAME) == ApplicationInfo.FLAG_IS_GAME) {
                                        key = "Game";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (info.activityInfo.applicationInfo.category == ApplicationInfo.CATEGORY_NEWS) {
                                        key = "News & Books";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    if (info.activityInfo.applicationInfo.category == ApplicationInfo.CATEGORY_SOCIAL) {
                                        key = "Social";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Appends to the category's list, creating it on first use; later passes fetch
                // these same list objects by name and mutate them in place.
                if (map.get(key) != null) {
                    map.get(key).add(pkgName);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(pkgName);
                    map.put(key, list);
                }
                // Closed every iteration because c is reassigned by the next lookup; a close
                // failure is ignored.
                if (c != null)
                    try {
                        c.close();
                    } catch (Exception e) {
                    }
            }
        }
        // From here on list is the "Other" list. Every following pass removes matching packages
        // from it and appends them elsewhere, so a package can be claimed by at most one pass.
        ArrayList<String> list = map.get("Other");
        if (list == null) {
            list = new ArrayList<>();
            map.put("Other", list);
        }

        ArrayList<String> personalList = map.get("Personalization");
        if (personalList == null) {
            personalList = new ArrayList<>();
            map.put("Personalization", personalList);
        }
        //找出所有launcher
        Intent lauIntent = new Intent(Intent.ACTION_MAIN);
        lauIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfosTemp = packageManager.queryIntentActivities(lauIntent, 0);
        // For each resolved home activity, the inner loop finds its package in "Other", moves that
        // entry and breaks, so iteration never continues over a list just shortened by remove; the
        // later passes repeat this pattern.
        for (int i = 0; i < resolveInfosTemp.size(); i++) {
            ResolveInfo resolveInfo = resolveInfosTemp.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                    String other = list.get(j);
                    personalList.add(other);
                    list.remove(other);
                    break;
                }
            }
        }

        ArrayList<String> commuList = map.get("Communication");
        if (commuList == null) {
            commuList = new ArrayList<>();
            map.put("Communication", commuList);
        }

        //找出所有浏览器
        Intent broIntent0 = new Intent(Intent.ACTION_VIEW);
        // Apps that can view an http URL in the default browsable category are treated as browsers
        // and moved to "Communication".
        broIntent0.addCategory(Intent.CATEGORY_DEFAULT);
        broIntent0.addCategory(Intent.CATEGORY_BROWSABLE);
        broIntent0.setDataAndType(Uri.parse("http://"), null);
        List<ResolveInfo> resolveInfosTemp3 = packageManager.queryIntentActivities(broIntent0, 0);
        if (resolveInfosTemp3 != null) {
            for (int i = 0; i < resolveInfosTemp3.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp3.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        commuList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }
        //找出所有主题商店
        Intent themeIntent1 = new Intent("com.gau.go.launcherex.theme");
        // Three theme actions are queried in turn; an app answering any of them goes to
        // "Personalization", and each query only sees what earlier ones left in "Other".
        List<ResolveInfo> resolveInfosTemp4_1 = packageManager.queryIntentActivities(themeIntent1, 0);
        if (resolveInfosTemp4_1 != null) {
            for (int i = 0; i < resolveInfosTemp4_1.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp4_1.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        personalList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }
        //找出所有主题商店
        Intent themeIntent2 = new Intent("org.adw.launcher.THEMES");
        List<ResolveInfo> resolveInfosTemp4_2 = packageManager.queryIntentActivities(themeIntent2, 0);
        if (resolveInfosTemp4_2 != null) {
            for (int i = 0; i < resolveInfosTemp4_2.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp4_2.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        personalList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }
        //找出所有主题商店
        Intent themeIntent3 = new Intent("com.i.launcher.themes");
        List<ResolveInfo> resolveInfosTemp4_3 = packageManager.queryIntentActivities(themeIntent3, 0);
        if (resolveInfosTemp4_3 != null) {
            for (int i = 0; i < resolveInfosTemp4_3.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp4_3.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        personalList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }
        //图库
        Intent galleryIntent = new Intent(Intent.ACTION_MAIN);
        // Apps declaring the gallery category under MAIN are filed with personalization, not
        // photography.
        galleryIntent.addCategory(Intent.CATEGORY_APP_GALLERY);
        List<ResolveInfo> resolveInfosTemp6 = packageManager.queryIntentActivities(galleryIntent, 0);
        if (resolveInfosTemp6 != null) {
            for (int i = 0; i < resolveInfosTemp6.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp6.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        personalList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }

        //邮箱
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // ACTION_SEND with a mailto: URI; extras take no part in intent resolution, so matching
        // relies on action and data. Matches go to "Communication".
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        List<ResolveInfo> resolveInfosTemp12 = packageManager.queryIntentActivities(emailIntent, 0);
        if (resolveInfosTemp12 != null) {
            for (int i = 0; i < resolveInfosTemp12.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp12.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        commuList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }
        //短信
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        // Apps that can VIEW an smsto: URI are moved to "Communication"; the empty-keyed extra
        // likewise has no effect on resolution.
        smsIntent.setData(Uri.parse("smsto:"));
        smsIntent.putExtra("", "");
        List<ResolveInfo> resolveInfosTemp13 = packageManager.queryIntentActivities(smsIntent, 0);
        if (resolveInfosTemp13 != null) {
            for (int i = 0; i < resolveInfosTemp13.size(); i++) {
                ResolveInfo resolveInfo = resolveInfosTemp13.get(i);
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(list.get(j), resolveInfo.activityInfo.packageName)) {
                        String other = list.get(j);
                        commuList.add(other);
                        list.remove(other);
                        break;
                    }
                }
            }
        }

        //系统
        ArrayList<String> tmpList = map.get("Tools");
        // Guarantees the "Tools" key exists even when no package was classified as tools; nothing
        // is added to it here.
        if (tmpList == null) {
            tmpList = new ArrayList<>();
            map.put("Tools", tmpList);
        }
        ArrayList<String> sysList = map.get("System");
        if (sysList == null) {
            sysList = new ArrayList<>();
            map.put("System", sysList);
        }
        Intent intent0 = new Intent(Intent.ACTION_MAIN);
        intent0.addCategory(Intent.CATEGORY_LAUNCHER);
        // Launcher apps with FLAG_SYSTEM that are still in "Other" go to "System". Because this
        // pass runs last, a preinstalled browser or SMS app stays in "Communication". Null
        // ResolveInfo, activity or application entries are skipped.
        for (int i = 0; i < launcherApps.size(); i++) {
            if (launcherApps.get(i) != null && launcherApps.get(i).activityInfo != null
                    && launcherApps.get(i).activityInfo.applicationInfo != null) {
                ApplicationInfo applicationInfo = launcherApps.get(i).activityInfo.applicationInfo;
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (TextUtils.equals(list.get(j), applicationInfo.packageName)) {
                            String other = list.get(j);
                            sysList.add(other);
                            list.remove(other);
                            break;
                        }
                    }
                }
            }
        }
        return map;
    }

    /**
     * Copies every entry of the classify.zip asset into the databases directory, unless a
     * preference flag says this was done and classify.db exists. Errors within an entry are
     * printed and the next entry is tried. An IOException from opening the asset propagates to
     * analyzApps, which prints it.
     */
    private static void unzipDB(Context context) throws IOException {
        AssetManager am = context.getAssets();
        if (am == null) return;
        // destFile is used only for the existence check; each zip entry is written under its own
        // name.
        String dbPath = "/data/data/" + context.getApplicationInfo().packageName + "/databases";
        String dbName = "classify.db";
        File destFile = new File(dbPath + "/" + dbName);
        // The preferences file is named after AssetsDatabaseManager's class string and the flag is
        // keyed by "classify.db". Both the flag and the file must exist to skip extraction, so a
        // deleted database is restored on the next call.
        SharedPreferences sp = context.getSharedPreferences(AssetsDatabaseManager.class.toString(), Context.MODE_PRIVATE);
        boolean isDbUnziped = sp.getBoolean(dbName, false);
        if (isDbUnziped && destFile.exists()) {
            return;
        }
        InputStream inputStream = am.open("classify.zip");
        ZipInputStream zipInputStream;
        try {
            String destPath = "/data/data/" + context.getApplicationInfo().packageName + "/databases";
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;
            // The trailing slash makes the prefix check below accept only paths inside the
            // directory, not a sibling such as "databasesX".
            String canonicalDir = destPath + "/";

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                try {
                    String temp = zipEntry.toString();
                    int size;
                    byte[] buffer = new byte[4096];
                    String name = zipEntry.getName();

                    File file = new File(canonicalDir + name);
                    File parent = new File(file.getParent());
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }

                    // 包含 .. 等可能造成 zip path traversal 漏洞
                    try {
                        String canonicalPath = file.getCanonicalPath();
                        if (!canonicalPath.startsWith(canonicalDir)) {
                            throw new SecurityException("Found Zip Path Traversal Vulnerability with " + canonicalPath);
                        }
                    } catch (SecurityException e) {
                        // An entry that resolves outside the directory ends the whole extraction,
                        // so later entries are not written.
                        return;
                    }

                    // Existing files are overwritten. The loop copies 4 KB chunks until read
                    // returns -1, which ZipInputStream reports at the end of the current entry
                    // rather than the archive.
                    FileOutputStream fos = new FileOutputStream(file);
                    BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);

                    while ((size = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                        bos.write(buffer, 0, size);
                    }

                    bos.flush();
                    bos.close();

                    // Set after each entry is fully written; commit is synchronous, so the flag is
                    // stored before the next entry starts.
                    sp.edit().putBoolean(dbName, true).commit();


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            zipInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
