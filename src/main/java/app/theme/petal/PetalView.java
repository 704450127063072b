/*
 * Draws streams of tinted petal bitmaps that appear one after another along a line and fade out,
 * then restart at a new random place, angle and colour once a stream's cycle ends. onChanged
 * records the surface size and calls resetPetal on every PetalStream in petalList. On each frame,
 * onDraw picks which petal of each stream to reveal from the time since that stream's lastTime,
 * then draws every petal with an alpha that falls over its duration. petalBitmap and
 * petalBitmapAlt must be set, as loadBitmaps does, before onDraw reads their widths. origin,
 * target, paint, matrix and random are shared by all streams.
 */
package app.theme.petal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.core.graphics.ColorUtils;

import app.effects.EffectConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import app.core.LiveEffect;

/**
 * Visual display for the falling petals.
 */
public final class PetalView extends LiveEffect {
    public PointF origin;
    public PointF target;
    public Context context;
    public int viewWidth;
    public int viewHeight;
    public ArrayList petalList;
    public Paint paint;
    public Matrix matrix;
    public Random random;

    @Override
    public final void onChanged(int surfaceWidth, int surfaceHeight) {
        this.viewWidth = surfaceWidth;
        this.viewHeight = surfaceHeight;
        // random.nextInt rejects a bound of 0 or less, so resetPetal runs only for a positive
        // size; lastTime is set to now so each stream begins a fresh cycle.
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            for (int i = 0; i < this.petalList.size(); ++i) {
                PetalStream s = (PetalStream) this.petalList.get(i);
                s.lastTime = System.currentTimeMillis();
                this.resetPetal(s);
            }
        }

    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onDestroy() {
        // Drops all references and sets petalList to null, so no draw or size-change callback may
        // follow this one.
        this.context = null;
        this.paint = null;
        this.matrix = null;
        this.petalList.clear();
        this.petalList = null;
        this.petalBitmap = null;
        this.petalBitmapAlt = null;
    }

