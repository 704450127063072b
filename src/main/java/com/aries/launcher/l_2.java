package com.aries.launcher;

import android.app.Activity;
import android.app.Dialog;

import com.aries.launcher.dialog.NoticeDialog;

/** What NoticeDialog's OK acts on: the activity that asks for the photos permission and the dialog to close. */
public final class l_2 implements NoticeDialog.OnOkClickListener {
    public final Activity a;
    public final Dialog b;

    public l_2(Activity activity, Dialog dialog) {
        this.a = activity;
        this.b = dialog;
    }
}
