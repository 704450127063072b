package com.aries.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

/** The dock below the pages: one row of icons that stays on every page. */
public class Hotseat extends FrameLayout {
    private CellLayout mContent;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.layout);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(getContext());
        mContent.setGridSize(idp.numHotseatIcons, 1);
    }

    public CellLayout getLayout() {
        return mContent;
    }

    /** Drops every icon from the dock. */
    public void resetLayout() {
        mContent.removeAllViewsInLayout();
    }
}
