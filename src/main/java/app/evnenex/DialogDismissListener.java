/*
 * Dialog dismiss listener whose callback does nothing, so dismissing has no side effect.
 */
package app.evnenex;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
