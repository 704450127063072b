package com.aries.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.aries.launcher.dragndrop.DragController.DragListener;
import com.aries.launcher.dragndrop.DragOptions;

/**
 * A target of the drop target bar (uninstall, app info, remove, to desktop): shown while an item it
 * takes is dragged, lit while the item is over it, and it acts on the item dropped on it.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget, DragListener {
    protected final Launcher mLauncher;
    /** The bar this target sits in; it hides once the drop is done. */
    protected DropTargetBar mDropTargetBar;
    /** Whether the item of the current drag can be dropped here. */
    protected boolean mActive;
    /** The colour of the label while an item is over the target. */
    protected int mHoverColor;
    private ColorStateList mOriginalTextColor;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLauncher = Launcher.getLauncher(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOriginalTextColor = getTextColors();
    }

    public void setDropTargetBar(DropTargetBar dropTargetBar) {
        mDropTargetBar = dropTargetBar;
    }

    /** Whether an item of the source may be dropped here. */
    protected abstract boolean supportsDrop(DragSource source, ItemInfo info);

    /** Acts on the dropped item. */
    abstract void completeDrop(DropTarget.DragObject d);

    @Override
    public void onDragStart(DropTarget.DragObject dragObject, DragOptions options) {
        mActive = supportsDrop(dragObject.dragSource, dragObject.dragInfo);
        setTextColor(mOriginalTextColor);
        setVisibility(mActive ? VISIBLE : GONE);
    }

    @Override
    public void onDragEnd() {
        mActive = false;
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public boolean acceptDrop(DropTarget.DragObject dragObject) {
        return supportsDrop(dragObject.dragSource, dragObject.dragInfo);
    }

    @Override
    public void onDragEnter(DropTarget.DragObject d) {
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragOver(DropTarget.DragObject d) {
        // The target stays lit the whole time the item is over it.
    }

    @Override
    public void onDragExit(DropTarget.DragObject d) {
        setTextColor(mOriginalTextColor);
    }

    /** Acts on the item, then the bar hides and the launcher leaves spring-loaded mode. */
    @Override
    public void onDrop(DropTarget.DragObject d) {
        new BindOrCompleteDropRunnable(1, this, d).run();
    }

    @Override
    public void prepareAccessibilityDrop() {
        // The target acts on the item as it is; nothing to prepare.
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }
}
