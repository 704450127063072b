/*
 * Button listener that only closes its dialog. It is used as the OK button of the brand-specific
 * default-launcher instructions.
 */
package com.aries.launcher.setting.fragment;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    public DismissDialogClickListener() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
