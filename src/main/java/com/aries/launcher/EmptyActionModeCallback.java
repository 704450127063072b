/*
 * Refuses every action mode it is given: onCreateActionMode returns false, which aborts the mode,
 * so a text field using it shows no selection toolbar; the other callbacks do nothing.
 */
package com.aries.launcher;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class EmptyActionModeCallback implements ActionMode.Callback {
    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      return false;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
      return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      return false;
    }
}
