package com.calvetec.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Status bar colouring of the junk-clean screens. */
public final class StatusBarColor {
    private StatusBarColor() {
    }

    /** Paints the status bar in the given colour. */
    public static void paint(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
