package com.aries.launcher.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card of the sliding menu (a row of SampleListFragment). The fragment tells each card when the
 * menu opens or closes and when it is destroyed.
 */
public abstract class BaseContainer extends FrameLayout {

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The menu is going away: the card releases what it holds. */
    public abstract void onDestroy();

    /** The menu slid shut. */
    public abstract void onSlidMenuClosed();

    /** The menu slid open. */
    public abstract void onSlidMenuOpened();
}
