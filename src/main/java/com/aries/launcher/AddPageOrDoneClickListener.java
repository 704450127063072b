/*
 * One click listener for two screens, chosen by caseId: 0 treats the owner as a Workspace and
 * commits the extra empty page, then adds another; any other value treats it as a
 * ChoseAppsActivity and hands back its selection according to the request code. An owner of the
 * other kind throws ClassCastException on the cast.
 */
package com.aries.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import java.util.ArrayList;

import app.wallpaper.util.ToastUtils;

final class AddPageOrDoneClickListener implements View.OnClickListener {
    public final int caseId;
    final KeyEvent.Callback owner;

    public AddPageOrDoneClickListener(KeyEvent.Callback callback, int id) {
        caseId = id;
        owner = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (caseId) {
            case 0:
                {
                    Workspace workspace = (Workspace) owner;
                    workspace.commitExtraEmptyScreen();
                    workspace.addExtraEmptyScreen();
                    // Looks up the page stored under id -201 and shows it fully opaque, with the
                    // add-page background.
                    CellLayout layout = workspace.mWorkspaceScreens.get(-201L);
                    layout.setBackgroundAlpha(1.0F);
                    layout.setShortcutAndWidgetAlpha(1.0F);
                    layout.setCustomBackground(workspace.getResources().getDrawable(R.drawable.bg_add_celllayout));
                    return;
                }
            default:
                {
                    ChoseAppsActivity activity = (ChoseAppsActivity) owner;
                    // The activity's request code decides how the selection goes back.
                    int requestCode = ChoseAppsActivity.getRequestCode(activity);
                    switch (requestCode) {
                        case 33:
                            // Returns the selected packages; the break leads to the finish()
                            // below.
                            activity.returnPkgList();
                            break;
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                            {
                                // A folder needs at least two selected apps.
                                ArrayList<ComponentName> mSelectApps = activity.mSelectApps;
                                // With one app selected, the toast shows and the screen stays open
                                // (return, not break), so more can be picked. With two or more,
                                // the list goes back with RESULT_OK and the break reaches
                                // finish().
                                if (mSelectApps != null && mSelectApps.size() >= 2) {
                                    if (activity.mSelectApps == null) {
                                        activity.setResult(Activity.RESULT_CANCELED);
                                        break;
                                    }
                                    Intent intent = new Intent();
                                    intent.putParcelableArrayListExtra("intent_key_apps", activity.mSelectApps);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    break;
                                }
                                ToastUtils.makeText(activity, R.string.new_drawer_folder_limit, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        default:
                            // Codes 68 to 71 store the chosen apps as a string before closing; any
                            // other code just closes.
                            switch (requestCode) {
                                case 68:
                                case 69:
                                case 70:
                                case 71:
                                    activity.returnAppsStr();
                                    activity.finish();
                                    return;
                                default:
                                    activity.finish();
                                    return;
                            }
                    }
                    activity.finish();
                    return;
                }
        }
    }
}
