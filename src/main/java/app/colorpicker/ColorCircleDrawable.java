/*
 * Draws a round swatch sized to the shorter side of its bounds: an outline, then a filled circle
 * in a solid color or in a cached linear or radial gradient chosen by shaderType. When the color
 * is solid and not fully opaque, a tiled bitmap from colorpicker_item_alpha is drawn underneath.
 * The constructor builds all three paints, and draw creates the shader from the public gradient
 * fields on first use.
 */
package app.colorpicker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import aries.horoscope.launcher.R;

import java.util.Objects;

public final class ColorCircleDrawable extends Drawable
{
    public final Paint outlinePaint;
    public Paint colorPaint;
    public Paint alphaPatternPaint;
    public int color;
    
    /**
     * Built on the first draw for shaderType 1 or 2 and reused afterwards, so changing
     * gradientColors, gradientPositions, radialCenter, radiusScale or the bounds has no effect
     * until this is set back to null.
     */
    public android.graphics.Shader shader;
    /**
     * 1 selects a linear gradient and 2 a radial one; any other value paints the solid color.
     */
    public int shaderType;
    public int[] gradientColors;
    public float[] gradientPositions;
    /**
     * Radial center as fractions of the bounds width and height, so {0.5, 0.5} is the middle.
     */
    public float[] radialCenter;
    public int gradientAngle;
    public float radiusScale;
    public final Matrix shaderMatrix;
    
    public ColorCircleDrawable (final Resources resources, final int color)
    {
        colorPaint = null;
        alphaPatternPaint = null;
        outlinePaint = new Paint ();
        shaderType = 0;
        gradientColors = new int[2];
        gradientPositions = new float[2];
        radialCenter = new float[2];
        gradientAngle = 0;
        radiusScale = 1.0f;
        shaderMatrix = new Matrix ();
        outlinePaint.setAntiAlias (true);
        outlinePaint.setStyle (Paint.Style.STROKE);
        final BitmapDrawable alpha = (BitmapDrawable) ResourcesCompat.getDrawable (resources, R.drawable.colorpicker_item_alpha, null);
        Objects.requireNonNull (alpha);
        final Bitmap bitmap = alpha.getBitmap ();
        final Paint alphaPatternPaint = new Paint ();
        this.alphaPatternPaint = alphaPatternPaint;
        alphaPatternPaint.setAntiAlias (true);
        final Shader.TileMode repeat = Shader.TileMode.REPEAT;
        this.alphaPatternPaint.setShader (new BitmapShader (bitmap, repeat, repeat));
        (colorPaint = new Paint ()).setAntiAlias (true);
        // The paint keeps its default fill style, so this width only shrinks the filled circle's
        // radius by half of it in draw; at density 2 the width is 4 px.
        colorPaint.setStrokeWidth (2.0f * resources.getDisplayMetrics ().density);
        colorPaint.setColor (color);
        this.color = color;
        colorPaint.setColor (this.color);
        this.invalidateSelf ();
        resources.getDrawable (R.drawable.color_section_item_selected);
        
    }
    
    public final void draw (final Canvas canvas)
        {
            final Rect bounds = this.getBounds ();
            final int centerX = bounds.centerX ();
            final int centerY = bounds.centerY ();
            // Radius is half the shorter side, so 100x80 bounds give 40.
            final int n = Math.min (bounds.width (), bounds.height ()) / 2;
            switch (this.shaderType)
            {
                default:
                    if (Color.alpha (this.color) < 255)
                    {
                        // Inset by 0.6 px so the tiled pattern stays inside the outline.
                        canvas.drawCircle ((float)centerX, (float)centerY, (float)n - 0.6f, this.alphaPatternPaint);
                    }
                    break;
                case 2:
                    if (this.shader == null)
                    {
                        // Radius is floored at 0.1 because RadialGradient rejects a radius that is
                        // not positive; null positions spread the colors evenly.
                        this.shader = new RadialGradient (bounds.left + this.radialCenter[0] * bounds.width (), bounds.top + this.radialCenter[1] * bounds.height (), Math.max (0.1f, this.radiusScale * n), this.gradientColors, (float[])null, Shader.TileMode.CLAMP);
                    }
                    this.colorPaint.setShader (this.shader);
                    break;
                case 1:
                    if (this.shader == null)
                    {
                        this.shader = new LinearGradient (0.0f, (float) bounds.top, 0.0f, (float) bounds.bottom, this.gradientColors, this.gradientPositions, Shader.TileMode.CLAMP);
                    }
                    final Matrix shaderMatrix = this.shaderMatrix;
                    this.shader.getLocalMatrix (shaderMatrix);
                    // Rotation is rebuilt from identity on each draw, so the angle does not
                    // accumulate across frames.
                    shaderMatrix.reset ();
                    shaderMatrix.postRotate ((float) this.gradientAngle, (float) centerX, (float) centerY);
                    this.shader.setLocalMatrix (shaderMatrix);
                    this.colorPaint.setShader (this.shader);
                    break;
            }
            canvas.drawCircle ((float)centerX, (float)centerY, (float)n, this.outlinePaint);
            final Paint colorPaint = this.colorPaint;
            if (colorPaint != null)
            {
                // With n at 40 and a stroke width of 4, the fill reaches a radius of 38.
                canvas.drawCircle ((float)centerX, (float)centerY, (float)n - colorPaint.getStrokeWidth () / 2.0f, this.colorPaint);
            }
        }
        
    public final int getOpacity ()
        {
            // -3 is PixelFormat.TRANSLUCENT, since the corners outside the circle are transparent.
            return -3;
        }
        /**
         * Reports itself as stateful, but onStateChange returns false, so state changes never
         * trigger a redraw.
         */
        public final boolean isStateful () {
		    return true;
	    }
	    
	    public final boolean onStateChange (final int[] array) {
		    return false;
	    }
	    
    /**
     * Only the outline and pattern paints take the alpha, and setColorFilter below changes the
     * same two, so the colored fill is unaffected by either.
     */
    public final void setAlpha (final int n)
    {
        this.outlinePaint.setAlpha (n);
        this.alphaPatternPaint.setAlpha (n);
    }
    
    public final void setColorFilter (final ColorFilter colorFilter)
    {
        this.outlinePaint.setColorFilter (colorFilter);
        this.alphaPatternPaint.setColorFilter (colorFilter);
    }
}
