/*
 * Draws a list of effects on a translucent surface that sits above other surfaces but behind the
 * window. setEffects turns each effect config into an EffectHolder, first swapping three config
 * kinds for the one named in default preferences, and shows or hides the view by whether any
 * holder was made. surfaceCreated prepares the effects and starts an EffectRefreshThread on this
 * view, and renderFrame draws one frame of every holder while holding the lock sh.
 * surfaceDestroyed sets that thread's stop flag. pause and resume reach every effect and toggle
 * isResume under lock, and release destroys the effects and drops the list.
 */
package com.lib.jalraro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import app.marquee.MarqueeEffect;
import app.marquee.LampEffect;
import app.marquee.MarqueeDrawable;
import app.marquee.MarqueeConfig;

import effects.AnimalsEffectItem;
import effects.CustomEffectConfig;
import app.effects.EffectHolder;
import app.effects.EffectConfig;
import app.effects.EffectRefreshThread;
import effects.FootprintEffectConfig;
import effects.LauncherCallback;
import app.effects.SimpleEffectItem;

import app.effect.JalraRoHelper;

import app.jalraro.clock.ClockEffect;
import app.jalraro.clock.ClockLabel;

import com.aries.launcher.Launcher;

import java.util.ArrayList;
import java.util.Iterator;

import app.jelly.JellyConfig;

import app.theme.petal.PetalResources;

import gif.GifEffect;

import app.sparkle.SparkleEffect;

import app.actions.CradleParams;

