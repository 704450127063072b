/*
 * Turns a launcher app icon bitmap into a shaped, shadowed icon of a given size. createShapedIcon
 * looks at the source's center pixel and the normalization result. It then either extends the
 * icon's own border colors into a full background and clips that into the target shape, or fills
 * the shape with a background or corner colors and draws the scaled source inside. Both routes
 * paint the target shape into an ALPHA_8 mask, draw the cached blurred shadow from maskShadow onto
 * the output, and then fill the mask through a shader. Paint, Canvas, Matrix, Path, Rect and Lab
 * scratch arrays are per-thread objects reused across calls, and the static shadow is rebuilt only
 * when the configured icon shape changes.
 */
package com.aries.launcher.icon;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Pair;
import android.util.SparseIntArray;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.bitmapUtils.BitmapBlurHelper;
import com.aries.launcher.bitmapUtils.ThreadLocalPaint;
import com.aries.launcher.bitmapUtils.ThreadLocalPath;
import com.aries.launcher.bitmapUtils.ThreadLocalRect;
import com.aries.launcher.color.ColorPalette;
import com.aries.launcher.graphics.AdaptiveIconDrawableCompat;
import com.aries.launcher.util.ColorUtil;

import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;
import app.helper.AppUtils;
import app.wallpaper.util.ToastUtils;

/**
 * Declared abstract and holds only static members and static nested types, so all its state lives
 * in static or per-thread fields shared by every caller.
 */
public abstract class AdaptiveIconUtil 
{
    public static final int DEFAULT_FLAG = 0;
    /**
     * Per-thread Paint reused by every drawing method; methods that change its color or shader set
     * them back to white or null before returning, so the next user gets a plain paint.
     */
    private static final ThreadLocalPaint sPaintThreadLocal;
    /**
     * Per-thread Lab triple for the reference border color during edge sampling; each thread gets
     * its own double[3] through LabCacheA.initialValue.
     */
    private static final LabCacheA labCacheA;
    /**
     * Supplies the per-thread Canvas through getCanvas; each method binds it to a bitmap with
     * setBitmap and unbinds it with setBitmap(null) when done.
     */
    private static final ThreadLocalPath sCanvasThreadLocal;
    /**
     * Per-thread Matrix for path mapping and shader local matrices; it is reset after use because
     * later calls build on it with setScale and post operations.
     */
    private static final ThreadLocalRect sMatrixThreadLocal;
    /**
     * Per-thread Lab triple for the candidate color under comparison; after an accepted color
     * change its values are copied into the labCacheA array.
     */
    private static final LabCacheB labCacheB;
    private static final String sConfigMask;
    /**
     * Two per-thread rects, the first sized to the shadow bitmap and the second to the destination
     * canvas, used by maskShadow to stretch the shadow.
     */
    private static final ThreadLocalRect[] sRectThreadLocal;

    /**
     * Two per-thread paths: index 0 receives the transformed outline or target shape, index 1 the
     * inner outline scaled by 0.85; both are reset after use.
     */
    private static final ThreadLocalPath[] sPathThreadLocal;
    /**
     * Shape the cached shadow was last built for, compared by reference in initIconShadow to
     * decide whether to rebuild.
     */
    private static AdaptiveIconShape sAdaptiveIconShape;
    /**
     * Blurred shadow of the current shape, or null until initIconShadow first builds one; drawn
     * under every shaped icon by maskShadow.
     */
    private static Bitmap sAdaptiveShadow;

