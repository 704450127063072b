/*
 * Looks up installed theme packages through five launcher theme conventions and merges them into a
 * MineThemeView's lists. The package queries run on the calling thread and collect one ThemeInfo
 * per package into a local list. The merge into the view's lists and the adapter refresh are
 * posted to the main looper, so only the main thread changes them. A failure part way through ends
 * the queries but still posts what was found up to that point.
 */
package androidx.core.widget;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welrovan.theme.store.MineThemeView;

import java.util.ArrayList;
import java.util.List;

import model.ThemeInfo;

/**
 * Background work of the app's own views, chosen by kind. Kind 26: finds the installed theme
 * packages of the five theme conventions and appends them to a MineThemeView's lists.
 */
public final class InstalledThemesScan implements Runnable {
    private final Object owner;
    private final int kind;

    public InstalledThemesScan(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 26) {
            throw new IllegalArgumentException("kind " + kind);
        }
        final MineThemeView view = (MineThemeView) owner;
        final ArrayList<ThemeInfo> found = new ArrayList<>();
        try {
            PackageManager pm = view.context.getPackageManager();
            addPackages(view, pm, pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0), found);
            addPackages(view, pm, pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0), found);
            addPackages(view, pm, pm.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0), found);
            // These two conventions are matched by a category on ACTION_MAIN rather than by an
            // action.
            Intent fede = new Intent(Intent.ACTION_MAIN);
            fede.addCategory("com.fede.launcher.THEME_ICONPACK");
            addPackages(view, pm, pm.queryIntentActivities(fede, 0), found);
            Intent anddoes = new Intent(Intent.ACTION_MAIN);
            anddoes.addCategory("com.anddoes.launcher.THEME");
            addPackages(view, pm, pm.queryIntentActivities(anddoes, 0), found);
        } catch (Exception | OutOfMemoryError ignored) {
        }
        // Runs even when the scan threw, so partial results still reach the view.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ThemeInfo info : found) {
                // Packages the view already lists are skipped, so a repeated scan adds no
                // duplicates.
                if (view.positionByPackage.containsKey(info.packageName)) {
                    continue;
                }
                // The position is the index the theme will take in allThemes: with 3 themes
                // listed, the next one gets 3.
                info.position = view.allThemes.size();
                view.positionByPackage.put(info.packageName, info.position);
                view.allThemes.add(info);
                view.shownThemes.add(info);
            }
            // When the adapter is not yet set, the lists are still filled and it shows them once
            // created.
            if (view.adapter != null) {
                view.adapter.notifyDataSetChanged();
            }
        });
    }

    private static void addPackages(MineThemeView view, PackageManager pm, List<ResolveInfo> infos,
            ArrayList<ThemeInfo> found) {
        for (ResolveInfo ri : infos) {
            String pkg = ri.activityInfo.packageName;
            boolean known = false;
            // A package found by an earlier query is kept only once, with the label from the first
            // match.
            for (ThemeInfo info : found) {
                if (TextUtils.equals(info.packageName, pkg)) {
                    known = true;
                    break;
                }
            }
            if (known) {
                continue;
            }
            ThemeInfo info = new ThemeInfo();
            info.label = ri.activityInfo.loadLabel(pm).toString();
            info.packageName = pkg;
            info.applied = TextUtils.equals(pkg, view.applyPackage);
            info.order = 1;
            found.add(info);
        }
    }
}
