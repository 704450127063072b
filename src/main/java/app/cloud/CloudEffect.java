package app.cloud;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import java.util.Random;

import app.core.LiveEffect;

/**
 * The cloud of a CloudJalraRo: a soft cloud in a light tint of the wallpaper's own colour drifts
 * from startPosition to endPosition over DURATION ms, then sets off again from where it stopped.
 * The colour is taken from the wallpaper on the first frame (which needs image access).
 */
public final class CloudEffect extends LiveEffect {
    private static final long DURATION = 8000;
    /** Puff centres (x, y) and radii, in parts of the cloud's size. */
    private static final float[][] PUFFS = {{0f, 0f, 0.5f}, {-0.45f, 0.1f, 0.35f}, {0.45f, 0.12f, 0.38f}, {0.15f, -0.22f, 0.36f}};

    public int[] startPosition;
    public int[] endPosition;
    public int[] currentPosition;
    public float[] hsv;
    public boolean animating;
    public float progress;
    public long startTime;
    public boolean finished;
    public boolean firstFrame;
    public Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int width;
    private int height;

    @Override
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (width <= 0 || height <= 0 || context == null) {
            return;
        }
        if (firstFrame) {
            firstFrame = false;
            readWallpaperColor();
            currentPosition[0] = random.nextInt(width);
            currentPosition[1] = random.nextInt(Math.max(1, height / 2));
        }
        long now = System.currentTimeMillis();
        if (!animating || finished) {
            // A new leg starts where the cloud is now.
            startPosition[0] = currentPosition[0];
            startPosition[1] = currentPosition[1];
            endPosition[0] = random.nextInt(width);
            endPosition[1] = random.nextInt(Math.max(1, height / 2));
            startTime = now;
            animating = true;
            finished = false;
        }
        progress = Math.min(1f, (now - startTime) / (float) DURATION);
        // Eases in and out: smoothstep of the progress.
        float eased = progress * progress * (3 - 2 * progress);
        currentPosition[0] = (int) (startPosition[0] + (endPosition[0] - startPosition[0]) * eased);
        currentPosition[1] = (int) (startPosition[1] + (endPosition[1] - startPosition[1]) * eased);
        if (progress >= 1f) {
            finished = true;
        }
        float size = Math.min(width, height) * 0.5f;
        int color = Color.HSVToColor(hsv);
        for (float[] puff : PUFFS) {
            float x = currentPosition[0] + puff[0] * size;
            float y = currentPosition[1] + puff[1] * size;
            float radius = puff[2] * size;
            paint.setShader(new RadialGradient(x, y, radius, Color.argb(170, Color.red(color), Color.green(color), Color.blue(color)),
                    Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public final void onWallpaperChanged() {
        // The cloud takes the new wallpaper's tint where it is.
        readWallpaperColor();
    }

    /** hsv becomes a light tint of the wallpaper's average colour (white when it can't be read). */
    private void readWallpaperColor() {
        hsv[0] = 0f;
        hsv[1] = 0f;
        hsv[2] = 1f;
        try {
            Drawable wallpaper = WallpaperManager.getInstance(context).getDrawable();
            if (wallpaper == null) {
                return;
            }
            Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            wallpaper.setBounds(0, 0, 1, 1);
            wallpaper.draw(new Canvas(pixel));
            Color.colorToHSV(pixel.getPixel(0, 0), hsv);
            pixel.recycle();
            hsv[1] = Math.min(hsv[1], 0.35f);
            hsv[2] = Math.max(hsv[2], 0.9f);
        } catch (RuntimeException e) {
            // No access to the wallpaper: the cloud stays white.
        }
    }

    @Override
    public final void onRelease() {
        context = null;
    }
}
