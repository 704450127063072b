/*
 * Renders a list of effect items on a GLSurfaceView and draws them every frame. The setters flag a
 * rebuild while holding the object lock. The next onDrawFrame, on the GL thread, wraps each item
 * in an EffectDrawHelper, using type 0 for particle items and 1 for wave items, and disposes the
 * helpers it replaces. New helpers are initialised lazily before their first draw. Lifecycle,
 * touch, page, screen and wallpaper calls are passed on to each current helper.
 */
package com.aries.launcher.liveEffect;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.aries.launcher.jalraro.particle.ParticleItem;
import com.aries.launcher.jalraro.particle.PictureParticleItem;
import com.aries.launcher.liveEffect.wave.WaveItem;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import com.aries.launcher.jalraro.OneTimePathItem;

public final class JalraRoRender implements GLSurfaceView.Renderer {
    /**
     * Starts true so the first frame builds helpers. The item setters set it again, and the
     * rebuild clears it.
     */
    private boolean mNeedChangeItem = true;
    private Context mContext;
    private ArrayList<JalraRoItem> mJalraRoItems;
    private ArrayList<EffectDrawHelper> mEffectDrawHelpers;
    /**
     * Holds the helpers replaced by a rebuild until they are disposed later in the same locked
     * block.
     */
    private ArrayList<EffectDrawHelper> mOldEffectDrawHelpers;

    /**
     * The last surface size, kept so that helpers created later inside onDrawFrame get the right
     * dimensions.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Time at which the previous frame's timing was taken, or -1 before the first frame.
     */
    long lastTime = -1L;

    @Override
    public final void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Shares the lock with the synchronized setters, so the item list cannot be swapped while
        // helpers are being built from it.
        synchronized (this) {
        // mContext is null after destroy, so no helpers are rebuilt after that.
        if (mNeedChangeItem && mContext != null) {
            mOldEffectDrawHelpers = mEffectDrawHelpers;

            // When the items were set to null, mEffectDrawHelpers still points at the old list.
            // That list is then disposed and cleared below, so nothing is drawn.
            if (mJalraRoItems != null) {
                mEffectDrawHelpers = new ArrayList<EffectDrawHelper>();

                for (JalraRoItem jalraRoItem : mJalraRoItems) {
                    if (jalraRoItem != null) {
                        EffectDrawHelper effectDrawHelper = null;
                        // Items of any other type get no helper and are never drawn.
                        if (jalraRoItem instanceof ParticleItem || jalraRoItem instanceof PictureParticleItem) {
                            effectDrawHelper = new EffectDrawHelper(mContext, 0, jalraRoItem);
                        } else if (jalraRoItem instanceof WaveItem) {
                            effectDrawHelper = new EffectDrawHelper(mContext, 1, jalraRoItem);
                        }

                        if (effectDrawHelper != null) {
                            mEffectDrawHelpers.add(effectDrawHelper);
                        }
                    }
                }
            }

            mNeedChangeItem = false;
        }

        // The replaced helpers are disposed on the rendering thread, after the new list is in
        // place.
        if (mOldEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mOldEffectDrawHelpers) {
                effectDrawHelper.disposed();
            }

            mOldEffectDrawHelpers.clear();
            mOldEffectDrawHelpers = null;
        }
        }

        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                // A helper created after the surface already exists never receives the renderer's
                // surface callbacks, so it is set up here with the stored size before its first
                // draw.
                if (!effectDrawHelper.isInit()) {
                    effectDrawHelper.onSurfaceCreated();
                    effectDrawHelper.onSurfaceChanged(mWidth, mHeight);
                }

                effectDrawHelper.draw();
            }
        }

        // Frames finished in under 16 ms sleep for up to 5 ms to ease the frame rate
        long lastTime = System.currentTimeMillis();
        // Example: if the previous timing was taken at 1000 ms and now is 1010 ms, duration is 10
        // and the sleep is min(5, 6) = 5 ms. The time is read before sleeping, so the sleep counts
        // toward the next frame's duration.
        long duration = -1;
        if (this.lastTime > 0) {
            duration = lastTime - this.lastTime;
        }
        this.lastTime = lastTime;
        if (duration > 0 && duration < 16) {
            long sleepTime = 16 - duration;
            sleepTime = Math.min(5, sleepTime);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public JalraRoRender(Context context) {
        this.mContext = context;
    }

    /**
     * Removes only the first OneTimePathItem found and then appends the new one, so adding through
     * this method keeps at most one of them.
     */
    public final synchronized void addJalraRoItems(OneTimePathItem item) {
        if (this.mJalraRoItems != null) {
            for (int i = 0; i < mJalraRoItems.size(); i++) {
                if (mJalraRoItems.get(i) instanceof OneTimePathItem) {
                    mJalraRoItems.remove(i);
                    break;
                }
            }
        } else {
            this.mJalraRoItems = new ArrayList<>();
        }

        this.mJalraRoItems.add(item);
        this.mNeedChangeItem = true;
    }

    /**
     * Nulling the context stops any later rebuild. The helpers are released and the lists dropped
     * without taking the lock.
     */
    public final void destroy() {
        this.mContext = null;
        if (this.mJalraRoItems != null) {
            this.mJalraRoItems.clear();
            this.mJalraRoItems = null;
        }

        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.release();
            }

            this.mEffectDrawHelpers.clear();
            this.mEffectDrawHelpers = null;
        }
    }

    public final void handleClick(float x, float y, int[] range) {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.handleClick(x, y, range);
            }
        }
    }

    public final synchronized void handleTouchEvent(MotionEvent event, int[] range) {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.handleTouchEvent(event, range);
            }
        }
    }

    public final synchronized void onPageChange(int page, int offsetPageRange, int offsetPagePixels) {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onPageChange(page, offsetPageRange, offsetPagePixels);
            }
        }
    }

    public final void onPause() {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onPause();
            }
        }
    }

    public final void onResume() {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onResume();
            }
        }
    }

    public final void onScreenStateChanged(int state) {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onScreenStateChanged(state);
            }
        }
    }

    /**
     * The size is stored so that helpers created after this call can be sized in onDrawFrame.
     */
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onSurfaceChanged(width, height);
            }
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onSurfaceCreated();
            }
        }
    }

    public final void onWallpaperChange() {
        if (this.mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : this.mEffectDrawHelpers) {
                effectDrawHelper.onWallpaperChange();
            }
        }
    }

    /**
     * A null item clears every effect, and the next frame disposes all current helpers. A non-null
     * item replaces the whole list with just that item.
     */
    public final synchronized void setJalraRoItem(JalraRoItem jalraRoItem) {
        ArrayList<JalraRoItem> jalraRoItems = null;
        if (jalraRoItem != null) {
            jalraRoItems = new ArrayList<>();
            jalraRoItems.add(jalraRoItem);
        }

        this.mJalraRoItems = jalraRoItems;
        this.mNeedChangeItem = true;
    }
}
