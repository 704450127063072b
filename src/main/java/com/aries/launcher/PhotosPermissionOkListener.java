package com.aries.launcher;

import android.app.Activity;
import android.app.Dialog;

import com.aries.launcher.dialog.NoticeDialog;

/** What NoticeDialog's OK acts on: the activity that asks for the photos permission and the dialog to close. */
public final class PhotosPermissionOkListener implements NoticeDialog.OnOkClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public PhotosPermissionOkListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
}
