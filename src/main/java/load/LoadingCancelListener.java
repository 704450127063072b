package load;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.evmeria.store.wallpaper3dStoreMain;

/**
 * The 3D store's loading dialog was cancelled: a list download still running is stopped and the
 * store closes; once loading has ended, cancelling only closes the dialog.
 */
public final class LoadingCancelListener implements DialogInterface.OnCancelListener {

    public final wallpaper3dStoreMain store;

    public LoadingCancelListener(wallpaper3dStoreMain store) {
        this.store = store;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        AsyncTask task = store.loadTask;
        if (task != null && !task.isCancelled() && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
            store.finish();
        }
    }
}
