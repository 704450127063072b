/*
 * Compiles a texture-sampling shader pair, uploads the background and every frame of every sticker
 * as GL textures when the surface is created, and redraws them with alpha blending on each frame.
 * Textures are made only in onSurfaceCreated, so bitmap and items must be filled before then, and
 * stickerTextures stays parallel to items by index. onSurfaceChanged fixes the projection and the
 * pixel width that sticker sizes are divided by. onDrawFrame then steps the sticker frames and
 * builds a model matrix for each quad it draws.
 */
package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;

import app.wallpaper.sticker.WallpaperTextureHolder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a DIY wallpaper live on a StickerGLView (OpenGL ES 2): the background bitmap over the whole
 * surface, then each sticker (a WallpaperTextureHolder) at its place, size, angle and mirroring. Units
 * are the surface width: x runs -1..1 and y -h/w..h/w, upward; a sticker's bitmap keeps its pixel
 * size times zoom. A live sticker's frames follow one another every FRAME_MS.
 */
public final class GlRenderer implements GLSurfaceView.Renderer {
    /**
     * Frames step only on a draw that comes at least this long after the last step, so the real
     * rate also depends on how often the view redraws.
     */
    private static final long FRAME_MS = 100L;
    private static final String VERTEX = "uniform mat4 uMatrix;attribute vec2 aPos;attribute vec2 aTex;"
            + "varying vec2 vTex;void main(){gl_Position=uMatrix*vec4(aPos,0.0,1.0);vTex=aTex;}";
    private static final String FRAGMENT = "precision mediump float;uniform sampler2D uTex;varying vec2 vTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    /** A unit quad (-1..1) as a triangle strip: x, y, u, v. */
    private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    public Bitmap bitmap;
    public final ArrayList<WallpaperTextureHolder> items = new ArrayList<>();

    /**
     * A direct buffer in native byte order, four bytes per float, as glVertexAttribPointer needs;
     * put leaves its position at the end, which draw resets before each use.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private final float[] projection = new float[16];
    private final float[] model = new float[16];
    private final float[] mvp = new float[16];
    private int program;
    private int backgroundTexture;
    /**
     * One array of texture ids per item, at the item's index; a 0 entry marks a null frame bitmap
     * that was not uploaded.
     */
    private final ArrayList<int[]> stickerTextures = new ArrayList<>();
    /**
     * Surface width in pixels, which sticker sizes are divided by; it stays 1 until
     * onSurfaceChanged sets it.
     */
    private float width = 1f;
    private float aspect = 1f;
    private long lastFrame;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        backgroundTexture = bitmap != null ? texture(bitmap) : 0;
        // The list is rebuilt on each call, so a recreated surface gets fresh texture ids in place
        // of the old context's ones.
        stickerTextures.clear();
        for (WallpaperTextureHolder item : items) {
            int[] frames = new int[item.bitmaps.size()];
            for (int i = 0; i < frames.length; i++) {
                Bitmap frame = (Bitmap) item.bitmaps.get(i);
                frames[i] = frame != null ? texture(frame) : 0;
            }
            stickerTextures.add(frames);
        }
        lastFrame = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
        width = w;
        aspect = (float) h / w;
        // For a 1080x1920 surface, aspect is about 1.78, so the view spans x -1..1 and y
        // -1.78..1.78 and units stay square.
        Matrix.orthoM(projection, 0, -1f, 1f, -aspect, aspect, -1f, 1f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        if (backgroundTexture != 0) {
            Matrix.setIdentityM(model, 0);
            // Scaling the unit quad by 1 and aspect fills the whole surface, and the background
            // bitmap is stretched to fit it.
            Matrix.scaleM(model, 0, 1f, aspect, 1f);
            draw(backgroundTexture);
        }
        // This test runs once per draw, so all stickers step together by exactly one frame.
        boolean nextFrame = SystemClock.uptimeMillis() - lastFrame >= FRAME_MS;
        if (nextFrame) {
            lastFrame = SystemClock.uptimeMillis();
        }
        for (int i = 0; i < items.size() && i < stickerTextures.size(); i++) {
            WallpaperTextureHolder item = items.get(i);
            int[] frames = stickerTextures.get(i);
            if (frames.length == 0) {
                continue;
            }
            if (nextFrame) {
                item.index = (item.index + 1) % frames.length;
            }
            // The index is reduced again because it may hold a value beyond this sticker's frame
            // count; with 3 frames, stepping gives 0, 1, 2, 0.
            int index = item.index % frames.length;
            Bitmap frame = (Bitmap) item.bitmaps.get(index);
            if (frames[index] == 0 || frame == null) {
                continue;
            }
            Matrix.setIdentityM(model, 0);
            Matrix.translateM(model, 0, item.translateX, item.translateY, 0f);
            Matrix.rotateM(model, 0, item.rotation, 0f, 0f, 1f);
            // The quad's half-size is 1, so its drawn width is 2 × halfWidth units. For example, a
            // 200-pixel bitmap at zoom 1.5 on a 1080-wide surface gives halfWidth ≈ 0.28, which is
            // 0.56 of 2 units, or 300 pixels.
            float halfWidth = frame.getWidth() * item.zoom / width;
            float halfHeight = frame.getHeight() * item.zoom / width;
            // A negative x scale mirrors the sticker, and a null flipped counts as not mirrored.
            Matrix.scaleM(model, 0, Boolean.TRUE.equals(item.flipped) ? -halfWidth : halfWidth, halfHeight, 1f);
            draw(frames[index]);
        }
    }

    private void draw(int textureId) {
        Matrix.multiplyMM(mvp, 0, projection, 0, model, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, mvp, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        // Both attributes read the same interleaved buffer with a 16-byte stride; position 2 skips
        // x and y to reach the texture coordinates.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static int texture(Bitmap bitmap) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Only level 0 is uploaded and no mipmaps are made, which is why the min filter is plain
        // linear.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return ids[0];
    }
}
