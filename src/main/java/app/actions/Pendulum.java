package app.actions;

import android.graphics.RectF;

/**
 * One ball of the Newton's cradle: its pivot, its ball position and angle (degrees), its swing
 * speed and direction, and the box that touches hit.
 */
public final class Pendulum {
    public float pivotX;
    public float pivotY;
    public float x;
    public float y;
    public float angle;
    public float angularSpeed;
    public boolean movingBack;
    public RectF bounds;
}
