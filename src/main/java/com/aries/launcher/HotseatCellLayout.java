/*
 * A hotseat grid whose icons lie along one axis: horizontal by default, vertical in landscape when
 * a resource flag asks for it, with mVertical choosing the axis every method counts along.
 * collapseLayout removes one cell from that axis and moves icons back to fill a free cell, and
 * expandLayout adds one cell at the slot nearest a touch and pushes later icons forward. Both
 * resize cells to fill the measured size and recompute each child's target position through its
 * LayoutParams. They then animate each child from its old position over 350 ms, keeping every
 * animator in the shared mReorderAnimators map so that a newer move cancels an older one on the
 * same child.
 */
package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import aries.horoscope.launcher.R;

public class HotseatCellLayout extends CellLayout {
    /**
     * Static, so each construction overwrites it for every instance; orientation value 2 is
     * Configuration.ORIENTATION_LANDSCAPE.
     */
    private static boolean mIsLandscape;
    /**
     * Upper bound read from resources; expandLayout does nothing once either grid count has
     * reached it.
     */
    public final int MAX_NUM;
    /**
     * True only in landscape with the transpose flag set; then the hotseat runs along Y and only
     * countY changes.
     */
    public final boolean mVertical;

    public HotseatCellLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.MAX_NUM = context.getResources().getInteger(R.integer.hotseat_max_icon_num);
        mIsLandscape = context.getResources().getConfiguration().orientation == 2;
        this.mVertical = mIsLandscape && context.getResources().getBoolean(R.bool.hotseat_transpose_layout_with_orientation);
    }

    /**
     * Shrinks the hotseat axis by one cell and leaves the other axis count unchanged. The other
     * axis's new count is set to 0 only as a placeholder so that it passes the non-negative check
     * below.
     */
    public final void collapseLayout() {
        int newCountY;
        int newCountX;
        if (this.mVertical) {
            newCountY = getCountY() - 1;
            newCountX = 0;
        } else {
            newCountX = getCountX() - 1;
            newCountY = 0;
        }
        // When the axis count is already 0 the new count is -1, and nothing happens.
        if (newCountX >= 0 && newCountY >= 0 && getCountX() >= 0 && getCountY() >= 0) {
            ShortcutAndWidgetContainer shortcutsAndWidgets = getShortcutsAndWidgets();
            int cellWidth = this.mCellWidth;
            int cellHeight = this.mCellHeight;
            if (this.mVertical) {
                // Cell size along the axis is the measured size minus padding, divided by the new
                // count. For example, 500 px over 4 cells gives 125 px. With a new count of 0 the
                // whole content size is kept, which avoids dividing by zero.
                cellHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                if (newCountY != 0) {
                    cellHeight /= newCountY;
                }
            } else {
                cellWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (newCountX != 0) {
                    cellWidth /= newCountX;
                }
            }
            int oldCountX;
            int oldCountY;
            if (this.mVertical) {
                // The old count is saved before resizing, so the loop still visits the cell that
                // drops off the end of the grid.
                oldCountY = getCountY();
                setGridSizeWithoutInvalidate(getCountX(), newCountY);
                oldCountX = 0;
            } else {
                oldCountX = getCountX();
                setGridSizeWithoutInvalidate(newCountX, getCountY());
                oldCountY = 0;
            }
            // The container gets the new cell size before any child is set up, so children lay out
            // against the shrunk grid.
            shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, getCountX());
            // Each item after an empty cell moves into it, freeing its own cell for the next one
            int emptyCell = -1;
            // Example with old cells A, _, B, C: at 1 emptyCell becomes 1, B moves to 1 and frees
            // 2, then C moves to 2, giving A, B, C in three cells.
            for (int i = 0; i < (this.mVertical ? oldCountY : oldCountX); i++) {
                View childAt;
                if (this.mVertical) {
                    childAt = shortcutsAndWidgets.getChildAt(0, i);
                } else {
                    childAt = shortcutsAndWidgets.getChildAt(i, 0);
                }
                if (childAt == null) {
                    emptyCell = i;
                } else {
                    // The ItemInfo in the view's tag gets the same cell as the layout params, so
                    // the model matches the screen.
                    final ItemInfo itemInfo = (ItemInfo) childAt.getTag();
                    if (childAt.getLayoutParams() instanceof LayoutParams) {
                        final LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                        // Pixel position before the move, captured before setup overwrites x and
                        // y; the animation starts from it.
                        final int oldX = layoutParams.x;
                        final int oldY = layoutParams.y;
                        if (emptyCell >= 0) {
                            int previousCell = this.mVertical ? layoutParams.cellY : layoutParams.cellX;
                            if (this.mVertical) {
                                layoutParams.cellY = emptyCell;
                                itemInfo.cellY = emptyCell;
                            } else {
                                layoutParams.cellX = emptyCell;
                                itemInfo.cellX = emptyCell;
                            }
                            emptyCell = previousCell;
                        }
                        // setup runs with isLockedToGrid on so that it works out the grid position
                        // for the new cell. The flag is then cleared so the animator's
                        // interpolated x and y hold until onAnimationEnd locks it again.
                        layoutParams.tmpCellX = layoutParams.cellX;
                        layoutParams.tmpCellY = layoutParams.cellY;
                        layoutParams.isLockedToGrid = true;
                        // useTmpCoords is saved and put back so that setup leaves it as it was.
                        boolean useTmpCoords = layoutParams.useTmpCoords;
                        if (this.mVertical) {
                            // Only the axis dimension is new: vertical uses the old mCellWidth
                            // with the new height, horizontal uses the new width with the old
                            // mCellHeight.
                            layoutParams.setup(this.mCellWidth, cellHeight, getCountX(), shortcutsAndWidgets.invertLayoutHorizontally());
                        } else {
                            layoutParams.setup(cellWidth, this.mCellHeight, getCountX(), shortcutsAndWidgets.invertLayoutHorizontally());
                        }
                        layoutParams.isLockedToGrid = false;
                        layoutParams.useTmpCoords = useTmpCoords;
                        final int newX = layoutParams.x;
                        final int newY = layoutParams.y;
                        // Reset to the old position so the first frame draws the icon where it
                        // was, not at its target.
                        layoutParams.setX(oldX);
                        layoutParams.setY(oldY);
                        // Records the child's new cell as occupied in the grid.
                        markCellsAsOccupiedForView(childAt);
                        final View view = childAt;
                        ValueAnimator ofFloat = LauncherAnimUtils.ofFloat(0.0f, 1.0f);
                        ofFloat.setDuration(350);
                        // Any running animation for the same params is cancelled before the new
                        // one is stored, so two animators never move one child.
                        if (this.mReorderAnimators.containsKey(layoutParams)) {
                            this.mReorderAnimators.get(layoutParams).cancel();
                        }
                        this.mReorderAnimators.put(layoutParams, ofFloat);
                        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                // Linear interpolation: moving from oldX 0 to newX 200, a fraction
                                // of 0.25 places the child at 50.
                                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                                float f = 1.0f - floatValue;
                                layoutParams.setX((int) ((((float) oldX) * f) + (((float) newX) * floatValue)));
                                layoutParams.setY((int) ((f * ((float) oldY)) + (floatValue * ((float) newY))));
                                view.requestLayout();
                            }
                        });
                        ofFloat.addListener(new AnimatorListenerAdapter() {
                            // Set when a newer animator replaces this one; the end handler then
                            // skips re-locking to the grid so the newer animation keeps control.
                            boolean cancelled = false;

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                if (!this.cancelled) {
                                    layoutParams.isLockedToGrid = true;
                                    view.requestLayout();
                                }
                                // The entry is removed only if it is still this animator, so a
                                // replaced animator's end cannot drop its successor.
                                if (HotseatCellLayout.this.mReorderAnimators.get(layoutParams) == animator) {
                                    HotseatCellLayout.this.mReorderAnimators.remove(layoutParams);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                this.cancelled = true;
                            }
                        });
                        ofFloat.start();
                    }
                }
            }
        }
    }

    /**
     * Grows the hotseat axis by one cell at the slot whose centre is nearest the given x (or y
     * when vertical), and animates the icons at or after that slot one cell forward.
     */
    public final void expandLayout(float x, float y) {
        if (getCountX() < this.MAX_NUM && getCountY() < this.MAX_NUM) {
            ShortcutAndWidgetContainer shortcutsAndWidgets = getShortcutsAndWidgets();
            int childCount = shortcutsAndWidgets.getChildCount();
            int newCountY;
            int newCountX;
            if (this.mVertical) {
                newCountY = getCountY() + 1;
                // Growth is allowed only while the new count is at most the child count plus one,
                // so at most one empty cell exists. For example, 3 children in 4 cells gives 5 >
                // 4, and the method returns.
                if (newCountY > childCount + 1) {
                    return;
                }
                newCountX = 0;
            } else {
                newCountX = getCountX() + 1;
                if (newCountX > childCount + 1) {
                    return;
                }
                newCountY = 0;
            }
            int cellWidth = this.mCellWidth;
            int cellHeight = this.mCellHeight;
            if (this.mVertical) {
                cellHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
                if (newCountY != 0) {
                    cellHeight /= newCountY;
                }
            } else {
                cellWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (newCountX != 0) {
                    cellWidth /= newCountX;
                }
            }
            // Cell whose center is closest to the touch point along the hotseat axis
            int[] iArr = {0, 0};
            // Centres are measured from zero without padding. For example, with cellWidth 100 and
            // x 230 the centres 50, 150 and 250 give distances 180, 80 and 20, so slot 2 wins.
            // Strict less-than keeps the first slot on a tie.
            int minDistance = Integer.MAX_VALUE;
            if (this.mVertical) {
                for (int i = 0; i < newCountY; i++) {
                    float distance = y - (cellHeight / 2 + i * cellHeight);
                    if (Math.abs(distance) < minDistance) {
                        minDistance = (int) Math.abs(distance);
                        iArr[1] = i;
                    }
                }
            } else {
                for (int i = 0; i < newCountX; i++) {
                    float distance = x - (cellWidth / 2 + i * cellWidth);
                    if (Math.abs(distance) < minDistance) {
                        minDistance = (int) Math.abs(distance);
                        iArr[0] = i;
                    }
                }
            }
            // The 0 placeholder for the other axis only served the cell-size step; it gets the
            // current count back before the grid is resized.
            if (this.mVertical) {
                newCountX = getCountX();
            } else {
                newCountY = getCountY();
            }
            setGridSizeWithoutInvalidate(newCountX, newCountY);
            shortcutsAndWidgets.setCellDimensions(cellWidth, cellHeight, getCountX());
            // Children are visited by index rather than by cell, so each child is shifted once
            // even after its cell number changes.
            for (int i = 0; i < shortcutsAndWidgets.getChildCount(); i++) {
                final View childAt = shortcutsAndWidgets.getChildAt(i);
                if (childAt.getLayoutParams() instanceof LayoutParams) {
                    ItemInfo itemInfo = (ItemInfo) childAt.getTag();
                    final LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                    final int oldX = layoutParams.x;
                    final int oldY = layoutParams.y;
                    int cellX = layoutParams.cellX;
                    int cellY = layoutParams.cellY;
                    if (this.mVertical) {
                        // Children at or after the chosen slot move one cell forward, which leaves
                        // that slot empty for the incoming item.
                        if (cellY >= iArr[1]) {
                            layoutParams.cellY++;
                            itemInfo.cellY++;
                        }
                    } else if (cellX >= iArr[0]) {
                        layoutParams.cellX++;
                        itemInfo.cellX++;
                    }
                    layoutParams.tmpCellX = layoutParams.cellX;
                    layoutParams.tmpCellY = layoutParams.cellY;
                    layoutParams.isLockedToGrid = true;
                    boolean useTmpCoords = layoutParams.useTmpCoords;
                    // useTmpCoords is cleared during setup so the position comes from cellX and
                    // cellY, then put back afterwards.
                    layoutParams.useTmpCoords = false;
                    if (this.mVertical) {
                        layoutParams.setup(this.mCellWidth, cellHeight, getCountX(), shortcutsAndWidgets.invertLayoutHorizontally());
                    } else {
                        layoutParams.setup(cellWidth, this.mCellHeight, getCountX(), shortcutsAndWidgets.invertLayoutHorizontally());
                    }
                    layoutParams.useTmpCoords = useTmpCoords;
                    layoutParams.isLockedToGrid = false;
                    final int newX = layoutParams.x;
                    final int newY = layoutParams.y;
                    layoutParams.setX(oldX);
                    layoutParams.setY(oldY);
                    final View view = childAt;
                    ValueAnimator ofFloat = LauncherAnimUtils.ofFloat(0.0f, 1.0f);
                    ofFloat.setDuration(350);
                    if (this.mReorderAnimators.containsKey(layoutParams)) {
                        this.mReorderAnimators.get(layoutParams).cancel();
                    }
                    this.mReorderAnimators.put(layoutParams, ofFloat);
                    ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                            float f = 1.0f - floatValue;
                            layoutParams.setX((int) ((((float) oldX) * f) + (((float) newX) * floatValue)));
                            layoutParams.setY((int) ((f * ((float) oldY)) + (floatValue * ((float) newY))));
                            view.requestLayout();
                        }
                    });
                    ofFloat.addListener(new AnimatorListenerAdapter() {
                        boolean canceled = false;

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            if (!this.canceled) {
                                layoutParams.isLockedToGrid = true;
                                view.requestLayout();
                            }
                            if (HotseatCellLayout.this.mReorderAnimators.get(layoutParams) == animator) {
                                HotseatCellLayout.this.mReorderAnimators.remove(layoutParams);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            this.canceled = true;
                        }
                    });
                    ofFloat.start();
                    // Marks the child's shifted cell occupied once its animation has started.
                    markCellsAsOccupiedForView(view);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
