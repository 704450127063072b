package com.aries.launcher;

import android.content.Context;

public class LauncherAppState {
    private static LauncherAppState INSTANCE;

    private final Context mContext;

    public static LauncherAppState getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState(context.getApplicationContext());
        }
        return INSTANCE;
    }

    private LauncherAppState(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
