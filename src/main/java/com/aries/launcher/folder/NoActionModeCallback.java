/*
 * Action mode callback that declines every request. Because onCreateActionMode returns false, no
 * action mode is ever started, and the other callbacks do nothing.
 */
package com.aries.launcher.folder;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

    final class NoActionModeCallback implements ActionMode.Callback {
        @Override
        public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return false;
        }

        @Override
        public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public final void onDestroyActionMode(ActionMode actionMode) {
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        public NoActionModeCallback() {
        }
    }
