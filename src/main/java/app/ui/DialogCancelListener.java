/*
 * Cancel listener shared by two activities; the type code given at construction decides the
 * behaviour, with 0 expecting a Wallpaper3dPreview and any other value an H5GameBrowser.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.aries.H5game.H5GameBrowser;
import com.evmeria.store.Wallpaper3dPreview;

/**
 * Loading dialog listener.
 * Cancels the running load task and finishes the preview, or lets the game browser handle the cancel.
 */
public final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {

    public final AppCompatActivity activity;
    /**
     * Must match the runtime class of activity, because each branch casts it without a check and a
     * mismatch throws ClassCastException.
     */
    public final int type;

    public DialogCancelListener(AppCompatActivity t, int type) {
        this.type = type;
        this.activity = t;
    }

    @Override
    public final void onCancel(android.content.DialogInterface dialogInterface) {
        switch (this.type) {
            case 0: {
                // load preview
                Wallpaper3dPreview t = (Wallpaper3dPreview) activity;
                // Only a task that is still running and not already cancelled is stopped and the
                // preview closed; a finished or missing task leaves the preview open once the
                // dialog is gone.
                if (t.loadTask != null && !t.loadTask.isCancelled()
                        && t.loadTask.getStatus() == android.os.AsyncTask.Status.RUNNING) {

                    t.loadTask.cancel(true);
                    t.finish();
                }
                break;
            }
            // In the game browser, cancelling the dialog shows the exit dialog instead of closing
            // anything directly.
            default: {
                String cacheMode = H5GameBrowser.cacheMode;
                H5GameBrowser t = (H5GameBrowser) activity;
                t.showExitDialog();

                break;
            }
        }
    }
}
