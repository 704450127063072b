package com.aries.launcher.bitmapUtils;

import android.graphics.Canvas;
import android.graphics.Path;

import androidx.annotation.Nullable;

/**
 * Per-thread drawing object of one kind: 0 holds a Path, 1 a Canvas (created lazily on first get()).
 */
public final class ThreadLocalPath extends ThreadLocal<Object> {
    private final int kind;

    public ThreadLocalPath(int kind) {
        this.kind = kind;
    }

    @Nullable
    @Override
    protected Object initialValue() {
        return kind == 1 ? new Canvas() : new Path();
    }

    public Path getPath() {
        return (Path) get();
    }

    public Canvas getCanvas() {
        return (Canvas) get();
    }
}
