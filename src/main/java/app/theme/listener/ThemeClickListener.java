package app.theme.listener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;

import java.io.File;

import app.theme.preview.ThemeGridAdapter;
import model.ThemeInfo;
import app.concurrent.FileUtils;
import wallpaper2.WallpaperUtils;

/**
 * Clicks on the theme store's grids, by kind. 1: a theme's preview opens it: a store theme not yet
 * downloaded opens the download screen, one on disk the apply screen, and a theme that is no
 * download goes to its store page.
 */
public final class ThemeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ThemeClickListener(int kind, Object owner, Object item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (kind != 1) {
            return;
        }
        ThemeGridAdapter adapter = (ThemeGridAdapter) owner;
        ThemeInfo theme = (ThemeInfo) item;
        if (!theme.isOnline) {
            WallpaperUtils.openPlayStore(adapter.activity, theme.packageName);
            return;
        }
        Intent intent;
        if (!new File(FileUtils.themeRootPath + theme.fileName).exists() && !TextUtils.isEmpty(theme.downloadUrl)) {
            intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
        } else {
            intent = new Intent(adapter.activity, ThemeApplyActivity.class);
            intent.putExtra("position", adapter.items.indexOf(theme));
        }
        intent.putExtra("theme_data", theme);
        adapter.activity.startActivity(intent);
    }
}
