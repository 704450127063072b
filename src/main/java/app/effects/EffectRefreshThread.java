/*
 * Render loop for a JalraRoSurfaceView: while the surface is valid and no stop is requested, it
 * draws one frame per pass. While the view is not resumed, it parks on the view's lock.
 */
package app.effects;

import com.lib.jalraro.JalraRoSurfaceView;

public final class EffectRefreshThread extends Thread {
   public final JalraRoSurfaceView surfaceView;
   /**
    * Volatile so that a stop set from another thread is seen at the next loop check.
    */
   public volatile boolean stopRequested;

   public EffectRefreshThread(JalraRoSurfaceView surfaceView) {
      this.surfaceView = surfaceView;
   }

   public final void run() {
      super.run();

      while(this.surfaceView.isSurfaceValid && !this.stopRequested) {
         // Wait on the lock until the view is resumed, then render one frame.
         while(!this.surfaceView.isResume) {
            synchronized(this.surfaceView.lock) {
               try {
                  // Wakes one thread waiting on the same lock before this one waits; isResume is
                  // checked again after every wake.
                  this.surfaceView.lock.notify();
                  this.surfaceView.lock.wait();
               } catch (InterruptedException interrupted) {
                  interrupted.printStackTrace();
               }
            }
         }

         JalraRoSurfaceView.renderFrame(this.surfaceView);
      }

   }
}
