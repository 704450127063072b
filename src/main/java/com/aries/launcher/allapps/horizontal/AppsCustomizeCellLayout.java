/*
 * Serves as one page of the horizontal apps pager: a CellLayout that reports and clears its
 * content through PagedView.Page. The background and alpha overrides only delegate to the
 * superclass and mark those methods final.
 */
package com.aries.launcher.allapps.horizontal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.aries.launcher.CellLayout;
import com.aries.launcher.PagedView;

public final class AppsCustomizeCellLayout extends CellLayout implements PagedView.Page {
    public AppsCustomizeCellLayout(Context context) {
        super(context, null);
        this.mContainerType = 3;
    }

    @Override
    public final void setBackgroundAlpha(float alpha) {
        super.setBackgroundAlpha(alpha);
    }

    @Override
    public final void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    @Override
    public final void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public final void setBackgroundTintList(ColorStateList tint) {
        super.setBackgroundTintList(tint);
    }

    @Override
    public final void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        super.setBackgroundTintMode(tintMode);
    }

    @Override
    public final void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public final void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    @Deprecated
    public final void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
    }

    @Override
    public final int getPageChildCount() {
        // Counts only the children of the shortcuts-and-widgets container, not the layout's own
        // direct children.
        return getShortcutsAndWidgets().getChildCount();
    }

    @Override
    public final void removeAllViewsOnPage() {
        this.removeAllViews();
        // Dropping the layer type after clearing releases any offscreen layer the empty page would
        // otherwise keep.
        this.setLayerType(LAYER_TYPE_NONE, null);
    }

}
