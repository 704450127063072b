/*
 * A WebView that keeps its content at the origin: scrollTo ignores the requested position and
 * overScrollBy applies nothing.
 */
package com.aries.H5game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class H5GameWebView extends WebView
{

    public H5GameWebView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public H5GameWebView(Context context, AttributeSet attributeSet, int defStyleAttr)
    {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getHeight() > 0)
        {
            getHeight();
        }
        if (getHeight() > 0)
        {
            getHeight();
        }
    }

    /**
     * Returns false without calling super, so no scroll or overscroll is applied through this path
     * for any delta.
     */
    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
    {
        return false;
    }

    /**
     * Every request becomes (0, 0), whatever x and y are, so no caller can move the view away from
     * the top-left.
     */
    @Override // android.webkit.WebView
    public final void scrollTo(int x, int y)
    {
        super.scrollTo(0, 0);
    }
}
