/*
 * One animator update listener serves two kinds of animation, chosen by caseId: 0 passes the
 * animated value to Workspace.applyAnimatedValue with owner as the workspace, and any other id
 * treats owner as a CellLayout.ReorderPreviewAnimation and moves and scales its child. The
 * animator must yield Float values, since both branches cast to Float.
 */
package com.aries.launcher;

import android.animation.ValueAnimator;

final class WorkspaceAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int caseId;
    final Object owner;

    public WorkspaceAnimatorUpdateListener(Object target, int id) {
        caseId = id;
        owner = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (caseId) {
            case 0:
                {
                    float floatValue = (Float) animator.getAnimatedValue();
                    Workspace.applyAnimatedValue((Workspace) owner, floatValue);
                    return;
                }
            default:
                {
                    float floatValue = (Float) animator.getAnimatedValue();
                    CellLayout.ReorderPreviewAnimation animation = (CellLayout.ReorderPreviewAnimation) owner;
                    // Interpolate translation and scale between the initial and final values.
                    float progress;
                    // In mode 0 while repeating, translation holds at the final delta; the scale
                    // below still follows the raw animated value.
                    if (animation.mode == 0 && animation.repeating) {
                        progress = 1.0F;
                    } else {
                        progress = floatValue;
                    }
                    float finalXPart = animation.finalDeltaX * progress;
                    float remaining = 1.0F - progress;
                    // Linear blend: initDeltaX 10, finalDeltaX 30 and progress 0.25 give 10*0.75 +
                    // 30*0.25 = 15.
                    float translationX = animation.initDeltaX * remaining + finalXPart;
                    float finalYPart = progress * animation.finalDeltaY;
                    float translationY = remaining * animation.initDeltaY + finalYPart;
                    animation.child.setTranslationX(translationX);
                    animation.child.setTranslationY(translationY);
                    float finalScalePart = animation.finalScale * floatValue;
                    // Scale blends with floatValue, not progress: initScale 1, finalScale 0.9 and
                    // value 0.5 give 0.95.
                    float scale = (1.0F - floatValue) * animation.initScale + finalScalePart;
                    animation.child.setScaleX(scale);
                    animation.child.setScaleY(scale);
                    return;
                }
        }
    }
}
