package com.material.widget;

import app.click.ClickHandler;
import app.click.MultiTaskRunnable;

import com.aries.kidzone.EvneNexActivity;
import com.aries.kidzone.EvneNexService;
import com.da.config.AdMobBean;
import com.evmeria.LiveWallpaperService;
import com.evmeria.store.Wallpaper3dPreview;
import com.welrovan.theme.store.ThemeLatestView;

import app.wallpaper.util.ToastUtils;

/**
 * Work posted to run once the current message (a click, a layout) is done; owner is read per type.
 * 4: the 3D preview's apply (owner: its ClickHandler) opens the system preview of the parallax live
 * wallpaper; the preview confirms the apply when it resumes. 8: the kid-zone label shows the time
 * left, once a second while the countdown runs. 10: the latest-themes grid is redrawn. 13: an
 * AdMobBean shows its app-open ad (deferred on realme devices).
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
            case 4: {
                Wallpaper3dPreview activity = (Wallpaper3dPreview) ((ClickHandler) owner).getTarget();
                activity.pendingApply = true;
                new MultiTaskRunnable(5, activity, LiveWallpaperService.class).run();
                break;
            }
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
            case 13:
                ((AdMobBean) owner).showAppOpenAd();
                break;
            default:
                break;
        }
    }
}
