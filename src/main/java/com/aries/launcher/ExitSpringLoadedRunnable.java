/*
 * Leaves spring-loaded drag mode after the Launcher's result-animation delay, passing true for any
 * result code except RESULT_CANCELED; unlike CompleteAddWidgetRunnable it adds nothing first.
 */
package com.aries.launcher;

import android.app.Activity;

final class ExitSpringLoadedRunnable implements Runnable {
    final Launcher launcher;
    final int resultCode;

    public ExitSpringLoadedRunnable(int resultCode, Launcher launcher) {
        this.launcher = launcher;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        boolean z;
        if (this.resultCode != Activity.RESULT_CANCELED) {
            z = true;
        } else {
            z = false;
        }
        this.launcher.exitSpringLoadedDragModeDelayed(Launcher.ON_ACTIVITY_RESULT_ANIMATION_DELAY, null, z);
    }
}
