/*
 * Deprecated tab that lists local wallpapers in a grid, with click and long-click listeners
 * created alongside the view. onCreate registers a non-exported receiver for
 * "action_theme_install_update", starts a DispatchTask on a new thread, reads
 * FileUtils.listLocalFiles, and attaches a WallpaperGridAdapter. addResolvedPackages merges
 * resolved activities into localWallpapers without duplicate package names. A picked image coming
 * back in onActivityResult is forwarded to WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.media.SharedHelpers;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import model.ThemeInfo;

import app.snow.DispatchTask;

import app.theme.fragment.ThemeActionReceiver;

import app.concurrent.FileUtils;

import app.wallpaper2.LocalWallpaperItemClickListener;
import app.wallpaper2.WallpaperGridAdapter;
import app.wallpaper2.WallpaperLongClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Deprecated
public class WallpaperLocalView extends TabView {
    public static final int placeholderValue;

    static {
        placeholderValue = 0;
    }

    public final Activity activity;
    public final WallpaperLongClickListener itemLongClickListener = new WallpaperLongClickListener(this);
    public final LocalWallpaperItemClickListener itemClickListener = new LocalWallpaperItemClickListener(this);
    public ArrayList localWallpapers;
    public GridView photoGrid;
    public WallpaperGridAdapter localAdapter;
    /**
     * The receiver is created with the view, so it exists even if onCreate never registers it.
     */
    public BroadcastReceiver updateReceiver = new ThemeActionReceiver(this, 6);
    public List localFiles;
    public ColorDrawable placeholderDrawable;

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        LayoutInflater.from(activity).inflate(R.layout.play_wallpaper_online_view, this, true);
    }

    public WallpaperLocalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        LayoutInflater.from(activity).inflate(R.layout.play_wallpaper_online_view, this, true);
    }

    /**
     * For each resolved activity, localWallpapers is scanned linearly for the same package name,
     * and a ThemeInfo is added only when none matches. Because added items join that list, a
     * package appearing twice in resolveInfos is added only once. localWallpapers must be non-null
     * before this is called.
     */
    public final void addResolvedPackages(PackageManager packageManager, List resolveInfos) {
        for (int i = 0; i < resolveInfos.size(); i++) {
            ResolveInfo resolveInfo = (ResolveInfo) resolveInfos.get(i);
            boolean isPackageResolved = false;
            Iterator iterator = localWallpapers.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(((ThemeInfo) iterator.next()).packageName, resolveInfo.activityInfo.packageName)) {
                    isPackageResolved = true;
                    break;
                }
            }
            if (!isPackageResolved) {
                ThemeInfo item = new ThemeInfo();
                // The app label becomes the entry's name and is also used to build its preview
                // path under FileUtils.wallpaperPath.
                item.name = resolveInfo.activityInfo.loadLabel(packageManager).toString();
                item.packageName = resolveInfo.activityInfo.packageName;
                item.previewPath = SharedHelpers.appendObjectAndBuild(new StringBuilder().append(FileUtils.wallpaperPath).append("Cache/"), item.name, ".jpg");
                localWallpapers.add(item);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 1 is handled. A single Uri comes from getData, and
        // otherwise the first ClipData item is used. Either way the Uri is sent to
        // WallpaperSetActivity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            if (data.getData() != null) {
                Intent intent = new Intent(activity, WallpaperSetActivity.class);
                intent.setData(data.getData());
                activity.startActivityForResult(intent, 1);
            } else if (data.getData() == null && data.getClipData() != null) {
                Intent intent = new Intent(activity, WallpaperSetActivity.class);
                intent.setData(data.getClipData().getItemAt(0).getUri());
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public final void onCreate() {
        BroadcastReceiver receiver = this.updateReceiver;
        IntentFilter intentFilter = new IntentFilter("action_theme_install_update");
        ContextCompat.registerReceiver(activity, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The DispatchTask runs on its own thread, while the rest of onCreate continues on the
        // calling thread.
        new Thread(new DispatchTask(this, 11)).start();
        localFiles = FileUtils.listLocalFiles();
        placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));
        photoGrid = findViewById(R.id.photo_grid);
        localAdapter = new WallpaperGridAdapter(this);
        photoGrid.setAdapter(localAdapter);
        photoGrid.setOnItemClickListener(itemClickListener);
        photoGrid.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    public final void onDestroy() {
        if (updateReceiver != null) {
            // Setting the field to null makes a second onDestroy skip unregistering, which would
            // otherwise throw IllegalArgumentException for a receiver that is no longer
            // registered.
            activity.unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }
}
