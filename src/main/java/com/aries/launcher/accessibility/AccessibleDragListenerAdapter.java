package com.aries.launcher.accessibility;

import android.view.ViewGroup;

import com.aries.launcher.CellLayout;
import com.aries.launcher.DropTarget.DragObject;
import com.aries.launcher.Launcher;
import com.aries.launcher.dragndrop.DragController.DragListener;
import com.aries.launcher.dragndrop.DragOptions;

/**
 * While an accessible drag runs, the pages (CellLayouts) of a view group stand for their cells to
 * accessibility services; the drag's end puts them back and removes this listener.
 */
public class AccessibleDragListenerAdapter implements DragListener {
    private final ViewGroup mViewGroup;

    /** dragType names what the pages take (1 a folder's, 2 the home screen's); they are handled alike. */
    public AccessibleDragListenerAdapter(ViewGroup parent, int dragType) {
        mViewGroup = parent;
    }

    @Override
    public void onDragStart(DragObject dragObject, DragOptions options) {
        enableAccessibleDrag(true);
    }

    @Override
    public void onDragEnd() {
        enableAccessibleDrag(false);
        Launcher.getLauncher(mViewGroup.getContext()).getDragController().removeDragListener(this);
    }

    protected void enableAccessibleDrag(boolean enable) {
        for (int i = 0; i < mViewGroup.getChildCount(); i++) {
            if (mViewGroup.getChildAt(i) instanceof CellLayout) {
                setEnableForLayout((CellLayout) mViewGroup.getChildAt(i), enable);
            }
        }
    }

    protected final void setEnableForLayout(CellLayout layout, boolean enable) {
        layout.enableAccessibleDrag(enable);
    }
}
