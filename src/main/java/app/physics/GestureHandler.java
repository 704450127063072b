/*
 * Turns libGDX gesture callbacks into a horizontal parallax offset and a touch push on drops; only
 * pan and touchDown do anything, and every callback returns false, leaving the event unconsumed.
 * touchDown zeroes the velocity counter that pan then steps by 6 per event, and pan writes the
 * clamped offset to owner.body.centerVector.x. Both act only while owner.state is 2, and pan also
 * needs owner.settled.
 */
package app.physics;

import app.wallpaper.util.ToastUtils;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class GestureHandler implements GestureDetector.GestureListener {
    public float initialOffset = 0.0F;
    public float offset = 0.0F;
    /**
     * Not a physical speed but a signed count of pan steps, moved by 6 per pan event, compared
     * against maxOffset and zeroed on each touchDown.
     */
    public float velocity = 0.0F;
    public float maxOffset = 0.0F;
    public final WaveWallpaper owner;

    public GestureHandler(WaveWallpaper outer) {
        this.owner = outer;
    }

    @Override
    public final boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public final boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public final boolean pan(float x, float y, float deltaX, float deltaY) {
        if (owner.state == 2 && owner.settled) {
            if (!owner.previewing && owner.parallax) {
                if (deltaX == 0.0F) {
                    return false;
                }
                // Only the sign of deltaX counts: any leftward drag steps -6 and any rightward
                // drag +6, whatever its size.
                float step = deltaX > 0.0F ? 6.0F : -6.0F;
                float next = velocity + step;
                velocity = next;
                if (step < 0.0F) {
                    // Reversing past zero resets the counter instead of moving offset, e.g.
                    // velocity 12 then a leftward pan gives next 6 > 0, so velocity becomes 0 and
                    // offset stays. With maxOffset 30, five leftward pans from 0 reach -30 and
                    // move offset by -30; a sixth gives -36 and leaves offset alone.
                    if (!(next > 0.0F)) {
                        if (next >= -maxOffset) {
                            offset += step;
                        }
                    } else {
                        velocity = 0.0F;
                    }
                } else if (step > 0.0F) {
                    if (!(next < 0.0F)) {
                        if (next <= maxOffset) {
                            offset += step;
                        }
                    } else {
                        velocity = 0.0F;
                    }
                }

                float target = offset;
                // body.origin must be set before this branch runs, because the clamp reads
                // origin.x.
                ScaledBody frame = owner.body;
                // Clamps offset between worldWidth - origin.x - scale and -scale; e.g. scale 20
                // caps it at -20.
                if (target >= -frame.scale) {
                    offset = -frame.scale;
                } else {
                    float right = ToastUtils.worldWidth - frame.origin.x - frame.scale;
                    if (target <= right) {
                        offset = right;
                    }
                }
                frame.centerVector.x = offset;
            } else {
                // Without parallax, or while previewing, the body is centred: worldWidth 1080 and
                // initialOffset 2160 give offset -540.
                offset = (ToastUtils.worldWidth - initialOffset) / 2.0F;
                owner.body.centerVector.x = offset;
            }
        }
        return false;
    }

    @Override
    public final boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public final void pinchStop() {
    }

    @Override
    public final boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public final boolean touchDown(float touchX, float touchY, int pointer, int button) {
        if (owner.state == 2) {
            // Resets the pan counter so each new touch starts its step sequence from zero, even
            // when sprites are off.
            velocity = 0.0F;
            if (owner.enabled && owner.drawSprites) {
                // Converts the screen point to world coordinates in place in owner.position, which
                // the loop below reads.
                owner.camera.unproject(owner.position.set(touchX, touchY, 0.0F));

                for (Particle rain : owner.drops) {
                    Vector3 in = owner.position;
                    float x = in.x;
                    float y = in.y;
                    float dx = x - rain.position.x;
                    float dy = y - rain.position.y;
                    // Only drops within a squared distance of 36000, about 190 units, are pushed.
                    if (!(dy * dy + dx * dx >= 36000.0F)) {
                        rain.angle = Math.atan2(dy, dx);
                        // delta points away from the touch and grows with distance: drop (100,100)
                        // and touch (130,140) give dx 30, dy 40, cos 0.6, sin 0.8, so delta is
                        // ((0.6 - 30) × 2, (0.8 - 40) × 2) = (-58.8, -78.4).
                        float d = (float) (Math.cos(rain.angle) + (double) rain.position.x - x);
                        d *= rain.gravity;
                        rain.delta.x = d;
                        d = (float) (Math.sin(rain.angle) + (double) rain.position.y - y);
                        d *= rain.gravity;
                        rain.delta.y = d;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final boolean zoom(float initialDistance, float distance) {
        return false;
    }
}
