/*
 * Packs many posted UI tasks into one Runnable picked by type, each casting target to the class it
 * needs. They cover finishing a load animation, recreating an activity, firing a pending long
 * press, focusing an edit text with its keyboard, polling for a tips layout, sending a
 * PendingIntent, switching a widget to its error view, clearing pending binds, and ending a
 * workspace into-place animation.
 */
package com.aries.launcher;

import android.app.PendingIntent;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.util.ViewOnDrawExecutor;

final class PostedUiTaskRunnable implements Runnable {
    public final int type;
    final Object target;

    public PostedUiTaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ViewOnDrawExecutor viewOnDrawExecutor = (ViewOnDrawExecutor) this.target;
                // A null executor makes this task a no-op.
                if (viewOnDrawExecutor != null) {
                    viewOnDrawExecutor.onLoadAnimationCompleted();
                    return;
                }
                return;
            case 1:
                ((BaseDraggingActivity) this.target).recreate();
                return;
            case 2:
                CheckLongPressHelper checkLongPressHelper = (CheckLongPressHelper) this.target;
                // The long press fires only while the view is still attached and its window has
                // focus; otherwise the task does nothing.
                if (checkLongPressHelper.mView.getParent() != null && checkLongPressHelper.mView.hasWindowFocus()) {
                    boolean performLongClick;
                    // A press already handled is not repeated; otherwise a set listener takes
                    // precedence over the view's own performLongClick.
                    if (checkLongPressHelper.mHasPerformedLongPress) {
                        performLongClick = false;
                    } else {
                        View.OnLongClickListener listener = checkLongPressHelper.mListener;
                        if (listener != null) {
                            performLongClick = listener.onLongClick(checkLongPressHelper.mView);
                        } else {
                            performLongClick = checkLongPressHelper.mView.performLongClick();
                        }
                    }
                    // When the long click is consumed, the pressed state is cleared and the flag
                    // set so a later run of this task skips it.
                    if (performLongClick) {
                        checkLongPressHelper.mView.setPressed(false);
                        checkLongPressHelper.mHasPerformedLongPress = true;
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ExtendedEditText extendedEditText = (ExtendedEditText) this.target;
                ExtendedEditText.requestInputFocus(extendedEditText);
                ExtendedEditText.showKeyboardFor(extendedEditText);
                return;
            case 4:
                LongClickIconClingClickListener clingListener = (LongClickIconClingClickListener) this.target;
                View view = clingListener.launcher.mDragLayer;
                if (view != null) {
                    // Reposts itself every 2000 ms while the tips layout is still in the drag
                    // layer, and stops once it is gone or the drag layer is null.
                    if (view.findViewById(R.id.icon_theme_apply_tips_layout) != null) {
                        clingListener.launcher.mHandler.postDelayed(this, 2000);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                try {
                    ((PendingIntent) this.target).send();
                    return;
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                ((LauncherAppWidgetHostView) this.target).switchToErrorView();
                return;
            case 7:
                ((Launcher) this.target).clearPendingBinds();
                return;
            default:
                Workspace workspace = (Workspace) this.target;
                // Any other type clears the into-place animation flag and turns child layers off.
                workspace.mAnimatingViewIntoPlace = false;
                workspace.updateChildrenLayersEnabled(false);
                return;
        }
    }
}
