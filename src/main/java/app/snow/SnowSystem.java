/*
 * Keeps a list of flakes in view coordinates and on each draw advances them, packs their
 * positions, point sizes and alphas into three direct buffers, and draws them as GL_POINTS with
 * alpha blending through program. The list is rebuilt from flakeCount whenever initialized is
 * false, so setFlakeCount only marks the change. projectionMatrix, viewMatrix, mvpMatrix, flakes,
 * program, the handles and textureId are not set here and must be ready before draw.
 */
package app.snow;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Random;

/**
 * Snow falling over the parallax layers: flakeCount point sprites of the snowflake texture, each
 * falling at its own speed and drifting sideways, and starting again at the top once below the
 * screen.
 */
public final class SnowSystem {
    public float[] projectionMatrix;
    public float[] viewMatrix;
    /**
     * Rebuilt on every draw as projectionMatrix times viewMatrix.
     */
    public float[] mvpMatrix;
    public int flakeCount;
    public boolean initialized;
    // Each flake is {x, y, fall speed, drift, point size, alpha}.
    public ArrayList<float[]> flakes;
    public Context context;
    public int program;
    public int mvpMatrixHandle;
    public int positionHandle;
    public int scaleHandle;
    public int alphaHandle;
    public int textureId;
    public final Random random = new Random();

    /** A new count takes effect at the next draw, which spreads a fresh set of flakes. */
    public void setFlakeCount(int count) {
        flakeCount = count;
        initialized = false;
    }

    /**
     * anywhere spreads y over -1.2 to 1.2 for the first fill; otherwise the flake starts at 1.2,
     * above the top. Example: with nextFloat returning 0.5 each time, x 0, speed 0.005, drift 0,
     * size 20 and alpha 0.7.
     */
    public float[] newFlake(boolean anywhere) {
        return new float[]{
                random.nextFloat() * 2 - 1,
                anywhere ? random.nextFloat() * 2.4f - 1.2f : 1.2f,
                0.002f + random.nextFloat() * 0.006f,
                (random.nextFloat() - 0.5f) * 0.002f,
                8 + random.nextFloat() * 24,
                0.4f + random.nextFloat() * 0.6f};
    }

    public void update() {
        if (!initialized) {
            // A refill drops every old flake, so a new count restarts the whole field.
            flakes.clear();
            for (int i = 0; i < flakeCount; i++) {
                flakes.add(newFlake(true));
            }
            initialized = true;
        }
        for (int i = 0; i < flakes.size(); i++) {
            float[] f = flakes.get(i);
            // Each update lowers y by the fall speed and moves x by the drift. x is never wrapped,
            // so a flake can drift sideways until it is replaced.
            f[1] -= f[2];
            f[0] += f[3];
            // Once below -1.2 a flake is replaced by a new one at the top. At speed 0.005, a flake
            // starting at 1.2 gets there after 480 updates.
            if (f[1] < -1.2f) {
                flakes.set(i, newFlake(false));
            }
        }
    }

    public void draw() {
        update();
        int n = flakes.size();
        // Three floats per flake, with z left at 0.
        float[] positions = new float[n * 3];
        float[] scales = new float[n];
        float[] alphas = new float[n];
        for (int i = 0; i < n; i++) {
            float[] f = flakes.get(i);
            positions[i * 3] = f[0];
            positions[i * 3 + 1] = f[1];
            scales[i] = f[4];
            alphas[i] = f[5];
        }
        // The eye sits at z 2 and looks at the origin with y up.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 2, 0, 0, 0, 0, 1, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, floatBuffer(positions));
        GLES20.glEnableVertexAttribArray(scaleHandle);
        GLES20.glVertexAttribPointer(scaleHandle, 1, GLES20.GL_FLOAT, false, 0, floatBuffer(scales));
        GLES20.glEnableVertexAttribArray(alphaHandle);
        GLES20.glVertexAttribPointer(alphaHandle, 1, GLES20.GL_FLOAT, false, 0, floatBuffer(alphas));
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // With no flakes n is 0 and nothing is drawn.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, n);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(scaleHandle);
        GLES20.glDisableVertexAttribArray(alphaHandle);
        // Blending is switched off again, so whatever draws next is not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // max(1, …) keeps the buffer from being zero bytes when there are no flakes. Native order
        // and rewinding to 0 let GL read the floats from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(Math.max(1, values.length) * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
