package app.adaptiveicon;

import android.content.Context;
import android.graphics.Bitmap;

import com.aries.launcher.icon.AdaptiveDrawableLayersHolder;
import com.aries.launcher.icon.AdaptiveIconShape;
import com.aries.launcher.icon.AdaptiveIconUtil;
import com.aries.launcher.icon.IconShapeHelper;

/** The icon shaping of com.aries.launcher.icon, for icons measured as ShapeIcon. */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    /** Forgets which icons were already shaped, so a new shape reshapes them all. */
    public static void clearCache(Context context) {
        IconShapeHelper.clearCache();
    }

    public static Bitmap createShapedIcon(AdaptiveIconShape shape, Bitmap src, int iconSize, ShapeIcon icon,
            int backgroundColor, AdaptiveDrawableLayersHolder holder) {
        return AdaptiveIconUtil.createShapedIcon(shape, src, iconSize, icon.toResult(), backgroundColor, holder);
    }
}
