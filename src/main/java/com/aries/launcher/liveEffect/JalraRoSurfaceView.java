/*
 * Draws the selected live effect on a translucent surface from a background thread. setJalraRoItem
 * turns a chosen item into a list of EffectDrawHelper objects, first swapping group items for the
 * concrete effect named in preferences, then sets mNeedDraw and resumes. surfaceCreated starts a
 * HolderThread that waits on mLock while mStart is false. Otherwise each pass locks the canvas,
 * clears it, draws every helper, posts it and sleeps out the rest of mTimeInFrame. onPause and
 * onResume toggle mStart, surfaceDestroyed stops the thread through mCreate and parkBreak, and the
 * other lifecycle and touch calls are forwarded to each helper.
 */
package com.aries.launcher.liveEffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import com.aries.launcher.Insettable;
import com.aries.launcher.Launcher;
import com.aries.launcher.jalraro.bezierclock.BezierClock;
import com.aries.launcher.jalraro.bezierclock.BezierClockItem;
import com.aries.launcher.liveEffect.blooba.WaterDropItem;
import com.aries.launcher.jalraro.footprint.FootPrintItem;
import com.aries.launcher.jalraro.gif.GifItem;
import com.aries.launcher.jalraro.newtoncradle.NewtonCradleItem;
import com.aries.launcher.jalraro.rgbLight.BreathLight;
import com.aries.launcher.jalraro.rgbLight.BreathLightItem;
import com.aries.launcher.jalraro.rgbLight.RGBLight;
import com.aries.launcher.jalraro.rgbLight.RGBLightItem;

import java.util.ArrayList;
import com.aries.launcher.jalraro.NeonLightItem;

public class JalraRoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Insettable {

    /**
     * Besides giving canvases, mHolder is the lock shared by the draw loop and releaseResources,
     * so helpers are not released while a frame is being drawn.
     */
    private final SurfaceHolder mHolder; // surface holder
    /**
     * Non-null only while a canvas is locked; the catch blocks in the draw loop use it to tell
     * whether unlockCanvasAndPost is still owed.
     */
    private Canvas mCanvas;//canvas
    /**
     * Null until the first setJalraRoItem and again after releaseResources, which is why every
     * forwarding method checks for null first.
     */
    private ArrayList<EffectDrawHelper> mEffectDrawHelpers;//effect draw helper
    private OnRequestIconLocationListener mOnRequestIconLocationListener;

    /**
     * Last surface size from surfaceChanged, replayed to helpers that report they are not yet
     * initialised when a frame is drawn.
     */
    private int mWidth;
    private int mHeight;

    private HolderThread holderThread;
    /**
     * Static, so thread names keep counting across all instances of the view; it is incremented
     * after the thread starts.
     */
    private static int nextThread = 1;
    /**
     * Target frame period in milliseconds; 25 ms gives at most 40 frames per second.
     */
    private int mTimeInFrame = 25;
    /**
     * Reused buffer filled by getLocationOnScreen before each click or touch is forwarded, so
     * helpers get the view's current screen offset.
     */
    private int[] mLocationOnScreen = new int[2];
    private Context mContext;

    /**
     * True between surfaceCreated and surfaceDestroyed; volatile because the draw thread polls it
     * without holding a lock.
     */
    private volatile boolean mCreate;
    /**
     * True only when the last setJalraRoItem produced at least one helper.
     */
    private boolean mNeedDraw;
    /**
     * Gates the draw loop: while false the thread waits on mLock instead of drawing.
     */
    private boolean mStart;
    private final Object mLock = new Object();

    public JalraRoSurfaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Keeping the surface out of the top layer but marking it as a media overlay places it above
     * other surface views while still behind the window; the translucent format lets cleared
     * pixels show what lies beneath.
     */
    public JalraRoSurfaceView(Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mHolder = getHolder();
        mHolder.addCallback(this);
        setZOrderOnTop(false);
        setZOrderMediaOverlay(true);
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Releases the helpers, then drops the context and icon listener held by the view.
     */
    public final void destroy() {
        releaseResources();
        mContext = null;
        mOnRequestIconLocationListener = null;
    }

    /**
     * Insets are ignored; the effects draw over the full surface.
     */
    public final void setInsets(Rect insets) {

    }

    /**
     * Scans helpers in list order and returns the first non-null clock, or null when there are no
     * helpers or none has a clock.
     */
    public final BezierClock getBezierClock() {
        BezierClock bezierClock = null;
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                bezierClock = effectDrawHelper.getBezierClock();
                if (bezierClock != null) {
                    break;
                }
            }
        }

