package com.aries.launcher.folder;

import android.view.KeyEvent;
import android.view.View;

    final class ShiftTabToLastChildListener implements View.OnKeyListener {
        final View lastChild;

        final Folder folder;

        public ShiftTabToLastChildListener(Folder folder, View view) {
            this.folder = folder;
            this.lastChild = view;
        }

        @Override
        public final boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Shift+Tab on the folder itself
            // jumps to the last child. Returns true only if focus moved.
            return i == KeyEvent.KEYCODE_TAB && keyEvent.hasModifiers(KeyEvent.META_SHIFT_ON) && this.folder.isFocused() && this.lastChild.requestFocus();
        }
    }
