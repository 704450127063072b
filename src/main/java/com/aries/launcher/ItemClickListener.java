package com.aries.launcher;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a function of FunctionSelectActivity's list asks to confirm adding it. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final FunctionSelectActivity activity;

    ItemClickListener(FunctionSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FunctionSelectActivity.showConfirmDialog(activity, position);
    }
}
