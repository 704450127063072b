/*
 * Draws the particle, picture and wave live effects through an OpenGL ES 2 renderer on a
 * translucent surface. setJalraRoItem turns a category item into its stored variant, hands it to
 * the renderer, and shows the view only for item types the renderer draws. Showing the view
 * resumes the GL thread and hiding it with GONE pauses it, with mNeedDraw and mStart keeping a
 * resume from starting or repeating needlessly. Page, wallpaper, screen state, touch and click
 * events are forwarded to the renderer, and destroy drops it so later calls skip it.
 */
package com.aries.launcher.liveEffect;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aries.launcher.Insettable;
import com.aries.launcher.Utilities;
import com.aries.launcher.jalraro.particle.ParticleItem;
import com.aries.launcher.jalraro.particle.PictureParticleItem;
import com.aries.launcher.liveEffect.wave.WaveItem;

import java.util.ArrayList;
import com.aries.launcher.jalraro.WeatherItem;
import com.aries.launcher.jalraro.OneTimePathItem;

public class JalraRoGLSurfaceView extends GLSurfaceView implements Insettable {

    private JalraRoRender mJalraRoRender;
    private boolean mStart;
    /**
     * True only while the current item needs GL drawing; onResume does nothing while it is false.
     */
    private boolean mNeedDraw;
    /**
     * Reused for each touch and click so no array is allocated per event.
     */
    private int[] mLocationOnScreen = new int[2];

    public JalraRoGLSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setEGLContextClientVersion(2);
        // 8-bit RGBA with a 16-bit depth buffer and no stencil buffer; the alpha channel lets the
        // translucent format show what lies beneath.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(false);
        // Places this surface above another SurfaceView in the window while staying behind the
        // window's own views.
        setZOrderMediaOverlay(true);
        // Keeps textures and GL state alive across pause, so resuming does not reload them.
        setPreserveEGLContextOnPause(true);
        mJalraRoRender = new JalraRoRender(context);
        // GLSurfaceView requires the setup calls above to come before setRenderer.
        setRenderer(mJalraRoRender);
    }

    @Override
    public final void setInsets(Rect insets) {
    }

    @Override
    public final void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE neither resumes nor pauses, so the GL thread keeps its current state.
        if (visibility == View.VISIBLE) {
            onResume();
        } else if (visibility == View.GONE) {
            onPause();
        }
    }

    /**
     * set render particle item
     */
    public final void setJalraRoItem(JalraRoItem item) {
        ArrayList<JalraRoItem> items;
        // For the four category types, the saved variant name (for example "rain" if none is
        // stored) picks the concrete item the renderer gets.
        if (item instanceof WeatherItem) {
            items = JalraRoItemHelper.getWeatherItems();
            String name = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_weather_live_effect_name", "rain");
            item = JalraRoItemHelper.getItemByName(name, items);
        } else if (item instanceof FlowerItem) {
            items = JalraRoItemHelper.getFlowerItems();
            String name = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_flower_live_effect_name", Utilities.IS_LOVE_LAUNCHER ? "lotus_lamp" : "rose");
            item = JalraRoItemHelper.getItemByName(name, items);
        } else if (item instanceof LeavesItem) {
            items = JalraRoItemHelper.getLeavesItems();
            String name = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_leaves_live_effect_name", "leaves0");
            item = JalraRoItemHelper.getItemByName(name, items);
        } else if (item instanceof AnimalsItem) {
            items = JalraRoItemHelper.getsAnimalsItems();
            String name = PreferenceManager.getDefaultSharedPreferences(getContext())
                    .getString("pref_animals_live_effect_name", "firefly");
            item = JalraRoItemHelper.getItemByName(name, items);
        }
        if (mJalraRoRender != null) {
            mJalraRoRender.setJalraRoItem(item);
        }
        // Hiding with GONE also pauses the GL thread through setVisibility.
        if (item instanceof PictureParticleItem || item instanceof ParticleItem || item instanceof WaveItem) {
            mNeedDraw = true;
            setVisibility(VISIBLE);
        } else {
            mNeedDraw = false;
            setVisibility(GONE);
        }
    }

    public final void addOnTimeParticle(OneTimePathItem item) {
        if (mJalraRoRender != null) {
            // Adds to what the renderer already draws instead of replacing the current item, then
            // forces drawing on.
            mJalraRoRender.addJalraRoItems(item);
        }
        mNeedDraw = true;
        setVisibility(VISIBLE);
    }

    public final void onWallpaperChange() {
        if (mJalraRoRender != null) {
            mJalraRoRender.onWallpaperChange();
        }
    }

    public final void onPageChange(int currentScreen, int screenCount, int screenSize) {
        if (mJalraRoRender != null) {
            mJalraRoRender.onPageChange(currentScreen, screenCount, screenSize);
        }
    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mJalraRoRender != null) {
            mJalraRoRender.onScreenStateChanged(screenState);
        }
    }

    public final void handleTouchEvent(MotionEvent ev) {
        if (mJalraRoRender != null) {
            getLocationOnScreen(mLocationOnScreen);
            // The view's screen position goes with the event so the renderer can relate screen
            // coordinates to this view.
            mJalraRoRender.handleTouchEvent(ev, mLocationOnScreen);
        }
    }

    public final void handleClick(float x, float y) {
        if (mJalraRoRender != null) {
            getLocationOnScreen(mLocationOnScreen);
            mJalraRoRender.handleClick(x, y, mLocationOnScreen);
        }
    }

    @Override
    public final void onResume() {
        // The renderer is resumed before the GL thread, and only once until the next pause.
        if (mNeedDraw && !mStart) {
            if (mJalraRoRender != null) {
                mJalraRoRender.onResume();
            }
            super.onResume();
            mStart = true;
        }
    }

    @Override
    public final void onPause() {
        if (mJalraRoRender != null) {
            mJalraRoRender.onPause();
        }
        super.onPause();
        mStart = false;
    }

    /**
     * After this, every method that checks for a renderer skips it, so the view stops forwarding
     * work.
     */
    public final void destroy() {
        if (mJalraRoRender != null) {
            mJalraRoRender.destroy();
            mJalraRoRender = null;
        }
    }
}