public class JalraRoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Counts up across all instances only to give each draw thread a distinct name.
     */
    public static int threadId = 1;
    /**
     * The canvas locked for the current frame, kept under sh so renderFrame's cleanup paths can
     * post it if drawing stopped half way.
     */
    public Canvas canvas;
    /**
     * isResume is guarded by lock; isSurfaceValid holds between surfaceCreated and
     * surfaceDestroyed; isValid is true only while holders is non-empty, and renderFrame draws
     * nothing while it is false.
     */
    public boolean isResume;
    public boolean isSurfaceValid;
    public boolean isValid;
    public final Object lock = new Object();
    public Context context;
    public final SurfaceHolder sh;
    public int surfaceHeight;
    public int surfaceWidth;
    public LauncherCallback launcher;
    public ArrayList holders;
    /**
     * Target frame time in milliseconds; renderFrame sleeps for whatever part of it drawing did
     * not use.
     */
    public final int frameDelay = 25;

    public EffectRefreshThread drawThread;
    /**
     * Reused buffer for this view's screen position, refilled on every forwarded touch.
     */
    public final int[] location = new int[2];

    public JalraRoSurfaceView(Context context2, @Nullable AttributeSet attrs) {
        this(context2, attrs, 0);
    }

    public JalraRoSurfaceView(Context context2, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context2, attrs, defStyleAttr);
        context = context2;
        sh = getHolder();
        sh.addCallback(this);
        // With on-top off and media overlay on, the surface stays behind the window but above
        // ordinary surfaces, and the translucent format lets cleared pixels show through.
        setZOrderOnTop(false);
        setZOrderMediaOverlay(true);
        sh.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    // Draws one frame of every effect, then sleeps for the rest of the frame time.
    public static void renderFrame(JalraRoSurfaceView s) {
        try {
            // The start time is taken before locking, so the sleep below accounts for the whole
            // frame, waiting included.
            long time = System.currentTimeMillis();
            if (s.isValid) {
                // Holding sh keeps release and surfaceDestroyed from changing the holders or the
                // stop flag mid-frame.
                synchronized (s.sh) {
                    s.canvas = s.sh.lockCanvas();
                    if (s.canvas != null) {
                        // Clearing to transparent each frame leaves only what the effects draw
                        // this time.
                        s.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        if (s.holders != null) {
                            Iterator iterator = s.holders.iterator();
                            while (iterator.hasNext()) {
                                EffectHolder holder = (EffectHolder) iterator.next();
                                if (holder.effect != null) {
                                    holder.effect.prepare();
                                }
                                // A holder not yet sized gets the stored surface size on its first
                                // draw; surfaceChanged marks existing holders as sized, so this
                                // path matters for holders added after it ran.
                                if (!holder.initialized) {
                                    int surfaceWidth = s.surfaceWidth;
                                    int surfaceHeight = s.surfaceHeight;
                                    if (holder.effect != null) {
                                        holder.effect.prepare();
                                    }
                                    if (holder.effect != null) {
                                        holder.effect.setSize(surfaceWidth, surfaceHeight);
                                    }
                                    holder.initialized = true;
                                }
                                if (holder.effect instanceof SparkleEffect) {
                                    SparkleEffect iconEffect = null;
                                    if (holder.effect instanceof SparkleEffect) {
                                        iconEffect = (SparkleEffect) holder.effect;
                                    }
                                    // A sparkle effect that asks for icon positions triggers a
                                    // request to the launcher on every frame, passing its icon
                                    // list and flag; launcher is cast to Launcher for this.
                                    if (iconEffect != null && iconEffect.needIconLocation && s.launcher != null) {
                                        ArrayList arrayList = null;
                                        if (holder.effect instanceof SparkleEffect) {
                                            arrayList = ((SparkleEffect) holder.effect).icons;
                                        }
                                        boolean z = false;
                                        if (holder.effect instanceof SparkleEffect) {
                                            z = ((SparkleEffect) holder.effect).iconLocationFlag;
                                        }
                                        ((Launcher) s.launcher).onRequestIconLocation(arrayList, z);
                                    }
                                }
                                if (holder.effect != null) {
                                    holder.effect.draw(s.canvas);
                                }
                            }
                        }
                        s.sh.unlockCanvasAndPost(s.canvas);
                        s.canvas = null;
                    }
                }
            }
            // Example: a frame that took 10 ms sleeps 15 ms; one that took 30 ms exceeds 25 and
            // does not sleep.
            int diff = (int) (System.currentTimeMillis() - time);
            if (diff <= s.frameDelay) {
                long delay = (long) Math.min(s.frameDelay, Math.max(0, s.frameDelay - diff));
                if (delay > 0) {
                    Thread.sleep(delay);
                }
            }
            // If a canvas is still locked here it is posted so the surface is not left locked;
            // errors from posting are ignored.
            synchronized (s.sh) {
                if (s.canvas != null) {
                    try {
                        s.sh.unlockCanvasAndPost(s.canvas);
                    } catch (Exception e) {
                    }
                }
                s.canvas = null;
            }
        } catch (Exception e2) {
            // An exception gets the same cleanup and is then swallowed, so it never reaches the
            // caller.
            synchronized (s.sh) {
                if (s.canvas != null) {
                    try {
                        s.sh.unlockCanvasAndPost(s.canvas);
                    } catch (Exception e3) {
                    }
                }
                s.canvas = null;
            }
        } catch (Throwable th) {
            // Errors that are not exceptions get the same cleanup and are then rethrown.
            synchronized (s.sh) {
                if (s.canvas != null) {
                    try {
                        s.sh.unlockCanvasAndPost(s.canvas);
                    } catch (Exception e4) {
                    }
                }
                s.canvas = null;
                throw th;
            }
        }
    }

    /**
     * A touch of the home screen for the effects (the cradle's balls, the water drops), with this
     * view's place on the screen; only the first effect that takes it gets it, as on the GL view.
     */
    public final void forwardTouchEvent(MotionEvent event) {
        getLocationOnScreen(location);
        if (holders != null) {
            boolean handled = false;
            for (Object holder : holders) {
                if (!handled && ((EffectHolder) holder).effect != null) {
                    handled = ((EffectHolder) holder).effect.onTouch(event, location);
                }
            }
        }
    }

    @Override
    public final void getLocationInSurface(int[] location) {
        super.getLocationInSurface(location);
    }

    /**
     * Returns the first holder's effect that is a ClockEffect, or null when holders is null or
     * nothing matches; the two finders below work the same way for their types.
     */
    public final ClockEffect findClockEffect() {
        ClockEffect clock = null;
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect instanceof ClockEffect) {
                    clock = (ClockEffect) holder.effect;
                } else {
                    clock = null;
                }
                if (clock != null) {
                    break;
                }
            }
        }
        return clock;
    }

    public final MarqueeEffect findGlowEffect() {
        MarqueeEffect glow = null;
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect instanceof MarqueeEffect) {
                    glow = (MarqueeEffect) holder.effect;
                } else {
                    glow = null;
                }
                if (glow != null) {
                    break;
                }
            }
        }
        return glow;
    }

    public final MarqueeDrawable findMarqueeDrawable() {
        MarqueeDrawable marquee = null;
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect instanceof MarqueeDrawable) {
                    marquee = (MarqueeDrawable) holder.effect;
                } else {
                    marquee = null;
                }
                if (marquee != null) {
                    break;
                }
            }
        }
        return marquee;
    }

    /** The names the settings screens' listeners call these finders by. */
    public final ClockEffect getClockEffect() {
        return findClockEffect();
    }

    public final MarqueeDrawable getMarqueeDrawable() {
        return findMarqueeDrawable();
    }

    public final MarqueeEffect findDEffect() {
        return findGlowEffect();
    }

    /**
     * Effects are paused first, then isResume is cleared under lock.
     */
    public final void pause() {
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect != null) {
                    holder.effect.pause();
                }
            }
        }
        synchronized (lock) {
            isResume = false;
        }
    }

    public final void resume() {
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect != null) {
                    holder.effect.resume();
                }
            }
        }
        // Only a change from paused to resumed, and only while holders exist, sets the flag and
        // wakes any thread waiting on lock.
        if (!isResume && isValid) {
            synchronized (lock) {
                isResume = true;
                lock.notifyAll();
            }
        }
    }

    public final void release() {
        // Locking on sh keeps the render thread from drawing while the effects are destroyed.
        synchronized (sh) {
            if (holders != null) {
                Iterator iterator = holders.iterator();
                while (iterator.hasNext()) {
                    EffectHolder holder = (EffectHolder) iterator.next();
                    if (holder.effect != null) {
                        holder.effect.destroy();
                        holder.effect = null;
                    }
                }
                // holders becomes null, not just empty, so every other method skips its loop until
                // setEffects builds a new list.
                holders.clear();
                holders = null;
            }
        }
    }

    @Override
    public final void onScreenStateChanged(int state) {
        // Screen state changes are passed on to each effect.
        super.onScreenStateChanged(state);
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect != null) {
                    holder.effect.onScreenStateChanged(state);
                }
            }
        }
    }

    /**
     * A null config becomes a null list, which leaves no holders and hides the view.
     */
    public final void setEffect(EffectConfig config) {
        ArrayList list = null;
        if (config != null) {
            list = new ArrayList();
            list.add(config);
        }
        setEffects(list);
    }

    public final void setEffects(ArrayList arrayList) {
        Iterator iterator;
        // isValid is cleared first so renderFrame draws nothing while the old holders are released
        // and the new list is built.
        isValid = false;
        // Effects are paused here only while a surface exists; release then destroys them either
        // way.
        if (isSurfaceValid) {
            pause();
        }
        release();
        holders = new ArrayList();
        if (arrayList != null) {
            iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                EffectConfig config = (EffectConfig) iterator.next();
                // For these three config kinds the passed config is replaced by the one whose name
                // is stored in default preferences, with the same defaults the settings screen
                // uses.
                if (config instanceof AnimalsEffectItem) {
                    ArrayList animals = JalraRoHelper.getAnimalEffects();
                    config = JalraRoHelper.findEffect(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_animals_live_effect_name", "firefly"), animals);
                } else if (config instanceof SimpleEffectItem) {
                    ArrayList arrayList2 = JalraRoHelper.getNeonLightEffects();
                    config = JalraRoHelper.findEffect(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_neon_light_live_effect_name", "lamb1"), arrayList2);
                } else if (config instanceof FootprintEffectConfig) {
                    ArrayList footprints = JalraRoHelper.getFootprintEffects();
                    config = JalraRoHelper.findEffect(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_footprint_live_effect_name", "footprint_default"), footprints);
                }
                EffectHolder effectHolder2 = null;
                // Each listed config class gets its own holder kind number; a config matching
                // none, including a null from findEffect, is dropped without a holder.
                if (config instanceof MarqueeConfig) {
                    effectHolder2 = new EffectHolder(context, 2, config);
                } else if (config instanceof LampEffect) {
                    effectHolder2 = new EffectHolder(context, 3, config);
                } else if (config instanceof JellyConfig) {
                    effectHolder2 = new EffectHolder(context, 4, config);
                } else if (config instanceof ClockLabel) {
                    effectHolder2 = new EffectHolder(context, 5, config);
                } else if (config instanceof PetalResources) {
                    effectHolder2 = new EffectHolder(context, 6, config);
                } else if (config instanceof CradleParams) {
                    effectHolder2 = new EffectHolder(context, 7, config);
                } else if (config instanceof GifEffect) {
                    effectHolder2 = new EffectHolder(context, 8, config);
                } else if (config instanceof CustomEffectConfig) {
                    effectHolder2 = new EffectHolder(context, 9, config);
                }
                if (effectHolder2 != null) {
                    holders.add(effectHolder2);
                }
            }
        }
        // With at least one holder the view is made visible and resumed; with none it is hidden.
        boolean z = holders.size() > 0;
        isValid = z;
        if (z) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            resume();
            return;
        }
        if (8 != getVisibility()) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder2) {
        // Effects are prepared before the draw thread starts.
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder effectHolder = (EffectHolder) iterator.next();
                if (effectHolder.effect != null) {
                    effectHolder.effect.prepare();
                }
            }
        }
        isSurfaceValid = true;
        // A new thread is made for each created surface and named with the running counter, for
        // example "surface_thread 1" and then "surface_thread 2".
        drawThread = new EffectRefreshThread(this);
        EffectRefreshThread thread = drawThread;
        thread.setName("surface_thread " + threadId);
        drawThread.start();
        threadId++;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceValid = false;
        // The stop flag is set under sh, so it lands between frames rather than during one.
        synchronized (sh) {
            if (drawThread != null) {
                drawThread.stopRequested = true;
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder2, int format, int width, int height) {
        // Every effect is sized to the new surface and marked initialized so renderFrame will not
        // size it again; the size is also stored for holders added later.
        if (holders != null) {
            Iterator iterator = holders.iterator();
            while (iterator.hasNext()) {
                EffectHolder holder = (EffectHolder) iterator.next();
                if (holder.effect != null) {
                    holder.effect.setSize(width, height);
                }
                holder.initialized = true;
            }
        }
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
