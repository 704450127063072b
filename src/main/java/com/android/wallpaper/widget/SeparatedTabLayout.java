/*
 * Material TabLayout subclass with no added behavior. Its constructors forward the context, XML
 * attributes and default style attribute unchanged, so all tab handling comes from TabLayout
 * itself.
 */
package com.android.wallpaper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class SeparatedTabLayout extends TabLayout {
    public SeparatedTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeparatedTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
