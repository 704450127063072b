/*
 * Runs after a widget request returns: it finishes adding the widget through the Launcher with the
 * captured id, request arguments and host view, then leaves spring-loaded drag mode after the
 * Launcher's result-animation delay.
 */
package com.aries.launcher;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;

import com.aries.launcher.util.PendingRequestArgs;

final class CompleteAddWidgetRunnable implements Runnable {
    final Launcher launcher;
    final int appWidgetId;
    final PendingRequestArgs requestArgs;
    final AppWidgetHostView layout;
    final int resultCode;

    public CompleteAddWidgetRunnable(Launcher launcher, int appWidgetId, PendingRequestArgs requestArgs, AppWidgetHostView layout, int resultCode) {
        this.launcher = launcher;
        this.appWidgetId = appWidgetId;
        this.requestArgs = requestArgs;
        this.layout = layout;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        Launcher launcher = this.launcher;
        launcher.completeAddAppWidget(this.appWidgetId, this.requestArgs, this.layout, null);
        // The add above happens whatever the result; only RESULT_CANCELED passes false here, while
        // RESULT_OK or any custom code passes true.
        boolean z = true;
        if (this.resultCode == Activity.RESULT_CANCELED) {
            z = false;
        }
        launcher.exitSpringLoadedDragModeDelayed(Launcher.ON_ACTIVITY_RESULT_ANIMATION_DELAY, null, z);
    }
}
