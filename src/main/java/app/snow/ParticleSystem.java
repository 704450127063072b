package app.snow;

import android.content.Context;

/**
 * The renderer's particle program and its projection.
 */
public final class ParticleSystem {
    public float[] projectionMatrix;
    public Context context;
    public int program;
}
