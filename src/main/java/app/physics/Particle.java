/*
 * A falling particle whose state is randomised at construction and again by respawn, which draws a
 * fresh position and velocity, clears the touch push in delta and marks it active. checkBounds
 * calls respawn once the particle leaves the world, while GestureHandler.touchDown writes delta to
 * push it away from a touch. Position, velocity and bounds come from PhysicsBody.
 */
package app.physics;

import app.wallpaper.util.ToastUtils;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class Particle extends PhysicsBody {
    public float cycle;
    public final float damping;
    public final Vector2 delta;
    public double angle;
    public final Vector2 drift;
    /**
     * Overwritten in the constructor with a whole number from 6 to 11; respawn keeps that value.
     */
    public float maxSpeed;
    public float offset;
    public float phase;
    public float startAlpha;
    public float endAlpha;
    public float lifetime;
    public final Vector2 startPos;
    /**
     * Copies the position at construction and on each respawn.
     */
    public final Vector2 homePos;
    /**
     * Holds a copy of the starting velocity, not a position; respawn refreshes it.
     */
    public final Vector2 lastPos;
    public final Vector2 halfSize;
    /**
     * Fixed at 2 and used by GestureHandler.touchDown to scale the push written into delta.
     */
    public final float gravity;
    public final float threshold;
    public final float inertia;
    public final float mass;
    public final float drag;
    public final float padding;
    public boolean active;

    public Particle(float x, float y, float w, float h) {
        super(x, y, w, h);
        Vector2 d0 = new Vector2();
        this.delta = d0;
        this.gravity = 2.0F;
        this.damping = 0.92F;
        this.drift = new Vector2();
        this.threshold = 0.1F;
        this.active = false;
        this.inertia = 1.0F;
        this.mass = 1.0F;
        this.drag = 1.0F;
        this.padding = 1.0F;
        this.startPos = new Vector2(x, y);
        this.homePos = new Vector2(x, y);
        this.lastPos = new Vector2(0.0F, 0.0F);
        Vector2 hs = new Vector2(w / 2.0F, h / 2.0F);
        this.halfSize = hs;
        this.maxSpeed = 10.0F;
        this.startAlpha = 1.0F;
        this.endAlpha = 1.0F;
        this.phase = 1.0F;
        this.cycle = 0.0F;
        this.offset = 0.0F;
        this.lifetime = 0.0F;

        // Randomised after the defaults above, so the defaults for maxSpeed, phase, cycle and
        // offset never survive construction.
        Random rand = new Random();
        this.homePos.set(this.position);
        // Horizontal speed is uniform in [10, 80); lastPos keeps this starting velocity.
        this.velocity.set(rand.nextFloat() * 70.0F + 10.0F, GaussianRandom.nextGaussian(rand, 15.0F, 5.0F));
        this.lastPos.set(this.velocity);
        this.maxSpeed = (float) rand.nextInt(6) + 6.0F;

        this.startAlpha = GaussianRandom.nextGaussian(rand, 0.6F, 0.4F);
        float phase = GaussianRandom.nextGaussian(rand, 0.4F, 0.6F);
        float cycle = GaussianRandom.nextGaussian(rand, 1.6F, 0.4F);
        this.startAlpha = 0.0F;
        this.endAlpha = 0.0F;
        this.phase = phase;
        this.offset = phase - 0.0F;
        this.lifetime = 0.0F;
        this.cycle = cycle;
        this.active = true;
    }

    /**
     * Respawns past either side or beyond worldHeight plus a half-height; small y is never
     * checked. Left limit is -1.5 × halfWidth × padding, e.g. -7.5 for a half-width of 5. Both
     * tests can respawn twice in one call.
     */
    public final void checkBounds() {
        if (this.position.x < (-this.halfSize.x) * this.padding * 1.5F
                || this.position.x > android.support.v4.media.SharedHelpers.mulMulAdd(this.halfSize.x, this.padding, 1.5F, ToastUtils.worldWidth)) {
            this.respawn();
        }
        if (this.position.y > this.halfSize.y * this.padding + ToastUtils.worldHeight) {
            this.respawn();
        }
    }

    /**
     * Repeats the constructor's randomisation with a new Random per call, placing x uniformly in
     * [0, worldWidth) and zeroing delta so a push from an earlier touch does not carry over.
     */
    public final void respawn() {
        Random rand = new Random();
        this.position.x = rand.nextFloat() * ToastUtils.worldWidth;
        float nextFloat = rand.nextFloat();
        float quarterHeight = ToastUtils.worldHeight / 4.0F;
        this.position.y = android.support.v4.media.SharedHelpers.mulMulAdd(quarterHeight, 2.0F, nextFloat, quarterHeight);
        this.homePos.set(this.position);
        this.velocity.set(rand.nextFloat() * 70.0F + 10.0F, GaussianRandom.nextGaussian(rand, 15.0F, 5.0F));
        this.lastPos.set(this.velocity);
        this.delta.set(0.0F, 0.0F);

        this.startAlpha = rand.nextFloat() * 0.6F + 0.4F;
        float phase = GaussianRandom.nextGaussian(rand, 0.4F, 0.6F);
        float cycle = GaussianRandom.nextGaussian(rand, 1.6F, 0.4F);
        this.startAlpha = 0.0F;
        this.endAlpha = 0.0F;
        this.phase = phase;
        this.offset = phase - 0.0F;
        this.lifetime = 0.0F;
        this.cycle = cycle;
        this.active = true;
    }
}
