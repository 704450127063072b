package com.aries.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A one-shot timer on the main thread: setAlarm(ms) makes the listener run after the delay unless
 * the alarm is cancelled or set again first (setting it again moves the time).
 */
public class Alarm implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlarmListener mAlarmListener;
    private long mAlarmTriggerTime;
    private boolean mAlarmPending;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    /** Goes off millisecondsInFuture from now, replacing the time set before. */
    public void setAlarm(long millisecondsInFuture) {
        mAlarmTriggerTime = SystemClock.uptimeMillis() + millisecondsInFuture;
        mAlarmPending = true;
        mHandler.removeCallbacks(this);
        mHandler.postAtTime(this, mAlarmTriggerTime);
    }

    public void cancelAlarm() {
        mAlarmPending = false;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        mAlarmPending = false;
        if (mAlarmListener != null) {
            mAlarmListener.onAlarm();
        }
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }
}
