/*
 * Serves two roles picked by constructor. Built with a dialog and a Context, it handles the
 * set-default-launcher dialog's go button; built with a Workspace and a View, it is a pre-drag
 * condition that hides or restores the view around a drag and decides when a drag may start. The
 * two fields are typed loosely so both pairs fit, and calling a method meant for the other
 * constructor throws ClassCastException.
 */
package com.aries.launcher;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import aries.horoscope.launcher.R;

import com.aries.launcher.dialog.SetDefaultLauncherDialog;
import com.aries.launcher.dialog.SetDefaultLauncherDialog.OnGoButtonOnclickListener;
import com.aries.launcher.dragndrop.DragOptions.PreDragCondition;
import com.aries.launcher.setting.SettingsActivity;

final class DefaultLauncherGoOrPreDragListener implements OnGoButtonOnclickListener, PreDragCondition {
    final Object contextOrWorkspace;
    final KeyEvent.Callback dialogOrView;

    public DefaultLauncherGoOrPreDragListener(Workspace workspace, View view) {
        this.contextOrWorkspace = workspace;
        this.dialogOrView = view;
    }

    public DefaultLauncherGoOrPreDragListener(SetDefaultLauncherDialog setDefaultLauncherDialog, Context context) {
        this.dialogOrView = setDefaultLauncherDialog;
        this.contextOrWorkspace = context;
    }

    @Override
    public final void onGoButtonClick() {
        ((SetDefaultLauncherDialog) this.dialogOrView).dismiss();
        SettingsActivity.makeDefaultLauncherPre((Context) this.contextOrWorkspace);
        Launcher.isClickSetDefaultDesktopButton = true;
    }

    @Override
    public final void onPreDragEnd(DropTarget.DragObject dragObject, boolean dragStarted) {
        int visibility;
        View view = (View) this.dialogOrView;
        // When dragStarted is true the view is hidden and any floating popup is
        // dismissed. Otherwise the view is shown again.
        if (dragStarted) {
            Workspace workspace = (Workspace) this.contextOrWorkspace;
            // A popup may not be open, so it is only dismissed when getFloatingPopup returns one.
            if (Workspace.getFloatingPopup(workspace) != null) {
                Workspace.getFloatingPopup(workspace).dismiss();
            }
            visibility = View.INVISIBLE;
        } else if (dragStarted) {
            return;
        } else {
            visibility = View.VISIBLE;
        }
        view.setVisibility(visibility);
    }

    @Override
    public final void onPreDragStart(DropTarget.DragObject dragObject) {
    }

    @Override
    public final boolean shouldStartDrag(double distanceDragged) {
        // Compares against the deep_shortcuts_start_drag_threshold dimension in pixels; with a
        // threshold of 24px, a distance of 24.0 returns false and 24.5 returns true.
        return distanceDragged > ((Workspace) this.contextOrWorkspace).getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_start_drag_threshold);
    }
}
