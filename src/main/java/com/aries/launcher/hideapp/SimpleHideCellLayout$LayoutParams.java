package com.aries.launcher.hideapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * cellX and cellY are the grid slot set by syncPageItems. x and y are the pixel origin computed in
 * onMeasure and read by onLayout.
 */
public class SimpleHideCellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {
    public int cellX;
    public int cellY;
    int x;
    int y;

    @Override
    public final String toString() {
        return "(" + this.cellX + ", " + this.cellY + ")";
    }

    public SimpleHideCellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public SimpleHideCellLayout$LayoutParams(int width, int height) {
        super(width, height);
    }

    public SimpleHideCellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
