/*
 * Simulates and draws a deformable blob kept inside the view bounds. setConfig must run first to
 * load the sprite and size the point arrays. onSizeChanged then seeds a regular ring, rescales the
 * sprite and records the rest edge length and area. onDraw advances the fade, runs several physics
 * substeps and paints the sprite triangle by triangle. Accelerometer readings reach gravityX and
 * gravityY through onSensorChanged, and touches reach touchPoint through onTouch for the next
 * frame to consume; body coordinates are screen pixels divided by ten and are scaled back up only
 * when drawing.
 */
package app.jelly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.media.SharedHelpers;
import android.view.MotionEvent;

import app.concurrent.AnimatorHolder;

import app.effects.EffectConfig;

import app.core.LiveEffect;

// Soft-body jelly: a ring of Verlet points held together by distance and area constraints,
// pushed by the accelerometer and by touches. A circular sprite is drawn by mapping it
// affinely onto the triangles between the centroid and each boundary edge.
public final class JellyView extends LiveEffect implements SensorEventListener {

    /**
     * Static, so every JellyView instance shares one fade level; onDraw drives it and sets the
     * paint alpha from it.
     */
    public static float alpha = 1.0f;

    /**
     * Current and previous positions, indexed around the ring; Verlet integration takes each
     * point's velocity from their difference, so writing prev equal to current zeroes that
     * velocity.
     */
    public double[] xs, ys, prevXs, prevYs;
    /**
     * Both are captured in onSizeChanged from the freshly seeded ring: restLength is the length
     * every edge spring pulls toward, targetArea the signed shoelace area the pressure step
     * restores.
     */
    public double targetArea, restLength;
    public int width, height, radius;
    public float[] touchPoint;
    public float stiffness;
    /**
     * constraintIterations is the number of physics substeps per frame in onDraw; the spring
     * solver itself always runs five passes.
     */
    public int pointCount, constraintIterations;
    /**
     * Its value field holds the sprite bitmap, replaced by a rescaled copy on each size change.
     */
    public AnimatorHolder bitmapSlot;
    public JellyConfig config;
    public boolean sensorRegistered;
    public float gravityY = 9.8f;
    public float gravityX = 0.0f;
    /**
     * Set from outside to start a fade; onDraw stamps fadeStartMs on the first frame that sees
     * either flag and clears the flag once alpha has reached its end value.
     */
    public boolean fadingIn = false;
    public boolean fadingOut = false;
    public final long simTimeMs;
    private long fadeStartMs = -1L;
    /**
     * Reused for every clip triangle and sprite matrix each frame instead of allocating new ones.
     */
    public final Path areaBboxBuf;
    public final Matrix spriteMatrix;
    public final Paint paint;
    public Context context;
    public final SensorManager sensorManager;
    public Sensor accelerometer;

