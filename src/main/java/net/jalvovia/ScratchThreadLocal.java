/*
 * Keeps one reusable object per thread, with the kind chosen at construction. Kind 0 is a strict
 * HTTP-date formatter fixed to GMT and the US locale, kind 1 a three-element double array, kind 2
 * a Canvas, and any other kind a Path. get prepares the Canvas and the Path before handing them
 * out. A kind above 3 also creates a Path, but get returns it without resetting it.
 */
package net.jalvovia;

import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ScratchThreadLocal extends ThreadLocal {
    public final int kind;

    public ScratchThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
            case 0:
                // Setting lenient to false makes malformed dates throw ParseException instead of
                // rolling over into valid ones.
                DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                format.setLenient(false);
                format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
                return format;
            case 1:
                return new double[3];
            case 2:
                return new Canvas();
            default:
                return new Path();
        }
    }

    @Override
    public Object get() {
        switch (kind) {
            case 2:
                return obtainCanvas();
            case 3:
                return obtainPath();
            default:
                return super.get();
        }
    }

    public Canvas obtainCanvas() {
        Canvas canvas = (Canvas) super.get();
        // A new draw filter is set on every get, replacing any filter an earlier user on the same
        // thread left on this Canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        return canvas;
    }

    public Path obtainPath() {
        Path path = (Path) super.get();
        // Each thread always gets back the same Path, so it is reset on every get to clear
        // contours left by the previous use.
        path.reset();
        return path;
    }
}
