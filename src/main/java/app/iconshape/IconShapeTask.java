/*
 * Runnable that runs one of two static actions on IconShapeSettingActivity, chosen by mode at
 * construction: 0 loads theme entries, and any other value syncs the selected theme.
 */
package app.iconshape;

import com.aries.launcher.iconshape.IconShapeSettingActivity;

public final class IconShapeTask implements Runnable {
    public final int mode;
    public final IconShapeSettingActivity activity;

    public IconShapeTask(IconShapeSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                IconShapeSettingActivity.loadThemeEntries(activity);
                break;
            default:
                IconShapeSettingActivity.syncSelectedTheme(activity);
                break;
        }
    }
}
