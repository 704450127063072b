/*
 * Text view that implements Checkable but keeps no checked state: setChecked and toggle do
 * nothing, and isChecked always returns false, so any list using it sees every item unchecked.
 */
package com.aries.launcher.hideapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

public final class HideAppItemLayout extends AppCompatTextView implements Checkable {

    @Override
    public final void setChecked(boolean checked) {

    }

    @Override
    public final boolean isChecked() {
        return false;
    }

    @Override
    public final void toggle() {

    }

    public HideAppItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
