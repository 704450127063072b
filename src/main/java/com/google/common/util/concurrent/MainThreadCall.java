package com.google.common.util.concurrent;

import android.content.Context;

import com.aries.launcher.util.AssetsDatabaseManager;

import java.util.concurrent.Callable;

/** A task that the main thread runs for a caller that waits on another thread; kind 1 creates a main-thread object. */
public final class MainThreadCall implements Callable<Object> {
    private final int kind;
    private final Object owner;
    private final Object arg;

    public MainThreadCall(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public Object call() {
        switch (kind) {
            case 1:
                return ((AssetsDatabaseManager) owner).get((Context) arg);
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
