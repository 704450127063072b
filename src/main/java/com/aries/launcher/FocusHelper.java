package com.aries.launcher;

import android.view.KeyEvent;
import android.view.View;

/** Moves the keyboard focus between the icons of a page or of the dock with the arrow keys. */
final class FocusHelper {
    private FocusHelper() {
    }

    /** An arrow key on an icon of a page: the focus goes to the nearest icon that way. */
    static boolean handleIconKeyEvent(View v, int keyCode, KeyEvent e) {
        return moveFocus(v, keyCode, e);
    }

    /** An arrow key on an icon of the dock: the focus goes to the nearest icon of the dock that way. */
    static boolean handleHotseatButtonKeyEvent(View v, int keyCode, KeyEvent e) {
        return moveFocus(v, keyCode, e);
    }

    /**
     * The nearest icon of the same layout in the key's direction (cells straight that way first)
     * takes the focus. The key counts as handled if there is one; both its down and up are taken.
     */
    private static boolean moveFocus(View v, int keyCode, KeyEvent e) {
        int dx = 0;
        int dy = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: dx = -1; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT: dx = 1; break;
            case KeyEvent.KEYCODE_DPAD_UP: dy = -1; break;
            case KeyEvent.KEYCODE_DPAD_DOWN: dy = 1; break;
            default: return false;
        }
        if (!(v.getParent() instanceof ShortcutAndWidgetContainer)
                || !(v.getLayoutParams() instanceof CellLayout.LayoutParams)) {
            return false;
        }
        ShortcutAndWidgetContainer container = (ShortcutAndWidgetContainer) v.getParent();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == v || !(child.getLayoutParams() instanceof CellLayout.LayoutParams)) {
                continue;
            }
            CellLayout.LayoutParams other = (CellLayout.LayoutParams) child.getLayoutParams();
            int along = (other.cellX - lp.cellX) * dx + (other.cellY - lp.cellY) * dy;
            int across = Math.abs((other.cellX - lp.cellX) * dy) + Math.abs((other.cellY - lp.cellY) * dx);
            int distance = along + 2 * across;
            if (along > 0 && distance < bestDistance) {
                best = child;
                bestDistance = distance;
            }
        }
        if (best == null) {
            return false;
        }
        if (e.getAction() == KeyEvent.ACTION_DOWN) {
            best.requestFocus();
        }
        return true;
    }
}
