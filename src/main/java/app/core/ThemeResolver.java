package app.core;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Base of a live effect that an effect host runs over the home screen. The canvas host calls
 * prepare, setSize, draw(Canvas), pause, resume, onScreenStateChanged and destroy; the GL host
 * (EffectRenderer) calls onSurfaceCreated, onSurfaceChanged, draw() and release. Each host call
 * hands on to the hooks below, which do nothing by default, so an effect overrides only what it
 * uses.
 */
public abstract class ThemeResolver {

    // ---- canvas host ----

    public void prepare() {
        onStart();
    }

    public void setSize(int width, int height) {
        onSizeChanged(width, height);
        onChanged(width, height);
    }

    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void onScreenStateChanged(int state) {
        onVisibilityChanged(state);
    }

    /** Stops the effect and frees what it holds; the host drops it afterwards. */
    public void destroy() {
        onStop();
        onDestroy();
        onRelease();
        release();
    }

    // ---- GL host ----

    public void onSurfaceCreated() {
    }

    public void onSurfaceChanged(int width, int height) {
        setSize(width, height);
    }

    public void draw() {
    }

    public void release() {
    }

    /** A touch on the host at the given offset of the effect's area; true when it is taken. */
    public boolean onTouch(MotionEvent event, int[] location) {
        return false;
    }

    // ---- hooks ----

    public void onStart() {
    }

    public void onStop() {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onChanged(int width, int height) {
    }

    public void onDraw(Canvas canvas) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onRelease() {
    }

    public void onReset() {
    }

    public void onTap(float x, float y, int[] location) {
    }

    public void onLayoutChanged(int left, int top) {
    }

    public void onVisibilityChanged(int visibility) {
    }

    public void onOffsetChanged(int x, int y) {
    }
}
