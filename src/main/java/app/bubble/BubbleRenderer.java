/*
 * loadConfig decodes the effect's pictures and places the bubbles; onSizeChanged places them again
 * when the surface size changes; onDraw moves and draws them by the time passed. Bubble i always
 * draws picture i, so both lists are kept the same length, and onRelease empties them.
 */
package app.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Random;

import app.core.LiveEffect;
import app.effects.EffectConfig;
import bubble.BubbleLiveEffect;

/**
 * Draws the pictures of a BubbleLiveEffect as round bubbles that rise over the screen, sway a
 * little and come back in from the bottom; still when the effect is not animated.
 */
public final class BubbleRenderer extends LiveEffect {
    /**
     * Bubble diameter in pixels before the effect's scale.
     */
    private static final float BASE_SIZE = 220f;

    private Context context;
    private final ArrayList<Bitmap> pictures = new ArrayList<>();
    /**
     * Per bubble: x, y, rise speed and sway phase, at the same index as its picture.
     */
    private final ArrayList<float[]> bubbles = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private boolean animated;
    private float scale = 1.0f;
    private int width;
    private int height;
    /**
     * 0 means no frame has been drawn since placing, so the first onDraw moves nothing.
     */
    private long lastTime;

    public BubbleRenderer(Context context) {
        this.context = context;
        rim.setStyle(Paint.Style.STROKE);
        rim.setStrokeWidth(4f);
        rim.setColor(Color.argb(160, 255, 255, 255));
    }

    /** Loads the effect's pictures (sampled to about the bubble size) and its scale. */
    public final void loadConfig(EffectConfig config) {
        BubbleLiveEffect effect = (BubbleLiveEffect) config;
        animated = effect.isAnimated;
        scale = effect.scale;
        pictures.clear();
        for (String path : effect.items) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int side = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            // The decoder rounds the sample size down to a power of two: a 2000 px side at scale 1
            // gives 2000 / 220 = 9, decoded as 8, which yields 250 px. Pictures smaller than the
            // bubble give 0, raised to 1.
            options.inSampleSize = Math.max(1, side / (int) (BASE_SIZE * scale));
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                pictures.add(bitmap);
            }
        }
        effect.itemsChanged = false;
        // The picture count may have changed, so the bubbles are placed again.
        placeBubbles();
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            placeBubbles();
        }
    }

    /** One bubble a picture: x, y, rise speed (px/s), sway phase. */
    private void placeBubbles() {
        bubbles.clear();
        // Until the size is known there are no bubbles; onSizeChanged places them later.
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            // Rise speed is 60..120 px/s and the phase is 0..about 2 pi.
            bubbles.add(new float[]{random.nextFloat() * width, random.nextFloat() * height,
                    60 + random.nextFloat() * 60, random.nextFloat() * 6.28f});
        }
        lastTime = 0;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // Capped at 0.1 s so a long pause doesn't jump the bubbles: after a 250 ms gap, a 90 px/s
        // bubble rises 9 px.
        float seconds = lastTime == 0 || !animated ? 0 : Math.min(0.1f, (now - lastTime) / 1000f);
        lastTime = now;
        float size = BASE_SIZE * scale;
        for (int i = 0; i < bubbles.size() && i < pictures.size(); i++) {
            float[] b = bubbles.get(i);
            b[1] -= b[2] * seconds;
            b[3] += seconds;
            // A bubble that has left the top comes back in below the bottom edge.
            if (b[1] < -size) {
                // It comes back half a size below the bottom, at a new random x.
                b[1] = height + size / 2;
                b[0] = random.nextFloat() * width;
            }
            // Sways up to 20 px either side, the phase gaining one radian per second.
            float cx = b[0] + (float) Math.sin(b[3]) * 20f;
            Bitmap picture = pictures.get(i);
            // Zooms so the picture's shorter side fills the diameter, then centres it on the
            // bubble.
            float zoom = size / Math.min(picture.getWidth(), picture.getHeight());
            BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            matrix.setScale(zoom, zoom);
            matrix.postTranslate(cx - picture.getWidth() * zoom / 2, b[1] - picture.getHeight() * zoom / 2);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            // The circle clips the shader's picture to a disc; the rim stroke is then drawn over
            // it.
            canvas.drawCircle(cx, b[1], size / 2, paint);
            canvas.drawCircle(cx, b[1], size / 2, rim);
        }
    }

    @Override
    public final void onRelease() {
        context = null;
        pictures.clear();
        bubbles.clear();
    }
}
