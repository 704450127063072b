package com.aries.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.aries.launcher.Launcher;

/**
 * The backdrop of a folder icon's preview: a light rounded square, or the picture the icon theme
 * gives folders (updateSelfPreviewBg).
 */
public class PreviewBackground {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Bitmap mBgBitmap;
    /** How much bigger than at rest the backdrop is drawn, while an animation grows or shrinks it (FolderScaleOrBackdropUpdateListener kind 1). */
    private float mScale = 1f;
    /** The icon the backdrop is drawn in, redrawn when the backdrop changes. */
    private View mInvalidateDelegate;

    public PreviewBackground() {
        mPaint.setColor(0x66FFFFFF);
    }

    /** Draws the backdrop in the bounds, the theme's picture if one is set. */
    public void draw(Canvas canvas, Rect bounds) {
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            canvas.drawBitmap(mBgBitmap, null, bounds, null);
        } else {
            mRect.set(bounds);
            mRect.inset(bounds.width() * (1 - mScale) / 2, bounds.height() * (1 - mScale) / 2);
            float radius = bounds.width() / 4f;
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }

    /** Draws the folder with the theme's picture from now on (null goes back to the plain square). */
    public void updateSelfPreviewBg(Launcher launcher, Bitmap bgBitmap) {
        mBgBitmap = bgBitmap;
    }

    void setInvalidateDelegate(View icon) {
        mInvalidateDelegate = icon;
    }

    static void setAnimatedValue(PreviewBackground background, float scale) {
        background.mScale = scale;
    }

    /** Redraws the icon the backdrop is drawn in. */
    public void invalidate() {
        if (mInvalidateDelegate != null) {
            mInvalidateDelegate.invalidate();
        }
    }

    /** Kind 1: the apps-select screen's closing animation has ended, so the screen really finishes. */
    static final class ActionAnimatorListener extends AnimatorListenerAdapter {
        private final Object mTarget;
        private final int mKind;

        ActionAnimatorListener(Object target, int kind) {
            mTarget = target;
            mKind = kind;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (mKind == 1) {
                AppsSelectActivity activity = (AppsSelectActivity) mTarget;
                AppsSelectActivity.setNeedFinish(activity);
                activity.finish();
            }
        }
    }
}
