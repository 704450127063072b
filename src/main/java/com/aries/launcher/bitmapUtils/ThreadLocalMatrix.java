/*
 * Gives each thread its own Matrix, created lazily on that thread's first get() call.
 */
package com.aries.launcher.bitmapUtils;

import android.graphics.Matrix;

import androidx.annotation.Nullable;

public final class ThreadLocalMatrix extends ThreadLocal<Matrix> {
    @Nullable
    @Override
    protected Matrix initialValue() {
        return new Matrix();
    }
}
