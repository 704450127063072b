/*
 * GLSurfaceView renderer that turns a list of EffectConfig items into EffectHolder objects and
 * draws them each frame. Setting needsRebuild makes the next onDrawFrame build fresh holders from
 * sourceItems. It moves the old list to previousHolders and releases those effects on the GL
 * thread before drawing. New holders get onSurfaceCreated and onSurfaceChanged with the last
 * stored size on their first frame, and onSurfaceChanged from the view also marks every holder
 * initialized. Each frame ends with a short sleep when frames come less than 16 ms apart.
 */
package app.effects;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.animation.ParticleConfig;
import app.animation.SpriteConfig;
import bubble.BubbleLiveEffect;
import app.cloud.CloudJalraRo;
import app.core.LiveEffect;

public final class EffectRenderer implements GLSurfaceView.Renderer {
   /**
    * Holders drawn every frame, in list order.
    */
   public ArrayList activeHolders;
   public Context context;
   public long lastFrameTime;
   /**
    * Checked and cleared by onDrawFrame; a rebuild also needs a non-null context.
    */
   public boolean needsRebuild;
   /**
    * Holders replaced by the last rebuild; they are released and dropped on the next frame.
    */
   public ArrayList previousHolders;
   public ArrayList sourceItems;
   public int viewHeight;
   public int viewWidth;

   public final void onDrawFrame(GL10 gl) {
      int clearMask = GLES20.GL_COLOR_BUFFER_BIT;
      // Clears to transparent black, with all channels 0, before any effect draws.
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
      GLES20.glClear(clearMask);
      int index;
      // Rebuild the holders from the source items; the old ones are released below.
      if (this.needsRebuild && this.context != null) {
         ArrayList oldHolders = this.activeHolders;
         this.previousHolders = oldHolders;
         if (this.sourceItems != null) {
            this.activeHolders = new ArrayList();

            for(index = 0; index < this.sourceItems.size(); ++index) {
               EffectConfig item = (EffectConfig)this.sourceItems.get(index);
               if (item != null) {
                  EffectHolder holder;
                  Context context;
                  int type;
                  // Particle and sprite configs map to type 0, cloud to 1 and bubble to 10; any
                  // other config is skipped and gets no holder.
                  if (!(item instanceof ParticleConfig) && !(item instanceof SpriteConfig)) {
                     if (item instanceof CloudJalraRo) {
                        context = this.context;
                        type = 1;
                     } else {
                        if (!(item instanceof BubbleLiveEffect)) {
                           continue;
                        }

                        context = this.context;
                        type = 10;
                     }
                  } else {
                     context = this.context;
                     type = 0;
                  }

                  holder = new EffectHolder(context, type, item);

                  this.activeHolders.add(holder);
               }
            }
         }

         // Cleared even when sourceItems is null, so each request triggers one rebuild attempt.
         this.needsRebuild = false;
      }

      ArrayList previous = this.previousHolders;
      Iterator iterator;
      EffectHolder holder;
      if (previous != null) {
         iterator = previous.iterator();

         while(iterator.hasNext()) {
            holder = (EffectHolder)iterator.next();
            if (holder.effect != null) {
               // Release runs here on the GL thread, after the old list has been swapped out.
               holder.effect.release();
               holder.effect = null;
            }
         }

         this.previousHolders.clear();
         this.previousHolders = null;
      }

      ArrayList active = this.activeHolders;
      if (active != null) {
         iterator = active.iterator();

         while(iterator.hasNext()) {
            holder = (EffectHolder)iterator.next();
            // A holder added by a rebuild is set up with the size stored by the last
            // onSurfaceChanged before its first draw.
            if (!holder.initialized) {
               int width = this.viewWidth;
               int height = this.viewHeight;
               LiveEffect effect = holder.effect;
               if (effect != null) {
                  effect.onSurfaceCreated();
               }

               effect = holder.effect;
               if (effect != null) {
                  effect.onSurfaceChanged(width, height);
               }

               holder.initialized = true;
            }

            LiveEffect effect = holder.effect;
            if (effect != null) {
                try {
                    effect.draw();
                } catch (Exception drawError) {
                    drawError.printStackTrace();
                }
            }
         }
      }

      // Throttle very fast frames a little.
      long now = System.currentTimeMillis();
      long elapsed;
      if (this.lastFrameTime > 0L) {
         elapsed = now - this.lastFrameTime;
      } else {
         elapsed = -1L;
      }

      this.lastFrameTime = now;
      // Sleeps min(5, 16 - elapsed) ms: 10 ms since the last frame gives 5, and 14 ms gives 2. The
      // first frame and gaps of 16 ms or more never sleep.
      if (elapsed > 0L && elapsed < 16L) {
         elapsed = Math.min(5L, 16L - elapsed);

         try {
            Thread.sleep(elapsed);
         } catch (InterruptedException interrupted) {
            interrupted.printStackTrace();
         }
      }

   }

   public final void onSurfaceChanged(GL10 gl, int width, int height) {
      this.viewWidth = width;
      this.viewHeight = height;
      ArrayList active = this.activeHolders;
      Iterator iterator;
      EffectHolder holder;
      if (active != null) {
         iterator = active.iterator();

         while(iterator.hasNext()) {
            holder = (EffectHolder)iterator.next();
            if (holder.effect != null) {
               holder.effect.onSurfaceChanged(width, height);
            }

            // Marks the holder ready so that onDrawFrame does not repeat the surface calls.
            holder.initialized = true;
         }
      }

   }

   public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
      ArrayList active = this.activeHolders;
      Iterator iterator;
      if (active != null) {
         iterator = active.iterator();

         while(iterator.hasNext()) {
            EffectHolder holder = (EffectHolder)iterator.next();
            if (holder.effect != null) {
               holder.effect.onSurfaceCreated();
            }
         }
      }

   }
}