        return bezierClock;
    }

    /**
     * Same first-match scan as getBezierClock, for the breath light.
     */
    public final BreathLight getBreathLight() {
        BreathLight breathLight = null;
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                breathLight = effectDrawHelper.getBreathLight();
                if (breathLight != null) {
                    break;
                }
            }
        }

        return breathLight;
    }

    /**
     * Same first-match scan, returning the first helper's non-null RGB light.
     */
    public final RGBLight getRGBLight() {
        RGBLight rgbLight = null;
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                rgbLight = effectDrawHelper.getRgbLight();
                if (rgbLight != null) {
                    break;
                }
            }
        }

        return rgbLight;
    }

    /**
     * The screen offset is refreshed once, before the loop, and the same array goes to every
     * helper.
     */
    public final void handleClick(float x, float y) {
        if (mEffectDrawHelpers != null) {
            getLocationOnScreen(mLocationOnScreen);
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.handleClick(x, y, mLocationOnScreen);
            }
        }
    }

    public final void handleTouchEvent(MotionEvent ev) {
        if (mEffectDrawHelpers != null) {
            getLocationOnScreen(mLocationOnScreen);
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.handleTouchEvent(ev, mLocationOnScreen);
            }
        }
    }

    public final void onPageChange(int currentPage, int currentScreenOffset, int screenNumber) {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onPageChange(currentPage, currentScreenOffset, screenNumber);
            }
        }
    }

    /**
     * Helpers are paused first, then mStart is cleared under mLock; the draw thread sees this at
     * the top of its next pass and starts waiting.
     */
    public final void onPause() {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onPause();
            }
        }

        synchronized (mLock) {
            mStart = false;
        }
    }

    /**
     * The thread is only woken when something is to be drawn; with mNeedDraw false, mStart stays
     * false and the thread keeps waiting.
     */
    public final void onResume() {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onResume();
            }
        }

        if (!mStart && mNeedDraw) {
            synchronized (mLock) {
                mStart = true;
                // notifyAll releases the wait in HolderThread.run.
                mLock.notifyAll();
            }
        }
    }

    /**
     * The superclass is told first, then each helper gets the same screen state.
     */
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onScreenStateChanged(screenState);
            }
        }
    }

    public final void onStart() {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onStart();
            }
        }
    }

    public final void onStop() {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onStop();
            }
        }
    }

    /**
     * Runs under mHolder so it cannot interleave with a frame that is iterating the helpers;
     * afterwards the list is null, not just empty.
     */
    public final void releaseResources() {
        synchronized (mHolder) {
            if (mEffectDrawHelpers != null) {
                for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                    effectDrawHelper.release();
                }
                mEffectDrawHelpers.clear();
                mEffectDrawHelpers = null;
            }
        }
    }

    /**
     * Replaces the current effect: it stops drawing, releases the old helpers, builds new ones,
     * and shows or hides the view depending on whether any helper was made; a null item simply
     * hides the view.
     */
    public final void setJalraRoItem(JalraRoItem jalraRoItem) {
        // Stays 1 unless a helper is created, in which case it becomes 0; it is turned into
        // mNeedDraw below.
        int i = 1;
        ArrayList<JalraRoItem> items = new ArrayList<>();
        if (jalraRoItem != null) items.add(jalraRoItem);

        // Cleared first so a running draw loop skips drawing while the helpers are being rebuilt.
        mNeedDraw = false;

        // Only pauses when a surface exists; pausing sets mStart false so the thread parks until
        // onResume.
        if (mCreate) {
            onPause();
        }

        releaseResources();
        mEffectDrawHelpers = new ArrayList();

        if (items != null) {
            for (JalraRoItem item : items) {

                // Group items resolve to the concrete effect stored in preferences
                if (item instanceof AnimalsItem) {
                    // A group item is replaced by the member whose name is stored in preferences,
                    // falling back to the named default. If the lookup yields null, none of the
                    // instanceof checks below match and no helper is added.
                    final ArrayList<JalraRoItem> animalsItems = JalraRoItemHelper.getsAnimalsItems();
                    final String effectName = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                            "pref_animals_live_effect_name",
                            "firefly");
                    item = JalraRoItemHelper.getItemByName(effectName, animalsItems);
                } else if (item instanceof NeonLightItem) {
                    final ArrayList<JalraRoItem> neonLightItems = JalraRoItemHelper.getNeonLightItems();
                    final String effectName = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                            "pref_neon_light_live_effect_name",
                            "lamb1");
                    item = JalraRoItemHelper.getItemByName(effectName, neonLightItems);
                } else if (item instanceof FootItem) {
                    final ArrayList<JalraRoItem> footPrintItems = JalraRoItemHelper.getFootPrintItems();
                    final String effectName = PreferenceManager.getDefaultSharedPreferences(mContext).getString(
                            "pref_footprint_live_effect_name",
                            "footprint_default");
                    item = JalraRoItemHelper.getItemByName(effectName, footPrintItems);
                }

                EffectDrawHelper effectDrawHelper = null;

                // The helper type code is chosen by item class, 2 through 9; any other class, or
                // null, creates no helper.
                if (item instanceof RGBLightItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            2, item);
                } else if (item instanceof BreathLightItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            3, item);
                } else if (item instanceof WaterDropItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            4, item);
                } else if (item instanceof BezierClockItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            5, item);
                } else if (item instanceof FootPrintItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            6, item);
                } else if (item instanceof NewtonCradleItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            7, item);
                } else if (item instanceof GifItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            8, item);
                } else if (item instanceof LoveSignalItem) {
                    effectDrawHelper = new EffectDrawHelper(mContext,
                            9, item);
                }

                if (effectDrawHelper != null) {
                    mEffectDrawHelpers.add(effectDrawHelper);
                }
            }
        }

        // Draw only when at least one helper was created
        if (mEffectDrawHelpers.size() > 0) {
            i = 0;
        }
        // Worked values: with one helper, i is 0 and 0 ^ 1 is 1, so mNeedDraw is true; with none,
        // i is 1 and 1 ^ 1 is 0, so it is false.
        mNeedDraw = (i ^ 1) != 0;

        // Visible views resume, which also restarts the draw loop; otherwise the view is hidden
        // and the thread stays parked.
        if (mNeedDraw) {
            setVisibility(VISIBLE);
            onResume();
        } else {
            setVisibility(GONE);
        }

    }

    public final void setOnRequestIconLocationListener(OnRequestIconLocationListener listener) {
        mOnRequestIconLocationListener = listener;
    }

    /**
     * Helpers get the new size at once, and it is also stored for helpers created or initialised
     * later.
     */
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onSurfaceChanged(w, h);
            }
        }
        mWidth = w;
        mHeight = h;
    }

    /**
     * A new thread is started for every created surface; mCreate is set before start so the loop
     * condition holds on its first check.
     */
    public final void surfaceCreated(SurfaceHolder holder) {
        if (mEffectDrawHelpers != null) {
            for (EffectDrawHelper effectDrawHelper : mEffectDrawHelpers) {
                effectDrawHelper.onSurfaceCreated();
            }
        }

        mCreate = true;
        holderThread = new HolderThread();
        holderThread.setName("surface_thread " + nextThread);
        holderThread.start();
        nextThread++;
    }

    /**
     * Only flags are set and no join is done; notifyAll wakes a waiting thread so it rechecks
     * mCreate and parkBreak and exits.
     */
    public final void surfaceDestroyed(SurfaceHolder holder) {
        mCreate = false;
        if (holderThread != null) {
            holderThread.parkBreak = true;
        }
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }

    final class HolderThread extends Thread {
        /**
         * Per-thread stop flag, so an old thread still ends even if a new surface sets mCreate
         * true again before it wakes.
         */
        private volatile boolean parkBreak;

        @Override
        public final void run() {
            super.run();
            int frameTime;
            while (JalraRoSurfaceView.this.mCreate && !this.parkBreak) {
                // The condition is checked again inside the lock before waiting, so a notifyAll
                // that came in just before the lock was taken does not leave the thread waiting.
                while (!JalraRoSurfaceView.this.mStart && JalraRoSurfaceView.this.mCreate && !this.parkBreak) {
                    synchronized (JalraRoSurfaceView.this.mLock) {
                        try {
                            JalraRoSurfaceView.this.mLock.notify();
                            if (!JalraRoSurfaceView.this.mStart && JalraRoSurfaceView.this.mCreate
                                    && !this.parkBreak) {
                                JalraRoSurfaceView.this.mLock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A wake-up caused by surfaceDestroyed ends the thread here, not with a draw.
                if (!JalraRoSurfaceView.this.mCreate || this.parkBreak) {
                    break;
                }
                try {
                    long startTime = System.currentTimeMillis();
                    // With nothing to draw the pass still sleeps the frame period, so an idle loop
                    // does not spin.
                    if (JalraRoSurfaceView.this.mNeedDraw) {

                        synchronized (JalraRoSurfaceView.this.mHolder) {
                            // lockCanvas can return null when the surface is not ready; that frame
                            // is then skipped.
                            JalraRoSurfaceView.this.mCanvas = mHolder.lockCanvas();
                            if (JalraRoSurfaceView.this.mCanvas != null) {
                                // Clearing with colour 0 in CLEAR mode wipes the previous frame to
                                // full transparency before the effects redraw.
                                JalraRoSurfaceView.this.mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                                if (JalraRoSurfaceView.this.mEffectDrawHelpers != null) {
                                        for (EffectDrawHelper effectDrawHelper : JalraRoSurfaceView.this
                                            .mEffectDrawHelpers) {
                                            // Every helper gets onSurfaceCreated on each frame;
                                            // one that still reports not initialised gets it
                                            // again, followed by the stored surface size.
                                            effectDrawHelper.onSurfaceCreated();
                                            if (!effectDrawHelper.isInit()) {
                                                effectDrawHelper.onSurfaceCreated();
                                                effectDrawHelper.onSurfaceChanged(JalraRoSurfaceView.this.mWidth,
                                                        JalraRoSurfaceView.this.mHeight);
                                            }
                                            // For a GIF placed on icons, the listener is asked to
                                            // fill the helper's list of bottom-centre points
                                            // before drawing, passing whether the helper wants a
                                            // new location.
                                            if (effectDrawHelper.isGif()) {
                                                if (effectDrawHelper.getGifDrawHelper().isGifOnIcon()) {
                                                    OnRequestIconLocationListener onRequestIconLocationListener = JalraRoSurfaceView.this
                                                            .mOnRequestIconLocationListener;
                                                    if (onRequestIconLocationListener != null) {
                                                        ArrayList<PointF> bottomCenterPoint = effectDrawHelper
                                                                .getGifDrawHelper().getBottomCenterPoint();
                                                        onRequestIconLocationListener.onRequestIconLocation(
                                                                bottomCenterPoint,
                                                                effectDrawHelper.getGifDrawHelper().isNeedChangeLocation());
                                                    }
                                                }
                                            }
                                            effectDrawHelper.draw(JalraRoSurfaceView.this.mCanvas);
                                        }
                                }

                                // Nulling the canvas after posting keeps the catch blocks from
                                // posting it a second time.
                                JalraRoSurfaceView.this.mHolder.unlockCanvasAndPost(JalraRoSurfaceView.this.mCanvas);
                                JalraRoSurfaceView.this.mCanvas = null;
                            }
                        }
                    }

                    // Worked timing: a 10 ms frame sleeps 25 - 10 = 15 ms; a 30 ms frame exceeds
                    // 25, so there is no sleep and the next pass starts at once.
                    int frameCost = (int) (System.currentTimeMillis() - startTime);
                    frameTime = JalraRoSurfaceView.this.mTimeInFrame;
                    if (frameCost <= frameTime) {
                        long sleepTime = Math.max(0L, (long) (frameTime - frameCost));
                        if (sleepTime > 0L) {
                            Thread.sleep(sleepTime);
                        }
                    }
                } catch (Exception e2) {
                    synchronized (JalraRoSurfaceView.this.mHolder) {
                        if (mCanvas != null) {
                            try {
                                JalraRoSurfaceView.this.mHolder.unlockCanvasAndPost(mCanvas);
                            } catch (Exception e3) {
                            }
                        }
                        mCanvas = null;
                    }
                } catch (Throwable th) {
                    synchronized (JalraRoSurfaceView.this.mHolder) {
                        if (mCanvas != null) {
                            try {
                                JalraRoSurfaceView.this.mHolder.unlockCanvasAndPost(mCanvas);
                            } catch (Exception e3) {
                            }
                        }
                        mCanvas = null;
                    }
                    throw th;
                }
            }
        }
    }

    /**
     * Fills the points with the bottom centres of icons on the current page, for effects that sit
     * on icons; needChange asks for other icons than last time.
     */
    public interface OnRequestIconLocationListener {
        void onRequestIconLocation(ArrayList<PointF> points, boolean needChange);
    }
}
