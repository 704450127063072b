package com.aries.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aries.launcher.dragndrop.DragController;
import com.aries.launcher.dragndrop.DragController.DragListener;
import com.aries.launcher.dragndrop.DragOptions;

/**
 * The bar at the top of the home screen that shows, while an item of the pages, the dock or a
 * folder is dragged, the drop targets that take it.
 */
public class DropTargetBar extends LinearLayout implements DragListener, Insettable {
    private static final int FADE_DURATION = 175;

    private ButtonDropTarget[] mDropTargets = new ButtonDropTarget[0];

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        java.util.ArrayList<ButtonDropTarget> targets = new java.util.ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ButtonDropTarget) {
                ButtonDropTarget target = (ButtonDropTarget) getChildAt(i);
                target.setDropTargetBar(this);
                targets.add(target);
            }
        }
        mDropTargets = targets.toArray(new ButtonDropTarget[0]);
    }

    /** The targets hear of each drag and take drops; the bar shows and hides with the drags. */
    public void setup(DragController dragController) {
        dragController.addDragListener(this);
        for (ButtonDropTarget target : mDropTargets) {
            dragController.addDragListener(target);
            dragController.addDropTarget(target);
        }
    }

    /** The bar sits below the status bar. */
    @Override
    public void setInsets(Rect insets) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.topMargin = insets.top;
        setLayoutParams(lp);
    }

    /** Shows over the home screen for each drag (a drag from the drawer shows the home screen too). */
    @Override
    public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
        animate().cancel();
        setVisibility(View.VISIBLE);
        bringToFront();
        animate().alpha(1f).setDuration(FADE_DURATION).setListener(null).start();
    }

    /** Fades out once the drag is over. */
    @Override
    public void onDragEnd() {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(() -> setVisibility(View.INVISIBLE)).start();
    }
}
