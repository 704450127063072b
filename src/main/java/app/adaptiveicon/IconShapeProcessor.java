package app.adaptiveicon;

import android.graphics.Bitmap;

import com.aries.launcher.icon.AdaptiveDrawableLayersHolder;
import com.aries.launcher.icon.AdaptiveIconShape;
import com.aries.launcher.icon.IconNormalizationResult;
import com.aries.launcher.icon.IconShapeHelper;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shapes the icons of the icon shape preview (com.aries.launcher.icon.IconShapeHelper's measuring
 * and AdaptiveIconUtil's shaping) and keeps the last one it shaped.
 */
public final class IconShapeProcessor {
    /** Icons already shaped; weak keys, so no bitmap is kept alive here. */
    public static final Map<Bitmap, Boolean> processedIcons = new WeakHashMap<>();
    /** Packages whose icons keep their own background. */
    public static final List<String> excludedPackages = IconShapeHelper.S_GoogleApps;
    /** The size in px icons are shaped at. */
    public static int shapeConfig;
    public Bitmap shaped;

    public IconShapeProcessor(int iconSize) {
        shapeConfig = iconSize;
    }

    /** Measures the visible content of bitmap into out[0]. */
    public static void measure(Bitmap bitmap, ShapeIcon[] out) {
        IconNormalizationResult[] results = new IconNormalizationResult[1];
        IconShapeHelper.computeIconResult(bitmap, results, true);
        IconNormalizationResult result = results[0];
        out[0] = new ShapeIcon(result.getScale(), result.getmHorizontalOffset(), result.getmVerticalOffset(),
                result.getIconShape(), result.getCornerColors());
    }

    /** Shapes bitmap into shape, unless it was shaped already, and keeps the result in shaped. */
    public void apply(Bitmap bitmap, AdaptiveIconShape shape, AdaptiveDrawableLayersHolder holder) {
        if (processedIcons.get(bitmap) == Boolean.TRUE) {
            shaped = bitmap;
            return;
        }
        ShapeIcon[] icon = new ShapeIcon[1];
        measure(bitmap, icon);
        Bitmap result = ShapeUtils.createShapedIcon(shape, bitmap, shapeConfig, icon[0], 0, holder);
        shaped = result != null ? result : bitmap;
        processedIcons.put(shaped, Boolean.TRUE);
    }
}
