/*
 * Defines an abstract base for drawable programs driven by surface, lifecycle, touch, paging and
 * wallpaper callbacks. Subclasses must implement onSurfaceCreated, onSurfaceChanged and release;
 * every other hook, including both draw overloads, has an empty body, so a subclass overrides only
 * the events it reacts to.
 */
package com.aries.launcher.jalraro;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.aries.launcher.liveEffect.JalraRoItem;

public abstract class Program {
    public abstract void onSurfaceCreated();
    public abstract void onSurfaceChanged(int width, int height);
    public void draw(){}
    public abstract void release();
    public void onPause(){}
    public void onResume(){}
    public void onStart(){}
    public void onStop(){}
    public void onScreenStateChanged(int state){}
    public void handleTouchEvent(MotionEvent event, int[] contentSize){}
    public void onPageChange(int currentPage, int offset){}
    public void handleClick(float x, float y, int[] offsets){}
    public void onWallpaperChange(){
    }
    public void setJalraRoItem(JalraRoItem item) {
    }

    public void disposed() {
    }

    public void draw(Canvas canvas) {

    }


}
