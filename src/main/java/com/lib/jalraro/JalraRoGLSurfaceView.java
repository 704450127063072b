/*
 * Hosts a transparent OpenGL ES 2 surface that draws a list of animated effects through an
 * EffectRenderer. setEffects resolves each requested config, swapping category items for the
 * preset named in the default shared preferences. It keeps only the supported types, hands the
 * list to the renderer and shows or hides the view. The overridden setVisibility then calls
 * onResume or onPause, which pass the call to every active effect holder. Touch events and screen
 * state changes reach the same holders, and releaseRenderer destroys them and drops the renderer,
 * after which every method here skips renderer work.
 */
package com.lib.jalraro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import aries.horoscope.launcher.R;

import app.animation.ParticleConfig;
import app.animation.SpriteConfig;

import app.effect.JalraRoHelper;

import effects.AnimalsEffectItem;
import app.effects.EffectConfig;
import app.effects.EffectHolder;
import app.effects.EffectRenderer;
import effects.FlowerEffectItem;
import effects.LeavesEffectItem;
import effects.WeatherEffectItem;

import app.cloud.CloudJalraRo;
import bubble.BubbleLiveEffect;

import java.util.ArrayList;

public class JalraRoGLSurfaceView extends GLSurfaceView {

    /**
     * Passed to the GL thread through setRenderer; it is null only after releaseRenderer.
     */
    public EffectRenderer renderer;
    /**
     * True when the last setEffects call kept at least one effect; onResume does nothing while it
     * is false.
     */
    public boolean hasEffects;
    /**
     * Stops the GL thread from being resumed twice, since both the host and setVisibility(VISIBLE)
     * call onResume.
     */
    public boolean resumed;
    /**
     * Reused buffer for getLocationOnScreen, holding the view's screen x at index 0 and y at index
     * 1; it is passed to each effect along with a touch.
     */
    public final int[] location = new int[2];

