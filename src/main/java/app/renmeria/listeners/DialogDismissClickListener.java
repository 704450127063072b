/*
 * Closes the given AlertDialog when a view is clicked.
 */
package app.renmeria.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class DialogDismissClickListener implements View.OnClickListener {

    public final int type;

    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            // Type 0 dismisses without a null check, so a null dialog throws NullPointerException
            // here.
            case 0:
                this.dialog.dismiss();
                return;
            // Any other type checks for null first, so a missing dialog makes the click do
            // nothing.
            default:
                AppCompatDialog dialog = this.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
        }
    }
}
