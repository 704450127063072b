package com.material.widget;

import com.aries.kidzone.EvneNexActivity;
import com.aries.kidzone.EvneNexService;
import com.welrovan.theme.store.ThemeLatestView;

import app.wallpaper.util.ToastUtils;

/**
 * Work posted to run once the current message (a click, a layout) is done; owner is read per type.
 * 8: the kid-zone label shows the time left, once a second while the countdown runs. 10: the
 * latest-themes grid is redrawn. 4: the 3D preview's wallpaper is offered as the live wallpaper.
 */
public final class DelayedDecorViewTask implements Runnable {
    public final Object owner;
    public final int type;

    public DelayedDecorViewTask(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 8: {
                EvneNexActivity activity = (EvneNexActivity) owner;
                activity.timerView.setText(ToastUtils.formatTime(EvneNexService.remainingTime));
                if (EvneNexActivity.timeStarted && !activity.isFinishing()) {
                    activity.handler.postDelayed(this, 1000L);
                }
                break;
            }
            case 10:
                ((ThemeLatestView) owner).notifyThemesChanged();
                break;
            case 4: {
                // The 3D preview's Apply while its wallpaper is not the current one: the live
                // wallpaper chooser opens on the parallax service, and onResume confirms the apply.
                com.evmeria.store.Wallpaper3dPreview preview =
                        (com.evmeria.store.Wallpaper3dPreview) ((app.click.ClickHandler) owner).getTarget();
                preview.pendingApply = true;
                new app.click.MultiTaskRunnable(5, preview, com.evmeria.LiveWallpaperService.class).run();
                break;
            }
            default:
                break;
        }
    }
}
