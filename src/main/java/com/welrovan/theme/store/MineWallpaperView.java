/*
 * Shows wallpaper files in a grid with click and long-click handlers and keeps a list of
 * package-based wallpaper entries. onCreate registers a receiver for the install-update broadcast
 * and starts a background thread. It then reads paths from FileUtils.listWallpapers, turns them
 * into StartupTask items through parseWallpapers, and wires WallpaperGridAdapter to the
 * FrameTicker and MineWallpaperLongClickListener handlers. addWallpaperPackages appends a
 * ThemeInfo for each resolved package that is not already in wallpapers. onDestroy unregisters the
 * receiver that onCreate registered.
 */
package com.welrovan.theme.store;

import app.io.DelayedAppOpenShowTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.media.SharedHelpers;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import storeui.FrameTicker;
import app.wallpaper2.MineWallpaperLongClickListener;
import storeui.StartupTask;
import app.wallpaper2.WallpaperGridAdapter;

import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;
import com.weather.widget.RahmenUpdateReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.ThemeInfo;

public class MineWallpaperView extends TabView {
    public static final int DEFAULT_POSITION = 0;
    public final Activity activity;
    public final MineWallpaperLongClickListener itemLongClickListener;
    public ColorDrawable placeholder;
    public String wallpaperPath;
    public GridView gridView;
    public WallpaperGridAdapter adapter;
    public List wallpaperPaths;
    public ArrayList wallpapers;
    public ArrayList wallpaperItems;
    public final VideoWallpaperService videoService;
    public BroadcastReceiver installReceiver;
    public final FrameTicker itemClickListener;

    public MineWallpaperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineWallpaperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The receiver and both listeners are built in the constructor, so they exist before
        // onCreate registers and attaches them.
        installReceiver = new RahmenUpdateReceiver(this, 9);
        itemClickListener = new FrameTicker(this);
        itemLongClickListener = new MineWallpaperLongClickListener(this);
        // The context is cast to Activity, so inflating this view with any other context throws
        // ClassCastException.
        activity = (Activity) context;

        videoService = new VideoWallpaperService();

        LayoutInflater.from(activity).inflate(R.layout.mine_wallpaper_view, this, true);
    }

    @Override
    public final void onCreate() {
        // Registered as not exported, so only broadcasts from inside the app or the system are
        // delivered.
        ContextCompat.registerReceiver(activity, installReceiver, new IntentFilter("action_theme_install_update"), ContextCompat.RECEIVER_NOT_EXPORTED);

        new Thread(new DelayedAppOpenShowTask(this, 15)).start();

        wallpaperPaths = FileUtils.listWallpapers();
        // wallpaperItems has the same order and size as wallpaperPaths.
        wallpaperItems = parseWallpapers(wallpaperPaths);
        placeholder = new ColorDrawable(Color.parseColor("#55666666"));
        gridView = findViewById(R.id.photo_grid);
        adapter = new WallpaperGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    public final void onDestroy() {
        // The null check, together with nulling the field, makes a repeated onDestroy skip a
        // second unregister.
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    /**
     * The type is the first matching substring anywhere in the path, directories included, so the
     * order of checks matters: a path containing both "gradient" and "space" becomes "gradient".
     */
    public static ArrayList parseWallpapers(List paths) {
        ArrayList list = new ArrayList();
        StartupTask item;
        Iterator i = paths.iterator();
        while (i.hasNext()) {
            String path = (String) i.next();
            item = new StartupTask();
            item.path = path;
            String name = new File(path).getName().replace(".png", "");
            if (path.contains("type_water_ripple_wallpaper")) {
                item.type = "type_water_ripple_wallpaper";
            } else if (path.contains("type_video_wallpaper")) {
                item.type = "type_video_wallpaper";
            } else if (path.contains("gradient")) {
                item.type = "gradient";
            } else if (path.contains("bezier_clock")) {
                item.type = "bezier_clock";
            } else if (path.contains("hypnotic_clock")) {
                item.type = "hypnotic_clock";
            } else if (path.contains("space")) {
                item.type = "space";
            } else if (path.contains("particle")) {
                item.type = "particle";
            } else if (path.contains("xperiaz01")) {
                item.type = "xperiaz01";
            } else if (path.contains("xperiaz02")) {
                item.type = "xperiaz02";
            } else if (path.contains("xperiaz03")) {
                item.type = "xperiaz03";
            } else {
                item.type = "normal";
            }
            // Plain wallpapers get no display name
            if (!"normal".equals(item.type)) {
                item.name = name.replace(item.type, "");
            }
            list.add(item);
        }
        return list;
    }

    /**
     * wallpapers must be non-null before this is called. Each package is checked against the whole
     * list, including entries added earlier in the same call, so repeated packages in data are
     * added once.
     */
    public final void addWallpaperPackages(PackageManager pm, List data) {
        String pkg;
        boolean contains;
        Iterator iterator;
        ArrayList wallpapers = this.wallpapers;
        int j = 0;
        while (j < data.size()) {
            ResolveInfo ri = (ResolveInfo) data.get(j);
            pkg = ri.activityInfo.packageName;
            contains = false;
            iterator = wallpapers.iterator();
            while (iterator.hasNext()) {
                if (TextUtils.equals(((ThemeInfo) iterator.next()).packageName, pkg)) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                ThemeInfo ti = new ThemeInfo();
                ti.label = ri.activityInfo.loadLabel(pm).toString();
                ti.packageName = ri.activityInfo.packageName;
                // The path is built by SharedHelpers.appendObjectAndBuild from FileUtils.rootDir,
                // "Cache/", the label and ".jpg", so two packages with the same label get the same
                // preview path.
                ti.previewPath = SharedHelpers.appendObjectAndBuild(new StringBuilder().append(FileUtils.rootDir).append("Cache/"), ti.label, ".jpg");
                this.wallpapers.add(ti);
            }
            j++;
        }
    }
}
