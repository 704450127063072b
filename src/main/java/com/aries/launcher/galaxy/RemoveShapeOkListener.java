/*
 * Confirm handler for RemoveShapeDialog. It makes the same updateLovePath(0, "none", false) call
 * that the menu listeners make without a dialog, then dismisses.
 */
package com.aries.launcher.galaxy;

import com.aries.launcher.dialog.RemoveShapeDialog;

final class RemoveShapeOkListener implements RemoveShapeDialog.OnOkClickListener {
    final GalaxyPage page;
    final RemoveShapeDialog dialog;

    public RemoveShapeOkListener(GalaxyPage page, RemoveShapeDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public final void onOkClick() {
        this.page.updateLovePath(0, "none", false);
        this.dialog.dismiss();
    }
}
