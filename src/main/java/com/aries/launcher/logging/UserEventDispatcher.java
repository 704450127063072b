package com.aries.launcher.logging;

import android.os.SystemClock;

/**
 * The launcher's record of the user's way through its containers: it keeps when the container in
 * view (an open folder) was entered, the start of the time spent in it.
 */
public class UserEventDispatcher {
    private long mElapsedContainerMillis = SystemClock.uptimeMillis();

    /** A new container came into view (a folder finished opening): its time starts now. */
    public void resetElapsedContainerMillis() {
        mElapsedContainerMillis = SystemClock.uptimeMillis();
    }
}
