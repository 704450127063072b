/*
 * Turns a value into whole pixels by scaling it with four ninths of the display's density or, for
 * spToPx, its scaled density.
 */
package app.util;

import android.content.Context;

import java.text.SimpleDateFormat;

public abstract class DensityUtils {
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-M-d");

    public static int dpToPx(Context context, float value) {
        // Computes value * 4 * density / 9 and rounds by adding 0.5 before truncating: 9 at
        // density 2 gives 8.5, which becomes 8.
        return (int) ((((value * 4.0f) * context.getResources().getDisplayMetrics().density) / 9.0f) + 0.5f);
    }

    public static int spToPx(Context context, float value) {
        return (int) ((((value * 4.0f) * context.getResources().getDisplayMetrics().scaledDensity) / 9.0f) + 0.5f);
    }
}
