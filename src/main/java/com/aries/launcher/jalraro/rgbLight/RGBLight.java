/*
 * Draws an animated glowing border around a surface: a rounded-rectangle outline, optionally with
 * a notch cut into its top edge, stroked with a sweep gradient whose colours turn once per cycle.
 * setJalraRoItem loads every setting from default shared preferences. The setters store geometry
 * and colours, and updateRGBLightPath rebuilds the shared outline under that path's own lock.
 * onSurfaceChanged supplies the size, which both the outline and the gradient centre depend on, so
 * a gradient built earlier is re-centred there. draw derives the rotation from wall-clock time,
 * then strokes the outline either continuously or by stamping a small scaled shape along it.
 */
package com.aries.launcher.jalraro.rgbLight;

import app.effect.JalraRoHelper;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.preference.PreferenceManager;

import androidx.core.graphics.PathParser;

import com.aries.launcher.jalraro.Program;
import com.aries.launcher.liveEffect.JalraRoItem;

public final class RGBLight extends Program {
    /**
     * Gradient centred on the surface; it is re-created whenever the colours or the size change,
     * because its centre is fixed when it is made.
     */
    private SweepGradient mRGBLightShader;
    /**
     * Stamp shape already scaled to the border width and centred on the origin, or null for a
     * continuous stroke.
     */
    private Path mRGBShapePath;
    private Context mContext;
    private RGBLightItem mRgbLightItem;
    private int mWidth;
    private int mHeight;
    private Paint mPaint;
    private Matrix mMatrix;
    private Matrix mShapeMatrix;
    /**
     * Scratch path reused each frame, first for the rotated stamp and then for the rotated
     * outline.
     */
    private Path mTempPath;
    /**
     * Path effect of a fresh Paint, restored when the continuous border type is chosen.
     */
    private PathEffect mDefaultPathEffect;
    /**
     * These are parsed once on first use and cached in 48-unit path-data coordinates; only a
     * scaled copy goes into mRGBShapePath.
     */
    private Path mDotShapePath;
    private Path mHeartShapePath;
    private Path mPineShapePath;
    private Path mShapePath1;
    private Path mShapePath2;
    private Path mShapePath3;
    private Path mShapePath4;
    /**
     * Wall-clock time at which the current cycle started; zero makes draw start a new cycle on its
     * next call.
     */
    private long mStartTime;
    /**
     * Fraction of the cycle elapsed, 0 to 1, turned into 0 to 360 degrees of rotation.
     */
    private float mProgress;
    /**
     * Length of one full turn in milliseconds; zero freezes the animation at the current progress.
     */
    private int mCycleTime = 10000;
    private int mRGBColors[];
    /**
     * Scratch bounds reused for each corner arc.
     */
    private RectF mOval;
    /**
     * Outline along the centre of the stroke; it is rebuilt in one method and read in another, so
     * both hold its monitor.
     */
    private final Path mRGBLightPath = new Path();

    /**
     * Corner radii, border width and notch sizes, all in pixels; updateRGBLightPath clamps the
     * notch values when they do not fit.
     */
    private int mTopRadius = 30;
    private int mBottomRadius = 30;
    private int mBorderWidth = 20;
    private boolean mEnableNotch = false;
    private int mNotchTopWidth = 300;
    private int mNotchBottomWidth = 300;
    private int mNotchHeight = 100;
    private int mNotchTopRadius = 50;
    private int mNotchBottomRadius = 50;

    /**
     * Example with mCycleTime 2500: 1250 ms after the start mProgress is 0.5, so degree is 180.
     * The outline is rotated by -degree and the canvas by +degree, so the outline lands where it
     * was built, while the gradient, which lives in canvas coordinates, appears turned by degree.
     * The stamp gets the same opposite rotation, which keeps it upright on screen.
     */
    @Override
    public final void draw(Canvas canvas) {
        if (mCycleTime != 0) {
            if (mStartTime == 0) {
                mStartTime = System.currentTimeMillis();
            }
            long currentTime = System.currentTimeMillis() - mStartTime;

            // Resets rather than wrapping, so a late frame jumps back to progress zero instead of
            // carrying the overshoot into the next cycle.
            if (currentTime > mCycleTime) {
                mStartTime = 0;
                currentTime = 0;
            }
            mProgress = (float) currentTime / mCycleTime;
        }
        float degree = mProgress * 360;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mBorderWidth);

