package touch;

/**
 * One finger on a touch surface: where it is, where it was at the last move, and whether it moved.
 */
public final class TouchPointer {
    public float x;
    public float y;
    public float prevX;
    public float prevY;
    public boolean moved;

    /** The distance between two fingers, in pixels. */
    public static float distance(TouchPointer a, TouchPointer b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
