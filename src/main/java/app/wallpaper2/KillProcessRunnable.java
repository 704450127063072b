/*
 * Ends the app's own process when run, by killing its current process id.
 */
package app.wallpaper2;

import android.os.Process;

public final class KillProcessRunnable implements Runnable {
    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
