package com.aries.launcher.widget;

import android.content.Context;

/**
 * A launcher widget given by its layout (a clock, the boost circle or rocket, the wallpaper change
 * icon, the photo frame ...): its cells, how it may be resized, its preview and its label. Its
 * saved rows name it by its layout, so each layout is a widget of its own.
 */
public class LayoutWidget implements CustomAppWidget {
    private final Context mContext;
    private final int mSpanX, mSpanY, mMinSpanX, mMinSpanY, mResizeMode, mLayout, mPreview, mLabel;

    public LayoutWidget(Context context, int spanX, int spanY, int minSpanX, int minSpanY, int resizeMode,
            int layout, int preview, int label) {
        mContext = context;
        mSpanX = spanX;
        mSpanY = spanY;
        mMinSpanX = minSpanX;
        mMinSpanY = minSpanY;
        mResizeMode = resizeMode;
        mLayout = layout;
        mPreview = preview;
        mLabel = label;
    }

    @Override
    public String getName() {
        return getClass().getName() + "$" + mContext.getResources().getResourceEntryName(mLayout);
    }

    @Override
    public int getSpanX() {
        return mSpanX;
    }

    @Override
    public int getSpanY() {
        return mSpanY;
    }

    @Override
    public int getMinSpanX() {
        return mMinSpanX;
    }

    @Override
    public int getMinSpanY() {
        return mMinSpanY;
    }

    @Override
    public int getResizeMode() {
        return mResizeMode;
    }

    @Override
    public int getWidgetLayout() {
        return mLayout;
    }

    /** The preview stands for the icon too. */
    @Override
    public int getIcon() {
        return mPreview;
    }

    @Override
    public int getPreviewImage() {
        return mPreview;
    }

    @Override
    public String getLabel() {
        return mContext.getResources().getString(mLabel);
    }
}
