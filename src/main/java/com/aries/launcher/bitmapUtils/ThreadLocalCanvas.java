/*
 * Hands each thread its own reused Canvas. Every get() call installs a fresh draw filter that
 * forces anti-aliasing and bitmap filtering on every paint drawn through that canvas.
 */
package com.aries.launcher.bitmapUtils;

import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import androidx.annotation.Nullable;

public final class ThreadLocalCanvas extends ThreadLocal<Canvas> {

    @Nullable
    @Override
    public Canvas get() {
        Canvas canvas = super.get();
        // The first argument 0 clears no flags, and the second adds both flags. The filter is
        // rebuilt and reassigned on every call, so any filter a caller set earlier is replaced.
        DrawFilter filter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(filter);
        return canvas;
    }

    @Override
    protected Canvas initialValue() {
        return new Canvas();
    }

}
