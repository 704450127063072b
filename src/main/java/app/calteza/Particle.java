package app.calteza;

/**
 * One picture of the finger-slide trail: where it is, how far it moves each frame, which of the
 * item's pictures it shows, and how many frames it has left.
 */
public final class Particle {
    public float x;
    public float y;
    public float dx;
    public float dy;
    public int bitmapIndex;
    public int life;
}
