/*
 * Mutable position, rotation and fade timing of one petal, set by PetalView.
 */
package app.theme.petal;

public final class PetalState {
    public float x, y;
    public float rotation;
    public boolean flipped;
    public boolean visible;
    public long startTime;
    public int duration;
}
