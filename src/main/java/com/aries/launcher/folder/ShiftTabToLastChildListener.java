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
            // 61 is KEYCODE_TAB and modifier 1 is META_SHIFT_ON: Shift+Tab on the folder itself
            // jumps to the last child. Returns true only if focus moved.
            return i == 61 && keyEvent.hasModifiers(1) && this.folder.isFocused() && this.lastChild.requestFocus();
        }
    }
