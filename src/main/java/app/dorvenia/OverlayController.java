package app.dorvenia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Draws the rounded screen corners in a window of its own above every app. One controller serves
 * the whole process, so the corners stay while the settings screens come and go. The settings it
 * draws are read from the default preferences: pref_corner_radius (dp), pref_corner_color,
 * pref_corner_positions (four "true"/"false" for top left, top right, bottom left, bottom right)
 * and pref_style_selected (0 round, 1 bevelled).
 */
public final class OverlayController {
    public static final String PREF_POSITIONS = "pref_corner_positions";
    public static final String DEFAULT_POSITIONS = "true,true,true,true";
    public static final int DEFAULT_RADIUS = 20;

    private static OverlayController sInstance;

    public final Context context;
    public WindowManager windowManager;
    public View overlayView;
    public boolean showing;
    // The window is hidden through hideMethod on hideTarget instead of removeView when set; this
    // controller always adds a window of its own, so it keeps the removeView path.
    public boolean reflectiveHide;
    public Method hideMethod;
    public Object hideTarget;

    public int radius;
    public int color;
    public boolean[] positions = new boolean[4];
    public int style;

    private OverlayController(Context context) {
        this.context = context.getApplicationContext();
        refresh(true, true, true);
        style = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("pref_style_selected", 0);
    }

    public static synchronized OverlayController get(Context context) {
        if (sInstance == null) sInstance = new OverlayController(context);
        return sInstance;
    }

    public static boolean[] parsePositions(String value) {
        String[] parts = (value == null ? DEFAULT_POSITIONS : value).split(",");
        boolean[] result = new boolean[4];
        for (int i = 0; i < 4; i++) result[i] = i < parts.length && parts[i].trim().equalsIgnoreCase("true");
        return result;
    }

    /** Adds the corner window; needs the overlay permission, which the caller has checked. */
    public void show() {
        if (showing) return;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        overlayView = new CornersView(context, this);
        try {
            windowManager.addView(overlayView, lp);
            showing = true;
        } catch (Exception e) {
            overlayView = null;
        }
    }

    /** Reads again the settings that changed (corner positions, radius, colour) and redraws. */
    public void refresh(boolean positionsChanged, boolean radiusChanged, boolean colorChanged) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (positionsChanged) positions = parsePositions(prefs.getString(PREF_POSITIONS, DEFAULT_POSITIONS));
        if (radiusChanged) radius = prefs.getInt("pref_corner_radius", DEFAULT_RADIUS);
        if (colorChanged) color = prefs.getInt("pref_corner_color", Color.BLACK);
        if (overlayView != null) overlayView.invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        if (overlayView != null) overlayView.invalidate();
    }

    /** Fills each chosen screen corner outside a quarter circle (style 0) or a diagonal cut. */
    static final class CornersView extends View {
        private final OverlayController controller;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        CornersView(Context context, OverlayController controller) {
            super(context);
            this.controller = controller;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, controller.radius, getResources().getDisplayMetrics());
            if (r <= 0) return;
            paint.setColor(controller.color);
            int w = getWidth(), h = getHeight();
            float[][] corners = {{0, 0, 1, 1}, {w, 0, -1, 1}, {0, h, 1, -1}, {w, h, -1, -1}};
            for (int i = 0; i < 4; i++) {
                if (!controller.positions[i]) continue;
                float x = corners[i][0], y = corners[i][1], dx = corners[i][2] * r, dy = corners[i][3] * r;
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x + dx, y);
                if (controller.style == 0) {
                    // quarter circle from (x+dx, y) to (x, y+dy) around (x+dx, y+dy)
                    path.cubicTo(x + dx * 0.448f, y, x, y + dy * 0.448f, x, y + dy);
                } else {
                    path.lineTo(x, y + dy);
                }
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }
}