        /**
         * Runs once on class load; the thread-local holders must exist before any static method
         * runs, since every drawing method reads them.
         */
        static 
        {
            sPaintThreadLocal = new ThreadLocalPaint();
            labCacheA = new LabCacheA();
            sCanvasThreadLocal = new ThreadLocalPath(1);
            sMatrixThreadLocal = new ThreadLocalRect(1);
            labCacheB = new LabCacheB();
            new Pair<>(DEFAULT_FLAG, DEFAULT_FLAG);

            // Probe for the hidden setConfiguration overload of this platform version
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Parameter list is two ints, a String and fifteen more ints; the pre-O branch
                // looks up the same form with fourteen trailing ints, and a missing method is
                // ignored in both.
                Class<?>[] cls = new Class[18];
                Class<?> cls2 = Integer.TYPE;

                cls[0] = cls2;
                cls[1] = cls2;
                cls[2] = String.class;
                cls[3] = cls2;
                cls[4] = cls2;
                cls[5] = cls2;
                cls[6] = cls2;
                cls[7] = cls2;
                cls[8] = cls2;
                cls[9] = cls2;
                cls[10] = cls2;
                cls[11] = cls2;
                cls[12] = cls2;
                cls[13] = cls2;
                cls[14] = cls2;
                cls[15] = cls2;
                cls[16] = cls2;
                cls[17] = cls2;

                try {
                    AssetManager.class.getMethod("setConfiguration", cls);
                } catch (NoSuchMethodException noSuchMethodException) {}
                }else
                    try {
                        AssetManager.class.getMethod("setConfiguration", new Class[] { Integer.TYPE, 
                                    Integer.TYPE, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, 
                                    Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, 
                                    Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE });
                    } catch (NoSuchMethodException noSuchMethodException) {}
            sConfigMask = "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0";
            sRectThreadLocal = new ThreadLocalRect[] { new ThreadLocalRect(0), new ThreadLocalRect(0) };
            sPathThreadLocal = new ThreadLocalPath[] { new ThreadLocalPath(0), new ThreadLocalPath(0) };
            // Starting at sNone means the first initIconShadow call rebuilds the shadow unless the
            // configured shape is itself sNone, in which case no shadow is ever built and
            // maskShadow draws nothing.
            sAdaptiveIconShape = AdaptiveIconShape.sNone;
        }

        /**
         * Gives each thread its own three-element double array, used as the candidate Lab color so
         * concurrent sampling threads do not share scratch space.
         */
        static final class LabCacheB extends ThreadLocal {
            @Override
            @Nullable
                public final Object initialValue() {
                    return new double[3];
                }

            public LabCacheB() {}
        }

        /**
         * Same per-thread double[3] holder as LabCacheB, kept as a separate ThreadLocal so the
         * reference and candidate colors never alias one array.
         */
        static final class LabCacheA
        extends ThreadLocal 
        {
            @Override
            @Nullable
                public final Object initialValue() {
                    return new double[3];
                }

            public LabCacheA() {}
        }

    /**
     * Returns the path string set in the static initializer; it is never rebuilt.
     */
    public static String getDefaultConfigMask() {
        return sConfigMask;
    }

    /**
     * Wraps the given value in a CornerConfig of type ROUND; no range check is made here.
     */
    public static CornerConfig getRoundCorner(int value) {
        return new CornerConfig(value, CornerType.ROUND);
    }

    /**
     * Exposes the shared per-thread Paint; anyone who changes its shader or color should restore
     * it as the methods here do.
     */
    public static ThreadLocalPaint getLocalPaint() {
        return sPaintThreadLocal;
    }

    /**
     * Null-safe equality: two nulls are equal, null against non-null is not, otherwise a.equals(b)
     * decides, so the shape tests below also cope with a null getIconShape.
     */
    public static boolean sameEquals(Object a, Object b) {
        return a != null ? a.equals(b) : (b == null);
    }

    /**
     * Returns the result of the edge-extension route or the corner-color route when one applies
     * and is non-null; otherwise fills the target shape with bgcolor, derived from the icon when
     * zero, and draws the icon scaled inside it.
     */
    public static final Bitmap createShapedIcon(AdaptiveIconShape shape, Bitmap src,
            int icon_size, IconNormalizationResult result, int bgcolor, AdaptiveDrawableLayersHolder layersHolder) {
        Bitmap bitmap2;
        Bitmap resIcon;
        // Only the center pixel decides transparency: alpha below 249 marks the icon as
        // see-through, which rules out both clipping routes and forces the background fill. For a
        // 192 by 192 icon the pixel at (96, 96) is tested.
        boolean alphaFlag = Color.alpha(src.getPixel(src.getWidth() / 2, src.getHeight() / 2)) < 249;

        // An opaque icon detected as a circle and targeted at a circle-like shape goes straight to
        // edge extension, and that result, null included, is returned as is.
        if (!alphaFlag && shape.isCircleShape()
                && sameEquals(result.getIconShape(), AdaptiveIconShape.CIRCLE)) {
            return getClipAdaptiveBitmap(shape, src, icon_size, result);
        }

        // An opaque square source uses the corner-color overload, keeping the detected scale, when
        // the target is SQUARE, ROUNDED_SQUARE or S_SQUIRCLE; any other target goes through edge
        // extension.
        if (!alphaFlag && sameEquals(result.getIconShape(), AdaptiveIconShape.SQUARE)) {
            bitmap2 = !shape.isSameShape(AdaptiveIconShape.SQUARE) && 
                    !shape.isSameShape(AdaptiveIconShape.ROUNDED_SQUARE) && 
                    !shape.isSameShape(AdaptiveIconShape.S_SQUIRCLE) ? 
                            (!sameEquals(result.getIconShape(), AdaptiveIconShape.sNone) ? 
                                    getClipAdaptiveBitmap(shape, src, icon_size, result) 
                                    : null) : 
                                        getClipAdaptiveBitmap(shape, src, result.getScale(), icon_size, result.getCornerColors());
        } else {
            // A transparent center or an undetected shape (sNone) gives null; anything else tries
            // edge extension.
            bitmap2 =
                    (alphaFlag
                            || sameEquals(result.getIconShape(),
                                    AdaptiveIconShape.sNone)) ? null : 
                                        getClipAdaptiveBitmap(shape, src, icon_size, result);
        }

        // Null means no clipping route applied or edge sampling gave up, so the background-fill
        // fallback below runs.
        if (bitmap2 != null)
            return bitmap2;

        // Zero means no background was supplied, so one is derived from the icon's palette; a
        // nonzero bgcolor is used unchanged.
        if (bgcolor == 0) {
            // Extracts a palette color from the icon and passes it through
            // JalraRoHelper.findReadableTextColor; that result drives the gray check.
            int color = JalraRoHelper.findReadableTextColor(ColorPalette.extractColor(src));
            // A gray result, with equal red, green and blue, is not blended and instead falls back
            // to the theme's colorPrimary.
            if (Color.red(color) != Color.green(color)
                    || Color.red(color) != Color.blue(color)) {
                // Blend a semi-transparent white over the extracted color
                int overlay = (int) 137.70001F << 24 | 0xffffff;
                // Overlay alpha is 137 after the int cast, so f is about 0.537; for opaque pure
                // red the blend gives roughly (255, 137, 137) at full alpha.
                float f = Color.alpha(overlay) / 255.0f;
                float f2 = Color.alpha(color) / 255.0f;
                int r = (int) (f2 * Color.red(color) * (1.0f - f) + Color.red(overlay) * f);
                int g = (int) (f2 * Color.green(color) * (1.0f - f) + Color.green(overlay) * f);
                int b = (int) (f2 * Color.blue(color) * (1.0f - f) + f * Color.blue(overlay));
                // Output alpha follows the source-over formula; with an opaque input f2 is 1, so
                // the result stays fully opaque.
                bgcolor = Color.argb((int) ((f2 * (1.0f - f) + f) * 255.0f), r, g, b);
            } else {
                // -1 marks the gray case for the check below; a blend that comes out as opaque
                // white also equals -1 and is replaced the same way.
                bgcolor = -1;
            }

            if (bgcolor == -1) {
                Resources res = LauncherApplication.getContext().getResources();
                bgcolor = res.getColor(R.color.colorPrimary);
            }
        }
        // The first element picks the scale rule: any value other than 1 uses 65 percent of the
        // detected scale, and exactly 1 uses the second element times the target shape's scale.
        float[] huaweiDatas = Utilities.isHUAWEIRuleAndScaleIcon(src);
        float f3 = huaweiDatas[0] != 1.0f ? result.getScale() * 0.65f : huaweiDatas[1] * shape.getScale();
        // Draws the icon at scale f3 inside the target shape, filled with bgcolor through the
        // public corner-color overload.
        resIcon = getClipAdaptiveBitmap(shape, src, f3, icon_size, new CornerColors(bgcolor));
        src.getWidth();
        return resIcon;
    }

    /**
     * Builds an i by i icon: the target shape goes into a mask, the shadow goes onto the output,
     * the mask is filled with cornerColors, and the source is drawn through the mask scaled by f2
     * about the center. i must be positive and the source non-empty, since both feed createBitmap
     * and the scale divisions.
     */
    public static final Bitmap getClipAdaptiveBitmap(AdaptiveIconShape shape, Bitmap bitmap, float f2, int i, CornerColors cornerColors) {
        Bitmap createBitmap = Bitmap.createBitmap(i, i, Bitmap.Config.ARGB_8888);
        // ALPHA_8 mask holding only the coverage of the target shape; drawing it later with a
        // colored or shader paint fills exactly that shape.
        Bitmap createBitmap2 = Bitmap.createBitmap(i, i, Bitmap.Config.ALPHA_8);
        Paint paint = (Paint) sPaintThreadLocal.get();
        Canvas canvas = (Canvas) sCanvasThreadLocal.getCanvas();
        Matrix matrix = (Matrix) sMatrixThreadLocal.get();
        canvas.setDensity(bitmap.getDensity());
        // The mask is drawn first because every later fill reuses it as the shape stencil.
        canvas.setBitmap(createBitmap2);
        int save = canvas.save();
        try {
            Path path = sPathThreadLocal[0].getPath();

            // Shape paths are mapped at i/100, so their 0 to 100 coordinate box fills the i-pixel
            // square; for i = 192 the scale is 1.92.
            float scale = i / 100f;
            matrix.setScale(scale, scale);
            shape.getPath().transform(matrix, path);

            float size = i / 2f;
            // Shrinks or grows the shape about the center by getScaleNoZore on the canvas, leaving
            // the path itself at the plain i/100 mapping.
            canvas.scale(shape.getScaleNoZore(), shape.getScaleNoZore(), size, size);
            canvas.drawPath(path, paint);

            // Reset so the shared per-thread path and matrix start empty for the next user.
            path.reset();
            matrix.reset();
        } finally {
            canvas.restoreToCount(save);
        }
        // Unbinding before rebinding lets the one shared canvas switch from the mask to the ARGB
        // output.
        canvas.setBitmap(null);
        canvas.setBitmap(createBitmap);
        // Shadow goes onto the output before any fill, so it sits underneath the shape.
        maskShadow(canvas);
        int i2 = cornerColors.mTopLeft;
        int i3 = cornerColors.mBottomRight;
        int i4 = cornerColors.mBottomLeft;
        int i5 = cornerColors.mTopRight;
        // When all four corners match, one fill covers the whole mask; otherwise each quadrant is
        // clipped and filled with its own color.
        boolean same = i2 == i5 && i2 == i4 && i2 == i3;
        int save2;
        if (!same) {
            // A zero corner color leaves that quadrant unfilled, so only the shadow, and later the
            // icon, show there.
            if (i2 != 0) {
                save2 = canvas.save();
                try {
                    // Top-left quadrant; with i = 192 the clip runs from (0, 0) to (96, 96).
                    // Integer halves mean an odd i leaves the extra row and column to the right
                    // and bottom quadrants.
                    canvas.clipRect(0, 0, i / 2, i / 2);
                    paint.setColor(cornerColors.mTopLeft);
                    canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                    // Restores the shared paint color; the surrounding try-finally restores the
                    // clip even if drawing throws.
                    paint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }
            if (i5 != 0) {
                save2 = canvas.save();
                try {
                    canvas.clipRect(i / 2, 0, i, i / 2);
                    paint.setColor(i5);
                    canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                    paint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }
            if (i4 != 0) {
                save2 = canvas.save();
                try {
                    canvas.clipRect(0, i / 2, i / 2, i);
                    paint.setColor(i4);
                    canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                    paint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }
            if (i3 != 0) {
                save2 = canvas.save();
                try {
                    canvas.clipRect(i / 2, i / 2, i, i);
                    paint.setColor(i3);
                    canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
                    paint.setColor(Color.WHITE);
                } finally {
                    canvas.restoreToCount(save2);
                }
            }
        } else if (i2 != 0) {
            // Uniform corners: one draw of the mask tinted with the shared color, and a zero color
            // skips the fill entirely.
            paint.setColor(i2);
            canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
            paint.setColor(Color.WHITE);
        }
        // CLAMP repeats the source's edge pixels wherever the scaled source does not reach the
        // clip edges.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        // First maps the source onto the full output size, then shrinks it by f2 about the center;
        // a 96-pixel source in a 192 output is scaled by 2, then by f2 = 0.5 back to 96 pixels,
        // centered.
        matrix.setScale(((float) createBitmap.getWidth()) / ((float) bitmap.getWidth()),
                ((float) createBitmap.getHeight()) / ((float) bitmap.getHeight()));
        matrix.postScale(f2, f2, ((float) createBitmap.getWidth()) / 2.0f,
                ((float) createBitmap.getHeight()) / 2.0f);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        int width = createBitmap.getWidth() / 2;
        int height = createBitmap.getHeight() / 2;
        float width_2 = ((float) createBitmap.getWidth()) * f2;
        float height_2 = ((float) createBitmap.getHeight()) * f2;
        // The clip is the centered square of side i*f2: for i = 192 and f2 = 0.5 it runs from 48
        // to 144 on both axes, matching where the scaled source lands.
        float f3 = ((float) width) - (width_2 / 2.0f);
        float f4 = ((float) height) - (height_2 / 2.0f);
        float width_3 = f3 + width_2;
        float height_3 = f4 + height_2;
        save2 = canvas.save();
        try {
            canvas.clipRect(f3, f4, width_3, height_3);
            // Drawing the ALPHA_8 mask with a shader paint paints the shader only where the mask
            // has coverage, so the icon shows inside both the shape and the clip.
            canvas.drawBitmap(createBitmap2, 0.0f, 0.0f, paint);
        } finally {
            canvas.restoreToCount(save2);
        }
        // Unbinds and resets the shared objects so the next caller starts clean; the returned
        // bitmap belongs to the caller.
        canvas.setBitmap(null);
        matrix.reset();
        paint.setShader(null);
        return createBitmap;
    }

    /**
     * Extends the icon's border colors into a full background at the source's own size and draws
     * the icon over it inside its detected outline, without clipping to a target shape. Returns
     * null when the border colors jump too often. Sampling matches the private
     * getClipAdaptiveBitmap but uses AppUtils rounding and a fixed color when no opaque edge pixel
     * is found.
     */
    public static Bitmap iconpackExtendBitmap(AdaptiveIconShape shape, Bitmap bitmap,
            IconNormalizationResult result) {
        Object obj = labCacheA.get();
        Object obj2 = labCacheB.get();
        // Keys are angles from 0 to 359 in sweep order and values are the border color starting
        // there; the sorted keys later become gradient stops.
        SparseIntArray sparseIntArray = new SparseIntArray(360);
        Matrix matrix = (Matrix) sMatrixThreadLocal.get();
        // Works on the square of the shorter side so sample coordinates stay valid on both axes.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float f = min / 100.0f;
        // Maps the detected shape's 0 to 100 path onto that square; a 200-pixel side gives a scale
        // of 2.
        matrix.setScale(f, f);
        // Shifts the outline back by half the detected offsets; a negative vertical shift moves
        // one more pixel, so a vertical offset of 6 gives -4 rather than -3.
        float f2 = -result.getmHorizontalOffset() / 2.0f;
        float f3 = -result.getmVerticalOffset() / 2.0f;
        matrix.postTranslate(f2, f3 < 0.0f ? f3 - 1.0f : f3);
        float center = min / 2.0f;
        // Rescales about the center by the shape's own scale divided by the detected scale, then
        // by secondScale, so the outline tracks the visible icon edge.
        matrix.postScale(result.getIconShape().getScaleNoZore() / result.getScale(),
                result.getIconShape().getScaleNoZore() / result.getScale(), center, center);
        matrix.postScale(result.getIconShape().secondScale(),
                result.getIconShape().secondScale(), center, center);
        // A SQUARE source is sampled along the ROUNDED_SQUARE outline instead.
        Path path = (sameEquals(result.getIconShape(), AdaptiveIconShape.SQUARE)
                ? AdaptiveIconShape.ROUNDED_SQUARE : result.getIconShape()).getPath();
        Path path2 = sPathThreadLocal[0].getPath();
        path.transform(matrix, path2);
        PathMeasure pathMeasure = new PathMeasure(path2, false);
        float[] fArr = new float[2];
        sameEquals(result.getIconShape(), AdaptiveIconShape.SAMSUNG_SQUIRCLE);
        Path path3;
        PathMeasure pathMeasure2;
        // An inner outline is prepared only when the source is a circle and the target is neither
        // circle-like nor TEARDROP.
        if (result.getIconShape().isCircleShape() && !shape.isCircleShape()
                && !sameEquals(shape, AdaptiveIconShape.TEARDROP)) {
            path3 = sPathThreadLocal[1].getPath();
            matrix.reset();
            // setScale without a pivot scales toward the origin, so the inner outline shrinks
            // toward the top-left corner, not the center.
            matrix.setScale(0.85f, 0.85f);
            path2.transform(matrix, path3);
            pathMeasure2 = new PathMeasure(path3, false);
        } else {
            path3 = null;
            pathMeasure2 = null;
        }

        // Sample the icon edge along the shape outline and collect the border colors by angle
        int lastValue = 0;
        // lastColor and the labCacheA array hold the reference color; lastValue holds either the
        // last sampled y or the last stored angle and gates writing key 0.
        int lastColor = 0;
        int bgColor = 0;
        int diffCount = 0;
        int nextBgColor = 0;
        boolean success = true;
        int maxIndex = min - 1;
        // 360 samples at fractions step/359 of the path length, so the first lands at the path's
        // start and the last at its full length.
        for (int step = 0; step < 360; step++) {
            float f4 = step;
            pathMeasure.getPosTan(pathMeasure.getLength() * f4 / 359.0f, fArr, null);
            int x = AppUtils.clampInt(AppUtils.roundHalfAway(fArr[0]), maxIndex);
            int y = AppUtils.clampInt(AppUtils.roundHalfAway(fArr[1]), maxIndex);
            double half = min / 2;
            // atan2(x - half, half - y) measures clockwise from straight up; adding 270 makes
            // right 0, down 90, left 180 and up 270, matching SweepGradient's start at three
            // o'clock.
            double degrees = Math.toDegrees(Math.atan2(x - half, half - y));
            // Rounds half away from zero before the shift, so -44.6 becomes -45 and then 225.
            int angle = ((int) (degrees < 0.0 ? degrees - 0.5 : degrees + 0.5) + 270) % 360;
            int pixel = bitmap.getPixel(x, y);
            // Pixels with alpha below 249 are skipped as transparent edge.
            if (Color.alpha(pixel) < 249) {
                lastValue = y;
                nextBgColor = bgColor;
            } else if (sparseIntArray.size() == 0) {
                ColorUtil.colorToLab(pixel, (double[]) obj);
                sparseIntArray.put(angle, pixel);
                if (angle >= lastValue) {
                    sparseIntArray.put(0, pixel);
                }
                lastValue = y;
                lastColor = pixel;
            } else {
                boolean changed = false;
                if (pixel != lastColor) {
                    double distance;
                    if (pixel == lastColor) {
                        distance = 0.0;
                    } else {
                        ColorUtil.colorToLab(pixel, (double[]) obj2);
                        distance = labDistance((double[]) obj, (double[]) obj2);
                    }
                    // A Lab distance above 17 counts as a jump and is not recorded; more than 45
                    // jumps across the 360 samples abort with null.
                    if (distance > 17.0) {
                        diffCount++;
                        if (diffCount > 45) {
                            success = false;
                            break;
                        }
                    } else if (!(distance <= 0.5)) {
                        sparseIntArray.put(angle, pixel);
                        if (angle >= lastValue) {
                            sparseIntArray.put(0, pixel);
                            lastValue = angle;
                        }
                        // Copies the candidate Lab values into the reference array, so the next
                        // comparison is made against the latest accepted color.
                        System.arraycopy((double[]) obj2, 0, (double[]) obj, 0, ((double[]) obj2).length);
                        lastColor = pixel;
                        changed = true;
                    }
                }
                if (changed) {
                    if (path3 == null && pathMeasure2 != null) {
                        pathMeasure2.getPosTan(pathMeasure2.getLength() * f4 / 359.0f, fArr, null);
                        int innerPixel = bitmap.getPixel(AppUtils.clampInt(AppUtils.roundHalfAway(fArr[0]), maxIndex),
                                AppUtils.clampInt(AppUtils.roundHalfAway(fArr[1]), maxIndex));
                        if (innerPixel != bgColor && innerPixel != lastColor) {
                            ColorUtil.colorToLab(innerPixel, (double[]) obj2);
                            labDistance((double[]) obj, (double[]) obj2);
                        }
                    }
                    nextBgColor = bgColor;
                } else {
                    lastValue = y;
                }
            }
            bgColor = nextBgColor;
        }

        if (path3 != null) {
            path3.reset();
        }
        // On abort only the shared path is reset, and the collected colors are dropped.
        if (!success) {
            path2.reset();
            return null;
        }

        Paint paint = sPaintThreadLocal.get();
        Canvas canvas = sCanvasThreadLocal.getCanvas();
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(bgColor);
        // Each map entry yields two stops, so bands have hard edges: keys {0: red, 90: blue} give
        // colors [red, red, blue, blue] at positions [0, 0.25, 0.25, 1.0].
        int colorCount = sparseIntArray.size() * 2;
        int[] iArr = new int[colorCount];
        float[] fArr2 = new float[sparseIntArray.size() * 2];
        int save;
        try {
            canvas.setBitmap(bitmap2);
            int size = sparseIntArray.size();
            int i8 = 0;
            while (i8 < size) {
                int valueAt = sparseIntArray.valueAt(i8);
                int i9 = i8 * 2;
                iArr[i9] = valueAt;
                int i10 = i9 + 1;
                iArr[i10] = valueAt;
                int keyAt = sparseIntArray.keyAt(i8);
                i8++;
                // The last band runs to 360, that is position 1.0, closing the sweep.
                int nextKey = i8 < sparseIntArray.size() ? sparseIntArray.keyAt(i8) : 360;
                fArr2[i9] = keyAt / 360.0f;
                fArr2[i10] = nextKey / 360.0f;
            }
            // No opaque edge sample was found; both stops share one fixed color, so the fill is
            // uniform.
            if (colorCount == 0) {
                float width = canvas.getWidth() / 2.0f;
                float height = canvas.getHeight() / 2.0f;
                paint.setShader(new SweepGradient(width, height, new int[]{-15043608, -15043608}, new float[]{0.5f, 1.0f}));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            } else if (colorCount == 4 && iArr[0] == iArr[1] && iArr[1] != iArr[2]) {
                float width = canvas.getWidth() / 2.0f;
                float height = canvas.getHeight() / 2.0f;
                paint.setShader(new SweepGradient(width, height, iArr, fArr2));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            } else if (colorCount == 4 && iArr[0] == iArr[1] && iArr[1] == iArr[2] && iArr[2] == iArr[3]) {
                canvas.drawColor(iArr[0]);
            } else {
                float width = canvas.getWidth() / 2.0f;
                float height = canvas.getHeight() / 2.0f;
                paint.setShader(new SweepGradient(width, height, iArr, fArr2));
                canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), paint);
                paint.setShader(null);
            }
            // Saved after the background is drawn, so the scale and clip below can be undone while
            // the background stays.
            save = canvas.save();
        } catch (Throwable e) {
            path2.reset();
            throw e;
        }
        try {
            // The canvas scale also applies to the clip path, so the outline's division by the
            // detected scale cancels out and the clip ends at the shape's own scale.
            canvas.scale(result.getScale(), result.getScale(), bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
        } catch (Throwable e) {
            canvas.restoreToCount(save);
            throw e;
        }
        try {
            // Clips to the sampled outline so only the icon's interior is drawn over the extended
            // background.
            canvas.clipPath(path2);
            canvas.setDensity(bitmap.getDensity());
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            canvas.restoreToCount(save);
        } catch (Throwable e) {
            // failures while drawing the source icon are ignored
        }
        canvas.setBitmap(null);
        path2.reset();
        return bitmap2;
    }
    
    /**
     * Rebuilds the static shadow only when the shape from FileUtils.getIconShape differs by
     * reference from the cached one. It renders an AdaptiveIconDrawableCompat in that shape at the
     * launcher's icon bitmap size and blurs it with BitmapBlurHelper.
     */
    public static void initIconShadow() 
    {
        AdaptiveIconShape shape = FileUtils.getIconShape();

        if(sAdaptiveIconShape != shape)
        {
            AdaptiveIconDrawableCompat adaptiveIconDrawableCompat = 
                    new AdaptiveIconDrawableCompat(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.RED));
            adaptiveIconDrawableCompat.setAdaptiveIconShape(shape);

            // Size comes from the device profile, so the shadow is built once per shape at that
            // size and stretched to other sizes by maskShadow.
            int iconSize = LauncherAppState.getIDP(LauncherApplication.getContext()).iconBitmapSize;
            Canvas canvas = new Canvas();
            Bitmap createBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(createBitmap);
            adaptiveIconDrawableCompat.setBounds(0, 0, createBitmap.getWidth(), createBitmap.getHeight());
            adaptiveIconDrawableCompat.draw(canvas);
            createBitmap.eraseColor(Color.TRANSPARENT);
            int save = canvas.save();
            adaptiveIconDrawableCompat.draw(canvas);
            canvas.restoreToCount(save);
            canvas.setBitmap(null);
            sAdaptiveShadow = new BitmapBlurHelper(iconSize).drawBlur(createBitmap);
            // The shape is stored only after the shadow is built, so an exception while drawing
            // leaves the old shape cached and the next call tries again.
            sAdaptiveIconShape = shape;
        }
    }

    /**
     * Draws the cached shadow stretched over the whole canvas, calling initIconShadow first so
     * that a shape change takes effect on the next icon; it draws nothing while no shadow exists.
     */
    public static void maskShadow(Canvas canvas) 
    {
            initIconShadow();
        Bitmap sAdaptiveShadow = AdaptiveIconUtil.sAdaptiveShadow;

        if (sAdaptiveShadow != null) {

            ThreadLocalRect[] threadLocalRectArr = AdaptiveIconUtil.sRectThreadLocal;
            // The source rect covers the whole shadow and the destination rect the whole canvas,
            // so a shadow built at one size scales to any icon size.
            canvas.drawBitmap(sAdaptiveShadow, threadLocalRectArr[0].newRect(sAdaptiveShadow.getWidth(), sAdaptiveShadow.getHeight()), threadLocalRectArr[1].newRect(canvas.getWidth(), canvas.getHeight()), sPaintThreadLocal.get());
        }
    }
    
    /**
     * Edge-extension route: samples the source's border colors along its detected outline, paints
     * them as a hard-banded sweep background, and draws the icon inside the outline. It then clips
     * that result into the target shape at icon_size with the shadow beneath. Returns null when
     * border colors jump too often.
     */
    private static Bitmap getClipAdaptiveBitmap(AdaptiveIconShape shape, Bitmap bitmap, int icon_size, IconNormalizationResult normalizationResult) {
        Object obj = labCacheA.get();
        Object obj2 = labCacheB.get();
        SparseIntArray sparseIntArray = new SparseIntArray(360);
        Matrix matrix = (Matrix) sMatrixThreadLocal.get();
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float f = min / 100.0f;
        matrix.setScale(f, f);
        float f2 = -normalizationResult.getmHorizontalOffset() / 2.0f;
        float f3 = -normalizationResult.getmVerticalOffset() / 2.0f;
        matrix.postTranslate(f2, f3 < 0.0f ? f3 - 1.0f : f3);
        float center = min / 2.0f;
        matrix.postScale(normalizationResult.getIconShape().getScaleNoZore() / normalizationResult.getScale(),
                normalizationResult.getIconShape().getScaleNoZore() / normalizationResult.getScale(), center, center);
        matrix.postScale(normalizationResult.getIconShape().secondScale(),
                normalizationResult.getIconShape().secondScale(), center, center);
        Path path = (sameEquals(normalizationResult.getIconShape(), AdaptiveIconShape.SQUARE)
                ? AdaptiveIconShape.ROUNDED_SQUARE : normalizationResult.getIconShape()).getPath();
        Path path2 = sPathThreadLocal[0].getPath();
        path.transform(matrix, path2);
        PathMeasure pathMeasure = new PathMeasure(path2, false);
        float[] fArr = new float[2];
        sameEquals(normalizationResult.getIconShape(), AdaptiveIconShape.SAMSUNG_SQUIRCLE);
        PathMeasure pathMeasure2;
        Path path3;
        if (normalizationResult.getIconShape().isCircleShape() && !shape.isCircleShape()
                && !sameEquals(shape, AdaptiveIconShape.TEARDROP)) {
            path3 = sPathThreadLocal[1].getPath();
            matrix.reset();
            matrix.setScale(0.85f, 0.85f);
            path2.transform(matrix, path3);
            pathMeasure2 = new PathMeasure(path3, false);
        } else {
            path3 = null;
            pathMeasure2 = null;
        }

        // Sample the icon edge along the shape outline and collect the border colors by angle
        int lastValue = 0;
        int lastColor = 0;
        int bgColor = 0;
        int diffCount = 0;
        int nextBgColor = 0;
        boolean success = true;
        int maxIndex = min - 1;
        for (int step = 0; step < 360; step++) {
            float f4 = step;
            pathMeasure.getPosTan(pathMeasure.getLength() * f4 / 359.0f, fArr, null);
            // Clamps to the range 0 to min-1 so rounding never samples outside the bitmap.
            int x = Math.max(0, Math.min(ToastUtils.roundToInt(fArr[0]), maxIndex));
            int y = Math.max(0, Math.min(ToastUtils.roundToInt(fArr[1]), maxIndex));
            double half = min / 2;
            double degrees = Math.toDegrees(Math.atan2(x - half, half - y));
            int angle = ((int) (degrees < 0.0 ? degrees - 0.5 : degrees + 0.5) + 270) % 360;
            int pixel = bitmap.getPixel(x, y);
            if (Color.alpha(pixel) < 249) {
                lastValue = y;
                nextBgColor = bgColor;
            } else if (sparseIntArray.size() == 0) {
                ColorUtil.colorToLab(pixel, (double[]) obj);
                sparseIntArray.put(angle, pixel);
                if (angle >= lastValue) {
                    sparseIntArray.put(0, pixel);
                }
                lastValue = y;
                lastColor = pixel;
            } else {
                boolean changed = false;
                if (pixel != lastColor) {
                    double distance;
                    if (pixel == lastColor) {
                        distance = 0.0;
                    } else {
                        ColorUtil.colorToLab(pixel, (double[]) obj2);
                        distance = labDistance((double[]) obj, (double[]) obj2);
                    }
                    // Same thresholds as iconpackExtendBitmap: jumps above 17 are counted, and
                    // more than 45 abort.
                    if (distance > 17.0) {
                        diffCount++;
                        if (diffCount > 45) {
                            success = false;
                            break;
                        }
                    } else if (!(distance <= 0.5)) {
                        sparseIntArray.put(angle, pixel);
                        if (angle >= lastValue) {
                            sparseIntArray.put(0, pixel);
                            lastValue = angle;
                        }
                        System.arraycopy((double[]) obj2, 0, (double[]) obj, 0, ((double[]) obj2).length);
                        lastColor = pixel;
                        changed = true;
                    }
                }
                if (changed) {
                    if (path3 == null && pathMeasure2 != null) {
                        pathMeasure2.getPosTan(pathMeasure2.getLength() * f4 / 359.0f, fArr, null);
                        int innerPixel = bitmap.getPixel(Math.max(0, Math.min(ToastUtils.roundToInt(fArr[0]), maxIndex)),
                                Math.max(0, Math.min(ToastUtils.roundToInt(fArr[1]), maxIndex)));
                        if (innerPixel != bgColor && innerPixel != lastColor) {
                            ColorUtil.colorToLab(innerPixel, (double[]) obj2);
                            labDistance((double[]) obj, (double[]) obj2);
                        }
                    }
                    nextBgColor = bgColor;
                } else {
                    lastValue = y;
                }
            }
            bgColor = nextBgColor;
        }

        if (path3 != null) {
            path3.reset();
        }
        // Null makes createShapedIcon fall back to the background fill, except on its direct
        // circle branch, which hands this null to its own caller.
        if (!success) {
            path2.reset();
            return null;
        }

        Paint paint = (Paint) sPaintThreadLocal.get();
        Canvas canvas = (Canvas) sCanvasThreadLocal.getCanvas();
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(bgColor);
        // Stops are built in pairs exactly as in iconpackExtendBitmap, giving hard-edged bands.
        int colorCount = sparseIntArray.size() * 2;
        int[] iArr = new int[colorCount];
        float[] fArr2 = new float[sparseIntArray.size() * 2];
        int save;
        try {
            canvas.setBitmap(bitmap2);
            int size = sparseIntArray.size();
            int i8 = 0;
            while (i8 < size) {
                int valueAt = sparseIntArray.valueAt(i8);
                int i9 = i8 * 2;
                iArr[i9] = valueAt;
                int i10 = i9 + 1;
                iArr[i10] = valueAt;
                int keyAt = sparseIntArray.keyAt(i8);
                i8++;
                int nextKey;
                if (i8 < sparseIntArray.size()) {
                    nextKey = sparseIntArray.keyAt(i8);
                } else {
                    nextKey = 360;
                }
                fArr2[i9] = keyAt / 360.0f;
                fArr2[i10] = nextKey / 360.0f;
            }

            // Without opaque edge samples the background is the theme's colorPrimary, drawn as a
            // uniform sweep.
            if (colorCount == 0) {
                int color = LauncherApplication.getContext().getResources().getColor(R.color.colorPrimary);
                int[] colors = new int[]{color, color};
                float width = ((float) canvas.getWidth()) / 2.0f;
                float height = ((float) canvas.getHeight()) / 2.0f;
                paint.setShader(new SweepGradient(width, height, colors, new float[]{0.5f, 1.0f}));
                canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
                paint.setShader(null);
            } else if (colorCount == 4 && iArr[0] == iArr[1] && iArr[1] != iArr[2]) {
                float width = ((float) canvas.getWidth()) / 2.0f;
                float height = ((float) canvas.getHeight()) / 2.0f;

                paint.setShader(new SweepGradient(width, height, iArr, fArr2));
                canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
                paint.setShader(null);
            } else if (colorCount == 4 && iArr[0] == iArr[1] && iArr[1] == iArr[2] && iArr[2] == iArr[3]) {
                canvas.drawColor(iArr[0]);
            } else {
                float width = ((float) canvas.getWidth()) / 2.0f;
                float height = ((float) canvas.getHeight()) / 2.0f;

                paint.setShader(new SweepGradient(width, height, iArr, fArr2));
                canvas.drawRect(0.0f, 0.0f, (float) canvas.getWidth(), (float) canvas.getHeight(), paint);
                paint.setShader(null);
            }
            save = canvas.save();
        } catch (Throwable e) {
            path2.reset();
            throw e;
        }
        try {
            // The canvas scale also applies to the clip path, cancelling the outline's division by
            // the detected scale.
            canvas.scale(normalizationResult.getScale(), normalizationResult.getScale(), ((float) bitmap.getWidth()) / 2.0f, ((float) bitmap.getHeight()) / 2.0f);
        } catch (Throwable e) {
            canvas.restoreToCount(save);
            throw e;
        }
        try {
            canvas.clipPath(path2);
            canvas.setDensity(bitmap.getDensity());
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
            canvas.restoreToCount(save);
        } catch (Throwable e) {
            // failures while drawing the source icon are ignored
        }
        canvas.setBitmap(null);
        path2.reset();

        // Second stage: an icon_size output plus an ALPHA_8 target-shape mask, reusing the
        // per-thread canvas, paint and matrix that the first stage released.
        Bitmap createBitmap = Bitmap.createBitmap(icon_size, icon_size, Bitmap.Config.ARGB_8888);
        Bitmap createBitmap2 = Bitmap.createBitmap(icon_size, icon_size, Bitmap.Config.ALPHA_8);
        Paint paint2 = (Paint) sPaintThreadLocal.get();
        Canvas canvas2 = (Canvas) sCanvasThreadLocal.getCanvas();
        Matrix matrix2 = (Matrix) sMatrixThreadLocal.get();
        canvas2.setBitmap(createBitmap2);
        canvas2.setDensity(bitmap2.getDensity());
        int save2 = canvas2.save();

        try {
            Path path5 = sPathThreadLocal[0].getPath();
            float size_4 = (float) icon_size;
            float f5 = size_4 / 100.0f;
            matrix2.setScale(f5, f5);
            // Maps the target shape from its 0 to 100 box to icon_size, for example by 1.92 for
            // 192.
            shape.getPath().transform(matrix2, path5);
            size_4 /= 2.0f;
            // This stage scales the shape by getScale, while the corner-color overload uses
            // getScaleNoZore.
            canvas2.scale(shape.getScale(), shape.getScale(), size_4, size_4);
            canvas2.drawPath(path5, paint2);
            path5.reset();
            matrix2.reset();
        } finally {
            canvas2.restoreToCount(save2);
        }
        canvas2.setBitmap(null);
        canvas2.setBitmap(createBitmap);
        // Shadow drawn onto the output before the shape fill so it sits underneath.
        maskShadow(canvas2);
        // The extended first-stage bitmap becomes the fill; it is stretched from the source's size
        // to icon_size, so 100 to 192 gives 1.92.
        BitmapShader bitmapShader = new BitmapShader(bitmap2, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float f6 = 1.0f;
        matrix2.reset();
        matrix2.setScale(((float) createBitmap.getWidth()) / ((float) bitmap2.getWidth()), ((float) createBitmap.getHeight()) / ((float) bitmap2.getHeight()));
        // The post-scale factor is 1, so the fill covers the full output.
        matrix2.postScale(f6, f6, ((float) createBitmap.getWidth()) / 2.0f, ((float) createBitmap.getHeight()) / 2.0f);
        bitmapShader.setLocalMatrix(matrix2);
        paint2.setShader(bitmapShader);
        int width = createBitmap.getWidth() / 2;
        int height = createBitmap.getHeight() / 2;
        float width_2 = ((float) createBitmap.getWidth()) * f6;
        float height_2 = ((float) createBitmap.getHeight()) * f6;
        // With factor 1 the clip spans the whole icon; for an odd icon_size such as 193 the
        // integer half gives a clip from -0.5 to 192.5.
        float f5 = ((float) width) - (width_2 / 2.0f);
        float f7 = ((float) height) - (height_2 / 2.0f);
        float width_3 = f5 + width_2;
        float height_3 = f7 + width_2;
        int save3 = canvas2.save();
        try {
            canvas2.clipRect(f5, f7, width_3, height_3);
            canvas2.setDensity(createBitmap2.getDensity());
            // Drawing the mask through the shader paint fills the target shape with the extended
            // icon.
            canvas2.drawBitmap(createBitmap2, 0.0f, 0.0f, paint2);
        } finally {
            canvas2.restoreToCount(save3);
        }
        // Releases the shared canvas, matrix and shader; the returned bitmap belongs to the
        // caller.
        canvas2.setBitmap(null);
        matrix2.reset();
        paint2.setShader(null);
        return createBitmap;
    }

        /**
         * Euclidean distance between two Lab triples; (50, 0, 0) and (53, 4, 0) are 5 apart, under
         * the 17 jump threshold and above the 0.5 same-color threshold.
         */
        private static final double labDistance(double[] lab, double[] lab2) {
            double d = lab[0] - lab2[0];
            double d1 = lab[1] - lab2[1];
            double d2 = lab[2] - lab2[2];
            return Math.sqrt(d2 * d2 + (d1 * d1 + d * d));
        }
    }
