package com.aries.launcher.bitmapUtils;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Per-thread drawing object of one kind: 0 holds a Rect, 1 a Matrix (created lazily on first get()).
 */
public final class ThreadLocalRect extends ThreadLocal<Object> {
    private final int kind;

    public ThreadLocalRect(int kind) {
        this.kind = kind;
    }

    @Nullable
    @Override
    protected Object initialValue() {
        return kind == 1 ? new Matrix() : new Rect();
    }

    /** This thread's Rect, set to (0, 0, width, height). */
    public Rect newRect(int width, int height) {
        Rect rect = (Rect) get();
        rect.set(0, 0, width, height);
        return rect;
    }
}
