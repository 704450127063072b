/*
 * Routes touches and children's layout for the launcher's root frame. On each intercept it first
 * lets a down outside an open floating view close that view, and removes a widget resize frame
 * when a down lands outside it. It then offers the event to the star controller, then to the
 * DragController, and whichever takes the gesture also gets onTouchEvent. It keeps the latest
 * system window insets, copies them into the device profile and passes them to every child that
 * implements Insettable, including children added later. Children whose LayoutParams ask for a
 * custom position are laid out at their own x and y after the normal frame layout.
 */
package com.aries.launcher.dragndrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.aries.launcher.AbstractFloatingView;
import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;

/** The launcher's root view: holds the workspace, the dock and whatever floats over them. */
public class DragLayer extends FrameLayout {
    /**
     * The latest system window insets. This same Rect object is handed to children and returned by
     * getInsets, and it is updated in place.
     */
    private final Rect mInsets = new Rect();
    private DragController mDragController;
    /** The controller that took the gesture (the galaxy page's star mover), or null. */
    private com.aries.launcher.util.TouchController mActiveController;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(DragController dragController) {
        mDragController = dragController;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down outside the open floating view closes it, and this layer keeps the rest of the
        // gesture, so the children don't receive the touch.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && closeFloatingViewIfTouchedOutside(ev)) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down outside the resize frame removes the frame but does not consume the event, so
            // the checks below still run.
            clearResizeFrameIfTouchedOutside(ev);
        }
        // Cleared on each intercept call, so a controller from an earlier gesture stops receiving
        // events unless it claims this one.
        mActiveController = null;
        Launcher launcher = Launcher.getLauncher(getContext());
        // The star controller gets the first claim; it is asked only when the context resolves to
        // a Launcher.
        if (launcher != null && launcher.getStarController().onControllerInterceptTouchEvent(ev)) {
            mActiveController = launcher.getStarController();
            return true;
        }
        // && binds tighter than ||: the drag controller is asked if one is set, and FrameLayout's
        // own intercept runs only when the drag controller declines.
        return mDragController != null && mDragController.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once the star controller has taken the gesture, it gets every event and the drag
        // controller is skipped.
        if (mActiveController != null) {
            return mActiveController.onControllerTouchEvent(ev);
        }
        return mDragController != null && mDragController.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // For example, a 72 px status bar and a 126 px navigation bar give (0, 72, 0, 126). The
        // device profile then gets the same numbers.
        mInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        Launcher.getLauncher(getContext()).getDeviceProfile().getInsets().set(mInsets);
        for (int i = 0; i < getChildCount(); i++) {
            setInsets(getChildAt(i));
        }
        // The insets are returned unconsumed, so dispatch goes on to the children as well.
        return insets;
    }

    private void setInsets(View child) {
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(mInsets);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A child added after the last insets pass gets the current insets at once.
        setInsets(child);
    }

    /** Layout parameters of a child placed at its own x and y (customPosition) instead of by gravity. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int x, y;
        public boolean customPosition = false;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only children carrying this class's LayoutParams with customPosition set are moved;
            // the rest keep the place FrameLayout gave them.
            if (child.getLayoutParams() instanceof LayoutParams && ((LayoutParams) child.getLayoutParams()).customPosition) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Keeps the measured size at the stored corner: x 40 and y 80 with a measured 100
                // by 50 give bounds 40, 80, 140, 130.
                child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
            }
        }
    }

    public Rect getInsets() {
        return mInsets;
    }

    /** The view's bounds in this layer's coordinates; returns the view's scale to this layer. */
    public float getDescendantRectRelativeToSelf(View descendant, Rect r) {
        int[] coords = new int[2];
        int[] self = new int[2];
        descendant.getLocationInWindow(coords);
        getLocationInWindow(self);
        // Window positions are subtracted to get layer coordinates: a view at (300, 500) in a
        // layer at (0, 72) gives a top-left of (300, 428). The width and height used are unscaled.
        r.set(coords[0] - self[0], coords[1] - self[1],
                coords[0] - self[0] + descendant.getWidth(), coords[1] - self[1] + descendant.getHeight());
        // This is only the descendant's own scaleX; the parents' scales are not multiplied in.
        return descendant.getScaleX();
    }

    /** A touch outside the open folder or popup closes it (and goes no further). */
    private boolean closeFloatingViewIfTouchedOutside(MotionEvent ev) {
        Launcher launcher = Launcher.getLauncher(getContext());
        AbstractFloatingView topView = launcher == null ? null
                : AbstractFloatingView.getTopOpenView(launcher, AbstractFloatingView.TYPE_ALL);
        if (topView == null) {
            return false;
        }
        Rect hit = new Rect();
        getDescendantRectRelativeToSelf(topView, hit);
        // A touch inside the floating view goes on to it as usual.
        if (hit.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }
        topView.close(true);
        return true;
    }

    /** The frame around the widget being resized, or null. */
    private com.aries.launcher.AppWidgetResizeFrame mResizeFrame;

    /** Puts a resize frame around the widget (in place of any other). */
    public void addResizeFrame(View widget, com.aries.launcher.CellLayout cellLayout) {
        // At most one frame exists at a time, since any earlier frame is removed first.
        clearResizeFrame();
        mResizeFrame = new com.aries.launcher.AppWidgetResizeFrame(getContext(), widget, cellLayout, this);
        // The frame is added with zero size and customPosition false, and snapToWidget is called
        // only once the frame is in the layer.
        addView(mResizeFrame, new LayoutParams(0, 0));
        mResizeFrame.snapToWidget();
    }

    public void clearResizeFrame() {
        if (mResizeFrame != null) {
            removeView(mResizeFrame);
            mResizeFrame = null;
        }
    }

    private void clearResizeFrameIfTouchedOutside(MotionEvent ev) {
        if (mResizeFrame != null) {
            Rect hit = new Rect();
            getDescendantRectRelativeToSelf(mResizeFrame, hit);
            // The frame is removed, but the touch is not consumed here.
            if (!hit.contains((int) ev.getX(), (int) ev.getY())) {
                clearResizeFrame();
            }
        }
    }
}
