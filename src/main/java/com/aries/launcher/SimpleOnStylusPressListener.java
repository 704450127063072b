/*
 * Turns a stylus button press into a long click on the view, reporting it handled only when the
 * view is long-clickable and accepts it.
 */
package com.aries.launcher;

import android.view.View;

public final class SimpleOnStylusPressListener implements StylusEventHelper.StylusButtonListener {
    private View mView;

    public SimpleOnStylusPressListener(View view) {
        this.mView = view;
    }

    @Override
    public final boolean onPressed() {
        return mView.isLongClickable() && mView.performLongClick();
    }
}
