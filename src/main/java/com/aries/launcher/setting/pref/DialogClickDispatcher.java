/*
 * Routes a dialog item click to one of three static handlers, chosen by the type given at
 * construction. Type 0 treats target as a FontListPreference, type 1 as an IconListPreference, and
 * any other value as an IconShapeSettingActivity.
 */
package com.aries.launcher.setting.pref;

import android.content.DialogInterface;

import com.aries.launcher.iconshape.IconShapeSettingActivity;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final void onClick(DialogInterface dialog, int index) {
        // The target must be an instance of the class that matches type, or the cast throws
        // ClassCastException.
        switch (type) {
            case 0:
                FontListPreference.selectIndex((FontListPreference)target, dialog, index);
                return;
            case 1:
                IconListPreference.selectEntry((IconListPreference)target, dialog, index);
                return;
            default:
                IconShapeSettingActivity.onThemeItemSelected((IconShapeSettingActivity)target, dialog, index);
        }
    }
}
