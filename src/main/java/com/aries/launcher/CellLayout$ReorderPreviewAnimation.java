package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * The reorder preview of an item of a CellLayout: while a dragged item is over the item's cell,
 * the item leans toward the free cell it moves to on the drop and shrinks a little, back and forth
 * (WorkspaceAnimatorUpdateListener kind 1 moves it) until the preview is completed. In mode 0 (a hint) the lean holds
 * once it has run a whole period; mode 1 previews the move.
 */
public class CellLayout$ReorderPreviewAnimation {
    public static final int MODE_PREVIEW = 1;
    private static final int PREVIEW_DURATION = 300;
    /** How far the item leans, as a part of a cell. */
    private static final float LEAN = 0.12f;
    /** How much of its size the item loses at the far end of the lean. */
    private static final float SHRINK = 0.08f;

    final View child;
    final int mode;
    /** Set once the first period has run (on the repeat). */
    boolean repeating;
    float initDeltaX;
    float initDeltaY;
    float initScale;
    float finalDeltaX;
    float finalDeltaY;
    float finalScale;
    private ValueAnimator mAnimator;

    /** The child leans from its cell (fromX, fromY) toward the cell (toX, toY) of the layout. */
    public CellLayout$ReorderPreviewAnimation(CellLayout layout, View child, int mode,
            int fromX, int fromY, int toX, int toY) {
        this.child = child;
        this.mode = mode;
        setInitialAnimationValues(false);
        finalScale = (1f - SHRINK) * initScale;
        finalDeltaX = initDeltaX + Math.signum(toX - fromX) * LEAN * layout.getCellWidth();
        finalDeltaY = initDeltaY + Math.signum(toY - fromY) * LEAN * layout.getCellHeight();
    }

    /** The values the lean starts from: the child's own (at rest) or those it has now. */
    void setInitialAnimationValues(boolean restoreOriginalValues) {
        if (restoreOriginalValues) {
            initScale = 1f;
            initDeltaX = 0f;
            initDeltaY = 0f;
        } else {
            initScale = child.getScaleX();
            initDeltaX = child.getTranslationX();
            initDeltaY = child.getTranslationY();
        }
    }

    /** Starts the lean, repeated back and forth. */
    public void animate() {
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(PREVIEW_DURATION);
        mAnimator.addUpdateListener(new WorkspaceAnimatorUpdateListener(this, 1));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                repeating = true;
            }
        });
        mAnimator.start();
    }

    /** Ends the lean: the child is back at rest in its cell. */
    public void completeAnimationImmediately() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        setInitialAnimationValues(true);
        child.setTranslationX(initDeltaX);
        child.setTranslationY(initDeltaY);
        child.setScaleX(initScale);
        child.setScaleY(initScale);
    }
}
