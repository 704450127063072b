/*
 * Key listener for hotseat icons that hands every key event to FocusHelper and reports any
 * exception as unhandled.
 */
package com.aries.launcher;

import android.view.KeyEvent;
import android.view.View;

final class HotseatIconKeyEventListener implements View.OnKeyListener {
    public HotseatIconKeyEventListener() {
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        try {
            return FocusHelper.handleHotseatButtonKeyEvent(view, keyCode, keyEvent);
        } catch (Exception e) {
            return false;
        }
    }
}
