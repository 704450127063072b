/*
 * Runnable with two untyped slots whose meaning depends on caseId: case 0 makes a view visible and
 * then runs a completion callback, case 1 detaches a draw listener from the launcher's workspace,
 * and any other id hands a bitmap back to a preview loader's pool of unused bitmaps.
 */
package com.aries.launcher;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;

final class Workspace$19 implements Runnable {
    public final int caseId;
    final Object onCompleteRunnable;
    final Object finalView;

    public Workspace$19(int id, Object completion, Object target) {
        caseId = id;
        onCompleteRunnable = completion;
        finalView = target;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                {
                    View view = (View) finalView;
                    // Both slots are null-checked, so either the view or the callback may be
                    // omitted.
                    if (view != null) {
                        view.setVisibility(0);
                    }
                    Runnable runnable = (Runnable) onCompleteRunnable;
                    if (runnable != null) {
                        runnable.run();
                    }
                    return;
                }
            case 1:
                {
                    Launcher$22 holder = (Launcher$22) onCompleteRunnable;
                    View mWorkspace = holder.this$0.mWorkspace;
                    // Nothing happens when the workspace or its view tree observer is absent.
                    if (mWorkspace != null && mWorkspace.getViewTreeObserver() != null) {
                        holder.this$0.mWorkspace.getViewTreeObserver()
                                .removeOnDrawListener((ViewTreeObserver.OnDrawListener) finalView);
                    }
                    return;
                }
            default:
                // The add runs under a lock on the list itself, so it is serialized with any other
                // block synchronized on mUnusedBitmaps.
                synchronized (((WidgetPreviewLoader.PreviewLoadTask) onCompleteRunnable).mLoader.mUnusedBitmaps) {
                    ((WidgetPreviewLoader.PreviewLoadTask) onCompleteRunnable).mLoader.mUnusedBitmaps
                            .add((Bitmap) finalView);
                    return;
                }
        }
    }

    /**
     * Shortcut for case 0 that takes the view and completion callback directly.
     */
    public Workspace$19(View view, Runnable runnable) {
        caseId = 0;
        finalView = view;
        onCompleteRunnable = runnable;
    }
}
