package app.snow;

/**
 * Camera of a parallax layer: pitch and yaw in degrees at a distance from the origin, and the eye
 * position that the renderer works out from them.
 */
public final class CameraOrbit {
    public float pitch;
    public float yaw;
    public float distance;
    public float eyeX;
    public float eyeY;
}
