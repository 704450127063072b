package com.aries.launcher.iconshape;

import com.aries.launcher.AppInfo;

/**
 * Posted by the preview thread (IconShapeSettingActivity.PreviewIconsReload) once an app's icon is reloaded:
 * draws that app in the preview slot of the same index.
 */
final class PreviewIconRunnable implements Runnable {
    private final IconShapeSettingActivity.PreviewIconsReload task;
    private final int index;
    private final AppInfo info;

    PreviewIconRunnable(IconShapeSettingActivity.PreviewIconsReload task, int index, AppInfo info) {
        this.task = task;
        this.index = index;
        this.info = info;
    }

    @Override
    public void run() {
        task.activity.icons.get(index).applyFromApplicationInfo(info);
    }
}
