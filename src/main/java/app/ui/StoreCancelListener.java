/*
 * Dialog cancel listener that stops the store screen's loading task when it is still running and
 * not yet cancelled, allowing its thread to be interrupted; the activity itself stays open.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evmeria.store.wallpaper3dStoreMain;

/**
 * Loading dialog listener.
 * Cancels the running load task when the dialog is cancelled.
 */
public final class StoreCancelListener implements DialogInterface.OnCancelListener {
    public final wallpaper3dStoreMain store;

    public StoreCancelListener(wallpaper3dStoreMain store) {
        this.store = store;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialogInterface) {

        // A null, finished or already cancelled task is left alone, so repeated cancels do
        // nothing.
        if (this.store.loadTask != null && !this.store.loadTask.isCancelled() && this.store.loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.store.loadTask.cancel(true);
        }
    }
}
