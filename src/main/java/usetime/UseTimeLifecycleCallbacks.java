/*
 * Records how long each activity stays in the foreground. On resume it writes an event of type 1
 * with zero duration; on pause it writes an event of type 2 whose duration is the time since the
 * matching resume. The last timestamp, class name and state live on the shared UseTimeApplication,
 * so each pause is measured against the previous callback from any activity. The remaining
 * lifecycle callbacks do nothing.
 */
package usetime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.application.usetime.UseTimeApplication;

import app.concurrent.FileUtils;
import app.helper.AppUtils;

public final class UseTimeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final UseTimeApplication app;

    public UseTimeLifecycleCallbacks(UseTimeApplication app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        long time = System.currentTimeMillis();
        String topActivityClsName = activity.getComponentName().getClassName();
        long diff;
        // If no positive timestamp has been stored yet, the pause is recorded with zero duration.
        if (this.app.lastTime > 0) {
            // A duration is kept only when the previous callback was a resume of this same class:
            // resuming A at 1000 ms and pausing A at 4000 ms gives 3000, while a pause after
            // another pause, or after resuming B, gives 0.
            if (this.app.lastClassName != null && this.app.lastState > 0 && this.app.lastState == 1 && this.app.lastClassName.equals(topActivityClsName)) {
                diff = time - this.app.lastTime;
            } else {
                // 没有对应的前台记录时不记录时长
                diff = 0;
            }
        } else {
            diff = 0;
        }
        // The file store and the log receive the same type, class name, time and duration.
        FileUtils.saveUsageTime(2, topActivityClsName, time, diff);
        AppUtils.logUsageTime(2, topActivityClsName, time, diff);

        // Stored after writing, so the next callback is compared against this pause rather than
        // the earlier resume.
        this.app.lastTime = time;
        this.app.lastClassName = topActivityClsName;
        this.app.lastState = 2; // on_background
    }

    @Override
    public void onActivityResumed(Activity activity) {
        long time = System.currentTimeMillis();
        String topActivityClsName = activity.getComponentName().getClassName();
        // on_foreground
        FileUtils.saveUsageTime(1, topActivityClsName, time, 0);
        AppUtils.logUsageTime(1, topActivityClsName, time, 0);

        // State 1 set here is what lets the next pause of this class measure its duration.
        this.app.lastTime = time;
        this.app.lastClassName = topActivityClsName;
        this.app.lastState = 1;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
