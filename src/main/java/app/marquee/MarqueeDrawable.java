/*
 * Draws an animated stroke around the view's rounded-rectangle edge, with an optional notch cut
 * into the top edge, colored by a sweep gradient whose angle advances with time. Settings arrive
 * through applyPreferences, which reads colors, stroke width, stamp shape, cycle length, corner
 * radii and notch sizes, then rebuilds the border path. onSizeChanged rebuilds the path and the
 * gradient when the view's dimensions change. Each draw turns elapsed time into a progress
 * fraction and a rotation angle, can stamp a scaled shape along the border with a path-dash
 * effect, and strokes the border. rebuildBorderPath and draw share the border path under a lock on
 * the path itself.
 */
package app.marquee;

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

import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;

import app.core.LiveEffect;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;

/*
* 跑马灯效果
* */
public final class MarqueeDrawable extends LiveEffect {
    /**
     * Set only by applyPreferences, cast from the EffectConfig it is given; none of the drawing
     * code in this class reads it.
     */
    public MarqueeConfig config;

    /**
     * Used by applyPreferences to reach the default shared preferences and the color source;
     * release clears it.
     */
    public Context context;

    /**
     * View size in pixels, 0 until the first onSizeChanged; the border insets, the gradient center
     * and the rotation pivot all come from these two values.
     */
    public int height;
    public int width;
    /**
     * Fraction of the current cycle, from 0 to 1, computed in draw; it keeps its last value while
     * cycleTime is 0, so the animation freezes in place.
     */
    public float progress;
    /**
     * Wall-clock start of the current cycle in milliseconds; 0 means not started, and draw then
     * takes the current time.
     */
    public long startTime;
    /**
     * Cycle length in milliseconds; 0 stops draw from advancing progress.
     */
    public int cycleTime = 10000;

    public Paint paint; // 画笔
    public SweepGradient sweepGradient; // 渐变

    public PathEffect dashEffect;    // 画笔默认的路径效果
    public Path drawnPath;   // 要绘制的路径(在这里会被变换, 也可能是虚线路径)
    public Matrix rotateMatrix;    // 边框路径的旋转矩阵
    public Matrix shapeMatrix; // 形状的旋转矩阵

    /**
     * Closed outline inset by half the stroke width; it is also the lock that keeps
     * rebuildBorderPath and draw from using it at the same time.
     */
    public final Path borderPath = new Path();
    /**
     * Scaled copy of the selected cached shape, sized to the stroke width and centered on the
     * origin; null means a plain stroke.
     */
    public Path activeShape; // 绘制的形状
    public int topRadius = 30;
    public int bottomRadius = 30;
    /**
     * Corner radii and stroke width in pixels; each radius is half the side of the square its
     * corner arc is drawn in.
     */
    public int borderWidth = 20;

    /**
     * Notch settings in pixels; only rebuildBorderPath reads them, and only while notchEnabled is
     * true.
     */
    public boolean notchEnabled = false;
    public int notchTopWidth = 300;// 刘海顶部宽度
    public int notchBottomWidth = 300;// 刘海底部宽度
    public int notchHeight = 100;// 刘海高度
    public int notchTopRadius = 50;// 刘海顶部圆角
    public int notchBottomRadius = 50;// 刘海底部圆角

    public int[] colors; // 流动颜色
    /**
     * Reused as the arc rectangle for each corner in rebuildBorderPath, so a rebuild allocates no
     * RectF.
     */
    public final RectF bounds;


    /**
     * Each is parsed the first time setBorderStyle selects it and then kept in its 48-unit
     * coordinates; only scaled copies of these paths are drawn.
     */
    public Path circleShape;   // 圆形
    public Path heartShape;    // 心形
    public Path starShape; // 星形
    public Path pinwheelShape; // 风车形状
    public Path flowerShape;   // 花朵形状
    public Path sparkShape;    // 火花形状
    public Path leafShape; // 树叶形状

