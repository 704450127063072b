/*
 * Runs app classification off the main thread and hands the resulting category map to a listener.
 * The constructor snapshots the model's all-apps list. doInBackground calls
 * ClassifyUtil.analyzApps, then keyword-matches package names and titles to move apps still in
 * "Other" into a guessed category. onPostExecute delivers the map on the main thread, and
 * getKeyTitle turns a key from that map into a localized folder title.
 */
package com.aries.launcher.appclassify;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public final class FolderAsyncTask extends
        AsyncTask<Void, Void, Void> {

    private final Context mContext;
    /**
     * Shallow copy taken when the task is constructed, so doInBackground iterates a copy rather
     * than the model's list; the AppInfo objects themselves are shared.
     */
    private final ArrayList<AppInfo> mDrawerShowApps;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null if analyzApps throws, and
     * is then passed to the listener as null.
     */
    private HashMap<String, ArrayList<String>> infos;
    private OnClassifySuccessListener onClassifySuccessListener = null;

    //定义回调接口
    public interface OnClassifySuccessListener {
        /**
         * Receives the map built by analyzApps and refined by doInBackground, or null if
         * analyzApps failed; it is called on the main thread.
         */
        void classifySuccess(HashMap<String, ArrayList<String>> infos);
    }

    @SuppressWarnings("unchecked")
    public FolderAsyncTask(Context context) {
        mContext = context;
        mDrawerShowApps = (ArrayList<AppInfo>) LauncherAppState.getInstance(context).getModel().mBgAllAppsList.data.clone();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Void doInBackground(Void... voids) {
        final Context context = mContext;
        try {
            infos = ClassifyUtil.analyzApps(context);
            // Never null, because analyzApps always puts an "Other" entry.
            ArrayList<String> otherFolderPkgList = infos.get("Other");
            for (AppInfo info : mDrawerShowApps) {
                String category = null;
                String packageName = "";

                if (info.intent != null && info.componentName != null) {
                    packageName = info.componentName.getPackageName();
                }
                // The matched text is the package name plus the lowercased title, and only the
                // title is lowercased. For example, "com.example.player" with title "Music Box"
                // gives "com.example.player music box", which hits "music" and becomes "Life
                // Style".
                if (!TextUtils.isEmpty(info.title)) {
                    packageName = packageName + " " + info.title.toString().toLowerCase();
                }

                // The checks run in order and the first hit wins: "com.x.photolock" matches
                // "photo" before "lock" is tried, so it becomes Photography, not Tools.
                if (packageName.contains("game")) {
                    category = "Game";
                } else if (packageName.contains("camera") || packageName.contains("photo")) {
                    category = "Photography";
                } else if (packageName.contains("theme") || packageName.contains("launcher")
                        || packageName.contains("wallpaper") || packageName.contains("icon")) {
                    category = "Personalization";
                } else if (packageName.contains("music") || packageName.contains("video") || packageName.contains("audio")
                        || packageName.contains("pay") || packageName.contains("bank") || packageName.contains("mall")) {
                    category = "Life Style";
                } else if (packageName.contains("call") || packageName.contains("sms") || packageName.contains("message")
                        || packageName.contains("chat") || packageName.contains("talk")
                        || packageName.contains("browser") || packageName.contains("contact") || packageName.contains("dialer")) {
                    category = "Communication";
                } else if (packageName.contains("clean") || packageName.contains("security")
                        || packageName.contains("lock")) {
                    category = "Tools";
                }

                if (category != null) {
                    String pkg = null;
                    // The package to move comes from the launch intent's component, which can
                    // differ from the componentName used for matching; apps without a component
                    // are left alone.
                    if (info.intent != null && info.intent.getComponent() != null) {
                        pkg = info.intent.getComponent().getPackageName();
                    }
                    // Only apps still in "Other" are moved, so results from the database, the
                    // intent passes and the system flag are never overridden. remove drops the
                    // first occurrence, and the package is appended to the target list, which is
                    // created if absent.
                    if (pkg != null && otherFolderPkgList.contains(pkg)) {

                        otherFolderPkgList.remove(pkg);
                        ArrayList<String> categoryList2 = infos.get(category);
                        if (categoryList2 == null) {
                            categoryList2 = new ArrayList<>();
                            infos.put(category, categoryList2);
                        }
                        categoryList2.add(pkg);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is reported through MobclickAgent and swallowed, so a partly refined map
            // may still be delivered.
            MobclickAgent.reportError(mContext, e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener must be set before the task finishes; otherwise the result is dropped.
        if (onClassifySuccessListener != null)
            onClassifySuccessListener.classifySuccess(infos);
    }

    /**
     * Maps a category key to its localized title. A null or empty key, and any key without a case
     * such as "Other" or "System", falls back to the folder_key_other string.
     */
    public static String getKeyTitle(Launcher launcher, String key) {
        int res = 0;
        String title = launcher.getResources().getString(R.string.folder_key_other);
        if (TextUtils.isEmpty(key))
            return title;
        switch (key) {
            case "Art & Design":
                res = R.string.folder_key_art;
                break;
            case "Auto & Vehicles":
                res = R.string.folder_key_vehicles;
                break;
            case "Beauty":
                res = R.string.folder_key_beauty;
                break;
            case "Books & Reference":
                res = R.string.folder_key_book;
                break;
            case "Business":
                res = R.string.folder_key_business;
                break;
            case "Comics":
                res = R.string.folder_key_comics;
                break;
            case "Communication":
                res = R.string.folder_key_communication;
                break;
            case "Dating":
                res = R.string.folder_key_dating;
                break;
            case "Education":
                res = R.string.folder_key_education;
                break;
            case "Entertainment":
                res = R.string.folder_key_entertainment;
                break;
            case "Finance":
                res = R.string.folder_key_finance;
                break;
            case "Food & Drink":
                res = R.string.folder_key_food;
                break;
            case "Health & Fitness":
                res = R.string.folder_key_health;
                break;
            case "House & Home":
                res = R.string.folder_key_house;
                break;
            case "Libraries & Demo":
                res = R.string.folder_key_libraries;
                break;
            case "Life Style":
                res = R.string.folder_key_life;
                break;
            case "Maps & Navigation":
                res = R.string.folder_key_maps;
                break;
            case "Medical":
                res = R.string.folder_key_medical;
                break;
            case "Music & Audio":
                res = R.string.folder_key_music;
                break;
            case "News & Books":
                res = R.string.folder_key_news;
                break;
            case "Personalization":
                res = R.string.folder_key_personalization;
                break;
            case "Photography":
                res = R.string.folder_key_photography;
                break;
            case "Productivity":
                res = R.string.folder_key_productivity;
                break;
            case "Shopping":
                res = R.string.folder_key_shopping;
                break;
            case "Social":
                res = R.string.folder_key_social;
                break;
            case "Sports":
                res = R.string.folder_key_sports;
                break;
            case "Tools":
                res = R.string.folder_key_tools;
                break;
            case "Travel & Local":
                res = R.string.folder_key_travel;
                break;
            case "Video":
                res = R.string.folder_key_video;
                break;
            case "Weather":
                res = R.string.folder_key_weather;
                break;
            case "Game":
                res = R.string.folder_key_game;
                break;
        }
        if (res != 0) {
            return launcher.getResources().getString(res);
        }
        return title;
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void setOnClassifySuccessListener(OnClassifySuccessListener onClassifySuccessListener) {
        this.onClassifySuccessListener = onClassifySuccessListener;
    }
}
