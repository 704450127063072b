/*
 * Maps gestures on a TransformSetImageView to changes in its transform. A horizontal fling past
 * both thresholds animates the view's progress over 400 ms: leftward flings move it towards 1,
 * rightward flings towards 0. A scroll pans the view's matrix horizontally between minTranslateX
 * and 0. Each new fling animation cancels the one stored on the view and replaces it.
 */
package app.wallpaper2;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import app.imageselector.AnimatorListener;

import com.welrovan.theme.store.TransformSetImageView;

public final class TransformGestureListener extends GestureDetector.SimpleOnGestureListener {
	public final TransformSetImageView view;

   public final int minFlingDistance;
   public final int minFlingVelocity;

   public TransformGestureListener(TransformSetImageView view) {
		this.view = view;
   		// The thresholds are in pixels and pixels per second, and a fling must pass both to
   		// animate.
   		this.minFlingDistance = 40;
   		this.minFlingVelocity = 2000;
	}

   /**
    * Returning true consumes double taps without any effect.
    */
   @Override
   public final boolean onDoubleTap(MotionEvent event) {
      return true;
   }

   @Override
   public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
      TransformSetImageView imageView = this.view;
	  if (start.getX() - end.getX() > (float)this.minFlingDistance && Math.abs(velocityX) > (float)this.minFlingVelocity) {
         // Faster flings cover a larger share of the way towards 1
         float fraction = Math.min(1.0F, Math.abs(velocityX) / (float)this.minFlingVelocity / 2.0F);
         // With velocityX 3000, fraction = min(1, 3000/2000/2) = 0.75; at 4000 px/s or faster it
         // reaches 1.
         float progress = imageView.progress;
         float target = android.support.v4.media.SharedHelpers.blend(1.0F, progress, fraction, progress);
         ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, TransformSetImageView.PROGRESS, new float[]{progress, target});
         animator.setDuration(400L);
         animator.setInterpolator(new DecelerateInterpolator());
         // Cancelling the stored animator first stops two animations from driving progress at the
         // same time.
         Animator running = imageView.animator;
         if (running != null) {
            running.cancel();
		 }

         imageView.animator = animator;
         animator.addListener(new AnimatorListener(imageView, 1));
         imageView.animator.start();
         return super.onFling(start, end, velocityX, velocityY);
	  }

      if (end.getX() - start.getX() > (float)this.minFlingDistance && Math.abs(velocityX) > (float)this.minFlingVelocity) {
         // Faster flings cover a larger share of the way towards 0
         float fraction = Math.min(1.0F, Math.abs(velocityX) / (float)this.minFlingVelocity / 2.0F);
         float progress = imageView.progress;
         // The target is progress scaled by (1 - fraction). From 0.8 with fraction 0.75 it
         // animates to 0.8 - 0.6 = 0.2, and a fraction of 1 reaches 0.
         ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, TransformSetImageView.PROGRESS, new float[]{progress, progress - fraction * progress});
         animator.setDuration(400L);
         animator.setInterpolator(new DecelerateInterpolator());
         Animator running = imageView.animator;
         if (running != null) {
            running.cancel();
		 }

         imageView.animator = animator;
         animator.addListener(new AnimatorListener(imageView, 1));
         imageView.animator.start();
      }

      return super.onFling(start, end, velocityX, velocityY);
   }

   @Override
   public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
      // In android.graphics.Matrix value order, values[2] and values[5] are the x and y
      // translation.
      float[] values = new float[9];
	  TransformSetImageView imageView = this.view;
      imageView.matrix.getValues(values);
      Log.e("TransformSetImageView", "onScroll: tanslateX = " + values[2]);
      Log.e("TransformSetImageView", "onScroll: tanslateY = " + values[5]);
	  float translateX = values[2];
      // distanceX is the previous x minus the current x, so it is negated to move the image with
      // the finger.
      float dx = -distanceX;
      // Only move horizontally while the image stays within its bounds
      if (translateX + dx <= 0.0F && translateX + dx >= imageView.minTranslateX) {
         // With translateX -100 and distanceX 30, dx is -30 and the new value is -130, applied
         // only if minTranslateX is -130 or lower.
         imageView.matrix.postTranslate(dx, 0.0F);
      }

      // The matrix is applied and the view redrawn even when the move was refused, and every
      // scroll is consumed.
      imageView.setImageMatrix(imageView.matrix);
      imageView.invalidate();
      return true;
   }
}
