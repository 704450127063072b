/*
 * Animates a value toward or away from 0.5 by posting each step to NewThemeTabActivity's handler
 * as message 1, one step roughly every 4 ms. fadeOut picks the direction. Because it sleeps
 * between steps, running it on the UI thread would block that thread for the whole run of about 50
 * steps.
 */
package app.wallpaper2;

import android.os.Message;

import com.welrovan.theme.store.NewThemeTabActivity;

/* Steps a value between 1.0 and 0.5 in 0.01 increments and posts each step to the activity's handler. */
public final class ProgressAnimator implements Runnable {

    public final NewThemeTabActivity activity;

    public final boolean fadeOut;

    public ProgressAnimator(NewThemeTabActivity newThemeTabActivity, boolean fadeOut) {
        this.activity = newThemeTabActivity;
        this.fadeOut = fadeOut;
    }

    @Override
    public final void run() {
        if (this.fadeOut) {
            float f = 1.0f;
            // Float steps accumulate rounding error, so the number of steps is about 50 and the
            // last value sent lies near 0.5.
            while (f > 0.5f) {
                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop goes on; catching the exception
                    // clears the thread's interrupt flag.
                    e.printStackTrace();
                }
                Message obtainMessage = this.activity.handler.obtainMessage();
                obtainMessage.what = 1;
                // The step is applied before sending, so the first value posted is 0.99, not 1.0.
                f -= 0.01f;
                obtainMessage.obj = Float.valueOf(f);
                this.activity.handler.sendMessage(obtainMessage);
            }
            return;
        }
        float f2 = 0.5f;
        // Counting up from 0.5, the first value posted is 0.51 and the loop stops after posting
        // the first value that reaches 0.99.
        while (f2 < 0.99f) {
            try {
                Thread.sleep(4);
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            Message obtainMessage2 = this.activity.handler.obtainMessage();
            obtainMessage2.what = 1;
            f2 += 0.01f;
            obtainMessage2.obj = Float.valueOf(f2);
            this.activity.handler.sendMessage(obtainMessage2);
        }
    }
}
