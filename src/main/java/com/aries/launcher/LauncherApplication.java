package com.aries.launcher;

import android.app.Application;
import android.content.Context;

public class LauncherApplication extends Application {
    public static LauncherApplication mInstance;

    public static LauncherApplication getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        LauncherAppState.getInstance(this);
    }
}
