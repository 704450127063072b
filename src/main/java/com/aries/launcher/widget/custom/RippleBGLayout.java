/*
 * Renders a ripple that spreads outward from a touch point over a snapshot of this layout, then
 * reports when it ends. showRipple captures the view into a bitmap and lays a grid of mesh
 * vertices over it with initData, then starts a countdown timer. Each tick grows rippleRadius, and
 * warp moves the vertices in a ring around the touch point. While isRippling is set, dispatchDraw
 * paints that warped mesh instead of the children. When the timer finishes, the flag is cleared,
 * the normal children draw again and the listener is called.
 */
package com.aries.launcher.widget.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.aries.launcher.Insettable;

public class RippleBGLayout extends FrameLayout implements Insettable {

    private final int MESH_WIDTH = 45;
    private final int MESH_HEIGHT = 80;
    /**
     * Equals (MESH_WIDTH + 1) * (MESH_HEIGHT + 1) = 46 * 81, the vertex count drawBitmapMesh needs
     * for a 45 by 80 grid.
     */
    private final int VERTS_COUNT = 3726;

    /**
     * Undistorted grid positions stored as interleaved x,y pairs; warp always computes targetVerts
     * from these, so the displacement never builds up across ticks.
     */
    private final float[] staticVerts = new float[VERTS_COUNT * 2];
    private final float[] targetVerts = new float[VERTS_COUNT * 2];

    private float rippleWidth = 100;
    private float rippleSpeed = 15;
    private float rippleRadius;

    private Bitmap bitmap;

    private boolean isRippling;
    private int[] colors = new int[VERTS_COUNT];
    private int[] startColors = new int[VERTS_COUNT];

    @Override
    public void setInsets(Rect insets) {
        // Do not offset this view.
    }

    interface RippleListener {
        void callback();
    }

    public RippleBGLayout(Context context) {
        super(context);
    }

    public RippleBGLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleBGLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Enables the drawing cache and builds it, then takes a Bitmap from it through createBitmap
     * before disabling the cache again. Returns null when no cache could be built, for example for
     * a view not yet laid out.
     */
    private Bitmap getCacheBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap;
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        } else {
            bitmap = null;
        }
        return bitmap;
    }


    private float getLength(float x, float y) {
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF getRipplePoint(float centerX, float centerY, float verticesX, float verticesY) {
        float distanceX = verticesX - centerX;
        float distanceY = verticesY - centerY;
        float distance = getLength(distanceX, distanceY);
        // The angle is folded into the first quadrant and the sign branches below restore the
        // direction. When distanceX is 0 the division yields infinity and atan gives π/2, so the
        // offset is purely vertical.
        float tan = Math.abs(distanceY / distanceX);
        float atan = (float) Math.atan(tan);
        //修改此处可以修改波纹的大小
        float sp = ((float) Math.cos((distance - rippleRadius) / rippleWidth)) * 10;
        float offsetX = sp * ((float) Math.cos(atan));
        float offsetY = sp * ((float) Math.sin(atan));
        // Vertices in the band just outside the radius are pushed away from the center, and the
        // remaining ones are pulled toward it, which makes the ring of the wave.
        if (distance < rippleRadius + rippleWidth && distance > rippleRadius) {
            if (verticesX > centerX) {
                verticesX += offsetX;
            } else {
                verticesX -= offsetX;
            }
            if (verticesY > centerY) {
                verticesY += offsetY;
            } else {
                verticesY -= offsetY;
            }

        } else {
            if (verticesX > centerX) {
                verticesX -= offsetX;
            } else {
                verticesX += offsetX;
            }
            if (verticesY > centerY) {
                verticesY -= offsetY;
            } else {
                verticesY += offsetY;
            }
        }

        return new PointF(verticesX, verticesY);
    }

    private void initData() {
        bitmap = getCacheBitmapFromView(RippleBGLayout.this);
        if (bitmap == null) {
            return;
        }
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        int index = 0;
        // Uses inclusive bounds, so rows 0..80 and columns 0..45 fill exactly VERTS_COUNT entries,
        // with the last vertex on the bitmap's far edges.
        for (int i = 0; i <= MESH_HEIGHT; i++) {
            float fy = i * bitmapHeight / MESH_HEIGHT;
            for (int j = 0; j <= MESH_WIDTH; j++) {
                float fx = j * bitmapWidth / MESH_WIDTH;
                staticVerts[index * 2] = targetVerts[index * 2] = fx;
                staticVerts[index * 2 + 1] = targetVerts[index * 2 + 1] = fy;
                colors[index] = startColors[index] = 0xFFFFFF;
                index++;
            }

        }
    }

    private void warp(float cx, float cy) {
        for (int i = 0; i < staticVerts.length; i += 2) {
            float x1 = staticVerts[i];
            float y1 = staticVerts[i + 1];
            float length = getLength(x1 - cx, y1 - cy);
            // Only vertices within rippleWidth of the current radius are displaced and tinted
            // white; every other vertex goes back to its static position and starting color.
            if (length > rippleRadius - rippleWidth && length < rippleRadius + rippleWidth) {
                PointF pointF = getRipplePoint(cx, cy, x1, y1);
                targetVerts[i] = pointF.x;
                targetVerts[i + 1] = pointF.y;
                colors[i / 2] = Color.WHITE;
            } else {
                targetVerts[i] = staticVerts[i];
                targetVerts[i + 1] = staticVerts[i + 1];
                colors[i / 2] = startColors[i / 2];
            }
        }

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isRippling && bitmap != null) {
            canvas.drawBitmapMesh(bitmap, MESH_WIDTH, MESH_HEIGHT, targetVerts, 0, colors, 0, null);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void showRipple(final float clickX, final float clickY,
                           final RippleListener listener) {

        setVisibility(VISIBLE);
        // Visibility is set first so a repeat call still shows the layout, but it never starts a
        // second timer while one is running.
        if (isRippling) {
            return;
        }
        initData();
        if (bitmap == null) {
            return;
        }
        isRippling = true;
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Tick count, enough for the radius to pass the bitmap diagonal plus the ripple width. For
        // example, with 1000x1920 the diagonal is 2164, (100 + 2164) / 15 gives 150 ticks, which
        // is a 1500 ms timer.
        final int time = (int) ((rippleWidth + (int) getLength(width, height)) / rippleSpeed);
        CountDownTimer downTimer = new CountDownTimer(time * 10, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 10 counts the ticks that remain, so the radius grows by
                // rippleSpeed (15 px) per elapsed tick, starting near 0.
                rippleRadius = (time - millisUntilFinished / 10) * rippleSpeed;
                warp(clickX, clickY);
            }

            @Override
            public void onFinish() {
                isRippling = false;
                listener.callback();
            }
        };
        downTimer.start();
    }
}