    public JellyView(Context context) {
        simTimeMs = -1L;
        areaBboxBuf = new Path();
        spriteMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service accelerometer stays null, which turns startSensor and
        // stopSensor into no-ops.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    @Override
    public boolean onTouch(MotionEvent event, int[] offset) {
        // Raw screen coordinates minus the view offset, divided by ten to match the body's
        // coordinate scale.
        float[] point = {(event.getRawX() - offset[0]) / 10.0f, (event.getRawY() - offset[1]) / 10.0f};
        // Touches inside the body are ignored.
        if (!containsPoint(point)) touchPoint = point;
        // Returns false, so the event is not consumed here.
        return false;
    }

    @Override
    public void onLayoutChanged(int l, int t) {}

    @Override
    public void onVisibilityChanged(int visibility) {
        // A value of 1 starts the accelerometer; any other value stops it.
        if (visibility == 1) startSensor();
        else stopSensor();
    }

    @Override
    public void onResume() { startSensor(); }

    @Override
    public void onPause() { stopSensor(); }

    @Override
    public void onSizeChanged(int w, int h) {
        // Skipping unchanged sizes matters because each change rescales the current bitmap and
        // reseeds the ring, discarding the body's motion.
        if (width == w && height == h) return;
        width = w; height = h;
        // Sprite side is 20% of the shorter edge: for 1080x1920 that is 216 px, giving radius 108
        // px and a ring radius of 10.8 units.
        int size = (int)(Math.min(w, h) * 0.20f);
        AnimatorHolder slot = bitmapSlot;
        slot.value = Bitmap.createScaledBitmap((Bitmap) slot.value, size, size, false);
        radius = size / 2;
        // Integer division: for 1080x1920 the center is (54, 96), the screen center in units of
        // ten pixels.
        double cx = w / 20, cy = h / 20;  // positions are kept in tenths of a pixel
        // Points use sin for x and cos for y, so point 0 sits directly below the center; onDraw
        // computes sprite rim points with the same formula, so point i starts over sprite rim
        // point i.
        for (int i = 0; i < pointCount; i++) {
            double angle = 2.0 * Math.PI * i / pointCount;
            xs[i] = cx + radius * Math.sin(angle) / 10.0;
            ys[i] = cy + radius * Math.cos(angle) / 10.0;
            prevXs[i] = xs[i];
            prevYs[i] = ys[i];
        }
        // All edges of the regular polygon are equal, so the first edge sets restLength; this
        // needs at least two points.
        double dx = xs[1] - xs[0], dy = ys[1] - ys[0];
        restLength = Math.sqrt(dx * dx + dy * dy);
        // Recorded from the seeded shape before any solver pass, so that shape is the one the
        // pressure step defends.
        targetArea = computeArea();
        satisfyConstraints();
    }

    @Override
    public void onReset() {}

    @Override
    public void onRelease() {
        // Unregisters the sensor, then drops the sprite and config; onDraw reads bitmapSlot, so
        // setConfig must run again before the next draw.
        stopSensor();
        bitmapSlot.value = null;
        bitmapSlot = null;
        context    = null;
        config     = null;
    }

    /**
     * Corrections from all edges are summed into dpX/dpY and applied together at the end of each
     * pass, so edge order does not matter. Example for one edge: restLength 2, length 4, stiffness
     * 0.9 gives corr 0.5; each endpoint moves 0.9 units toward the other, leaving the edge at 2.2.
     */
    private void satisfyConstraints() {
        double[] dpX = new double[pointCount];
        double[] dpY = new double[pointCount];
        for (int i = 0; i < pointCount; i++) { dpX[i] = 0; dpY[i] = 0; }
        for (int iter = 0; iter < 5; iter++) {
            for (int i = 0; i < pointCount; i++) {
                int j = (i == pointCount - 1) ? 0 : i + 1;
                double ex = xs[j] - xs[i], ey = ys[j] - ys[i];
                double len = Math.sqrt(ey * ey + ex * ex);
                // Coincident endpoints would divide by zero; treating the length as 1 gives a
                // finite push instead.
                if (len < 1e-4f) len = 1;
                double corr = 1.0 - restLength / len;
                dpX[i] += stiffness * 0.5 * ex * corr;
                dpY[i] += stiffness * 0.5 * ey * corr;
                dpX[j] -= stiffness * 0.5 * ex * corr;
                dpY[j] -= stiffness * 0.5 * ey * corr;
            }
            for (int i = 0; i < pointCount; i++) {
                xs[i] += dpX[i]; ys[i] += dpY[i];
                dpX[i] = 0; dpY[i] = 0;
            }
        }
    }

    /**
     * Shoelace formula over the closed ring, starting with the wrap-around edge from the last
     * point to the first. The sign follows winding order: the seeded ring comes out negative, e.g.
     * four points at unit distance give -2.
     */
    private double computeArea() {
        double area = xs[pointCount - 1] * ys[0] - xs[0] * ys[pointCount - 1] + 0.0;
        for (int i = 0; i < pointCount - 1; i++)
            area += xs[i] * ys[i + 1] - xs[i + 1] * ys[i];
        return area * 0.5;
    }

    /**
     * Even-odd ray test counting edges crossed by a ray running right from the point; an odd count
     * means inside. The half-open y comparison avoids counting a shared vertex twice and excludes
     * horizontal edges, so the division never sees ys[j] equal to ys[i].
     */
    private boolean containsPoint(float[] pt) {
        int n = pointCount;
        boolean inside = false;
        double px = pt[0];
        float py = pt[1];
        for (int i = 0, j = n - 1; i < n; j = i++) {
            if (((ys[i] <= py && py < ys[j]) || (ys[j] <= py && py < ys[i]))
                && (px < (py - ys[i]) * (xs[j] - xs[i]) / (ys[j] - ys[i]) + xs[i]))
                inside = !inside;
        }
        return inside;
    }

    private void startSensor() {
        // The flag keeps registration one-to-one, so repeated resume or visibility calls register
        // the listener only once.
        if (accelerometer == null || sensorRegistered) return;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        sensorRegistered = true;
    }

    /**
     * Must run before onSizeChanged: it allocates the position arrays that seeding fills and
     * supplies the bitmap that gets rescaled. The cast requires a JellyConfig.
     */
    public void setConfig(EffectConfig effectConfig) {
        config = (JellyConfig) effectConfig;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), config.spriteResId);
        AnimatorHolder holder = new AnimatorHolder(16, false);
        holder.value = bitmap;
        bitmapSlot = holder;
        // frameCount becomes the number of ring points.
        int count = config.frameCount;
        pointCount = count;
        stiffness = 0.9f;
        constraintIterations = 4;
        xs = new double[count];
        ys = new double[count];
        prevXs = new double[count];
        prevYs = new double[count];
        startSensor();
    }

    private void stopSensor() {
        if (accelerometer == null || !sensorRegistered) return;
        sensorManager.unregisterListener(this, accelerometer);
        sensorRegistered = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Elapsed fade time counts from the first frame that sees a flag set.
        if ((fadingIn || fadingOut) && fadeStartMs < 0) fadeStartMs = now;
        long start = fadeStartMs;
        if (fadingIn) {
            if (alpha < 1.0f) {
                // Alpha is elapsed time over 500 ms, e.g. 0.5 at 250 ms; the flag clears on the
                // frame after alpha hits 1.
                alpha = Math.min(1.0f, (now - start) / 500.0f);
            } else {
                alpha = 1.0f;
                fadingIn = false;
                fadeStartMs = -1L;
            }
        }
        if (fadingOut) {
            if (alpha > 0.0f) {
                // Mirror of the fade-in: 1 minus elapsed over 500 ms, e.g. 0.5 at 250 ms.
                alpha = Math.max(0.0f, 1.0f - (now - start) / 500.0f);
            } else {
                alpha = 0.0f;
                fadingOut = false;
                fadeStartMs = -1L;
            }
        }
        // Fully transparent frames return before the substeps, so the body stays frozen while
        // hidden.
        if (alpha <= 0.0f) return;

        for (int step = 0; step < constraintIterations; step++) {
            // Per-substep acceleration in body units: gravity of 9.8 adds 0.098 units, about one
            // pixel, to each step; gravityX is negated and gravityY is not.
            double accelX = -gravityX * 0.010000000000000002;
            double accelY = gravityY * 0.010000000000000002;
            for (int i = 0; i < pointCount; i++) {
                double oldX = xs[i], oldY = ys[i];
                // Verlet step: new position is current plus the last displacement plus
                // acceleration, and current becomes previous.
                xs[i] = oldX * 2.0 - prevXs[i] + accelX;
                ys[i] = oldY * 2.0 - prevYs[i] + accelY;
                prevXs[i] = oldX;
                prevYs[i] = oldY;
            }
            satisfyConstraints();

            // Push every edge outward along its normal to restore the rest area.
            double[] eX = new double[pointCount];
            double[] eY = new double[pointCount];
            double perimeter = 0.0;
            for (int i = 0; i < pointCount; i++) {
                int j = (i == pointCount - 1) ? 0 : i + 1;
                double dx = xs[j] - xs[i], dy = ys[j] - ys[i];
                double len = Math.sqrt(dy * dy + dx * dx);
                if (len < 1e-4f) len = 1;
                // Unit normal of edge i, its direction turned a quarter turn; which side it faces
                // depends on winding, the same winding that signs computeArea.
                eX[i] =  dy / len;  eY[i] = -dx / len;
                perimeter += len;
            }
            // The area error is spread over the perimeter; since targetArea and computeArea share
            // the winding sign, a shrunken body gives a correction that moves points outward.
            // Example: target -2, current -1.8, perimeter 5 gives corr -0.02.
            double corr = (targetArea - computeArea()) * 0.5 / perimeter;
            for (int i = 0; i < pointCount; i++) {
                int j = (i == pointCount - 1) ? 0 : i + 1;
                // Point j gets the sum of the normals of its two edges, edge i ending there and
                // edge j starting there, so it moves along their bisector.
                xs[j] += corr * (eX[i] + eX[j]);
                ys[j] += corr * (eY[i] + eY[j]);
            }

            // Keep the body on screen; hitting a wall stops motion along that wall.
            for (int i = 0; i < pointCount; i++) {
                // Clamping x sets prevYs equal to ys, zeroing vertical velocity on the side walls;
                // top and bottom zero horizontal velocity the same way.
                if (xs[i] < 0.0) {
                    xs[i] = 0.0;
                    prevYs[i] = ys[i];
                } else {
                    // Integer division truncates the bound, e.g. width 1085 gives 108.
                    double maxX = width / 10;
                    if (xs[i] > maxX) {
                        xs[i] = maxX;
                        prevYs[i] = ys[i];
                    }
                }
                if (ys[i] < 0.0) {
                    ys[i] = 0.0;
                    prevXs[i] = xs[i];
                } else {
                    double maxY = height / 10;
                    if (ys[i] > maxY) {
                        ys[i] = maxY;
                        prevXs[i] = xs[i];
                    }
                }
            }

            if (touchPoint != null) {
                // A touch that ended up inside the body is moved out of reach.
                if (containsPoint(touchPoint)) touchPoint[1] = 1000;

                float tx = touchPoint[0], ty = touchPoint[1];
                for (int i = 0; i < pointCount; i++) {
                    double dx = tx - xs[i], dy = ty - ys[i];
                    double dist2 = dy * dy + dx * dx;
                    // Only points within 10 units (squared distance 100) are affected; near-zero
                    // distances are skipped to avoid dividing by zero.
                    if (dist2 > 100.0f || dist2 < 1e-8f) continue;
                    double dist = Math.sqrt(dist2);
                    // Moves the point straight away from the touch to exactly 10 units: at
                    // distance 5 push is 1, so the offset doubles to 10.
                    double push = 10.0 / dist - 1.0;
                    xs[i] -= dx * push;
                    ys[i] -= dy * push;
                }
                // Consumed on the first substep that sees it, so each touch is applied once.
                touchPoint = null;
            }
        }

        // The center is the plain mean of the points, not the area centroid; it is the shared
        // vertex of every triangle drawn below.
        double sumX = 0, sumY = 0;
        for (int i = 0; i < pointCount; i++) { sumX += xs[i]; sumY += ys[i]; }
        double count = pointCount;
        double cx = sumX / count, cy = sumY / count;
        double[] center = {cx * 10.0, cy * 10.0};
        Bitmap sprite = (Bitmap) bitmapSlot.value;

        for (int i = 0; i < pointCount; i++) {
            // Wraps the last point back to 0, closing the fan of triangles.
            int next = (i + 1) % pointCount;
            if (next == pointCount + 1) {
                next = 0;
            }
            double px = xs[i], py = ys[i];
            double[] current = {px * 10.0, py * 10.0};
            double angle = Math.atan2(py - cy, px - cx);
            double nextDx = xs[next] - cx;
            double nextDy = ys[next] - cy;
            double nextAngle = Math.atan2(nextDy, nextDx);
            Math.hypot(nextDx, nextDy);
            double sweep = nextAngle - angle;
            if (sweep < 0.0) {
                sweep += 2.0 * Math.PI;
            }
            double edgeAngle = (Math.toRadians(-1.0) + sweep + angle + Math.PI) % (2.0 * Math.PI) - Math.PI;
            Math.cos(edgeAngle);
            Math.sin(edgeAngle);
            double[] nextPoint = {xs[next] * 10.0, ys[next] * 10.0};

            // Matching points on the sprite: its center and two points on its rim.
            double texAngle = i / count * (2.0 * Math.PI);
            double nextTexAngle = 2.0 * Math.PI * (next / count);
            double[] texCurrent = {Math.sin(texAngle) * radius + radius, Math.cos(texAngle) * radius + radius};
            double[] texNext = {Math.sin(nextTexAngle) * radius + radius, Math.cos(nextTexAngle) * radius + radius};

            // Each pair: (x, y) in screen pixels on the body, (u, v) in sprite pixels.
            double x0 = center[0], y0 = center[1], u0 = radius, v0 = radius;
            double x1 = current[0], y1 = current[1], u1 = texCurrent[0], v1 = texCurrent[1];
            double x2 = nextPoint[0], y2 = nextPoint[1], u2 = texNext[0], v2 = texNext[1];

            // Solve the affine map taking the sprite triangle onto the body triangle.
            double dv12 = v1 - v2;
            double dv20 = v2 - v0;
            double dv01 = v0 - v1;
            // det is twice the signed area of the sprite triangle; a near-zero one has no unique
            // affine map, so that slice is not drawn.
            double det = u2 * dv01 + (u1 * dv20 + u0 * dv12);
            if (Math.abs(det) < 1e-4f) {
                continue;
            }
            double scaleX = SharedHelpers.mulAddDiv(x2, dv01, x1 * dv20 + x0 * dv12, det);
            double du21 = u2 - u1;
            double du02 = u0 - u2;
            double du10 = u1 - u0;
            double skewX = SharedHelpers.mulAddDiv(x2, du10, x1 * du02 + x0 * du21, det);
            // transX is divided by det here, while transY below is divided only when the matrix
            // values are filled.
            double transX = (SharedHelpers.mulMulAddDouble(x2, u0, v1,
                    SharedHelpers.mulMulAddDouble(x1, u2, v0, x0 * u1 * v2 - x0 * u2 * v1) - x1 * u0 * v2) - x2 * u1 * v0) / det;
            double skewY = SharedHelpers.mulAddDiv(y2, dv01, dv20 * y1 + dv12 * y0, det);
            double scaleY = SharedHelpers.mulAddDiv(y2, du10, du02 * y1 + y0 * du21, det);
            double transY = SharedHelpers.mulMulAddDouble(y2, u0, v1,
                    SharedHelpers.mulMulAddDouble(y1, u2, v0, y0 * u1 * v2 - y0 * u2 * v1) - y1 * u0 * v2) - u1 * y2 * v0;

            canvas.save();
            // Clip to the center-to-edge triangle, stretched outward to twice its size.
            Path path = areaBboxBuf;
            path.reset();
            path.moveTo((float) x0, (float) y0);
            // Each far vertex becomes twice the point minus the center; the sprite rim bulges past
            // the chord between two rim points, and the larger clip keeps that arc visible while
            // neighbouring slices still meet along shared center rays.
            path.lineTo((float) (x1 - x0 + x1), (float) (y1 - y0 + y1));
            path.lineTo((float) (x2 - x0 + x2), (float) (y2 - y0 + y2));
            path.close();
            canvas.clipPath(path);
            Matrix matrix = spriteMatrix;
            matrix.reset();
            // Values in Android Matrix order: the x row (u coefficient, v coefficient,
            // translation), the y row, then the affine bottom row.
            matrix.setValues(new float[]{(float) scaleX, (float) skewX, (float) transX, (float) skewY,
                    (float) scaleY, (float) (transY / det), 0.0f, 0.0f, 1.0f});
            // Every slice uses the shared fade level.
            paint.setAlpha((int) (alpha * 255.0f));
            canvas.drawBitmap(sprite, matrix, paint);
            canvas.restore();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override public void onSensorChanged(SensorEvent event) {
        // Only the x and y components of the reading are kept; z is not used by the simulation.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            gravityX = values[0];
            gravityY = values[1];
        }
    }
}