    /**
     * Starts a new cycle for one stream: an opaque random colour, a random origin inside the view,
     * a spacing of 80 to 119 px and an angle of 0 to 359 degrees, then lays out every petal from
     * these.
     */
    public final void resetPetal(PetalStream stream) {
        //随机找到花瓣一个点，然后找到花瓣的另一点，然后移动花瓣
        Random random = this.random;
        stream.color = ColorUtils.setAlphaComponent(random.nextInt(), 255);
        ArrayList arraylist = stream.petals;
        int x = random.nextInt(this.viewWidth);
        int y = random.nextInt(this.viewHeight);
        int size = random.nextInt(40) + 80;
        int angle = random.nextInt(360);
        int targetX;
        int targetY;
        // Every reachable branch works out to target = origin + 80·(cos a, sin a); with angle 30
        // and origin (100, 200) this gives (169, 240) after the int cast.
        if (angle <= 90) {
            double rad = angle * Math.PI / 180.0;
            targetX = (int) (Math.cos(rad) * 80 + x);
            targetY = (int) (Math.sin(rad) * 80 + y);
        } else if (angle <= 180) {
            double rad = (180 - angle) * Math.PI / 180.0;
            targetX = (int) (x - Math.cos(rad) * 80);
            targetY = (int) (Math.sin(rad) * 80 + y);
        } else if (angle <= 270) {
            double rad = (270 - angle) * Math.PI / 180.0;
            targetX = (int) (x - Math.sin(rad) * 80);
            targetY = (int) (y - Math.cos(rad) * 80);
        } else if (angle > 360) {
            targetX = 0;
            targetY = 0;
        } else {
            double rad = (360 - angle) * Math.PI / 180.0;
            targetX = (int) (Math.cos(rad) * 80 + x);
            targetY = (int) (y - Math.sin(rad) * 80);
        }
        this.origin.set((float) x, (float) y);
        this.target.set((float) targetX, (float) targetY);
        int distance = size;
        // Petals sit at size, 2·size, 3·size and so on along (sin a, −cos a), at right angles to
        // the origin-to-target direction; flipped petals count from origin and the rest from
        // target, giving two parallel rows 80 px apart. Example: angle 0, origin (100, 200), size
        // 100 puts petal 0 at (100, 100) and petal 1 at (180, 0).
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); distance += size) {
            PetalState petal = (PetalState) iterator.next();
            petal.visible = false;
            // Each petal's fade length is the stream's halfWidth in milliseconds.
            petal.duration = stream.halfWidth;
            petal.rotation = (float) angle;
            int xx = petal.flipped ? x : (int) this.target.x;
            int yy = petal.flipped ? y : (int) this.target.y;
            if (angle <= 90) {
                petal.x = (float) (xx + distance * Math.sin(angle * Math.PI / 180.0));
                petal.y = (float) (yy - distance * Math.cos(angle * Math.PI / 180.0));
            } else if (angle <= 180) {
                petal.x = (float) (xx + distance * Math.sin((180 - angle) * Math.PI / 180.0));
                petal.y = (float) (yy + distance * Math.cos((180 - angle) * Math.PI / 180.0));
            } else if (angle > 270) {
                if (angle <= 360) {
                    petal.x = (float) (xx - distance * Math.sin((360 - angle) * Math.PI / 180.0));
                    petal.y = (float) (yy - distance * Math.cos((360 - angle) * Math.PI / 180.0));
                }
            } else {
                petal.x = (float) (xx - distance * Math.cos((270 - angle) * Math.PI / 180.0));
                petal.y = (float) (yy + distance * Math.sin((270 - angle) * Math.PI / 180.0));
            }
        }

    }

    public Bitmap petalBitmap;
    public Bitmap petalBitmapAlt;

    /**
     * One id serves both bitmaps, and two ids give flipped and unflipped petals separate images;
     * any other count leaves both fields as they were.
     */
    public final void loadBitmaps(EffectConfig effectConfig) {
        int[] resIds = ((PetalResources) effectConfig).resIds;
        if (resIds.length == 1) {
            this.petalBitmap = BitmapFactory.decodeResource(this.context.getResources(), resIds[0]);
            this.petalBitmapAlt = this.petalBitmap;
        } else {
            if (resIds.length != 2) {
                return;
            }

            this.petalBitmap = BitmapFactory.decodeResource(this.context.getResources(), resIds[0]);
            this.petalBitmapAlt = BitmapFactory.decodeResource(this.context.getResources(), resIds[1]);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        PetalState petal;
        float scaleX;
        this.paint.setColor(Color.BLUE);

        for (int i = 0; i < this.petalList.size(); ++i) {
            PetalStream stream = (PetalStream) this.petalList.get(i);
            // A lastTime of 0 marks a stream whose cycle has not started, so the clock starts on
            // this frame.
            if (stream.lastTime == 0L) {
                stream.lastTime = System.currentTimeMillis();
            }

            long checkTime = System.currentTimeMillis() - stream.lastTime;
            int duration = stream.width;
            // Once the cycle of stream.width milliseconds has passed, the stream is laid out again
            // and lastTime is zeroed so the next frame restarts its clock.
            if (checkTime > duration) {
                stream.lastTime = 0L;
                stream.parent.resetPetal(stream);
                checkTime = 0L;
            }

            ArrayList petalList = stream.petals;
            int petalSize = stream.width / petalList.size();
            duration = stream.halfWidth - petalSize;
            // The petal to reveal is the elapsed time divided by a step of (width − (halfWidth −
            // width/n)) / n, all in integer maths. With width 2000 and 10 petals: halfWidth 500,
            // width/n 200, step (2000 − 300) / 10 = 170, so at 850 ms petal 5 is revealed.
            duration = (int) checkTime / ((stream.width - duration) / petalList.size());
            if (duration < petalList.size()) {
                petal = (PetalState) petalList.get(duration);
                // Only the first reveal stamps startTime, so later frames in the same step do not
                // restart that petal's fade.
                if (!petal.visible) {
                    petal.visible = true;
                    petal.startTime = System.currentTimeMillis();
                }
            }

            // SRC_IN keeps the bitmap's alpha and replaces its colours with the stream's colour.
            this.paint.setColorFilter(new PorterDuffColorFilter(stream.color, PorterDuff.Mode.SRC_IN));

            for (Iterator iterator = petalList.iterator(); iterator.hasNext(); ) {
                petal = (PetalState) iterator.next();
                // The fade fraction is clamped to 0..1, so alpha runs from 255 down to 0 over
                // duration ms; a petal never revealed still has startTime 0, gets fraction 1 and
                // draws fully transparent.
                scaleX = Math.min(Math.max(0.0F, (float) (System.currentTimeMillis() - petal.startTime) / (float) petal.duration), 1.0F);
                this.paint.setAlpha((int) ((1.0F - scaleX) * 255.0F));
                Bitmap bitmap = petal.flipped ? this.petalBitmap : this.petalBitmapAlt;
                // Scales the bitmap to 80 px wide, e.g. 0.5 for a 160 px bitmap; setScale resets
                // the matrix, then rotation turns it about the bitmap's top-left corner before the
                // move to the petal's position.
                scaleX = 40 * 2.0F / bitmap.getWidth();
                matrix.setScale(scaleX, scaleX);
                this.matrix.postRotate(petal.rotation);
                this.matrix.postTranslate(petal.x, petal.y);
                canvas.drawBitmap(bitmap, matrix, this.paint);
            }
        }

    }
}
