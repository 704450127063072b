/*
 * Runs as a scheduled job that reopens the Launcher activity in a new task, but only when the
 * saved launcher stop time is more than two hours old, no music is playing, and this process is
 * not already foreground. All work finishes inside onStartJob, which always returns false, so the
 * scheduler never waits on it.
 */
package com.aries.launcher.alive;

import android.app.ActivityManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import com.aries.launcher.Launcher;

import java.util.List;

public class AliveJobService extends JobService {
    public static final int ZERO = 0;

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        boolean needsReschedule = false;
        final long launcherStopTime = PreferenceManager.getDefaultSharedPreferences(this).getLong(
                Launcher.PREF_LAUNCHER_STOP_TIMES, -1);
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        // Two hours in milliseconds: 60 * 60 * 1000 * 2 = 7,200,000.
        final long two = 1L * 60 * 60 * 1000 * 2;
        // A missing stop time reads as -1, so now minus -1 is far above two hours and the time
        // test passes.
        if (((System.currentTimeMillis() - launcherStopTime) > two)
                && audioManager != null && !audioManager.isMusicActive()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null) {
                    for (int i = ZERO; i < runningAppProcesses.size(); i++) {
                        final ActivityManager.RunningAppProcessInfo processInfo = runningAppProcesses.get(i);
                        // Skip relaunching when this process is already in the foreground
                        if (processInfo.pid == android.os.Process.myPid()
                                && (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE)) {
                            // Leaving here skips the relaunch; the result is still false.
                            return needsReschedule;
                        }
                    }
                }
            }
            // Reached when the process list is unavailable or no entry is this pid in a foreground
            // state.
            final Intent intent = new Intent(getApplicationContext(), Launcher.class);
            // A service context has no task of its own, so the activity needs NEW_TASK to start.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra_jbo_start", true);
            // Any failure to start the activity is swallowed so the job still ends normally.
            try {
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
        // False reports that no work continues after this method returns.
        return needsReschedule;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        // False asks the system not to retry the job when it is stopped.
        return false;
    }
}
