/*
 * Timer task that polls, for PermissionHelperActivity, whether the app has been granted
 * usage-stats access. Once the op reports MODE_ALLOWED, it stops polling and restarts the activity
 * in a cleared new task with an extra that asks it to finish. Otherwise it counts the attempt and
 * stops polling once the count passes maxCheckCount.
 */
package usetime;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.example.application.usetime.PermissionHelperActivity;

import java.util.TimerTask;

public final class UsageCheckTask extends TimerTask {

    public final PermissionHelperActivity activity;

    public UsageCheckTask(PermissionHelperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing, and any mode other than MODE_ALLOWED
        // counts as not yet granted.
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), activity.getPackageName());
        if (mode == AppOpsManager.MODE_ALLOWED) {
            activity.stopChecking();
            Looper.prepare();
            try {
                // Relaunch the activity so it can finish itself
                int finish = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                Intent i = new Intent();
                i.putExtra("action", "action_finis_self");
                i.setFlags(finish);
                i.setClass(activity, activity.getClass());
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Looper is asked to quit first, so loop() returns once pending messages are
            // handled; after a grant the counting below is not reached.
            Looper.myLooper().quitSafely();
            Looper.loop();
            return;
        }
        // With maxCheckCount at 10, for example, polling stops on the check that raises checkCount
        // to 11.
        activity.checkCount++;
        if(activity.checkCount > activity.maxCheckCount){
            activity.stopChecking();
        }
    }
}
