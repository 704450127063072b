/*
 * When the popup closes, starts a ReloadTask for NewThemeTabActivity, passing false. It runs on a
 * new thread, so its work stays off the UI thread that delivers onDismiss.
 */
package app.wallpaper2;

import android.widget.PopupWindow;

import com.welrovan.theme.store.NewThemeTabActivity;

public final class ThemeTabDismissListener implements PopupWindow.OnDismissListener {
    public final NewThemeTabActivity activity;

    public ThemeTabDismissListener(NewThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        NewThemeTabActivity instance = activity;

        ReloadTask task = new ReloadTask(instance, false);
        new Thread(task).start();
    }
}
