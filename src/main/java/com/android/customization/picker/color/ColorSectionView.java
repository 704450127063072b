/*
 * LinearLayout subclass with no behavior of its own. Both constructors only forward the context,
 * XML attributes and default style attribute, so it can be inflated from layouts.
 */
package com.android.customization.picker.color;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class ColorSectionView extends LinearLayout {

    public ColorSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
