package app.snow;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * One image layer of the parallax wallpaper: a textured quad, slightly larger than the screen so
 * that it can shift with the tilt, and, when the image has a mask, a grid mesh whose texture
 * coordinates the mask displaces. Made and released on the render thread.
 */
public final class Snowflake {
    // Grid cells per side of a masked layer's mesh.
    public static final int MESH_CELLS = 16;
    public static int plainProgram;
    public static int maskProgram;

    public String name;
    public final float imageAspect;
    public float depth = 0.1f;
    public float offsetX;
    public float offsetY;
    public float pixelX;
    public float pixelY;
    public float angleX;
    public float angleY;
    public float scaleFrom = 1;
    public float scaleTo = 1;
    public long animStart;
    public float animProgress;
    public boolean reversed;
    public final TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

    public boolean loaded;
    public boolean hasMask;
    public final int[] textures = new int[1];
    public final int[] maskTextures = new int[1];
    public final float[] maskOffset = new float[2];
    public final float[] vertices;
    public final FloatBuffer vertexBuffer;
    public final FloatBuffer texBuffer;
    public FloatBuffer meshVertexBuffer;
    public FloatBuffer meshTexBuffer;
    public short[] indices;
    public ShortBuffer indexBuffer;

    public Snowflake(Bitmap bitmap) {
        imageAspect = (float) bitmap.getWidth() / bitmap.getHeight();
        float w = imageAspect * (1 + depth);
        float h = 1 + depth;
        // A triangle strip: bottom left, bottom right, top left, top right.
        vertices = new float[]{-w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0};
        vertexBuffer = floatBuffer(vertices);
        texBuffer = floatBuffer(new float[]{0, 1, 1, 1, 0, 0, 1, 0});
        upload(bitmap, textures);
        loaded = true;
    }

    /**
     * The mask's red channel says how far each point of the image moves with the tilt.
     */
    public void setMask(Bitmap mask) {
        if (mask == null) {
            return;
        }
        upload(mask, maskTextures);
        int n = MESH_CELLS + 1;
        float w = imageAspect * (1 + depth);
        float h = 1 + depth;
        float[] mesh = new float[n * n * 3];
        float[] tex = new float[n * n * 2];
        for (int row = 0; row < n; row++) {
            for (int col = 0; col < n; col++) {
                int i = row * n + col;
                float u = (float) col / MESH_CELLS;
                float v = (float) row / MESH_CELLS;
                mesh[i * 3] = -w + 2 * w * u;
                mesh[i * 3 + 1] = h - 2 * h * v;
                tex[i * 2] = u;
                tex[i * 2 + 1] = v;
            }
        }
        indices = new short[MESH_CELLS * MESH_CELLS * 6];
        int k = 0;
        for (int row = 0; row < MESH_CELLS; row++) {
            for (int col = 0; col < MESH_CELLS; col++) {
                short topLeft = (short) (row * n + col);
                short bottomLeft = (short) (topLeft + n);
                indices[k++] = topLeft;
                indices[k++] = bottomLeft;
                indices[k++] = (short) (topLeft + 1);
                indices[k++] = (short) (topLeft + 1);
                indices[k++] = bottomLeft;
                indices[k++] = (short) (bottomLeft + 1);
            }
        }
        meshVertexBuffer = floatBuffer(mesh);
        meshTexBuffer = floatBuffer(tex);
        indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        indexBuffer.put(indices).position(0);
        hasMask = true;
    }

    /**
     * Scaling layers zoom in (scale up) or out between 1 and 1.1, so no edge ever shows.
     */
    public void setScaleUp(boolean up) {
        scaleFrom = up ? 1.0f : 1.1f;
        scaleTo = up ? 1.1f : 1.0f;
    }

    public void release() {
        if (loaded) {
            GLES20.glDeleteTextures(1, textures, 0);
            loaded = false;
        }
        if (hasMask) {
            GLES20.glDeleteTextures(1, maskTextures, 0);
            hasMask = false;
        }
    }

    private static void upload(Bitmap bitmap, int[] handle) {
        GLES20.glGenTextures(1, handle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels are on the GPU now.
        bitmap.recycle();
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
