package waterripple;

/**
 * How a texture is laid over the drawing area: uvRect is the texture's part that shows (u0, v0,
 * u1, v1), quadRect the area in texture units (x, y, width, height), scale the factor from those
 * units to pixels, origin a spare pair the caller parks values in, bounds the pixel rectangle that
 * computeBounds fills.
 */
public final class OpenIdState {

    public final int kind;
    public int[] bounds;
    public float[] uvRect;
    public float[] quadRect;
    public float[] scale;
    public float[] origin;
    /** The OpenID service a binding connected (OpenIdServiceConnection), and the lock its waiters wait on. */
    public app.ipc.IOpenID service;
    public final Object lock = new Object();

    public OpenIdState(int kind) {
        this.kind = kind;
    }

    // The quad rectangle times the current scale, rounded to whole pixels: x, y, width, height.
    public int[] computeBounds() {
        bounds[0] = Math.round(quadRect[0] * scale[0]);
        bounds[1] = Math.round(quadRect[1] * scale[1]);
        bounds[2] = Math.round(quadRect[2] * scale[0]);
        bounds[3] = Math.round(quadRect[3] * scale[1]);
        return bounds;
    }
}
