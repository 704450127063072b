package app.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.preference.PreferenceManager;

import androidx.appcompat.view.EffectHelpers;
import androidx.core.graphics.ColorUtils;

import app.core.LiveEffect;
import app.effect.JalraRoHelper;
import app.effects.ClampedInterpolator;
import app.effects.EffectConfig;

/**
 * The neon (breath) light of a LampEffect on the canvas host: a blurred glow on the left and right
 * screen edges. Each colour pair shows for one cycle of duration ms, its alpha shaped over the
 * cycle by interpolator. EffectHolder sets the defaults, then setConfig.
 */
public final class MarqueeEffect extends LiveEffect {
    public int duration;
    public int strokeWidth;
    public float intensity;
    public Context context;
    public Paint paint;
    public Path path;
    public int[][] colorPairs;
    public ClampedInterpolator interpolator;
    private int width;
    private int height;
    private int current;
    private float progress;
    private long startTime;

    /** Takes the entry's colours and cycle, then the width and length the user set. */
    public final void setConfig(EffectConfig config) {
        LampEffect lamp = (LampEffect) config;
        setColors(JalraRoHelper.getBreathLightColors(context));
        duration = lamp.cycleTime;
        // Carries the current progress into the new cycle time.
        startTime = System.currentTimeMillis() - (long) (progress * duration);
        strokeWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_breath_light_width", 32);
        setIntensity(PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_breath_light_length", 0.8f));
    }

    /** Each colour becomes a pair: [0] a lighter variant at the edge, [1] the colour itself. */
    public final void setColors(int[] colors) {
        int[][] pairs = new int[colors.length][];
        for (int i = 0; i < colors.length; i++) {
            float[] hsl = new float[3];
            ColorUtils.RGBToHSL(Color.red(colors[i]), Color.green(colors[i]), Color.blue(colors[i]), hsl);
            hsl[2] = Math.min(hsl[2] + 0.2f, 1.0f);
            pairs[i] = new int[]{ColorUtils.HSLToColor(hsl), colors[i]};
        }
        colorPairs = pairs;
    }

    /** The part of the screen height the glow covers, 0.1 to 1. */
    public final void setIntensity(float length) {
        intensity = Math.max(0.1f, Math.min(1.0f, length));
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (paint == null || colorPairs == null || colorPairs.length == 0) {
            return;
        }
        if (duration != 0) {
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            long elapsed = System.currentTimeMillis() - startTime;
            // After a full cycle the next colour pair starts at progress 0.
            if (elapsed > duration) {
                startTime = 0;
                current++;
                elapsed = 0;
            }
            progress = elapsed / (float) duration;
        }
        if (current >= colorPairs.length) {
            current = 0;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha((int) (interpolator.getInterpolation(progress) * 255.0f));
        int[] colors = colorPairs[current];
        float middleY = height / 2f;
        buildPath(true);
        paint.setShader(new LinearGradient(0, middleY, strokeWidth, middleY, colors, null, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        buildPath(false);
        paint.setShader(new LinearGradient(width, middleY, width - strokeWidth, middleY, colors, null, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
    }

    /** A bulge centred on the edge, reaching strokeWidth inward at its middle. */
    private void buildPath(boolean left) {
        path.reset();
        int length = (int) (height * intensity);
        int edgeX = left ? 0 : width;
        int top = (height - length) / 2;
        int controlX = left ? strokeWidth : width - strokeWidth;
        int middle = length / 2 + top;
        int bottom = (height + length) / 2;
        path.moveTo(edgeX, top);
        path.quadTo(controlX, EffectHelpers.mulDivAdd(middle - top, 3.0f, 4.0f, top), controlX, middle);
        path.quadTo(controlX, EffectHelpers.mulDivAdd(bottom - middle, 1.0f, 4.0f, middle), edgeX, bottom);
        path.close();
    }

    @Override
    public final void onRelease() {
        context = null;
        paint = null;
        path = null;
        colorPairs = null;
    }
}
