/*
 * Shows the launcher's themes in a grid. allThemes holds every known entry, shownThemes is the
 * list that MineThemeGridAdapter displays, and positionByPackage maps package names to their
 * index. The first call to onStart adds three built-in entries chosen by this app's package name,
 * copies them into shownThemes and starts an InstalledThemesScan on BackgroundExecutor. onCreate
 * must run before onStart because onStart uses the adapter that onCreate creates. onCreate also
 * registers a RahmenUpdateReceiver for the uninstall and apply broadcasts, and onDestroy
 * unregisters it while tearing down the adapter.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.InstalledThemesScan;

import aries.horoscope.launcher.R;

import app.wallpaper2.MineThemeGridAdapter;

import com.weather.widget.RahmenUpdateReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.wallpaper.util.ToastUtils;

import executor.BackgroundExecutor;

import model.ThemeInfo;

public class MineThemeView extends TabView {
    public static final int DEFAULT_POSITION = 0;
    public final ArrayList allThemes = new ArrayList();
    public final ArrayList shownThemes = new ArrayList();
    public final HashMap positionByPackage = new HashMap();
    public final Context context;
    public String applyPackage;
    public GridView gridView;
    public MineThemeGridAdapter adapter;

    public ProgressDialog progressDialog;
    /**
     * Stays true until onStart's first build and is set false there and in onDestroy, so the
     * built-ins are added at most once per view.
     */
    public boolean loaded = true;
    public boolean pendingRefresh = false;

    public RahmenUpdateReceiver themeReceiver;

    public MineThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.mine_theme_view, this, true);
    }

    @Override
    public final void onCreate() {
        gridView = findViewById(R.id.grid_view);

        adapter = new MineThemeGridAdapter(context, shownThemes);
        gridView.setAdapter(adapter);

        // The apply action is prefixed with this app's package name, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps from reaching the receiver.
        themeReceiver = new RahmenUpdateReceiver(this, 8);
        try {
            IntentFilter intentFilter = new IntentFilter("uninstall_theme");
            intentFilter.addAction(context.getPackageName() + ".ACTION_APPLY_THEME");
            ContextCompat.registerReceiver(context, themeReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onStart() {
        if (loaded) {
            positionByPackage.clear();
            ArrayList newThemes = new ArrayList();
            ThemeInfo themeInfo;
            // Either of two specific package names selects the first pair of built-ins, and any
            // other package gets the other pair; the native entry follows in both cases. Each
            // entry's position and map value equal its index in newThemes, so the three take 0, 1
            // and 2.
            if (TextUtils.equals("com.welrovan.s20.galaxys.launcher", context.getPackageName()) || TextUtils.equals("launcher.launcher.note", context.getPackageName())) {
                ThemeInfo experience = new ThemeInfo();
                experience.label = context.getString(R.string.android_o_s8_unity_theme);
                experience.packageName = "com.oro.launcher.o.s8";
                experience.applied = TextUtils.equals("com.oro.launcher.o.s8", applyPackage);
                experience.builtin = true;
                experience.position = newThemes.size();
                positionByPackage.put(experience.packageName, newThemes.size());
                experience.order = 0;
                newThemes.add(experience);
                themeInfo = new ThemeInfo();
                themeInfo.label = context.getString(R.string.android_o_s8_theme);
                themeInfo.packageName = "com.oro.launcher.o.s8_no_unity";
            } else {
                ThemeInfo experience = new ThemeInfo();
                experience.label = context.getString(R.string.android_o_theme);
                experience.packageName = "com.oro.launcher.o";
                experience.applied = TextUtils.equals("com.oro.launcher.o", applyPackage);
                experience.builtin = true;
                experience.position = newThemes.size();
                positionByPackage.put(experience.packageName, newThemes.size());
                experience.order = 0;
                newThemes.add(experience);
                themeInfo = new ThemeInfo();
                themeInfo.label = context.getString(R.string.android_o_round_theme);
                themeInfo.packageName = "com.oro.launcher.o.round";
            }
            // Shared tail that finishes the second built-in from whichever branch ran.
            themeInfo.applied = TextUtils.equals(themeInfo.packageName, applyPackage);
            themeInfo.builtin = true;
            themeInfo.position = newThemes.size();
            positionByPackage.put(themeInfo.packageName, newThemes.size());
            themeInfo.order = 0;
            newThemes.add(themeInfo);
            ThemeInfo nativeThemeInfo = new ThemeInfo();
            nativeThemeInfo.label = context.getString(R.string.native_theme);
            nativeThemeInfo.packageName = "com.oro.launcher.Native";
            nativeThemeInfo.applied = TextUtils.equals("com.oro.launcher.Native", applyPackage);
            nativeThemeInfo.builtin = true;
            nativeThemeInfo.position = newThemes.size();
            positionByPackage.put(nativeThemeInfo.packageName, newThemes.size());
            nativeThemeInfo.order = 0;
            newThemes.add(nativeThemeInfo);

            // allThemes is empty when this block runs, so after the append the built-ins sit at
            // indices 0-2, matching their stored positions.
            allThemes.addAll(newThemes);
            shownThemes.addAll(allThemes);
            adapter.notifyDataSetChanged();

            // The scan task gets this view and code 26 and runs on BackgroundExecutor rather than
            // on the calling thread.
            BackgroundExecutor.execute(new InstalledThemesScan(this, 26));

            loaded = false;
        }
    }

    @Override
    public final void onDestroy() {
        // Clearing loaded keeps a later onStart from rebuilding the list against the adapter that
        // is torn down below.
        loaded = false;
        MineThemeGridAdapter adapter = this.adapter;
        // Nulls the adapter's context, inflater and items after recycling each item, so this
        // adapter cannot be used again after onDestroy.
        adapter.context = null;
        adapter.inflater = null;
        for (ThemeInfo info : (List<ThemeInfo>) adapter.items) {
            info.recycle();
        }
        adapter.items.clear();
        adapter.items = null;
        shownThemes.clear();
        positionByPackage.clear();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, for example when registration failed in onCreate.
            context.unregisterReceiver(themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void update() {
        // Resets the visible list to allThemes and then starts the background scan again.
        shownThemes.clear();
        shownThemes.addAll(allThemes);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        BackgroundExecutor.execute(new InstalledThemesScan(this, 26));
    }

    @Override
    public final void setApply(String apply) {
        applyPackage = apply;
        if (applyPackage == null) {
            applyPackage = context.getPackageName();
        }
    }

    /**
     * The toast appears only when a progress dialog exists; the adapter is refreshed either way so
     * that changed applied flags are redrawn.
     */
    public final void showApplyResult() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            ToastUtils.makeText(context, 0, "Theme applied, go back to desktop to use").show();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
