/*
 * Reshapes launcher icon bitmaps into a configured adaptive shape, after measuring each bitmap's
 * visible outline. computeIconResult scans inward from the four edges of the bitmap's top-left
 * square for the first pixel with alpha above 160. It then runs several level searches in 0.01
 * steps to pick a scale and a shape: circle, squircle, square, rounded square or none. reshapeIcon
 * passes that result, a package-dependent background colour and the stored icon size to
 * AdaptiveIconUtil, and extendBitmap uses the result to choose how to extend an icon. A static
 * weak-keyed map, shared by all instances, marks bitmaps that reshapeIcon has returned so they are
 * not processed again; clearCache drops those marks.
 */
package com.aries.launcher.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.InvariantDeviceProfile;

import app.helper.AppUtils;

import app.concurrent.FileUtils;

import prefs.PrefsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

public final class IconShapeHelper {

    private final int mIconBitmapSize;
    private final Context mContext;

    public IconShapeHelper(Context context, InvariantDeviceProfile invariantDeviceProfile) {
        this.mContext = context;
        int fillResIconDpi = invariantDeviceProfile.fillResIconDpi;
        // Side length in pixels passed to AdaptiveIconUtil when shaping or clipping.
        this.mIconBitmapSize = invariantDeviceProfile.iconBitmapSize;
    }
    public static void clearCache() {
        // After this, bitmaps that were already returned by reshapeIcon are analysed and reshaped
        // again on their next call.
        mWeakHashMap.clear();
    }
    /**
     * Keys are held weakly, so a mark goes away once its bitmap is otherwise unreachable; the only
     * value ever stored is Boolean.TRUE.
     */
    private static final WeakHashMap<Bitmap, Boolean> mWeakHashMap = new WeakHashMap<>();
    public static final List<String> S_GoogleApps = Arrays.asList("com.android.chrome", "com.chrome.beta", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary");

    public final Bitmap reshapeIcon(String packageName, String className, Bitmap bitmap, AdaptiveDrawableLayersHolder holder) {
        int shapeFlags = AdaptiveIconUtil.DEFAULT_FLAG;
        AdaptiveIconShape iconShape = FileUtils.getIconShape();
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this.mContext);
        // Returns the bitmap untouched when use_icon_shape is off or reshape_legacy is set; the
        // preference defaults to the R.bool resource.
        if (!prefsHelper.getBoolean(PrefsHelper.getPrefsName(this.mContext), "use_icon_shape",
                ((Context) prefsHelper.context).getResources().getBoolean(R.bool.use_icon_shape))
                || AppUtils.getBooleanCustomDefault(this.mContext, "reshape_legacy", false)) {
            return bitmap;
        }
        if (bitmap == null) {
            return bitmap;
        }
        Bitmap reshaped;
        try {
            // Bitmaps produced here are already reshaped
            if (mWeakHashMap.get(bitmap) == Boolean.TRUE) {
                return bitmap;
            }
            // One-element out-parameter that computeIconResult fills with scale, offsets, shape
            // and optional corner colours.
            IconNormalizationResult[] results = new IconNormalizationResult[1];
            // Marked bitmaps have already returned above, so results[0] is set here; the
            // background chosen next is -1 (opaque white as ARGB) for com.google.*,
            // com.android.vending and S_GoogleApps packages, a resource tint for one docs
            // activity, and 0 for every other package.
            computeIconResult(bitmap, results, false);
            // Google apps get a white background, Google Drive's main activity a tinted one
            int backgroundColor = packageName != null && (packageName.startsWith("com.google.")
                    || "com.android.vending".equals(packageName) || S_GoogleApps.contains(packageName))
                    ? "com.google.android.apps.docs".equals(packageName)
                    && "com.google.android.apps.docs.app.NewMainProxyActivity".equals(className)
                    ? ContextCompat.getColor(this.mContext, R.color.resolve_item_google_drive_icon_bg_tint) : -1
                    : 0;
            // For com.whatsapp only the shape is replaced by sNone; scale, offsets and corner
            // colours are kept.
            if ("com.whatsapp".equals(packageName)) {
                results[0] = new IconNormalizationResult(results[0].getScale(),
                        results[0].getmHorizontalOffset(), results[0].getmVerticalOffset(),
                        AdaptiveIconShape.sNone, results[0].getCornerColors());
            }
            // A null result from shaping falls back to the original bitmap.
            reshaped = AdaptiveIconUtil.createShapedIcon(iconShape, bitmap, this.mIconBitmapSize, results[0], backgroundColor, holder);
            if (reshaped == null) {
                reshaped = bitmap;
            }
        } catch (Exception e) {
            return bitmap;
        }
        try {
            // When shaping returned null this marks the original bitmap itself, so later calls
            // return it at once.
            mWeakHashMap.put(reshaped, Boolean.TRUE);
        } catch (Exception e) {
            // Caching is best-effort
        }
        return reshaped;
    }

