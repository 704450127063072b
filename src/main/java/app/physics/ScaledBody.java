/*
 * Adds to PhysicsBody a size vector, a centre vector that GestureHandler moves horizontally, and
 * scale, opacity, weight and friction factors that start at 1.
 */
package app.physics;

import com.badlogic.gdx.math.Vector2;

public final class ScaledBody extends PhysicsBody {
    public final Vector2 sizeVector;
    public final Vector2 centerVector;
    public final float initialScale;

    /**
     * Null until assigned; GestureHandler.pan reads origin.x.
     */
    public Vector2 origin;
    public float scale = 1f;
    public float opacity = 1f;
    public float weight = 1f;
    public float friction = 1f;

    public ScaledBody(float x, float y, float w, float h) {
        super(x, y, w, h);
        this.initialScale = 1f;
        Vector2 s = new Vector2(w, h);
        this.sizeVector = s;
        Vector2 c = new Vector2(x, y);
        this.centerVector = c;
        new Vector2(x, y); // unused temp
        new Vector2(x, y); // second unused temp
    }
}
