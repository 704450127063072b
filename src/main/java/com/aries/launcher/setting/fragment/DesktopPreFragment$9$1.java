package com.aries.launcher.setting.fragment;

import android.content.DialogInterface;

/**
 * Button that only closes the explanation dialog.
 */
final class DesktopPreFragment$9$1 implements DialogInterface.OnClickListener {

    public DesktopPreFragment$9$1() {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
