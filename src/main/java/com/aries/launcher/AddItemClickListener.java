/*
 * Holds the activity and the chosen function; a click passes both, with the dialog, to
 * FunctionSelectActivity.addShortcut, and which button was pressed is not looked at.
 */
package com.aries.launcher;

import android.content.DialogInterface;

/** The confirm button of FunctionSelectActivity's dialog: adds the chosen function. */
final class AddItemClickListener implements DialogInterface.OnClickListener {
    private final FunctionSelectActivity activity;
    private final FunctionBean functionBean;

    AddItemClickListener(FunctionSelectActivity activity, FunctionBean functionBean) {
        this.activity = activity;
        this.functionBean = functionBean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FunctionSelectActivity.addShortcut(activity, functionBean, dialog);
    }
}
