package com.aries.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.aries.launcher.dragndrop.DragLayer;

/** A view that floats over the home screen in the drag layer (folder, popup) and closes on demand. */
public abstract class AbstractFloatingView extends LinearLayout {
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_ACTION_POPUP = 2;
    public static final int TYPE_WIDGETS_BOTTOM_SHEET = 4;
    /** The menu of a galaxy page's star (views.OptionsPopupView). */
    public static final int TYPE_OPTIONS_POPUP = 512;
    public static final int TYPE_ALL = 0xFFFF;

    protected boolean mIsOpen;

    public AbstractFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void close(boolean animate) {
        animate &= isAttachedToWindow();
        handleClose(animate);
        mIsOpen = false;
    }

    /** Takes the view away, with an animation if asked for. */
    protected abstract void handleClose(boolean animate);

    public final boolean isOpen() {
        return mIsOpen;
    }

    /** Whether the view is of one of the types (bits). */
    protected abstract boolean isOfType(int type);

    /** The open floating view of one of the types, the top one first, or null. */
    public static AbstractFloatingView getTopOpenView(Launcher launcher, int type) {
        DragLayer dragLayer = launcher.getDragLayer();
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView) {
                AbstractFloatingView view = (AbstractFloatingView) child;
                if (view.isOfType(type) && view.isOpen()) {
                    return view;
                }
            }
        }
        return null;
    }

    public static void closeOpenViews(Launcher launcher, boolean animate, int type) {
        DragLayer dragLayer = launcher.getDragLayer();
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof AbstractFloatingView) {
                AbstractFloatingView abs = (AbstractFloatingView) child;
                if (abs.isOfType(type)) {
                    abs.close(animate);
                }
            }
        }
    }

    public static void closeAllOpenViews(Launcher launcher, boolean animate) {
        closeOpenViews(launcher, animate, TYPE_ALL);
    }

    public static void closeAllOpenViews(Launcher launcher) {
        closeAllOpenViews(launcher, true);
    }

    public static void closeAllOpenViewsNoAnim(Launcher launcher) {
        closeAllOpenViews(launcher, false);
    }
}
