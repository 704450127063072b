package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of a live effect that an effect host runs over the home screen. The canvas host calls
 * prepare, setSize, draw(Canvas), pause, resume, onScreenStateChanged and destroy; the GL host
 * (EffectRenderer) calls onSurfaceCreated, onSurfaceChanged, draw() and release: each frame the
 * effect paints into a bitmap the size of the surface, which is then drawn over the whole surface
 * as a texture. Each host call hands on to the hooks below, which do nothing by default, so an
 * effect overrides only what it uses.
 */
public abstract class LiveEffect {

    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + "void main(){ gl_Position = aPos; vTex = aTex; }";
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex; uniform sampler2D uTex;"
            + "void main(){ gl_FragColor = texture2D(uTex, vTex); }";
    /** x, y, u, v of the two triangles covering the surface (the bitmap's top is v = 0). */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    protected Bitmap frame;
    protected Canvas frameCanvas;
    private int program;
    private int texture;
    private FloatBuffer quad;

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
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        program = GLES20.glCreateProgram();
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        texture = tex[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    public void onSurfaceChanged(int width, int height) {
        if (width > 0 && height > 0 && (frame == null || frame.getWidth() != width || frame.getHeight() != height)) {
            if (frame != null) frame.recycle();
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frame);
        }
        setSize(width, height);
    }

    /** Paints one frame into the bitmap and draws it over the surface. */
    public void draw() {
        if (frame == null) return;
        frame.eraseColor(Color.TRANSPARENT);
        draw(frameCanvas);
        if (program == 0 || quad == null) return;
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int uv = GLES20.glGetAttribLocation(program, "aTex");
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(uv);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /** Frees the frame bitmap. */
    public void release() {
        if (frame != null) {
            frame.recycle();
            frame = null;
            frameCanvas = null;
        }
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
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

    /** The home screen's wallpaper changed (an effect that takes its colours reads them again). */
    public void onWallpaperChanged() {
    }
}
