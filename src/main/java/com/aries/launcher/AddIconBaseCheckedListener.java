package com.aries.launcher;

import android.widget.CompoundButton;

/** The edit screen's "white base" box: draws the icon on a white square, or takes it off again. */
final class AddIconBaseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final EditInfoActivity activity;

    AddIconBaseCheckedListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EditInfoActivity.setAddIconBase(activity, isChecked);
    }
}
