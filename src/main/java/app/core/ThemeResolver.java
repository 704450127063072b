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
 * The base of the live effects that draw with a Canvas over the launcher's GL effect layer: each
 * frame the effect paints into a bitmap the size of the surface ({@link #onDraw}), which is then
 * drawn over the whole surface as a texture. Subclasses override the hooks they need.
 */
public abstract class ThemeResolver {

    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + "void main(){ gl_Position = aPos; vTex = aTex; }";
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex; uniform sampler2D uTex;"
            + "void main(){ gl_FragColor = texture2D(uTex, vTex); }";
    /** x, y, u, v of the two triangles covering the surface (the bitmap's top is v = 0). */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    protected Bitmap frame;
    protected Canvas frameCanvas;
    protected int surfaceWidth;
    protected int surfaceHeight;
    private int program;
    private int texture;
    private FloatBuffer quad;

    // ---- GL side, called by the effect renderer ----

    public void onSurfaceCreated() {
        program = 0;
        texture = 0;
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        int vs = compile(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        texture = tex[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    public void onSurfaceChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (width > 0 && height > 0 && (frame == null || frame.getWidth() != width || frame.getHeight() != height)) {
            if (frame != null) frame.recycle();
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frameCanvas = new Canvas(frame);
        }
        setSize(width, height);
        onSizeChanged(width, height);
        onChanged(width, height);
    }

    /** Paints one frame and draws it over the surface. */
    public void draw() {
        if (frame == null) return;
        frame.eraseColor(Color.TRANSPARENT);
        onDraw(frameCanvas);
        draw(frameCanvas);
        if (program == 0) return;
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

    /** Frees the frame; the effect is not drawn again. */
    public void release() {
        onRelease();
        if (frame != null) {
            frame.recycle();
            frame = null;
            frameCanvas = null;
        }
    }

    public void destroy() {
        onDestroy();
        release();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    // ---- hooks of the effects ----

    public void onDraw(Canvas canvas) {
    }

    public void draw(Canvas canvas) {
    }

    public void setSize(int width, int height) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onChanged(int width, int height) {
    }

    public void onLayoutChanged(int left, int top) {
    }

    public void onOffsetChanged(int x, int y) {
    }

    public void onVisibilityChanged(int visibility) {
    }

    public void onScreenStateChanged(int screenState) {
    }

    /** A touch on the launcher; {@code offset} is the effect layer's place on screen. */
    public boolean onTouch(MotionEvent event, int[] offset) {
        return false;
    }

    public void onTap(float x, float y, int[] offset) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    public void onDestroy() {
    }
}
