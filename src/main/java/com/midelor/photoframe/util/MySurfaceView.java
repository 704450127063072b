/*
 * Shows one bitmap on a SurfaceView and lets the user pan it with one finger and pinch-zoom or
 * rotate it with two. loadBitmap decodes an image from a Uri, turns it by its EXIF orientation and
 * shrinks it to fit. resetTransform then clears scale, rotation and offset and records the content
 * size. onTouchEvent keeps the active pointers keyed by pointer id, updates scale, rotation and
 * translation from their motion, and calls redraw, which locks the surface canvas and runs draw.
 * surfaceCreated sets the fit-to-view base scale and a zoom limit of twice that.
 */
package com.midelor.photoframe.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

import app.nativelib.NativeLibFinder;

import app.wallpaper.util.ToastUtils;

import touch.TouchPointer;

@SuppressLint("UseSparseArrays")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public final Paint paint;

    /**
     * Starts as a blank 1000 x 2000 bitmap, and loadBitmap replaces it; its size feeds
     * contentWidth and contentHeight.
     */
    public Bitmap bitmap;

    /**
     * Lower zoom limit is fixed; maxZoom becomes twice the fit scale in surfaceCreated.
     */
    public final float minZoom = 0.25f;
    public float maxZoom = 2f;
    public float scale = 1f;
    public float contentWidth, contentHeight;
    /**
     * Fit-to-view scale from surfaceCreated. It also sets pinch sensitivity: with baseScale 0.5, a
     * 100-pixel change in spread adds 100 / (500 / 0.5) = 0.1 to scale.
     */
    public float baseScale = 1f;

    public NativeLibFinder frameListener;

    /**
     * Degrees, applied around the view centre in draw.
     */
    public float rotation = 0f;
    /**
     * Pixel offset applied after rotation, so panning moves the image along screen axes at any
     * rotation.
     */
    public float translateX, translateY;
    public final HashMap<Integer, TouchPointer> touchPointers = new HashMap<Integer, TouchPointer>();

    /**
     * Sets scale to 1, not baseScale, and zeroes lastSpread so the next pinch starts from a fresh
     * distance; bitmap must be non-null.
     */
    public final void resetTransform() {
        scale = 1f;
        rotation = 0f;
        lastSpread = 0f;

        translateX = 0f;
        translateY = 0f;

        contentHeight = bitmap.getHeight();
        contentWidth = bitmap.getWidth();
    }

    /**
     * Tracks the pointers to pan, pinch-zoom and rotate the image.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        // Despite its name, pointId holds the pointer index: getX and getY take it directly, and
        // getPointerId turns it into an id.
        int pointId = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;

        switch (action) {

            case MotionEvent.ACTION_MOVE: {
                TouchPointer iplr, ip2;

                // Each pointer's position moves into prev before updating, so every MOVE gives a
                // delta. If a tracked id is absent from the event, findPointerIndex returns -1,
                // getX throws, and the loop stops for the remaining pointers.
                for (int id : touchPointers.keySet()) {
                    try {
                        iplr = touchPointers.get(id);
                        int index = event.findPointerIndex(id);
                        float x = event.getX(index);
                        float y = event.getY(index);
                        iplr.prevX = iplr.x;
                        iplr.prevY = iplr.y;
                        iplr.moved = true;
                        iplr.x = x;
                        iplr.y = y;
                    } catch (Exception e) {
                        break;
                    }
                }

                if (touchPointers.size() == 2) {
                    // Swapping the two pointers shifts both angles by 180 degrees, so the rotation
                    // delta and the distance do not depend on map order.
                    TouchPointer[] pointers = touchPointers.values().toArray(new TouchPointer[0]);
                    iplr = pointers[0];
                    ip2 = pointers[1];

                    if (iplr == null || ip2 == null) {
                        break;
                    }

                    float spread = TouchPointer.distance(iplr, ip2);

                    // Spread change divided by 500 / baseScale: with baseScale 1, fingers moving
                    // 50 px further apart add 0.1.
                    scale += (spread - lastSpread) / (500f / baseScale);

                    // A step that would leave the zoom range is undone rather than clamped, so
                    // scale keeps its last in-range value.
                    if (scale > maxZoom || scale < minZoom) {
                        scale -= (spread - lastSpread) / (500f / baseScale);
                    }

                    // Stored even when the step was undone, so the next move measures from the
                    // current spread.
                    lastSpread = spread;

                    if (iplr.moved || ip2.moved) {
                        double prevAngle = Math.atan2(iplr.prevY - ip2.prevY, iplr.prevX - ip2.prevX);
                        double angle = Math.atan2(iplr.y - ip2.y, iplr.x - ip2.x);

                        // Small angle changes accumulate and are applied together once they exceed
                        // half a degree.
                        pendingRotation += (float) Math.toDegrees(angle - prevAngle);
                        float rotationTemp = rotation + pendingRotation;

                        if (Math.abs(pendingRotation) > 0.5f) {
                            rotation = rotationTemp;
                            pendingRotation = 0f;
                        }
                    }
                } else if (touchPointers.size() == 1) {
                    // One pointer pans by its last move delta.
                    iplr = touchPointers.values().iterator().next();

                    if (iplr != null && iplr.moved) {
                        translateX += iplr.x - iplr.prevX;
                        translateY += iplr.y - iplr.prevY;
                    }
                } else {
                    // Three or more pointers change nothing and skip the redraw.
                    break;
                }

                redraw();
                break;
            }

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                float x = event.getX(pointId);
                float y = event.getY(pointId);

                TouchPointer touchPointer = new TouchPointer();
                touchPointer.moved = false;
                touchPointer.x = x;
                touchPointer.y = y;

                // Keyed by the real pointer id, so MOVE can find the pointer with
                // findPointerIndex.
                touchPointers.put(event.getPointerId(pointId), touchPointer);

                if (touchPointers.size() == 2) {
                    TouchPointer[] pointers = touchPointers.values().toArray(new TouchPointer[0]);
                    // The second finger sets the starting spread, so the first pinch move does not
                    // make the scale jump.
                    lastSpread = TouchPointer.distance(pointers[0], pointers[1]);
                }

                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                touchPointers.remove(event.getPointerId(pointId));
                break;
            }

            case MotionEvent.ACTION_UP:
                // The last finger up clears every tracked pointer.
                touchPointers.clear();
                break;
        }

        return true;
    }

    public float lastSpread = 0f;

    private float pendingRotation = 0f;

    public final void loadBitmap(Uri uri) {
        ExifInterface exif = null;
        // EXIF is read from its own stream on API 24 and up, or from the Uri's path otherwise; a
        // read failure leaves the orientation undefined and the image unrotated.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream inputStream = getContext().getContentResolver().openInputStream(uri);
                try {
                    exif = new ExifInterface(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            } else {
                exif = new ExifInterface(uri.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        int orientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED : exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
        );
        int rotate = 0;
        // Only the 90, 180 and 270 orientations rotate; flipped or transposed ones stay at 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }

        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // Supplies the image stream and possibly a connection; both are closed in the finally
            // block.
            Pair<InputStream, HttpURLConnection> pair = ToastUtils.openStreamPair(getContext(), uri);
            inputStream = pair.first;
            connection = pair.second;
            bitmap = BitmapFactory.decodeStream(inputStream);

            Matrix matrix = new Matrix();
            matrix.setRotate(rotate, getWidth() / 2, getHeight() / 2);

            if (bitmap != null) {
                // A 90 or 270 degree rotation swaps the bitmap's width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            }

            // Downscales to the display width, or to the view height when that is the tighter
            // limit, and keeps the aspect ratio: 4000 x 3000 on a
            // 1080-pixel-wide display becomes 1080 x 810. Multiplying before dividing keeps
            // integer precision.
            if (bitmap != null && (bitmap.getWidth() > getWidth() || bitmap.getHeight() > getHeight())) {
                int targetWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                int targetHeight = targetWidth * bitmap.getHeight() / bitmap.getWidth();
                // Before layout getHeight() is 0, and then only the width limit applies. For 1000
                // x 4000 in a 1080 x 1920 view, the height 4320 exceeds 1920, giving 480 x 1920.
                if (getHeight() > 0 && targetHeight > getHeight()) {
                    targetHeight = getHeight();
                    targetWidth = targetHeight * bitmap.getWidth() / bitmap.getHeight();
                }
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);
            }

            // A failed decode shows a toast and falls back to a blank 1000 x 2000 bitmap.
            // resetTransform is skipped, so the previous content size and transform remain.
            if(bitmap == null) {
                Toast.makeText(getContext(), "Invalid Photo", Toast.LENGTH_LONG).show();
                bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
            } else {
                resetTransform();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                }
            }
            if(connection != null) {
                connection.disconnect();
            }
        }
    }

    public MySurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Registers this view for its surface lifecycle callbacks.
        getHolder().addCallback(this);

        paint = new Paint();
        paint.setAntiAlias(true);

        // Placeholder, so resetTransform and draw have a bitmap before loadBitmap runs.
        bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);

        resetTransform();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Fit scale is the smaller of the two ratios: 1000 x 2000 content in a 1080 x 1920 view
        // gives min(0.96, 1.08) = 0.96.
        scale = Math.min((float) getHeight() / contentHeight, (float) getWidth() / contentWidth);
        baseScale = scale;

        maxZoom = 2 * baseScale;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Redraws on every size or format change.
        redraw();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        paint.setColor(Color.BLACK);
        // The black fill covers whatever the previous frame drew.
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        float width = contentWidth * scale;
        float height = contentHeight * scale;

        // Centres the scaled image: a 960-px-wide image in a 1080-px view starts at x 60.
        float x1 = (getWidth() - width) / 2f;
        float y1 = (getHeight() - height) / 2f;

        Matrix m1 = new Matrix();
        m1.setTranslate(x1, y1);

        Matrix m2 = new Matrix();
        m2.setScale(scale, scale);

        Matrix m3 = new Matrix();
        m3.setRotate(rotation, getWidth() / 2, getHeight() / 2);

        Matrix m4 = new Matrix();
        m4.setTranslate(translateX, translateY);

        Matrix m12 = new Matrix();
        m12.setConcat(m1, m2);

        Matrix m123 = new Matrix();
        // The combined matrix first scales, then moves the image to its centred spot, then rotates
        // it around the view centre, and finally adds the pan offset.
        m123.setConcat(m3, m12);

        Matrix m1234 = new Matrix();
        m1234.setConcat(m4, m123);

        canvas.drawBitmap(bitmap, m1234, paint);

        m1234.toString();
        // Frame
        if(frameListener != null) {
            frameListener.getClass();
        }
    }

    public final void redraw() {
        SurfaceHolder surfaceHolder = getHolder();
        // lockCanvas can return null before the surface exists; draw then fails, the exception is
        // printed, and nothing is posted.
        Canvas canvas = surfaceHolder.lockCanvas();
        try {
            synchronized (surfaceHolder) {
                draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }

        }
    }
}
