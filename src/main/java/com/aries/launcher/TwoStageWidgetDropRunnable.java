/*
 * Captures a widget drop's result code, widget id and request arguments so
 * Launcher.completeTwoStageWidgetDrop can be called later when the Runnable runs; the drop layout
 * passed in is kept in a field as well.
 */
package com.aries.launcher;

import com.aries.launcher.util.PendingRequestArgs;

final class TwoStageWidgetDropRunnable implements Runnable {
    final Launcher launcher;
    final int resultCode;
    final int appWidgetId;
    final PendingRequestArgs requestArgs;
    final CellLayout dropLayout;

    public TwoStageWidgetDropRunnable(Launcher launcher, int resultCode, int appWidgetId, PendingRequestArgs requestArgs, CellLayout dropLayout) {
        this.launcher = launcher;
        this.resultCode = resultCode;
        this.appWidgetId = appWidgetId;
        this.requestArgs = requestArgs;
        this.dropLayout = dropLayout;
    }

    @Override
    public final void run() {
        this.launcher.completeTwoStageWidgetDrop(this.resultCode, this.appWidgetId, this.requestArgs);
    }
}
