package com.aries.launcher.bitmapUtils;

import android.graphics.Paint;

import androidx.annotation.Nullable;

/**
 * Each thread gets its own anti-aliased, bitmap-filtering Paint, created lazily on its first get().
 */
public final class ThreadLocalPaint extends ThreadLocal<Paint> {
    @Nullable
    @Override
    protected Paint initialValue() {
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
}
