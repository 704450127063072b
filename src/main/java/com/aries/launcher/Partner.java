package com.aries.launcher;

import android.os.Handler;

/** A pending icon load of IconCache.updateIconInBackground; cancel() drops it if it has not run. */
public class Partner {
    private final Handler mHandler;
    private final Runnable mRequest;

    Partner(Handler handler, Runnable request) {
        mHandler = handler;
        mRequest = request;
    }

    public void cancel() {
        mHandler.removeCallbacks(mRequest);
    }
}