    /**
     * Detects the shape and scale of the icon's visible content and stores them in {@code results[0]}.
     */
    public static float computeIconResult(Bitmap bitmap, IconNormalizationResult[] results, boolean ignoreCache) {
        // A marked bitmap returns 1.0 without writing results[0], so callers that read results[0]
        // must pass ignoreCache true or filter marked bitmaps first.
        if (!ignoreCache && mWeakHashMap.get(bitmap) == Boolean.TRUE) {
            return 1.0f;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        IconResultCheck leftCheck = new IconResultCheck(size);
        IconResultCheck topCheck = new IconResultCheck(size);
        IconResultCheck rightCheck = new IconResultCheck(size);
        IconResultCheck bottomCheck = new IconResultCheck(size);
        // Probe positions for the symmetry tests: with size 192 they are 48, 96 and 144.
        int quarter = size / 4;
        int half = size / 2;
        int threeQuarters = size - quarter;
        // First opaque pixel of every row, scanning inwards from the left and right edges
        for (int y = 0; y < size; y++) {
            // Preset before scanning, so as far as this loop goes, a row with no pixel above alpha
            // 160 keeps 1.0, which meets every level tried below and counts toward the thresholds.
            leftCheck.diagonalCheck.values[y] = 1.0f;
            leftCheck.cornerCheck.values[y] = 1.0f;
            // The left scan reads x from 0 to half - 1 and the right scan from size - 1 down to
            // half + 1, so column half is never read (96 for size 192).
            for (int x = 0; x < half; x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 160) {
                    leftCheck.addSample(pixel, x, y, true);
                    break;
                }
            }
            rightCheck.diagonalCheck.values[y] = 1.0f;
            rightCheck.cornerCheck.values[y] = 1.0f;
            for (int x = size - 1; x > half; x--) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 160) {
                    rightCheck.addSample(pixel, x, y, true);
                    break;
                }
            }
        }
        // First opaque pixel of every column, scanning inwards from the top and bottom edges
        for (int x = 0; x < size; x++) {
            // Columns start at 1.3 instead, which likewise meets every level from 1.0 down.
            topCheck.diagonalCheck.values[x] = 1.3f;
            topCheck.cornerCheck.values[x] = 1.3f;
            for (int y = 0; y < half; y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 160) {
                    topCheck.addSample(pixel, x, y, false);
                    break;
                }
            }
            bottomCheck.diagonalCheck.values[x] = 1.3f;
            bottomCheck.cornerCheck.values[x] = 1.3f;
            for (int y = size - 1; y > half; y--) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 160) {
                    bottomCheck.addSample(pixel, x, y, false);
                    break;
                }
            }
        }
        int[] leftSamples = leftCheck.samples;
        int middle = leftSamples.length / 2;
        int last = size - 1;
        // Pure arithmetic on the middle samples: for size 192 (last 191) with samples 10 and 170,
        // the offset is 191 - 170 - 10 = 11.
        int horizontalOffset = last - rightCheck.samples[middle] - leftSamples[middle];
        int verticalOffset = last - bottomCheck.samples[middle] - topCheck.samples[middle];
        // Minimum number of edge positions that have to reach a level
        int threshold = size * 121 / 192;

        float sideScale = 1.0f;
        // Lowers the level from 1.0 until left and top each reach the threshold and the right+left
        // and bottom+top sums reach twice it, so right or bottom alone may fall short.
        while (sideScale > 0.5f) {
            int left = leftCheck.sideCheck.countAtLeast(sideScale);
            int top = topCheck.sideCheck.countAtLeast(sideScale);
            int right = rightCheck.sideCheck.countAtLeast(sideScale);
            int bottom = bottomCheck.sideCheck.countAtLeast(sideScale);
            if (left >= threshold && top >= threshold && right + left >= threshold * 2 && bottom + top >= threshold * 2) {
                break;
            }
            sideScale -= 0.01f;
        }
        // With no passing level the loop exits at or just below 0.5, and this pins the value to
        // 0.5.
        sideScale = Math.max(0.5f, sideScale);

        float declaredScale = 1.0f;
        // Searches only above sideScale; if nothing passes there, the 0.5 reset lets the max below
        // pick sideScale.
        while (declaredScale > sideScale) {
            int left = leftCheck.declared.countAtLeast(declaredScale);
            int top = topCheck.declared.countAtLeast(declaredScale);
            int right = rightCheck.declared.countAtLeast(declaredScale);
            int bottom = bottomCheck.declared.countAtLeast(declaredScale);
            if (left >= threshold && top >= threshold && right + left >= threshold * 2 && bottom + top >= threshold * 2) {
                break;
            }
            declaredScale -= 0.01f;
        }
        if (declaredScale <= sideScale) {
            declaredScale = 0.5f;
        }
        float scale = Math.max(declaredScale, sideScale);

        // Diagonal pass: tells circles and squircles from rounded squares
        float diagonalScale = 1.0f;
        boolean isCircle = false;
        boolean isSquircle = false;
        // On the first passing level the shape tests run once and the loop breaks; if no level
        // above scale passes, the reset below clears both flags.
        while (diagonalScale > scale) {
            int left = leftCheck.diagonalCheck.countAtLeast(diagonalScale);
            int top = topCheck.diagonalCheck.countAtLeast(diagonalScale);
            int right = rightCheck.diagonalCheck.countAtLeast(diagonalScale);
            int bottom = bottomCheck.diagonalCheck.countAtLeast(diagonalScale);
            if (!(left >= threshold && top >= threshold && right + left >= threshold * 2 && bottom + top >= threshold * 2)) {
                diagonalScale -= 0.01f;
                continue;
            }
            // Requires all four checks to be monotonic, left and right quarter values to agree
            // within 0.04 with each other and across sides, each middle value to exceed its
            // quarter value, and the two middles to agree.
            boolean symmetric = IconResultCheck.isMonotonic(leftCheck, true) && IconResultCheck.isMonotonic(topCheck, true)
                    && IconResultCheck.isMonotonic(rightCheck, false) && IconResultCheck.isMonotonic(bottomCheck, false)
                    && approxEqual(leftCheck.diagonalCheck.values[quarter], leftCheck.diagonalCheck.values[threeQuarters], 0.04f)
                    && approxEqual(rightCheck.diagonalCheck.values[quarter], rightCheck.diagonalCheck.values[threeQuarters], 0.04f)
                    && approxEqual(leftCheck.diagonalCheck.values[quarter], rightCheck.diagonalCheck.values[quarter], 0.04f)
                    && approxEqual(leftCheck.diagonalCheck.values[threeQuarters], rightCheck.diagonalCheck.values[threeQuarters], 0.04f)
                    && !(leftCheck.diagonalCheck.values[half] <= leftCheck.diagonalCheck.values[quarter])
                    && !(rightCheck.diagonalCheck.values[half] <= rightCheck.diagonalCheck.values[quarter])
                    && approxEqual(leftCheck.diagonalCheck.values[half], rightCheck.diagonalCheck.values[half], 0.04f);
            isCircle = symmetric && !(leftCheck.diagonalCheck.getRange() >= 0.05f)
                    && !(rightCheck.diagonalCheck.getRange() >= 0.05f)
                    && !(topCheck.diagonalCheck.getRange() >= 0.05f)
                    && !(bottomCheck.diagonalCheck.getRange() >= 0.05f);
            float tolerance = size / 72.0f;
            // Also needs a level under 0.91, half the first (and last) sample, by integer
            // division, within size/72 of its neighbour (2.67 px at 192), and every diagonal range
            // between 0.017 and 0.177.
            isSquircle = symmetric && diagonalScale < 0.91f
                    && approxEqual(leftCheck.samples[0] / 2, leftCheck.samples[1], tolerance)
                    && approxEqual(leftCheck.samples[leftCheck.samples.length - 1] / 2, leftCheck.samples[leftCheck.samples.length - 2], tolerance)
                    && approxEqual(topCheck.samples[0] / 2, topCheck.samples[1], tolerance)
                    && approxEqual(topCheck.samples[topCheck.samples.length - 1] / 2, topCheck.samples[topCheck.samples.length - 2], tolerance)
                    && approxEqual(leftCheck.diagonalCheck.getRange(), 0.097f, 0.08f)
                    && approxEqual(topCheck.diagonalCheck.getRange(), 0.097f, 0.08f)
                    && approxEqual(rightCheck.diagonalCheck.getRange(), 0.097f, 0.08f)
                    && approxEqual(bottomCheck.diagonalCheck.getRange(), 0.097f, 0.08f);
            break;
        }
        // 0.5 lies below scale unless scale is exactly 0.5, so a failed pass normally gives sNone;
        // at 0.5 the else branch yields ROUNDED_SQUARE.
        if (diagonalScale <= scale) {
            diagonalScale = 0.5f;
            isCircle = false;
            isSquircle = false;
        }
        AdaptiveIconShape shape;
        if (diagonalScale < scale) {
            shape = AdaptiveIconShape.sNone;
        } else {
            if (isCircle) {
                shape = AdaptiveIconShape.CIRCLE;
            } else if (isSquircle) {
                shape = AdaptiveIconShape.SAMSUNG_SQUIRCLE;
            } else {
                shape = AdaptiveIconShape.ROUNDED_SQUARE;
            }
            scale = diagonalScale;
        }

        // Corner pass: tells squares from rounded squares
        float cornerScale = 1.0f;
        boolean isSquare = false;
        // Same search on the corner values, again from 1.0 and only above the scale just settled.
        while (cornerScale > scale) {
            int left = leftCheck.cornerCheck.countAtLeast(cornerScale);
            int top = topCheck.cornerCheck.countAtLeast(cornerScale);
            int right = rightCheck.cornerCheck.countAtLeast(cornerScale);
            int bottom = bottomCheck.cornerCheck.countAtLeast(cornerScale);
            if (!(left >= threshold && top >= threshold && right + left >= threshold * 2 && bottom + top >= threshold * 2)) {
                cornerScale -= 0.01f;
                continue;
            }
            // Square needs every corner range under 0.05, all four checks consistent, and the
            // symmetry agreements at the quarter, three-quarter and middle points, without the
            // middle-above-quarter rule.
            isSquare = leftCheck.cornerCheck.getRange() < 0.05f && rightCheck.cornerCheck.getRange() < 0.05f
                    && topCheck.cornerCheck.getRange() < 0.05f && bottomCheck.cornerCheck.getRange() < 0.05f
                    && IconResultCheck.isConsistent(leftCheck) && IconResultCheck.isConsistent(topCheck)
                    && IconResultCheck.isConsistent(rightCheck) && IconResultCheck.isConsistent(bottomCheck)
                    && approxEqual(leftCheck.cornerCheck.values[quarter], leftCheck.cornerCheck.values[threeQuarters], 0.04f)
                    && approxEqual(rightCheck.cornerCheck.values[quarter], rightCheck.cornerCheck.values[threeQuarters], 0.04f)
                    && approxEqual(leftCheck.cornerCheck.values[quarter], rightCheck.cornerCheck.values[quarter], 0.04f)
                    && approxEqual(leftCheck.cornerCheck.values[threeQuarters], rightCheck.cornerCheck.values[threeQuarters], 0.04f)
                    && approxEqual(leftCheck.cornerCheck.values[half], rightCheck.cornerCheck.values[half], 0.04f);
            break;
        }
        // Exact float equality resets only a level that lands on scale; any failed pass leaves
        // cornerScale not above scale either way.
        if (cornerScale == scale) {
            cornerScale = 0.5f;
        }
        // The corner result wins only at a higher level than the diagonal one, and then overrides
        // circle, squircle or sNone.
        if (cornerScale > scale) {
            shape = isSquare ? AdaptiveIconShape.SQUARE : AdaptiveIconShape.ROUNDED_SQUARE;
            scale = cornerScale;
        }
        // Scales within 0.02 of full size snap to 1.0, e.g. 0.985.
        if (scale >= 0.98f) {
            scale = 1.0f;
        }
        // Only SQUARE results carry corner colours, taken from the left and right checks.
        results[0] = shape == AdaptiveIconShape.SQUARE
                ? new IconNormalizationResult(scale, horizontalOffset, verticalOffset, shape,
                new CornerColors(leftCheck.maxAlphaColor, leftCheck.opaqueColor, rightCheck.maxAlphaColor, rightCheck.opaqueColor))
                : new IconNormalizationResult(scale, horizontalOffset, verticalOffset, shape);
        return scale;
    }

    /**
     * Re-measures even marked bitmaps, then returns null for a detected circle when the target
     * shape reports itself as a circle. An opaque-centred square gets a clipped adaptive bitmap,
     * and a translucent centre or no shape gives null. Anything else goes to iconpackExtendBitmap.
     */
    public final Bitmap extendBitmap(Bitmap bitmap) {
        IconNormalizationResult[] results = new IconNormalizationResult[1];
        computeIconResult(bitmap, results, true);
        IconNormalizationResult result = results[0];
        AdaptiveIconShape shape = AdaptiveIconShape.ROUNDED_SQUARE;
        // Reads the centre of the full bitmap, not of the scanned square; alpha under 249 counts
        // as translucent.
        boolean translucentCenter = Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) < 249;
        if (shape.isCircleShape() && AdaptiveIconUtil.sameEquals(result.getIconShape(), AdaptiveIconShape.CIRCLE)) {
            return null;
        }
        if (!translucentCenter && AdaptiveIconUtil.sameEquals(result.getIconShape(), AdaptiveIconShape.SQUARE)) {
            return AdaptiveIconUtil.getClipAdaptiveBitmap(shape, bitmap, result.getScale(), this.mIconBitmapSize, result.getCornerColors());
        }
        if (translucentCenter || AdaptiveIconUtil.sameEquals(result.getIconShape(), AdaptiveIconShape.sNone)) {
            return null;
        }
        return AdaptiveIconUtil.iconpackExtendBitmap(shape, bitmap, result);
    }

    /**
     * Inclusive: a difference equal to the tolerance still matches.
     */
    private static boolean approxEqual(float a, float b, float tolerance) {
        return Math.abs(a - b) <= tolerance;
    }
}
