/*
 * Key listener for icons that hands every key event to FocusHelper, reporting any exception as
 * unhandled.
 */
package com.aries.launcher;

import android.view.KeyEvent;
import android.view.View;

final class IconKeyEventListener implements View.OnKeyListener {
    public IconKeyEventListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        try {
            return FocusHelper.handleIconKeyEvent(view, keyCode, keyEvent);
        } catch (Exception e) {
            return false;
        }
    }
}