        float shapeWidth = 0;
        if (mRGBShapePath != null) {
            shapeWidth = mBorderWidth;
            // Rotation about the origin, which is the stamp's centre after the scaling in
            // setBorderWidthAndType.
            mShapeMatrix.setRotate(-degree);
            mRGBShapePath.transform(mShapeMatrix, mTempPath);

            // Stamps advance 2.5 border widths apart, e.g. every 50 px for a 20 px border, leaving
            // space between shapes. TRANSLATE places each stamp without turning it to follow the
            // path.
            PathDashPathEffect rgbDashEffect = new PathDashPathEffect(mTempPath, shapeWidth * 2.5f,
                    0, PathDashPathEffect.Style.TRANSLATE);
            mPaint.setPathEffect(rgbDashEffect);
        }

        mMatrix.setRotate(-degree, mWidth / 2, mHeight / 2);
        // Same lock as updateRGBLightPath, so this never transforms a half-rebuilt outline.
        synchronized (mRGBLightPath) {
            mRGBLightPath.transform(mMatrix, mTempPath);
        }

        mPaint.setAlpha(0xFF);
        // save and restore keep the rotation confined to this draw.
        canvas.save();
        canvas.rotate(degree, mWidth / 2, mHeight / 2);
        mPaint.setShader(mRGBLightShader);
        canvas.drawPath(mTempPath, mPaint);
        canvas.restore();
    }

    /**
     * Type 0 strokes the outline continuously, and types 1 to 7 each choose a stamp shape to draw
     * along it. The width also sets how far the outline is inset, so the outline is rebuilt at the
     * end.
     */
    public final void setBorderWidthAndType(int width, int type) {
        mBorderWidth = width;
        mPaint.setStrokeWidth(width);
        switch (type) {
            // With no stamp, draw leaves the path effect alone, so the default restored here stays
            // in force.
            case 0: // 连续边框
                mRGBShapePath = null;
                mPaint.setPathEffect(mDefaultPathEffect);
                break;

            case 1: {
                // Parsed once; later selections of this type reuse the cached path.
                if (mDotShapePath == null) {
                    String path = "M 18.46 3.75 C 25.12 1.89 32.65 3.59 37.82 8.20 C 43.16 12.81 45.88 20.21 " +
                            "44.74 27.18 C 43.69 34.78 38.03 41.47 30.76 43.88 C 23.36 46.47 14.62 44.44 9.15 38.82 " +
                            "C 4.23 34.01 2.03 26.67 3.41 19.94 C 4.83 12.27 10.93 5.74 18.46 3.75 Z";
                    mDotShapePath = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mDotShapePath;
            } break;

            case 2: {
                if (mHeartShapePath == null) {
                    String path = "M 5.34 22.45 C 4.11 17.06 6.33 10.09 12.07 8.35 C 17.17 6.76 22.05 " +
                            "10.57 24.00 15.08 C 25.87 10.65 30.69 7.12 35.64 8.41 C 41.91 9.96 44.31 " +
                            "17.91 42.29 23.48 C 40.07 28.44 34.62 30.36 30.62 33.53 C 28.09 35.62 25.61 " +
                            "37.93 24.02 40.84 C 21.66 36.37 17.40 33.33 13.14 30.83 C 9.86 28.84 6.34 26.38 5.34 22.45 Z";
                    mHeartShapePath = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mHeartShapePath;
            } break;

            case 3: {
                if (mPineShapePath == null) {
                    String path = "M 23.69 1.05 C 24.70 4.81 27.58 7.80 31.17 9.23 C 30.14 9.36 29.18 9.69 28.29 10.22 " +
                            "C 27.68 9.87 26.46 9.18 25.85 8.84 C 27.28 12.70 32.04 12.88 34.28 15.76 C 33.18 15.66 " +
                            "30.97 15.45 29.87 15.34 C 31.97 17.44 34.23 19.37 36.64 21.11 C 35.13 20.44 32.11 19.10 " +
                            "30.61 18.43 C 30.23 18.77 29.48 19.44 29.11 19.77 C 28.99 19.23 28.77 18.13 28.65 17.59 " +
                            "C 27.82 17.70 26.99 17.82 26.16 17.94 C 27.14 18.80 28.24 19.51 29.35 20.17 C 30.72 23.23 " +
                            "35.30 22.10 37.14 24.95 C 35.48 24.21 33.79 23.47 31.92 23.65 C 31.47 25.72 33.73 25.49 " +
                            "34.89 26.11 C 37.43 26.69 38.88 29.01 40.05 31.13 C 38.79 30.68 36.26 29.80 34.99 29.35 " +
                            "C 40.25 33.82 35.01 32.48 33.41 31.18 L 32.10 32.10 L 32.57 30.73 C 31.91 30.47 30.58 29.95 " +
                            "29.92 29.69 C 29.90 32.20 31.52 34.39 31.28 36.90 C 30.79 36.22 29.81 34.85 29.32 34.17 " +
                            "L 28.43 34.86 C 29.09 32.48 26.04 32.74 25.44 30.89 C 25.59 35.69 26.02 40.47 26.42 45.26 " +
                            "C 25.84 45.45 24.69 45.83 24.12 46.02 C 22.80 45.51 23.22 43.95 23.33 42.90 C 24.09 38.90 " +
                            "23.73 34.84 23.36 30.83 C 23.03 31.68 22.69 32.53 22.35 33.38 C 21.75 33.50 20.57 33.73 " +
                            "19.98 33.85 C 19.38 34.56 18.18 35.99 17.58 36.71 C 17.69 35.50 17.90 33.07 18.01 31.86 " +
                            "C 17.62 32.41 16.84 33.52 16.45 34.07 L 15.44 32.94 C 15.14 33.39 14.54 34.30 14.24 34.75 " +
                            "L 13.95 33.30 C 13.20 33.23 11.70 33.09 10.95 33.02 L 11.95 34.72 C 11.07 34.44 10.18 34.19 " +
                            "9.28 33.96 C 12.66 30.25 17.86 28.91 20.90 24.85 C 19.39 24.78 18.26 25.44 17.50 26.84 " +
                            "C 17.18 26.58 16.52 26.08 16.20 25.83 L 15.35 27.44 C 13.75 25.79 13.20 28.03 12.39 29.05 " +
                            "L 11.62 27.97 L 10.67 29.23 C 9.96 29.41 8.54 29.77 7.82 29.95 C 9.34 26.11 13.29 24.79 " +
                            "15.89 22.03 C 13.76 22.53 11.90 23.81 9.76 24.23 C 11.03 22.42 12.84 20.94 15.15 20.77 " +
                            "C 13.93 19.95 12.53 19.56 11.07 19.55 C 12.25 18.53 13.27 17.12 14.97 16.99 C 16.76 16.38 " +
                            "19.72 16.69 20.02 14.17 C 18.04 14.58 16.01 14.46 14.05 14.84 C 16.07 11.82 20.57 12.34 " +
                            "22.79 9.40 C 21.67 9.25 20.56 9.32 19.44 9.61 C 18.29 9.59 17.15 9.56 16.00 9.51 C 19.41 " +
                            "7.55 23.98 5.85 23.69 1.05 M 18.89 18.52 C 17.62 17.91 16.38 18.64 15.22 19.16 C 15.33 19.53 " +
                            "15.55 20.27 15.66 20.64 C 17.52 19.91 19.45 19.02 20.25 17.06 C 19.91 17.42 19.23 18.15 " +
                            "18.89 18.52 Z";
                    mPineShapePath = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mPineShapePath;
            } break;

            case 4: {
                if (mShapePath1 == null) {
                    String path = "M 14.75 2.52 C 16.72 1.83 18.79 2.39 20.48 3.50 C 22.73 6.68 23.43 10.77 " +
                            "22.45 14.53 C 21.70 17.18 18.73 19.36 15.98 18.14 C 10.11 15.57 9.16 5.88 14.75 2.52 Z " +
                            "M 27.52 3.51 C 29.24 2.38 31.35 1.82 33.35 2.56 C 38.84 5.98 37.87 15.59 32.02 18.13 C 29.29 " +
                            "19.30 26.34 17.19 25.57 14.55 C 24.57 10.79 25.27 6.69 27.52 3.51 Z M 2.47 16.56 C 3.79 15.27 " +
                            "5.00 13.34 7.13 13.63 C 10.62 14.38 12.06 17.91 13.19 20.89 C 13.20 21.71 13.24 23.34 13.26 " +
                            "24.16 C 12.17 26.10 10.76 28.54 8.10 27.80 C 3.20 26.83 1.61 20.92 2.47 16.56 Z M 34.81 20.87 " +
                            "C 35.91 18.24 36.94 15.03 39.90 13.98 C 42.27 12.65 44.13 15.05 45.54 16.58 C 46.36 20.92 " +
                            "44.80 26.80 39.93 27.80 C 37.26 28.57 35.84 26.13 34.73 24.19 C 34.75 23.36 34.79 21.70 " +
                            "34.81 20.87 Z M 21.08 22.01 C 23.00 21.53 25.00 21.54 26.92 22.01 C 33.43 24.53 38.24 31.01 " +
                            "38.53 38.01 C 38.78 40.09 37.52 41.84 36.43 43.47 C 32.32 46.08 27.50 44.42 24.00 41.62 " +
                            "C 20.50 44.42 15.68 46.08 11.57 43.48 C 9.61 41.13 8.92 38.02 9.85 35.08 C 11.17 29.23 " +
                            "15.48 24.18 21.08 22.01 Z";
                    mShapePath1 = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mShapePath1;
            } break;

            case 5: {
                if (mShapePath2 == null) {
                    String path = "M 21.43 2.18 C 21.90 2.30 22.85 2.53 23.32 2.65 C 24.37 5.32 25.50 8.31 24.13 " +
                            "11.11 C 21.01 9.35 20.90 5.30 21.43 2.18 Z M 32.46 4.46 C 32.84 4.17 33.62 3.60 34.00 " +
                            "3.31 C 35.99 5.45 34.03 9.14 32.05 10.52 C 28.94 10.27 31.26 5.91 32.46 4.46 Z M 7.16 " +
                            "8.45 C 9.96 8.90 14.99 10.15 14.71 13.75 C 12.24 15.44 9.94 12.06 7.95 10.81 C 7.76 10.22 " +
                            "7.36 9.04 7.16 8.45 Z M 36.95 16.12 C 37.82 13.36 41.05 12.54 43.41 11.50 C 43.91 14.79 " +
                            "39.82 17.27 36.95 16.12 Z M 13.53 23.91 C 15.15 15.12 26.89 11.09 34.05 15.86 C 36.10 " +
                            "17.19 38.09 19.63 37.18 22.22 C 35.43 23.33 34.89 20.76 33.82 19.96 C 29.04 14.02 17.45 " +
                            "17.35 16.46 24.97 C 16.28 29.46 20.47 33.42 24.96 32.89 C 29.42 33.46 33.89 27.05 29.84 " +
                            "23.80 C 28.21 23.15 25.74 23.04 24.54 24.50 C 24.33 26.30 24.50 28.11 24.29 29.90 C 21.95 " +
                            "28.70 20.29 25.98 21.57 23.40 C 23.82 19.40 30.59 19.03 33.13 22.93 C 36.63 27.69 32.56 " +
                            "34.91 27.12 35.87 C 20.08 37.79 12.29 31.25 13.53 23.91 Z M 2.49 22.96 C 4.26 20.24 8.18 " +
                            "19.83 11.06 20.78 C 9.27 23.17 4.81 25.94 2.49 22.96 Z M 38.27 24.88 C 40.67 23.73 43.06 " +
                            "24.95 45.18 26.10 C 45.70 27.98 44.96 28.78 42.96 28.49 C 40.91 28.06 39.45 26.50 38.27 " +
                            "24.88 Z M 5.37 36.75 C 6.05 33.91 8.73 31.32 11.71 31.21 C 13.17 34.37 8.22 37.28 5.37 " +
                            "36.75 Z M 35.14 33.90 C 35.57 33.52 36.44 32.75 36.87 32.37 C 39.16 34.19 41.80 36.33 " +
                            "41.96 39.50 C 38.60 39.61 36.56 36.50 35.14 33.90 Z M 14.51 43.95 C 15.74 41.68 16.65 " +
                            "38.18 19.88 38.35 C 19.96 41.47 17.83 43.91 16.21 46.38 C 15.79 45.77 14.94 44.55 14.51 " +
                            "43.95 Z M 29.66 39.56 C 30.06 38.19 32.13 39.65 32.11 40.71 C 32.32 42.27 33.70 45.88 " +
                            "30.89 45.75 C 29.02 44.36 28.84 41.58 29.66 39.56 Z";
                    mShapePath2 = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mShapePath2;
            } break;

            case 6: {
                if (mShapePath3 == null) {
                    String path = "M 12.80 8.01 C 14.47 4.95 17.60 2.55 21.27 3.33 C 22.84 5.03 24.11 6.97 " +
                            "24.98 9.11 C 28.69 10.05 32.86 12.45 32.50 16.89 C 31.53 17.80 30.61 18.77 29.73 " +
                            "19.77 C 29.02 20.41 28.33 21.07 27.64 21.73 C 28.22 25.31 26.96 29.33 23.16 30.41 " +
                            "C 22.00 30.03 20.83 29.69 19.64 29.41 C 18.74 28.73 17.85 28.03 16.99 27.31 C 16.28 " +
                            "27.57 14.87 28.09 14.17 28.35 C 11.90 28.76 9.69 28.32 7.61 27.41 C 6.91 25.69 6.54 " +
                            "23.89 6.74 22.03 C 6.94 21.32 7.33 19.89 7.53 19.17 C 4.89 17.25 3.65 13.87 4.63 10.72 " +
                            "C 6.03 9.66 7.68 8.81 8.59 7.22 C 8.26 8.65 7.99 10.09 7.75 11.54 C 8.50 11.35 10.00 " +
                            "10.99 10.75 10.80 C 10.19 9.98 9.58 9.19 8.93 8.43 C 9.89 8.33 11.83 8.12 12.80 8.01 Z " +
                            "M 32.84 29.74 C 33.95 29.16 35.10 28.66 36.30 28.28 C 37.78 30.57 39.14 33.14 42.08 " +
                            "33.72 C 42.51 34.28 43.36 35.39 43.78 35.95 C 43.16 37.55 42.40 39.10 40.80 39.88 C " +
                            "40.48 41.71 40.51 43.80 39.06 45.18 C 36.64 46.09 34.52 44.11 32.13 44.10 C 28.80 " +
                            "45.80 25.87 41.62 28.41 38.97 C 26.97 38.02 26.24 36.46 25.49 34.97 C 26.25 33.97 " +
                            "26.81 32.72 27.97 32.12 C 29.69 31.50 32.16 31.91 32.84 29.74 Z";
                    mShapePath3 = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mShapePath3;
            } break;

            case 7: {
                if (mShapePath4 == null) {
                    String path = "M 6.89 14.08 C 8.16 10.44 5.88 5.07 10.22 3.03 C 13.53 6.56 16.24 " +
                            "10.59 18.64 14.77 C 19.55 16.27 20.48 17.79 20.93 19.50 C 21.58 19.06 22.24 18.63 " +
                            "22.90 18.21 C 23.59 15.16 23.77 12.03 23.88 8.92 C 24.34 9.57 24.80 10.22 25.27 " +
                            "10.87 C 24.36 12.99 24.60 15.33 24.48 17.58 L 23.34 17.61 C 23.51 18.10 23.84 19.08 " +
                            "24.01 19.57 C 22.69 19.64 21.36 19.76 20.05 19.91 C 21.02 20.11 22.97 20.50 23.94 " +
                            "20.70 L 22.73 22.03 C 24.66 21.64 26.60 21.19 28.41 20.39 C 30.21 16.83 34.28 15.40 " +
                            "38.02 15.00 C 40.96 14.24 44.29 13.74 46.82 15.85 C 45.12 18.47 42.51 20.43 41.37 " +
                            "23.41 C 40.61 25.15 40.18 26.99 39.78 28.83 C 39.16 31.20 35.83 31.24 35.12 33.44 C " +
                            "35.72 34.87 37.24 36.14 36.76 37.83 C 36.33 40.82 33.96 42.76 31.90 44.69 C 29.95 " +
                            "44.86 27.95 44.76 26.32 43.56 C 24.87 41.30 23.35 39.07 22.32 36.57 C 21.75 35.12 " +
                            "21.29 33.60 20.22 32.43 C 18.26 34.59 15.90 36.32 13.47 37.91 C 12.66 38.33 11.85 " +
                            "38.76 11.05 39.20 C 9.27 39.26 7.50 39.27 5.72 39.32 C 4.10 37.61 2.58 35.46 2.87 " +
                            "32.97 C 3.06 29.98 5.90 28.39 7.56 26.24 C 7.22 26.06 6.54 25.71 6.20 25.54 C 5.62 " +
                            "23.75 5.35 21.84 6.04 20.04 C 6.29 18.05 6.50 16.05 6.89 14.08 Z M 28.79 13.50 C " +
                            "29.23 12.21 30.58 12.32 31.70 12.21 C 29.34 14.37 27.76 17.15 26.62 20.12 C 25.37 " +
                            "17.64 27.72 15.54 28.79 13.50 Z";
                    mShapePath4 = PathParser.createPathFromPathData(path);
                }
                mRGBShapePath = mShapePath4;
            } break;

            default:
                break;
        }

        // 将 48x48 视口的形状缩放到边框宽度, 并以原点为中心
        if (mRGBShapePath != null) {
            // Example with width 20: scale is 20/48, about 0.417, so the 48-unit box becomes 20
            // px. dx is (48 - 20) / 2 - 24 = -10, which moves the box from 0..20 to -10..10 on
            // each axis. In general dx works out to minus half the width.
            Matrix matrix = new Matrix();
            final int viewportSize = 48;
            float scale = (float) mBorderWidth / viewportSize;
            matrix.setScale(scale, scale);
            float dx = ((float) viewportSize - mBorderWidth) / 2 - (float) viewportSize / 2;
            matrix.postTranslate(dx, dx);
            // A new path receives the result, so the cached unscaled shape stays as parsed for the
            // next call.
            Path path = new Path();
            mRGBShapePath.transform(matrix, path);
            mRGBShapePath = path;
        }

        // The inset of every edge of the outline depends on the border width.
        updateRGBLightPath();
    }

    /**
     * The item must be an RGBLightItem or the cast fails. Each setting is read from default shared
     * preferences with a fallback. The geometry setters get false so they skip rebuilding, and a
     * single rebuild follows at the end.
     */
    @Override
    public final void setJalraRoItem(JalraRoItem item) {
        mRgbLightItem = (RGBLightItem) item;

        // prefs
        setRGBLightColors(JalraRoHelper.getMarqueeColors(mContext));
        setBorderWidthAndType(PreferenceManager.getDefaultSharedPreferences(mContext)
                        .getInt("pref_marquee_border_width", 10),
                PreferenceManager.getDefaultSharedPreferences(mContext)
                        .getInt("pref_marquee_border_type", 0));
        // The preference fallback of 2500 ms replaces the field's initial 10000.
        setCycleTime(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_cycle_time", 2500));

        setTopRadius(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_top_radius", 30), false);
        setBottomRadius(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_bottom_radius", 30), false);
        setEnableNotch(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean("pref_marquee_notch_enable", false), false);
        setNotchTopWidth(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_notch_top_width", 300), false);
        setNotchBottomWidth(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_notch_bottom_width", 300), false);
        setNotchHeight(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_notch_height", 100), false);
        setNotchTopRadius(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_notch_top_radius", 50), false);
        setNotchBottomRadius(PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt("pref_marquee_notch_bottom_radius", 50), false);

        updateRGBLightPath();
    }

    /**
     * The paint starts as a blue anti-aliased stroke; in draw the gradient shader supplies the
     * colour instead.
     */
    public RGBLight(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(mBorderWidth);
        // Taken from the untouched paint, before any stamp effect is set, so type 0 can return to
        // it.
        mDefaultPathEffect = mPaint.getPathEffect();
        mMatrix = new Matrix();
        mShapeMatrix = new Matrix();
        mTempPath = new Path();
        // Repeating the first colour at the end lets the sweep meet itself at 360 degrees without
        // a seam; with null positions the colours are spread evenly.
        mRGBColors = new int[]{Color.RED,Color.GREEN,Color.BLUE,Color.RED};
        mOval = new RectF();
    }

    /**
     * Does nothing when the size is unchanged. Otherwise the outline is rebuilt for the new edges
     * and the gradient is re-created around the new centre. Colours set before the first size was
     * known produced a gradient centred at (0, 0).
     */
    @Override
    public final void onSurfaceChanged(int width, int height) {
        if (mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            updateRGBLightPath();
            if (mRGBColors != null && mRGBColors.length > 1) {
                mRGBLightShader = new SweepGradient(mWidth / 2.0f, mHeight / 2.0f, mRGBColors, null);
            }
        }
    }

    @Override
    public final void onSurfaceCreated() { }

    /**
     * Drops the references held by this instance. draw and setBorderWidthAndType dereference
     * mPaint, so neither may be called afterwards.
     */
    @Override
    public final void release() {
        mContext = null;
        mRgbLightItem = null;
        mTempPath = null;
        mPaint = null;
        mMatrix = null;
        mDefaultPathEffect = null;
        mDotShapePath = null;
        mHeartShapePath = null;
        mPineShapePath = null;
        mShapePath1 = null;
        mShapePath2 = null;
        mShapePath3 = null;
        mShapePath4 = null;
        mRGBShapePath = null;
        mRGBLightShader = null;
        mShapeMatrix = null;
    }

    /**
     * Stores the radius even if it is unchanged; with updateRGBPath false the outline keeps its
     * old shape until the next rebuild.
     */
    public final void setBottomRadius(int bottomRadius, boolean updateRGBPath) {
        mBottomRadius = bottomRadius;
        if (updateRGBPath) updateRGBLightPath();
    }

    /**
     * Re-bases the start time so the current progress is kept. Example: at progress 0.4 with a new
     * time of 5000, the start becomes now - 2000, and draw then computes 2000 / 5000 = 0.4 again.
     * A time of zero sets the start to now, and draw stops advancing.
     */
    public final void setCycleTime(int time) {
        mCycleTime = time;
        mStartTime = System.currentTimeMillis() - (long) (mProgress * mCycleTime);
    }

    /**
     * The notch setters return early when the value is unchanged, so then no rebuild happens even
     * if updateRGBPath is true.
     */
    public final void setEnableNotch(boolean enableNotch, boolean updateRGBPath) {
        if (mEnableNotch == enableNotch) return;
        mEnableNotch = enableNotch;
        if (updateRGBPath) updateRGBLightPath();
    }

    public final void setNotchBottomRadius(int notchBottomRadius, boolean updateRGBPath) {
        if (mNotchBottomRadius == notchBottomRadius) return;
        mNotchBottomRadius = notchBottomRadius;
        if (updateRGBPath) updateRGBLightPath();
    }

    public final void setNotchBottomWidth(int notchBottomRadius, boolean updateRGBPath) {
        if (mNotchBottomWidth == notchBottomRadius) return;
        mNotchBottomWidth = notchBottomRadius;
        if (updateRGBPath) updateRGBLightPath();
    }

    public final void setNotchHeight(int notchHeight, boolean updateRGBPath) {
        if (mNotchHeight == notchHeight) return;
        mNotchHeight = notchHeight;
        if (updateRGBPath) updateRGBLightPath();
    }

    public final void setNotchTopRadius(int notchTopRadius, boolean updateRGBPath) {
        if (mNotchTopRadius == notchTopRadius) return;
        mNotchTopRadius = notchTopRadius;
        if (updateRGBPath) updateRGBLightPath();
    }

    public final void setNotchTopWidth(int notchTopWidth, boolean updateRGBPath) {
        if (mNotchTopWidth == notchTopWidth) return;
        mNotchTopWidth = notchTopWidth;
        if (updateRGBPath) updateRGBLightPath();
    }

    /**
     * Null or single-colour arrays are ignored, since a sweep gradient needs at least two colours.
     * The array is stored by reference.
     */
    public final void setRGBLightColors(int[] colors) {
        if (colors == null || colors.length < 2) return;
        mRGBColors = colors;
        mRGBLightShader = new SweepGradient(mWidth / 2.0f, mHeight / 2.0f, mRGBColors, null);
    }

    public final void setTopRadius(int topRadius, boolean updateRGBPath) {
        mTopRadius = topRadius;
        if (updateRGBPath) updateRGBLightPath();
    }

    /**
     * Builds the outline clockwise from just past the top-left corner: the top edge with the
     * optional notch, then each corner arc and edge in turn, closed back to the start.
     */
    public final void updateRGBLightPath() {
        synchronized (mRGBLightPath) {
            // 线的中间
            mRGBLightPath.reset();
            // Inset by half the border width so the stroke, centred on the path, stays inside the
            // surface; e.g. with border 20 and width 1080, left is 10 and right is 1070.
            int left = mBorderWidth / 2;
            int top = mBorderWidth / 2;
            int right = mWidth - mBorderWidth / 2;
            int bottom = mHeight - mBorderWidth / 2;

            // 起始点
            mRGBLightPath.moveTo(left + mTopRadius, top);
            // 刘海
            if (mEnableNotch) {
                // dx is the distance from the left inset edge to the notch's top edge. Example
                // with width 1080, border 10 and top width 300: dx = (1080 - 10 - 300) / 2 = 385.
                int notchTopWidth = mNotchTopWidth;
                int notchBottomWidth = mNotchBottomWidth;
                int dx = (mWidth - mBorderWidth - notchTopWidth) / 2;
                // If the notch's top rounding would reach into the corner radius, the notch is
                // narrowed to fill the space between the two corners. Example: a top width of 1000
                // gives dx 35, and 35 - 50 < 30, so the width becomes 1080 - 10 - 2 * 80 = 910 and
                // dx becomes 80.
                if (dx - mNotchTopRadius < mTopRadius) {
                    notchTopWidth = mWidth - mBorderWidth -
                            2 * (mTopRadius + mNotchTopRadius);
                    dx = mNotchTopRadius + mTopRadius;
                }
                // The bottom edge may not be wider than the top, so delta, half the width
                // difference and the horizontal inset of each bottom corner, is never negative.
                if (notchBottomWidth > notchTopWidth) {
                    notchBottomWidth = notchTopWidth;
                }

                // 上大下小的转角
                int delta = (notchTopWidth - notchBottomWidth) / 2;

                int notchBottomRadius = mNotchBottomRadius;
                // Keeps the two bottom roundings from overlapping across the notch floor.
                if (notchBottomRadius > notchBottomWidth / 2) {
                    notchBottomRadius = notchBottomWidth / 2;
                }

                // 顶部直线
                mRGBLightPath.lineTo(left + dx - mNotchTopRadius, top);
                // 开始上大下小的转角
                mRGBLightPath.quadTo(left + dx + delta, top, left + dx + delta,
                        top + mNotchHeight / 2);
                // 下直角
                mRGBLightPath.quadTo(left + dx + delta, top + mNotchHeight,
                        left + dx + delta + notchBottomRadius, top + mNotchHeight);
                // 刘海底部直线
                mRGBLightPath.lineTo(right - dx - delta - notchBottomRadius, top + mNotchHeight);
                // 下直角
                mRGBLightPath.quadTo(right - dx - delta, top + mNotchHeight,
                        right - dx - delta, top + mNotchHeight / 2);
                // 上大下小的转角
                mRGBLightPath.quadTo(right - dx - delta, top,
                        right - dx + mNotchTopRadius, top);
            }

            // Joins the top edge, or the notch's right end, to the top-right corner; when the
            // notch was narrowed, both points coincide at right - mTopRadius.
            mRGBLightPath.lineTo(right - mTopRadius, top);
            // Each oval is a square with sides twice the corner radius. arcTo first draws a line
            // from the current point to the arc start. Angles run clockwise from three o'clock in
            // screen coordinates, so starting at 270 and sweeping 90 covers the top-right corner.
            mOval.set(right - 2 * mTopRadius, top, right, top + 2 * mTopRadius);
            // 右上角圆弧
            mRGBLightPath.arcTo(mOval, 270, 90);

            // 右边
            mRGBLightPath.lineTo(right, bottom - mBottomRadius);
            // 右下角圆弧
            mOval.set(right - 2 * mBottomRadius, bottom - 2 * mBottomRadius, right, bottom);
            // 0 to 90 degrees: the bottom-right corner.
            mRGBLightPath.arcTo(mOval, 0, 90);

            // 下边
            mRGBLightPath.lineTo(left + mBottomRadius, bottom);
            // 左下角圆弧
            mOval.set(left, bottom - 2 * mBottomRadius, left + 2 * mBottomRadius, bottom);
            // 90 to 180 degrees: the bottom-left corner.
            mRGBLightPath.arcTo(mOval, 90, 90);

            // 左边
            mRGBLightPath.lineTo(left, top + mTopRadius);
            // 左上角圆弧
            mOval.set(left, top, left + 2 * mTopRadius, top + 2 * mTopRadius);
            // 180 to 270 degrees ends at (left + mTopRadius, top), the moveTo point.
            mRGBLightPath.arcTo(mOval, 180, 90);
            // 衔接最初的 moveTo
            mRGBLightPath.close();
        }
    }

}
