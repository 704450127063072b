package guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts a guide screen a moment after the system's default-home screen, so that the guide shows
 * on top of it. Kind 0 is the set-default guide (its intent already carries its flags); kind 1 is
 * the home-chooser guide, which gets a new task when the context is not an activity.
 */
public final class DelayedIntentRunnable implements Runnable {
    private final Context context;
    private final Intent intent;
    private final int kind;

    public DelayedIntentRunnable(Context context, Intent intent, int kind) {
        this.context = context;
        this.intent = intent;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1 && !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
