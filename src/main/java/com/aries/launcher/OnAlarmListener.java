package com.aries.launcher;

/** What runs when an Alarm goes off. */
public interface OnAlarmListener {
    void onAlarm();
}
