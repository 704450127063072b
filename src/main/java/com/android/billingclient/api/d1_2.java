package com.android.billingclient.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultCallback;

import com.aries.H5game.H5GameBrowser;
import com.aries.kidzone.AppListView;
import com.aries.launcher.locker.LockPatternView;
import com.aries.launcher.setting.SettingsActivity;
import com.midelor.photoframe.CropPhotoActivity;
import com.weather.widget.WidgetInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.evnenex.EvneNexCallback;
import app.evnenex.EvneNexLockView;
import app.registry.LauncherHolder;
import app.registry.LookupRegistry;
import app.wallpaper.util.ToastUtils;
import aries.horoscope.launcher.R;
import gamebrowser.PageCallback;

/**
 * The app's own small roles, merged by the optimiser into this package. {@code new d1_2(context)}
 * is the photo frame widget database; {@code new d1_2(6)} is the frame gate shared by the GL
 * renderers; {@code new d1_2(target, kind)} holds target in b and kind picks its job: 3 live
 * sticker tab listener, 5 live wallpaper load target, 7 and 8 photo picker result, 11 and 12
 * game page set-up, 15 kid zone unlock, 16 pattern listener of the kid zone lock view.
 */
public final class d1_2 implements ActivityResultCallback, PageCallback,
        EvneNexCallback, LockPatternView.OnPatternListener {
    public final int a;
    public final Object b;
    private final ReentrantLock frameLock = new ReentrantLock();
    private final SQLiteOpenHelper helper;

    public d1_2(Context context) {
        this.a = -1;
        this.b = null;
        this.helper = new SQLiteOpenHelper(context.getApplicationContext(), "rahmen_widget.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE widget (widget_id INTEGER PRIMARY KEY, name TEXT, paths TEXT, uri TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public d1_2(int kind) {
        this(null, kind);
    }

    public d1_2(Object target, int kind) {
        this.a = kind;
        this.b = target;
        this.helper = null;
    }

    // ---- widget database ----

    /** The stored frame of a widget, or null when none is stored. */
    public final WidgetInfo h(int widgetId) {
        try (Cursor c = helper.getReadableDatabase().query("widget", null, "widget_id = ?",
                new String[]{String.valueOf(widgetId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            WidgetInfo info = new WidgetInfo(1);
            info.widgetId = widgetId;
            info.name = c.getString(c.getColumnIndexOrThrow("name"));
            ArrayList<String> paths = new ArrayList<>();
            String json = c.getString(c.getColumnIndexOrThrow("paths"));
            if (json != null) {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    paths.add(array.getString(i));
                }
            }
            info.paths = paths;
            info.filePath = paths.isEmpty() ? null : paths.get(0);
            String uri = c.getString(c.getColumnIndexOrThrow("uri"));
            info.uri = uri == null ? null : Uri.parse(uri);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Stores a new frame widget, replacing any record of the same id. */
    public final void k(WidgetInfo info) {
        helper.getWritableDatabase().insertWithOnConflict("widget", null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final void update(WidgetInfo info) {
        helper.getWritableDatabase().update("widget", values(info), "widget_id = ?", new String[]{String.valueOf(info.widgetId)});
    }

    private static ContentValues values(WidgetInfo info) {
        ContentValues values = new ContentValues();
        values.put("widget_id", info.widgetId);
        values.put("name", info.name);
        values.put("paths", new JSONArray(info.paths == null ? new ArrayList<>() : (List<?>) info.paths).toString());
        values.put("uri", info.uri == null ? null : info.uri.toString());
        return values;
    }

    // ---- kind 6: frame gate of the GL renderers ----

    /** Taken before a frame, so frames of the renderers sharing this gate never overlap. */
    public final void i() {
        frameLock.lock();
    }

    /** Released after every frame, also when the frame failed. */
    public final void n() {
        if (frameLock.isHeldByCurrentThread()) {
            frameLock.unlock();
        }
    }

    // ---- kinds 7, 8: photo picker of the crop screen ----

    @Override
    public final void onActivityResult(Object result) {
        CropPhotoActivity activity = (CropPhotoActivity) b;
        Uri uri = (Uri) result;
        if (uri == null) {
            return;
        }
        if (a == 7) {
            // The picker answers the listener that launchPhotoPicker left waiting.
            LauncherHolder holder = (LauncherHolder) LookupRegistry.registry.get(activity);
            if (holder != null && holder.billingClient != null) {
                d1_2 listener = holder.billingClient;
                holder.billingClient = null;
                listener.onActivityResult(uri);
            }
        } else {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(uri.getPath());
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(uri);
            activity.loadSelectedPhotos(paths, uris);
        }
    }

    // ---- kinds 11, 12: game page set-up ----

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The loaded game takes the focus, so touches and keys go to it at once.
        ((H5GameBrowser) b).openGame = true;
        view.requestFocus();
    }

    // ---- kind 15: kid zone unlock ----

    @Override
    public final void onTimeOver() {
        AppListView view = (AppListView) b;
        SettingsActivity.startLauncherSetting(view.context, "SETTINGS_FRAGMENT");
    }

    @Override
    public final void showWrongPassword() {
        AppListView view = (AppListView) b;
        ToastUtils.makeText(view.context, R.string.input_pwd_wrong, 0).show();
    }

    // ---- kind 16: pattern listener of the kid zone lock view ----

    @Override
    public final void onPatternStart() {
        EvneNexLockView view = (EvneNexLockView) b;
        view.removeCallbacks(view.attemptHandler);
    }

    @Override
    public final void onPatternCleared() {
        EvneNexLockView view = (EvneNexLockView) b;
        view.removeCallbacks(view.attemptHandler);
    }

    @Override
    public final void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public final void onPatternDetected(List<LockPatternView.Cell> pattern) {
        EvneNexLockView view = (EvneNexLockView) b;
        if (!view.savedPattern.isEmpty() && view.savedPattern.equals(LockPatternView.patternToString(pattern))) {
            if (view.callback != null) {
                view.callback.onTimeOver();
            }
            return;
        }
        view.patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        if (view.callback != null) {
            view.callback.showWrongPassword();
        } else {
            // Without a callback the view stays up: the wrong pattern is cleared for another try.
            view.postDelayed(view.attemptHandler, 1000L);
        }
    }
}
