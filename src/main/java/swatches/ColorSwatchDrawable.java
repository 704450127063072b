/*
 * Draws a filled circle inset by one density-scaled pixel inside the smaller side of its bounds.
 * On each state change it switches the paint between the colour and its darker pressed form,
 * keeping the alpha that setAlpha last gave.
 */
package swatches;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/** A colour picker's swatch: a disc of the colour, drawn darker while it is pressed or focused. */
public class ColorSwatchDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final float strokeWidth;

    public ColorSwatchDrawable(Resources res, int color) {
        this.color = color;
        // One dp in pixels, used as the inset of the disc.
        this.strokeWidth = res.getDisplayMetrics().density;
        paint.setColor(color);
    }

    /** The colour darkened for the pressed state (brightness scaled by 0.7). */
    public static int pressedColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the brightness changes: a value of 1.0 becomes 0.7, while hue, saturation and alpha
        // stay.
        hsv[2] *= 0.7f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean pressed = false;
        for (int s : state) {
            if (s == android.R.attr.state_pressed || s == android.R.attr.state_focused) pressed = true;
        }
        // RGB comes from the chosen colour and alpha from the paint, so setAlpha survives state
        // changes: paint alpha 0x80 with colour 0xFF336699 gives 0x80336699.
        int c = ((pressed ? pressedColor(color) : color) & 0x00FFFFFF) | (paint.getAlpha() << 24);
        // Returning false when the colour is unchanged skips a redraw.
        if (paint.getColor() == c) return false;
        paint.setColor(c);
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is half the smaller side minus the inset, clamped at 0 when the bounds are
        // narrower than two insets.
        float r = Math.min(getBounds().width(), getBounds().height()) / 2f - strokeWidth;
        canvas.drawCircle(getBounds().exactCenterX(), getBounds().exactCenterY(), Math.max(0f, r), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