    /**
     * Sets up an anti-aliased, stroke-only paint at the default 20-pixel width; nothing visible is
     * drawn until onSizeChanged supplies a size and builds the border.
     */
    public MarqueeDrawable(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(borderWidth);
        // Records the paint's initial path effect so that style 0 can put it back after a stamped
        // shape was used.
        dashEffect = paint.getPathEffect();
        rotateMatrix = new Matrix();
        shapeMatrix = new Matrix();
        drawnPath = new Path();
        // The list starts and ends with red, so the sweep gradient has no seam where 360 degrees
        // meets 0.
        this.colors = new int[]{
                Color.RED, Color.GREEN,
                Color.BLUE, Color.RED};
        bounds = new RectF();
    }

    /**
     * Nothing to prepare here: the clock starts on the first draw that finds startTime at 0.
     */
    @Override
    public final void onStart(){}

    /**
     * Rebuilds the border and recreates the gradient around the new center only when a dimension
     * actually changes, so repeated calls with the same size do no work. The two-color check
     * matches the one in setColors.
     */
    @Override
    public final void onSizeChanged(int width, int height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            rebuildBorderPath();
            if (colors != null && colors.length > 1) {
                sweepGradient = new SweepGradient(this.width / 2f, this.height / 2f, colors, null);
            }
        }
    }

    /**
     * Drops references to the context, config, paint, matrices, cached shapes and gradient. draw
     * and setBorderStyle dereference the paint and the matrices, so neither may be called after
     * this.
     */
    @Override
    public final void release() {
        context = null;
        config = null;
        drawnPath = null;
        paint = null;
        rotateMatrix = null;
        dashEffect = null;

        circleShape = null;
        heartShape = null;
        starShape = null;
        pinwheelShape = null;
        flowerShape = null;
        sparkShape = null;
        leafShape = null;
        activeShape = null;
        sweepGradient = null;
        shapeMatrix = null;
    }

    /*设置形状*/
    public final void setBorderStyle(int width, int shape) {
        // Sets the stroke width and the stamp shape, then rebuilds the border. Shapes 1 to 7 are
        // parsed once from 48-unit path data and cached; what draw stamps is a freshly scaled
        // copy.
        this.borderWidth = width;
        paint.setStrokeWidth(width);

        switch (shape) {
            case 0: // 默认样式
                activeShape = null;
                // draw sets a dash effect only while a shape is active, so going back to the plain
                // stroke has to restore the initial effect here.
                paint.setPathEffect(dashEffect);
                break;
            case 1: // 圆形
                if (circleShape == null) {
                    // 直接使用SVG路径数据
                    circleShape = PathParser.createPathFromPathData("M 18.46 3.75 C 25.12 1.89 32.65 3.59 37.82 8.20 C 43.16 12.81 45.88 20.21 44.74 27.18 C 43.69 34.78 38.03 41.47 30.76 43.88 C 23.36 46.47 14.62 44.44 9.15 38.82 C 4.23 34.01 2.03 26.67 3.41 19.94 C 4.83 12.27 10.93 5.74 18.46 3.75 Z");
                }
                activeShape = circleShape;
                break;
            case 2: // 心形
                if (heartShape == null) {
                    heartShape = PathParser.createPathFromPathData("M 5.34 22.45 C 4.11 17.06 6.33 10.09 12.07 8.35 C 17.17 6.76 22.05 10.57 24.00 15.08 C 25.87 10.65 30.69 7.12 35.64 8.41 C 41.91 9.96 44.31 17.91 42.29 23.48 C 40.07 28.44 34.62 30.36 30.62 33.53 C 28.09 35.62 25.61 37.93 24.02 40.84 C 21.66 36.37 17.40 33.33 13.14 30.83 C 9.86 28.84 6.34 26.38 5.34 22.45 Z");
                }
                activeShape = heartShape;
                break;
            case 3: // 星形
                if (starShape == null) {
                    starShape = PathParser.createPathFromPathData("M 23.69 1.05 C 24.70 4.81 27.58 7.80 31.17 9.23 C 30.14 9.36 29.18 9.69 28.29 10.22 C 27.68 9.87 26.46 9.18 25.85 8.84 C 27.28 12.70 32.04 12.88 34.28 15.76 C 33.18 15.66 30.97 15.45 29.87 15.34 C 31.97 17.44 34.23 19.37 36.64 21.11 C 35.13 20.44 32.11 19.10 30.61 18.43 C 30.23 18.77 29.48 19.44 29.11 19.77 C 28.99 19.23 28.77 18.13 28.65 17.59 C 27.82 17.70 26.99 17.82 26.16 17.94 C 27.14 18.80 28.24 19.51 29.35 20.17 C 30.72 23.23 35.30 22.10 37.14 24.95 C 35.48 24.21 33.79 23.47 31.92 23.65 C 31.47 25.72 33.73 25.49 34.89 26.11 C 37.43 26.69 38.88 29.01 40.05 31.13 C 38.79 30.68 36.26 29.80 34.99 29.35 C 40.25 33.82 35.01 32.48 33.41 31.18 L 32.10 32.10 L 32.57 30.73 C 31.91 30.47 30.58 29.95 29.92 29.69 C 29.90 32.20 31.52 34.39 31.28 36.90 C 30.79 36.22 29.81 34.85 29.32 34.17 L 28.43 34.86 C 29.09 32.48 26.04 32.74 25.44 30.89 C 25.59 35.69 26.02 40.47 26.42 45.26 C 25.84 45.45 24.69 45.83 24.12 46.02 C 22.80 45.51 23.22 43.95 23.33 42.90 C 24.09 38.90 23.73 34.84 23.36 30.83 C 23.03 31.68 22.69 32.53 22.35 33.38 C 21.75 33.50 20.57 33.73 19.98 33.85 C 19.38 34.56 18.18 35.99 17.58 36.71 C 17.69 35.50 17.90 33.07 18.01 31.86 C 17.62 32.41 16.84 33.52 16.45 34.07 L 15.44 32.94 C 15.14 33.39 14.54 34.30 14.24 34.75 L 13.95 33.30 C 13.20 33.23 11.70 33.09 10.95 33.02 L 11.95 34.72 C 11.07 34.44 10.18 34.19 9.28 33.96 C 12.66 30.25 17.86 28.91 20.90 24.85 C 19.39 24.78 18.26 25.44 17.50 26.84 C 17.18 26.58 16.52 26.08 16.20 25.83 L 15.35 27.44 C 13.75 25.79 13.20 28.03 12.39 29.05 L 11.62 27.97 L 10.67 29.23 C 9.96 29.41 8.54 29.77 7.82 29.95 C 9.34 26.11 13.29 24.79 15.89 22.03 C 13.76 22.53 11.90 23.81 9.76 24.23 C 11.03 22.42 12.84 20.94 15.15 20.77 C 13.93 19.95 12.53 19.56 11.07 19.55 C 12.25 18.53 13.27 17.12 14.97 16.99 C 16.76 16.38 19.72 16.69 20.02 14.17 C 18.04 14.58 16.01 14.46 14.05 14.84 C 16.07 11.82 20.57 12.34 22.79 9.40 C 21.67 9.25 20.56 9.32 19.44 9.61 C 18.29 9.59 17.15 9.56 16.00 9.51 C 19.41 7.55 23.98 5.85 23.69 1.05 M 18.89 18.52 C 17.62 17.91 16.38 18.64 15.22 19.16 C 15.33 19.53 15.55 20.27 15.66 20.64 C 17.52 19.91 19.45 19.02 20.25 17.06 C 19.91 17.42 19.23 18.15 18.89 18.52 Z");
                }
                activeShape = starShape;
                break;
            case 4: // 风车
                if (pinwheelShape == null) {
                    pinwheelShape = PathParser.createPathFromPathData("M 14.75 2.52 C 16.72 1.83 18.79 2.39 20.48 3.50 C 22.73 6.68 23.43 10.77 22.45 14.53 C 21.70 17.18 18.73 19.36 15.98 18.14 C 10.11 15.57 9.16 5.88 14.75 2.52 Z M 27.52 3.51 C 29.24 2.38 31.35 1.82 33.35 2.56 C 38.84 5.98 37.87 15.59 32.02 18.13 C 29.29 19.30 26.34 17.19 25.57 14.55 C 24.57 10.79 25.27 6.69 27.52 3.51 Z M 2.47 16.56 C 3.79 15.27 5.00 13.34 7.13 13.63 C 10.62 14.38 12.06 17.91 13.19 20.89 C 13.20 21.71 13.24 23.34 13.26 24.16 C 12.17 26.10 10.76 28.54 8.10 27.80 C 3.20 26.83 1.61 20.92 2.47 16.56 Z M 34.81 20.87 C 35.91 18.24 36.94 15.03 39.90 13.98 C 42.27 12.65 44.13 15.05 45.54 16.58 C 46.36 20.92 44.80 26.80 39.93 27.80 C 37.26 28.57 35.84 26.13 34.73 24.19 C 34.75 23.36 34.79 21.70 34.81 20.87 Z M 21.08 22.01 C 23.00 21.53 25.00 21.54 26.92 22.01 C 33.43 24.53 38.24 31.01 38.53 38.01 C 38.78 40.09 37.52 41.84 36.43 43.47 C 32.32 46.08 27.50 44.42 24.00 41.62 C 20.50 44.42 15.68 46.08 11.57 43.48 C 9.61 41.13 8.92 38.02 9.85 35.08 C 11.17 29.23 15.48 24.18 21.08 22.01 Z");
                }
                activeShape = pinwheelShape;
                break;
            case 5: // 花朵
                if (flowerShape == null) {
                    flowerShape = PathParser.createPathFromPathData("M 21.43 2.18 C 21.90 2.30 22.85 2.53 23.32 2.65 C 24.37 5.32 25.50 8.31 24.13 11.11 C 21.01 9.35 20.90 5.30 21.43 2.18 Z M 32.46 4.46 C 32.84 4.17 33.62 3.60 34.00 3.31 C 35.99 5.45 34.03 9.14 32.05 10.52 C 28.94 10.27 31.26 5.91 32.46 4.46 Z M 7.16 8.45 C 9.96 8.90 14.99 10.15 14.71 13.75 C 12.24 15.44 9.94 12.06 7.95 10.81 C 7.76 10.22 7.36 9.04 7.16 8.45 Z M 36.95 16.12 C 37.82 13.36 41.05 12.54 43.41 11.50 C 43.91 14.79 39.82 17.27 36.95 16.12 Z M 13.53 23.91 C 15.15 15.12 26.89 11.09 34.05 15.86 C 36.10 17.19 38.09 19.63 37.18 22.22 C 35.43 23.33 34.89 20.76 33.82 19.96 C 29.04 14.02 17.45 17.35 16.46 24.97 C 16.28 29.46 20.47 33.42 24.96 32.89 C 29.42 33.46 33.89 27.05 29.84 23.80 C 28.21 23.15 25.74 23.04 24.54 24.50 C 24.33 26.30 24.50 28.11 24.29 29.90 C 21.95 28.70 20.29 25.98 21.57 23.40 C 23.82 19.40 30.59 19.03 33.13 22.93 C 36.63 27.69 32.56 34.91 27.12 35.87 C 20.08 37.79 12.29 31.25 13.53 23.91 Z M 2.49 22.96 C 4.26 20.24 8.18 19.83 11.06 20.78 C 9.27 23.17 4.81 25.94 2.49 22.96 Z M 38.27 24.88 C 40.67 23.73 43.06 24.95 45.18 26.10 C 45.70 27.98 44.96 28.78 42.96 28.49 C 40.91 28.06 39.45 26.50 38.27 24.88 Z M 5.37 36.75 C 6.05 33.91 8.73 31.32 11.71 31.21 C 13.17 34.37 8.22 37.28 5.37 36.75 Z M 35.14 33.90 C 35.57 33.52 36.44 32.75 36.87 32.37 C 39.16 34.19 41.80 36.33 41.96 39.50 C 38.60 39.61 36.56 36.50 35.14 33.90 Z M 14.51 43.95 C 15.74 41.68 16.65 38.18 19.88 38.35 C 19.96 41.47 17.83 43.91 16.21 46.38 C 15.79 45.77 14.94 44.55 14.51 43.95 Z M 29.66 39.56 C 30.06 38.19 32.13 39.65 32.11 40.71 C 32.32 42.27 33.70 45.88 30.89 45.75 C 29.02 44.36 28.84 41.58 29.66 39.56 Z");
                }
                activeShape = flowerShape;
                break;
            case 6: // 火花
                if (sparkShape == null) {
                    sparkShape = PathParser.createPathFromPathData("M 12.80 8.01 C 14.47 4.95 17.60 2.55 21.27 3.33 C 22.84 5.03 24.11 6.97 24.98 9.11 C 28.69 10.05 32.86 12.45 32.50 16.89 C 31.53 17.80 30.61 18.77 29.73 19.77 C 29.02 20.41 28.33 21.07 27.64 21.73 C 28.22 25.31 26.96 29.33 23.16 30.41 C 22.00 30.03 20.83 29.69 19.64 29.41 C 18.74 28.73 17.85 28.03 16.99 27.31 C 16.28 27.57 14.87 28.09 14.17 28.35 C 11.90 28.76 9.69 28.32 7.61 27.41 C 6.91 25.69 6.54 23.89 6.74 22.03 C 6.94 21.32 7.33 19.89 7.53 19.17 C 4.89 17.25 3.65 13.87 4.63 10.72 C 6.03 9.66 7.68 8.81 8.59 7.22 C 8.26 8.65 7.99 10.09 7.75 11.54 C 8.50 11.35 10.00 10.99 10.75 10.80 C 10.19 9.98 9.58 9.19 8.93 8.43 C 9.89 8.33 11.83 8.12 12.80 8.01 Z M 32.84 29.74 C 33.95 29.16 35.10 28.66 36.30 28.28 C 37.78 30.57 39.14 33.14 42.08 33.72 C 42.51 34.28 43.36 35.39 43.78 35.95 C 43.16 37.55 42.40 39.10 40.80 39.88 C 40.48 41.71 40.51 43.80 39.06 45.18 C 36.64 46.09 34.52 44.11 32.13 44.10 C 28.80 45.80 25.87 41.62 28.41 38.97 C 26.97 38.02 26.24 36.46 25.49 34.97 C 26.25 33.97 26.81 32.72 27.97 32.12 C 29.69 31.50 32.16 31.91 32.84 29.74 Z");
                }
                activeShape = sparkShape;
                break;
            case 7: // 树叶
                if (leafShape == null) {
                    leafShape = PathParser.createPathFromPathData("M 6.89 14.08 C 8.16 10.44 5.88 5.07 10.22 3.03 C 13.53 6.56 16.24 10.59 18.64 14.77 C 19.55 16.27 20.48 17.79 20.93 19.50 C 21.58 19.06 22.24 18.63 22.90 18.21 C 23.59 15.16 23.77 12.03 23.88 8.92 C 24.34 9.57 24.80 10.22 25.27 10.87 C 24.36 12.99 24.60 15.33 24.48 17.58 L 23.34 17.61 C 23.51 18.10 23.84 19.08 24.01 19.57 C 22.69 19.64 21.36 19.76 20.05 19.91 C 21.02 20.11 22.97 20.50 23.94 20.70 L 22.73 22.03 C 24.66 21.64 26.60 21.19 28.41 20.39 C 30.21 16.83 34.28 15.40 38.02 15.00 C 40.96 14.24 44.29 13.74 46.82 15.85 C 45.12 18.47 42.51 20.43 41.37 23.41 C 40.61 25.15 40.18 26.99 39.78 28.83 C 39.16 31.20 35.83 31.24 35.12 33.44 C 35.72 34.87 37.24 36.14 36.76 37.83 C 36.33 40.82 33.96 42.76 31.90 44.69 C 29.95 44.86 27.95 44.76 26.32 43.56 C 24.87 41.30 23.35 39.07 22.32 36.57 C 21.75 35.12 21.29 33.60 20.22 32.43 C 18.26 34.59 15.90 36.32 13.47 37.91 C 12.66 38.33 11.85 38.76 11.05 39.20 C 9.27 39.26 7.50 39.27 5.72 39.32 C 4.10 37.61 2.58 35.46 2.87 32.97 C 3.06 29.98 5.90 28.39 7.56 26.24 C 7.22 26.06 6.54 25.71 6.20 25.54 C 5.62 23.75 5.35 21.84 6.04 20.04 C 6.29 18.05 6.50 16.05 6.89 14.08 Z M 28.79 13.50 C 29.23 12.21 30.58 12.32 31.70 12.21 C 29.34 14.37 27.76 17.15 26.62 20.12 C 25.37 17.64 27.72 15.54 28.79 13.50 Z");
                }
                activeShape = leafShape;
                break;
        }

        if (activeShape != null) {
            // 将48x48的形状缩放到边框宽度大小, 并平移到以原点为中心
            Matrix pathScaleMatrix = new Matrix();
            // For a 20-pixel stroke, the scale 20/48 maps the 48-unit box to 0..20, and the offset
            // (48 - 20) / 2 - 24 = -10 moves it to -10..10. That centers the shape on the origin,
            // where the path-dash effect places each stamp and where draw rotates it.
            pathScaleMatrix.setScale(borderWidth / 48f, borderWidth / 48f);
            //按边框宽度与48的比例缩放
            float offset = (48 - borderWidth) / 2f - 48 / 2f;
            //定义偏移量, 表示平移
            pathScaleMatrix.postTranslate(offset, offset);
            //pathScaleMatrix已经表示了最终变换, 我们需要复制一份
            Path newPath = new Path();
            //直接应用pathScaleMatrix的变换结果到newPath即可
            activeShape.transform(pathScaleMatrix, newPath);
            // Writing into a new path leaves the cached 48-unit shape unchanged; transforming it
            // in place would shrink it again on every call.
            activeShape = newPath;
        }
        // The outline does not depend on the shape, but its insets follow borderWidth, which has
        // just changed.
        this.rebuildBorderPath();
    }

    /*设置动画时间*/
    public final void setCycleTime(int t) {
        // Moves startTime back by the time already covered, so progress continues without a jump.
        // At progress 0.4 with t = 2500, startTime becomes now minus 1000, and the next draw again
        // finds 1000 / 2500 = 0.4. With t = 0, draw stops advancing progress.
        this.cycleTime = t;
        startTime = System.currentTimeMillis() - (long) (progress * this.cycleTime);
    }

    // 从配置中获取不同效果的参数
    public final void applyPreferences(EffectConfig config) {
        // Throws ClassCastException unless config is a MarqueeConfig. The steps run in order:
        // colors, then stroke and shape, then cycle time. The shape step already rebuilds the
        // border, but with the old radii and notch; those fields are assigned afterwards, so the
        // final rebuild is the one that applies them.
        this.config = ((MarqueeConfig) config);
        // 获取颜色值
        setColors(JalraRoHelper.getMarqueeColors(context));
        // 设置样式
        setBorderStyle(PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_border_width", 10), PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_border_type", 0));
        // 设置移动速度
        setCycleTime(PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_cycle_time", 2500));
        // 设置顶部圆角
        topRadius = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_top_radius", 30);
        // 设置底部圆角
        bottomRadius = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_bottom_radius", 30);

        // The notch and radius defaults passed here equal the field initializers, so a missing key
        // leaves those values as they were at construction.
        boolean notchEnabledNew = PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("pref_marquee_notch_enable", false);
        if (notchEnabled != notchEnabledNew) {
            notchEnabled = notchEnabledNew;
        }
        int notchTopWidthNew = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_notch_top_width", 300);
        if (notchTopWidth != notchTopWidthNew) {
            notchTopWidth = notchTopWidthNew;
        }

        int notchBottomWidthNew = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_notch_bottom_width", 300);
        //设置刘海底部宽度
        if (notchBottomWidth != notchBottomWidthNew) {
            notchBottomWidth = notchBottomWidthNew;
        }

        int notchHeightNew = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_notch_height", 100);
        //设置刘海高度
        if (notchHeight != notchHeightNew) {
            notchHeight = notchHeightNew;
        }

        int notchTopRadiusNew = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_notch_top_radius", 50);
        if (notchTopRadius != notchTopRadiusNew) {
            notchTopRadius = notchTopRadiusNew;
        }

        int notchBottomRadiusNew = PreferenceManager.getDefaultSharedPreferences(context).
                getInt("pref_marquee_notch_bottom_radius", 50);
        if (notchBottomRadius != notchBottomRadiusNew) {
            notchBottomRadius = notchBottomRadiusNew;
        }

        //更新跑动路径
        rebuildBorderPath();
    }

    /*设置颜色*/
    public final void setColors(@Nullable int[] value) {
        // Fewer than two colors are ignored and the previous gradient is kept, since SweepGradient
        // rejects a single color. The array is stored as given. Before the first onSizeChanged the
        // gradient is centered on (0, 0); that call recreates it around the real center.
        if (value == null || value.length < 2) {
            return;
        }
        this.colors = value;
        sweepGradient = new SweepGradient(width / 2f, height / 2f, colors, null);
    }

    /**
     * Builds a closed outline that runs clockwise on screen, starting on the top edge just right
     * of the top-left corner. It follows the top edge (detouring around the notch when enabled),
     * then each corner arc and edge in turn. Holding the lock on borderPath keeps draw from
     * transforming a half-built path.
     */
    public final void rebuildBorderPath() {
        synchronized (borderPath) {
            borderPath.reset();
            // The inset is half the stroke, so the stroke, which is centered on the path, stays
            // inside the view. For example, width 1080, height 2400 and stroke 20 give left = top
            // = 10, right = 1070 and bottom = 2390; integer division drops half a pixel for odd
            // strokes.
            int left = borderWidth / 2;
            int top = borderWidth / 2;
            int right = width - borderWidth / 2;
            int bottom = height - borderWidth / 2;

            //添加起始点
            int p1x = left + topRadius;
            int p1y = top;
            borderPath.moveTo(p1x, p1y);

            //如果启用了刘海屏效果
            if (notchEnabled) {
                int rTopWidth = notchTopWidth;
                int rBottomWidth = notchBottomWidth;
                //给刘海留出位置
                p1x = (width - borderWidth - rTopWidth) / 2;
                //检查刘海是否和圆角冲突
                if ((p1x - notchTopRadius) < topRadius) {
                    rTopWidth = width - borderWidth - (topRadius + notchTopRadius) * 2;
                    p1x = topRadius + notchTopRadius;
                }
                //检查底部宽度是否大于顶部
                if (rBottomWidth > rTopWidth) {
                    rBottomWidth = rTopWidth;
                }
                //刘海底部偏移量
                int p2x = left + p1x + (rTopWidth - rBottomWidth) / 2;
                int p2y = top + notchHeight / 2;
                //检查底部圆角是否过大
                int cornerR = notchBottomRadius;
                // Each bottom corner is capped at half the bottom width, so the two corners cannot
                // cross.
                if (cornerR > rBottomWidth / 2) {
                    cornerR = rBottomWidth / 2;
                }

                //刘海左侧边框
                borderPath.lineTo(left + p1x - notchTopRadius, top);
                borderPath.quadTo(p2x, top, p2x, p2y);
                borderPath.quadTo(p2x, top + notchHeight, p2x + cornerR, top + notchHeight);
                // The right side mirrors the left about the center: p1x = 1070 - 380 = 690 and p2x
                // = 690, so the notch spans 390 to 690, exactly the 300-pixel top width.
                p1x = right - p1x;
                p2x = p1x - (rTopWidth - rBottomWidth) / 2;
                //刘海底部边缘
                borderPath.lineTo(p2x - cornerR, top + notchHeight);
                borderPath.quadTo(p2x, top + notchHeight, p2x, top + notchHeight / 2);
                borderPath.quadTo(p2x, top, p1x + notchTopRadius, top);
            }
            // arcTo with forceMoveTo false joins each arc to the current point with a straight
            // line. The start angles 270, 0, 90 and 180 visit the four corners clockwise, each as
            // a quarter arc inside a square twice its radius on a side.
            borderPath.lineTo(right - topRadius, top);
            bounds.set(right - topRadius * 2f, top, right, top + topRadius * 2f);
            borderPath.arcTo(bounds, 270, 90);
            borderPath.lineTo(right, bottom - bottomRadius);
            bounds.set(right - bottomRadius * 2f, bottom - bottomRadius * 2f, right, bottom);
            borderPath.arcTo(bounds, 0, 90);
            borderPath.lineTo(left + bottomRadius, bottom);
            bounds.set(left, bottom - bottomRadius * 2f, left + bottomRadius * 2f, bottom);
            borderPath.arcTo(bounds, 90, 90);
            borderPath.lineTo(left, top + topRadius);
            bounds.set(left, top, left + topRadius * 2f, top + topRadius * 2f);
            borderPath.arcTo(bounds, 180, 90);
            borderPath.close();
        }
    }

    /**
     * Turns elapsed time into an angle, then strokes the border. The border is rotated by -angle
     * and the canvas by +angle about the same integer center, so the outline lands where it was
     * built. The sweep gradient, set on the paint and drawn on the rotated canvas, turns by angle,
     * and that turning is what makes the colors run around the edge.
     */
    @Override
    public final void draw(Canvas canvas) {
        // cycleTime非0时才推进动画进度
        if (cycleTime != 0) {
            // 启动时获取当前时间
            if (startTime == 0) startTime = System.currentTimeMillis();
            long elapsedTime;
            // 当前时间与启动时间相差大于一个周期时,设置为0
            if ((elapsedTime = System.currentTimeMillis() - startTime) > cycleTime) {
                elapsedTime = (startTime = 0);
            }
            progress = (float) elapsedTime / cycleTime;
        }
        // 360角度分割
        float angle = progress * 360;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);

        // The stamp is rotated by -angle about its center, so it keeps its on-screen orientation
        // once the canvas turns by angle. drawnPath first holds this rotated stamp and is then
        // overwritten with the rotated border below. A new dash effect is built every frame, with
        // one stamp every 2.5 stroke widths (50 pixels for a 20-pixel stroke) and phase 0;
        // TRANSLATE moves each stamp without turning it to follow the path.
        if (activeShape != null) {
            // 设置旋转角度
            shapeMatrix.setRotate(-angle);
            // 将旋转作用到activeShape, 结果存入drawnPath
            activeShape.transform(shapeMatrix, drawnPath);
            // 设置画笔样式
            paint.setPathEffect(new PathDashPathEffect(drawnPath, borderWidth * 2.5f, 0f, PathDashPathEffect.Style.TRANSLATE));
        }

        // 直接定义matrix, 使其移动角度
        rotateMatrix.setRotate(-angle, width / 2, height / 2);
        // Uses the same lock as rebuildBorderPath, so this transform never reads a path that is
        // being rebuilt.
        synchronized (borderPath) {
            borderPath.transform(rotateMatrix, drawnPath); // 使用Matrix使borderPath进行旋转
        }
        paint.setAlpha(255);
        // save and restore keep the rotation from affecting anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.rotate(angle, width / 2, height / 2); // 画布旋转角度
        paint.setShader(sweepGradient); // 画笔渐变颜色
        canvas.drawPath(drawnPath, paint); // 绘制图形
        canvas.restore();
    }
}
