/*
 * Page indicator row that behaves exactly as a plain LinearLayout. Both constructors only forward
 * the context, XML attributes and default style, so it can be inflated from layouts.
 */
package com.android.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class PageIndicator extends LinearLayout {
    public PageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
