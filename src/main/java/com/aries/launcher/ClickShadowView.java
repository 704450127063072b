package com.aries.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The soft shadow under a pressed icon (the bitmap HolographicOutlineHelper makes: the icon's
 * shape, blurred, padded by twice the blur on each side), laid exactly under the icon it belongs to.
 */
public class ClickShadowView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /** The padding of the shadow bitmap on each side of the icon (see createMediumDropShadow). */
    private final int mShadowPadding;
    private Bitmap mBitmap;

    public ClickShadowView(Context context) {
        super(context);
        mShadowPadding = (int) Math.ceil(context.getResources().getDisplayMetrics().density * 3.5f) * 2;
    }

    /** How much larger than the icon this view must be to hold the whole shadow. */
    public int getExtraSize() {
        return mShadowPadding * 2;
    }

    /** Shows the bitmap (null clears it); false if it is the one already shown. */
    public boolean setBitmap(Bitmap bitmap) {
        if (bitmap == mBitmap) {
            return false;
        }
        mBitmap = bitmap;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
    }

    /**
     * Moves this view so its shadow lies under the icon of view (a child of viewParent), clipped to
     * clipAgainstView (the list the icon scrolls in) when one is given.
     */
    public void alignWithIconView(BubbleTextView view, ViewGroup viewParent, View clipAgainstView) {
        View parent = (View) getParent();
        int[] iconPos = {0, 0};
        Utilities.getDescendantCoordRelativeToAncestor(view, parent, iconPos, false);
        Drawable icon = view.getIcon();
        Rect bounds = icon != null ? icon.getBounds() : new Rect();
        // The top drawable is centred between the compound paddings, below the top padding.
        int iconSpace = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        float left = iconPos[0] + (view.getCompoundPaddingLeft() + (iconSpace - bounds.width()) / 2f) * view.getScaleX();
        float top = iconPos[1] + view.getPaddingTop() * view.getScaleY();
        setTranslationX(left - mShadowPadding - getLeft());
        setTranslationY(top - mShadowPadding - getTop());
        if (clipAgainstView != null) {
            int[] clipPos = {0, 0};
            Utilities.getDescendantCoordRelativeToAncestor(clipAgainstView, parent, clipPos, false);
            int clipLeft = (int) (clipPos[0] - getLeft() - getTranslationX());
            int clipTop = (int) (clipPos[1] - getTop() - getTranslationY());
            setClipBounds(new Rect(clipLeft, clipTop, clipLeft + clipAgainstView.getWidth(),
                    clipTop + clipAgainstView.getHeight()));
        } else {
            setClipBounds(null);
        }
    }
}
