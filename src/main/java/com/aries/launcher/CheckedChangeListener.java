/*
 * Forwards each change of the box's checked state, unchanged, to EditInfoActivity.setApplyInDrawer
 * together with the activity given at construction.
 */
package com.aries.launcher;

import android.widget.CompoundButton;

/** The edit screen's "apply in the drawer too" box. */
final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Fixed at construction and passed into every call.
     */
    private final EditInfoActivity activity;

    CheckedChangeListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditInfoActivity.setApplyInDrawer(activity, isChecked);
    }
}
