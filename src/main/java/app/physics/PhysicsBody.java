/*
 * Base holding a body's size, position, velocity and an axis-aligned rectangle centred on the
 * constructor's point; e.g. x 10 with width 4 puts the rectangle's left edge at 8, and this class
 * sets the rectangle only in the constructor.
 */
package app.physics;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public abstract class PhysicsBody { // generic physics body
    public final Rectangle bounds;
    public final Vector2 position;
    public final float width;
    public final float height;
    public final Vector2 velocity;

    public PhysicsBody(float x, float y, float w, float h) {
        this.width = w;
        this.height = h;
        Vector2 v1 = new Vector2(x, y);
        this.position = v1;
        Rectangle r = new Rectangle(x - w / 2f, y - h / 2f, w, h);
        this.bounds = r;
        Vector2 v2 = new Vector2();
        this.velocity = v2;
        new Vector2(); // unused temp
    }
}