    public JalraRoGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer; the alpha channel, together with the transparent holder format, lets
        // whatever is behind show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(false);
        // Layers the surface over other surface views in the window while keeping it behind the
        // window itself.
        setZOrderMediaOverlay(true);
        // Asks to keep the EGL context across onPause, so GL resources may survive a pause.
        setPreserveEGLContextOnPause(true);
        EffectRenderer r = new EffectRenderer();
        r.needsRebuild = true;
        r.lastFrameTime = -1L;
        r.context = context;
        renderer = r;
        setRenderer(renderer);
    }

    /**
     * Each effect is destroyed before the holder list is cleared. Once renderer is null,
     * setEffects still changes visibility but no longer passes items anywhere.
     */
    public final void releaseRenderer() {
        EffectRenderer r = renderer;
        if (r != null) {
            r.context = null;
            if (r.sourceItems != null) {
                r.sourceItems.clear();
                r.sourceItems = null;
            }
            if (r.activeHolders != null) {
                for (EffectHolder h : (ArrayList<EffectHolder>) r.activeHolders) {
                    if (h.effect != null) {
                        h.effect.destroy();
                        h.effect = null;
                    }
                }
                r.activeHolders.clear();
                r.activeHolders = null;
            }
            renderer = null;
        }
    }

    public final void forwardTouchEvent(MotionEvent event) {
        if (renderer != null) {
            // The screen position is refreshed on every event, so effects get the view's current
            // offset even if the view has moved.
            getLocationOnScreen(location);
            if (renderer.activeHolders != null) {
                // only the first effect that consumes the touch receives it
                boolean handled = false;
                // Holders are tried in list order, and those before the consumer also see the
                // event.
                for (EffectHolder holder : (ArrayList<EffectHolder>) renderer.activeHolders) {
                    if ((!handled) && (holder.effect != null)) {
                        handled = holder.effect.onTouch(event, location);
                    }
                }
            }
        }
    }

    /**
     * A null config becomes a null list, which setEffects treats as empty, so the view is hidden.
     */
    public final void setEffect(EffectConfig config) {
        ArrayList<EffectConfig> effects = null;
        if (config != null) {
            effects = new ArrayList<>();
            effects.add(config);
        }
        setEffects(effects);
    }

    /**
     * e.g. a list holding one WeatherEffectItem with no saved preference becomes the "rain" preset
     * from getMeteorEffects. If the lookup yields nothing of a supported type, the item is
     * dropped, the list ends empty and the view goes GONE.
     */
    public final void setEffects(ArrayList<EffectConfig> configs) {
        ArrayList<EffectConfig> effectItems = new ArrayList<>();

        if (configs != null) {
            for (EffectConfig item : configs) {
                if (item instanceof WeatherEffectItem) {
                    // Each category item is replaced by the preset whose name is saved under that
                    // category's preference key, with a fixed default name when none is saved;
                    // flowers take their default from a string resource.
                    ArrayList<EffectConfig> rain_snow = JalraRoHelper.getMeteorEffects();
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getContext());
                    String name = sp.getString(
                            "pref_weather_live_effect_name", "rain");
                    item = JalraRoHelper.findEffectInList(name, rain_snow);
                } else if (item instanceof FlowerEffectItem) {
                    ArrayList<EffectConfig> flowerEffects = JalraRoHelper.getFlowerEffects();
                    Context context = getContext();
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    String name = sp.getString("pref_flower_live_effect_name", context
                            .getResources().getString(R.string.live_effect_flower_effect_default));
                    item = JalraRoHelper.findEffectInList(name, flowerEffects);
                } else if (item instanceof LeavesEffectItem) {
                    ArrayList<EffectConfig> leaves_autumn_sakura = JalraRoHelper
                            .getLeafEffects();
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getContext());
                    String name = sp.getString(
                            "pref_leaves_live_effect_name", "leaves0");

                    item = JalraRoHelper.findEffectInList(name, leaves_autumn_sakura);
                } else if (item instanceof AnimalsEffectItem) {
                    ArrayList<EffectConfig> animalEffects = JalraRoHelper.getFireflyEffects();
                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getContext());
                    String name = sp.getString(
                            "pref_animals_live_effect_name", "firefly");
                    item = JalraRoHelper.findEffectInList(name, animalEffects);
                }
                // keep supported types
                if ((item instanceof ParticleConfig) || (item instanceof CloudJalraRo)
                        || (item instanceof SpriteConfig) || (item instanceof BubbleLiveEffect)) {
                    effectItems.add(item);
                }
            }
        }
        if (renderer != null) {
            // The renderer gets the new list on every call, even an empty one, and is flagged to
            // rebuild.
            renderer.sourceItems = effectItems;
            renderer.needsRebuild = true;
        }
        int size = effectItems.size();
        if (size > 0) {
            hasEffects = true;
            // setVisibility is overridden, so this line also resumes or pauses the effects and the
            // GL thread.
            setVisibility(View.VISIBLE);
        } else {
            hasEffects = false;
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause() {
        // Effects are paused before the GL thread stops, and resumed is cleared even when the
        // renderer is gone, so a later onResume can run again.
        if (renderer != null && renderer.activeHolders != null) {
            for (EffectHolder holder : (ArrayList<EffectHolder>) renderer.activeHolders) {
                if (holder.effect != null) {
                    holder.effect.onPause();
                }
            }
        }
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onResume() {
        // e.g. setVisibility(VISIBLE) followed by the host's onResume resumes only once, and a
        // view with no effects never starts its GL thread here.
        if (hasEffects && !resumed) {
            if (renderer != null && renderer.activeHolders != null) {
                for (EffectHolder holder : (ArrayList<EffectHolder>) renderer.activeHolders) {
                    if (holder.effect != null) {
                        holder.effect.onResume();
                    }
                }
            }
            super.onResume();
            resumed = true;
        }
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen state changes reach each effect after the view's own handling.
        if (renderer != null && renderer.activeHolders != null) {
            for (EffectHolder holder : (ArrayList<EffectHolder>) renderer.activeHolders) {
                if (holder.effect != null) {
                    holder.effect.onScreenStateChanged(screenState);
                }
            }
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE calls neither method, leaving the GL thread in its current state.
        if (visibility == View.VISIBLE) {
            onResume();
        } else if (visibility == View.GONE) {
            onPause();
        }
    }
}
