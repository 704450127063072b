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

    public H5GameWebView(Context context, AttributeSet attributeSet, int i)
    {
        super(context, attributeSet, i);
    }

    @Override
    public final void onScrollChanged(int i, int i2, int i3, int i4)
    {
        super.onScrollChanged(i, i2, i3, i4);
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
     * Always returns false and never calls super, so WebView's own over-scroll handling never
     * runs.
     */
    @Override
    public final boolean overScrollBy(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean z)
    {
        return false;
    }

    /**
     * Every scroll request is replaced by (0, 0), so the view's own scroll offset stays at the
     * origin.
     */
    @Override // android.webkit.WebView
    public final void scrollTo(int i, int i2)
    {
        super.scrollTo(0, 0);
    }
}
