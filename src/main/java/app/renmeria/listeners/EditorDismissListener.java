/*
 * Pauses the editor's GL view when a dialog closes.
 */
package app.renmeria.listeners;

import android.content.DialogInterface;

import com.renmeria.RenmeRiaEdit;

public final class EditorDismissListener implements DialogInterface.OnDismissListener {

    public final RenmeRiaEdit editor;

    public EditorDismissListener(RenmeRiaEdit renmeRiaEdit) {
        this.editor = renmeRiaEdit;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        RenmeRiaEdit renmeRiaEdit = this.editor;
        // The pause is skipped when glView has no parent, that is, when it is not attached to a
        // layout.
        if (renmeRiaEdit.glView.getParent() != null) {
            renmeRiaEdit.glView.onPause();
        }
    }
}
