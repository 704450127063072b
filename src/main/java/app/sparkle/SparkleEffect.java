package app.sparkle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.util.ArrayList;

import app.core.LiveEffect;
import app.effects.EffectConfig;
import gif.GifEffect;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Loops the frames of a GifEffect (a GIF resource or image frames with their times) and draws
 * them, 130 px wide, with their bottom centre at each point of pending. When the effect sits on
 * the icons, the canvas host asks the launcher to fill pending (icons) with icon positions, and
 * iconLocationFlag asks it for new icons every 10 s.
 */
public final class SparkleEffect extends LiveEffect {
    public Context context;
    /** The frames. */
    public ArrayList sparkles;
    public RectF drawRect;
    public Rect srcRect;
    /** Bottom centre of each copy; (0, 0) while the launcher has not placed it. */
    public ArrayList pending;
    public ArrayList icons;
    public boolean needIconLocation;
    public boolean iconLocationFlag;
    private int[] frameStarts;
    private int duration;
    private int elapsed;
    private long startTime;
    private long moveStartTime;
    private float offsetY;
    private int width;
    private int height;

    public final void setConfig(EffectConfig config) {
        GifEffect gif = (GifEffect) config;
        sparkles.clear();
        if (gif.gifResourceId != 0) {
            try {
                GifDrawable drawable = new GifDrawable(context.getResources(), gif.gifResourceId);
                int frames = drawable.getNumberOfFrames();
                frameStarts = new int[frames + 1];
                for (int i = 0; i < frames; i++) {
                    frameStarts[i + 1] = frameStarts[i] + drawable.getFrameDuration(i);
                    sparkles.add(drawable.seekToFrameAndGet(i));
                }
                duration = drawable.getDuration();
                drawable.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Frame times 100, 150 and 100 give starts 0, 100, 250 and the total 350.
            frameStarts = new int[gif.resourceIds.length + 1];
            for (int i = 0; i < gif.resourceIds.length; i++) {
                frameStarts[i + 1] = frameStarts[i] + gif.frameTimes[i];
                sparkles.add(BitmapFactory.decodeResource(context.getResources(), gif.resourceIds[i]).copy(Bitmap.Config.ARGB_8888, true));
            }
            duration = frameStarts[gif.resourceIds.length];
        }
        pending.clear();
        for (int i = 0; i < gif.count; i++) {
            pending.add(new PointF(0, 0));
        }
        icons = pending;
        needIconLocation = gif.onIcon;
        offsetY = gif.offsetY;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (duration > 0) {
            long now = System.currentTimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            elapsed = (int) (now - startTime);
            // Past the total duration the loop starts again from the first frame.
            if (elapsed > duration) {
                elapsed = 0;
                startTime = 0;
            }
            if (moveStartTime == 0) {
                moveStartTime = now;
            }
            // New icons are asked for after 10 s, while the first frame shows, for one frame.
            iconLocationFlag = now - moveStartTime > 10000 && frameIndex() == 0;
            if (iconLocationFlag) {
                moveStartTime = 0;
            }
        }
        if (frameStarts == null || sparkles == null || sparkles.isEmpty()) {
            return;
        }
        int index = frameIndex();
        Bitmap bitmap = index < sparkles.size() ? (Bitmap) sparkles.get(index) : null;
        if (bitmap == null) {
            return;
        }
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float frameWidth = 130;
        float frameHeight = frameWidth / bitmap.getWidth() * bitmap.getHeight();
        for (Object item : pending) {
            PointF point = (PointF) item;
            float x = width / (float) (pending.size() + 1);
            float y = height / 2.0f;
            if (point.x != 0 && point.y != 0) {
                x = point.x;
                y = point.y;
            }
            drawRect.set(x - frameWidth / 2, y - frameHeight + offsetY, x + frameWidth / 2, y + offsetY);
            if (drawRect.right > 0 && drawRect.left < width) {
                canvas.drawBitmap(bitmap, srcRect, drawRect, null);
            }
        }
    }

    /** The frame whose time range holds elapsed; 0 with a single frame. */
    private int frameIndex() {
        if (frameStarts != null && frameStarts.length > 2) {
            for (int i = 0; i < frameStarts.length - 1; i++) {
                if (elapsed <= frameStarts[i + 1]) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public final void onRelease() {
        context = null;
        if (sparkles != null) {
            sparkles.clear();
        }
        if (pending != null) {
            pending.clear();
        }
    }
}
