package com.aries.launcher.prime;

import app.iconshape.IconShapeTask;
import app.task.TaskListener;
import com.aries.launcher.iconshape.IconShapeSettingActivity;

/**
 * Hears that a background task is done and hands the result on by kind. Kind 11: the icon shape
 * screen has loaded its theme entries, so its selected entry is synced on the UI thread.
 */
public final class ActionCallback implements TaskListener {
    private final Object owner;
    private final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void back(String result) {
        if (kind == 11) {
            IconShapeSettingActivity activity = (IconShapeSettingActivity) owner;
            activity.runOnUiThread(new IconShapeTask(activity, 1));
        }
    }
}
