package app.wallpaper2;

import com.welrovan.theme.store.NewThemeTabActivity;

/**
 * Runs off the UI thread when the tag filter popup closes: the theme list is narrowed again to the
 * chosen tags on the UI thread (which then shows it, or the empty view). With reload, the
 * download marks are read again first.
 */
public final class ReloadTask implements Runnable {
    public final NewThemeTabActivity activity;
    public final boolean reload;

    public ReloadTask(NewThemeTabActivity activity, boolean reload) {
        this.activity = activity;
        this.reload = reload;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (reload) {
                activity.reloadThemeData();
            }
            activity.refreshThemeList();
        });
    }
}
