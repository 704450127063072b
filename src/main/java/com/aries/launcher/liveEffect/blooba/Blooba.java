/*
 * Animates a set of drop bitmaps as a live effect on a canvas. setJalraRoItem loads the bitmap and
 * the drop count, then onSurfaceChanged scatters that many drops with random scale, position and
 * velocity. Each draw call moves the drops by the time since the previous frame and reflects them
 * off the edges. Touches and clicks, shifted by the given offset, go through push, which rewrites
 * the velocity of nearby drops, and draw carries them on from there. setJalraRoItem must run
 * before onSurfaceChanged, because mCount is read there.
 */
package com.aries.launcher.liveEffect.blooba;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.aries.launcher.jalraro.Program;
import com.aries.launcher.liveEffect.JalraRoItem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Drops that drift over the screen and bounce off its edges; a touch pushes the drops near it away.
 */
public final class Blooba extends Program {
    /**
     * Distance in pixels from the touch within which push acts; a drop right at the point gets
     * speed 500 and one at the edge gets 100.
     */
    private static final float PUSH_RADIUS = 200f;

    private Context mContext;
    final ArrayList<Drop> mDrops = new ArrayList<>();
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private int mCount;
    private int mWidth, mHeight;
    private long mLastTime;

    public Blooba(Context context) {
        mContext = context;
    }

    @Override
    public final void setJalraRoItem(JalraRoItem item) {
        // The cast assumes the item is a WaterDropItem; any other JalraRoItem throws
        // ClassCastException.
        WaterDropItem dropItem = (WaterDropItem) item;
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), dropItem.getResourceID());
        mCount = dropItem.getCount();
    }

    @Override
    public final void onSurfaceCreated() {
    }

    /**
     * Scatters the drops anew over the given size, each with its own scale, heading and speed
     * (px per second).
     */
    @Override
    public final void onSurfaceChanged(int width, int height) {
        // The same size with drops already placed keeps their positions, so repeated surface
        // changes don't reshuffle them; an empty list always rebuilds.
        if (width == mWidth && height == mHeight && !mDrops.isEmpty()) {
            return;
        }
        mWidth = width;
        mHeight = height;
        mDrops.clear();
        // A zero or negative size leaves no drops, so draw has nothing to move.
        if (width <= 0 || height <= 0) {
            return;
        }
        for (int i = 0; i < mCount; i++) {
            Drop drop = new Drop();
            // Scale is 0.5..1, direction 0..2π and speed 40..120 px/s; e.g. angle π/2 with speed
            // 100 gives vx ≈ 0 and vy = 100, moving down the canvas.
            drop.scale = 0.5f + mRandom.nextFloat() * 0.5f;
            drop.x = mRandom.nextFloat() * width;
            drop.y = mRandom.nextFloat() * height;
            double angle = mRandom.nextFloat() * 2 * Math.PI;
            float speed = 40 + mRandom.nextFloat() * 80;
            drop.vx = (float) (Math.cos(angle) * speed);
            drop.vy = (float) (Math.sin(angle) * speed);
            mDrops.add(drop);
        }
        // Zero makes the next draw take a zero time step instead of measuring from a stale
        // timestamp.
        mLastTime = 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The frame step in seconds is capped at 0.1 so a long pause can't fling drops far past
        // the edges; e.g. 16 ms since the last frame moves a drop with vx 100 by 1.6 px.
        float seconds = mLastTime == 0 ? 0 : Math.min(0.1f, (now - mLastTime) / 1000f);
        mLastTime = now;
        for (Drop drop : mDrops) {
            // Half the drawn width, because drops are placed by their centre.
            float half = mBitmap.getWidth() * drop.scale / 2;
            drop.x += drop.vx * seconds;
            drop.y += drop.vy * seconds;
            // Bounces: the velocity turns back toward the screen once a drop's edge leaves it.
            if ((drop.x < half && drop.vx < 0) || (drop.x > mWidth - half && drop.vx > 0)) {
                drop.vx = -drop.vx;
            }
            if ((drop.y < half && drop.vy < 0) || (drop.y > mHeight - half && drop.vy > 0)) {
                drop.vy = -drop.vy;
            }
            // Scale first, then move the scaled bitmap's top-left corner so its centre lands at
            // (x, y).
            mMatrix.setScale(drop.scale, drop.scale);
            mMatrix.postTranslate(drop.x - half, drop.y - mBitmap.getHeight() * drop.scale / 2);
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }

    @Override
    public final void handleClick(float x, float y, int[] offset) {
        // Subtracting offset shifts the point into the same coordinate space as the drops.
        push(x - offset[0], y - offset[1]);
    }

    @Override
    public final void handleTouchEvent(MotionEvent event, int[] offset) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            push(event.getRawX() - offset[0], event.getRawY() - offset[1]);
        }
    }

    /**
     * Each drop within PUSH_RADIUS of the point is sent straight away from it, faster the closer
     * it was.
     */
    private void push(float x, float y) {
        for (Drop drop : mDrops) {
            float dx = drop.x - x, dy = drop.y - y;
            float distance = (float) Math.hypot(dx, dy);
            // distance > 0 avoids a division by zero when the touch is exactly on a drop's centre;
            // e.g. a drop 100 px right of the touch gets speed 300, so vx is 300 and vy is 0.
            if (distance < PUSH_RADIUS && distance > 0) {
                float speed = 100 + 400 * (1 - distance / PUSH_RADIUS);
                drop.vx = dx / distance * speed;
                drop.vy = dy / distance * speed;
            }
        }
    }

    @Override
    public final void release() {
        // With the bitmap gone, draw returns at once from here on.
        mContext = null;
        mDrops.clear();
        mBitmap = null;
    }

    /**
     * Per-drop state: centre position in px, velocity in px per second, and the scale applied to
     * the bitmap.
     */
    static final class Drop {
        float x, y, vx, vy, scale;
    }
}
