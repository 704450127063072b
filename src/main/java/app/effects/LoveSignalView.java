/*
 * Animates a blurred line along a fixed vector path scaled to the screen width, plus a particle
 * bitmap that appears once the line's tracked point passes mid-screen. The constructor transforms
 * the path once and builds the paints. Each onDraw derives progress from the wall clock and
 * durationMs, cuts the visible segments from the PathMeasure, then places, scales and fades the
 * particle. Frame-to-frame state lives in the mutable fields, and a cycle restarts after progress
 * passes 3.5.
 */
package app.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.DisplayMetrics;
import android.view.animation.CycleInterpolator;

import aries.horoscope.launcher.R;

import app.core.LiveEffect;
import config.FeatureFlags;
import app.concurrent.FileUtils;

import java.util.Random;

public final class LoveSignalView extends LiveEffect {
    /**
     * Milliseconds that one unit of progress spans: 3000 for the first cycle, then drawn again at
     * each restart.
     */
    public int durationMs;
    public final CycleInterpolator interpolator;
    public final Paint glowPaint;
    public final Paint bitmapPaint;
    public final Paint trailPaint;
    public final Context context;
    public final Bitmap particleBitmap;
    public final int particleSize;
    public final int screenWidth;
    public final Path drawnPath;
    public final Path trailPath;
    public final PathMeasure pathMeasure;
    public final Matrix matrix;
    /**
     * progress and startTime persist across frames; startTime 0 means the next onDraw stamps the
     * current time as the cycle start.
     */
    public float progress;
    public long startTime;
    /**
     * Latched once per cycle when the tracked point first crosses screenWidth / 2. startY and
     * startProgress freeze the particle's anchor height and the progress at which its fade-in
     * begins.
     */
    public boolean started;
    public float startY;
    public float startProgress;

    public LoveSignalView(Context context) {
        this.drawnPath = new Path();
        this.trailPath = new Path();
        this.durationMs = 3000;
        this.matrix = new Matrix();
        this.started = false;
        this.startY = 0f;
        this.startProgress = 0f;
        this.context = context;

        Path originalPath = FileUtils.parsePath("m 0.25863388,55.024358 c 2.72566632,0.02417 5.45133252,0.04833 8.17699882,0.0725 1.3835383,-2.989344 1.8002833,2.631393 3.2967953,0.107538 2.181662,0.862922 0.141255,7.073391 1.013558,2.572378 0.480314,-4.294533 0.937247,-8.601038 1.015867,-12.925023 0.09144,7.559114 0.182882,15.118228 0.274323,22.677342 0.919025,-5.856941 1.409456,-11.938603 3.763397,-17.434246 2.656234,-2.052548 2.685848,4.498861 2.958043,6.200589 -0.06917,1.965206 0.495918,8.186301 2.65125,3.689783 1.719934,-1.67923 1.762058,-6.792818 3.840518,-6.766626 0.932504,3.884808 6.174833,0.683252 8.804846,2.727242 5.230992,-0.70492 8.384569,-5.69116 10.832273,-9.888407 1.972666,-1.822366 0.167447,-4.729042 -1.775875,-2.158572 -3.454873,2.94967 -3.812579,7.971419 -4.096678,12.209803 -0.648812,4.321343 2.977161,2.240151 4.087197,-0.16219 1.176251,-1.621775 4.027301,-5.689009 2.354073,-1.374881 -1.145941,1.795179 -0.383847,6.088602 1.657176,2.787155 2.245277,-1.861679 1.09431,-7.479197 -1.742349,-4.255398 1.535161,3.423663 6.238443,-4.044082 5.061453,0.972829 -0.779377,2.277511 1.081609,6.932697 2.514294,2.509658 0.209337,-2.437761 0.719637,-3.892596 3.43533,-2.912088 2.910064,-0.09166 0.816469,-4.854382 -0.522295,-1.227305 -1.927481,2.520832 -0.188165,6.783232 3.140595,4.114301 3.230501,-1.94802 6.849096,-1.86539 10.474139,-1.591172 2.230674,0.560284 5.107428,-0.588951 6.391747,-0.538489 0.481496,2.486481 2.285006,0.06721 2.887711,1.910078 0.787124,-3.863263 0.153077,-7.930477 0.812252,-11.809448 0.372374,7.313417 -0.209814,14.679983 0.529446,21.97546 1.312218,-2.079866 1.21937,-6.772679 1.937504,-9.926069 0.348876,-2.136087 1.300418,-10.092756 4.242058,-6.113456 1.96384,2.651115 1.863993,6.401699 2.800845,9.151813 1.247052,-2.730796 2.678282,-9.234724 6.340317,-4.701617 1.961387,0.313995 4.175937,-0.587027 6.232797,-0.556236");

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;


        Matrix transform = new Matrix();
        // Example: on a 1080 x 1920 display the factor is 10.8 and the vertical shift is (1920 -
        // 1080) / 2 = 420 pixels.
        float scaleFactor = (float) this.screenWidth / 100.0f; // scale the 100-unit path to the screen width

        transform.setScale(scaleFactor, scaleFactor);
        transform.postTranslate(0.0f, (float) ((screenHeight - this.screenWidth) / 2)); // center it vertically

        originalPath.transform(transform);


        PathMeasure pathMeasure = new PathMeasure(originalPath, false);
        this.pathMeasure = pathMeasure;


        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The glowPaint field strokes the leading segment; the local named glowPaint below is
        // really trailPaint, which strokes the trailing segment with the same width and blur.
        this.glowPaint = pathPaint;
        pathPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));
        float declaredSize = FeatureFlags.dpToPx(3.0f, context.getResources().getDisplayMetrics());
        pathPaint.setStrokeWidth(declaredSize);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setColor(-52429);


        Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.trailPaint = glowPaint;
        glowPaint.setStrokeWidth(declaredSize);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setColor(1442788147);
        glowPaint.setMaskFilter(new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.NORMAL));


        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap particleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.particle_love_signal);
        this.particleBitmap = particleBitmap;
        this.particleSize = FeatureFlags.dpToPx(32.0f, context.getResources().getDisplayMetrics());
        this.interpolator = new CycleInterpolator(1f);

    }

    @Override
    public void onDraw(Canvas canvas) {
        // The restart picks a new duration of min(2500, 2000 + random * 1000): random 0.3 gives
        // 2300 ms, and any random of 0.5 or more gives 2500 ms.
        if (this.progress > 3.5f) {
            this.progress = 0.0f;
            this.startTime = 0L;
            this.durationMs = (int) Math.min(2500.0f, (new Random().nextFloat() * 1000.0f) + 2000.0f);
            this.started = false;
            this.startY = 0.0f;
            this.startProgress = 0.0f;
        }

        if (this.startTime == 0) {
            this.startTime = System.currentTimeMillis();
        }


        this.progress = ((float) (System.currentTimeMillis() - this.startTime)) / this.durationMs;

        Path drawnPath = this.drawnPath;
        drawnPath.reset();
        Path trailPath = this.trailPath;
        trailPath.reset();

        float progress = this.progress;
        float lengthFactor = progress;
        if (lengthFactor > 1.0f) {
            // remap the progress once the first pass is over
            lengthFactor = android.support.v4.media.SharedHelpers.blend(lengthFactor, 1.0f, 2.0f, lengthFactor);
        }


        PathMeasure pathMeasure = this.pathMeasure;
        // While lengthFactor is at most 1, this cuts from 0 to lengthFactor * length, so the line
        // grows. Above 1 its start moves forward by (lengthFactor - 1) * length, so the line
        // drains from the tail. PathMeasure pins both distances to 0..length.
        pathMeasure.getSegment(Math.max(0f, lengthFactor - 1.0f) * pathMeasure.getLength(), lengthFactor * pathMeasure.getLength(), drawnPath, true);
        float[] position = new float[2];
        canvas.save();
        // The trail starts 0.15 path-lengths behind the line's start, so after the first pass it
        // lingers a little longer than the line.
        float trailStart = lengthFactor - 1.15f;
        float trailStartLength = pathMeasure.getLength() * Math.max(0f, trailStart);
        pathMeasure.getSegment(Math.max(0f, trailStart) * pathMeasure.getLength(), lengthFactor * pathMeasure.getLength(), trailPath, true);
        if (lengthFactor > 1.0f) {
            canvas.drawPath(trailPath, this.trailPaint);
        }
        canvas.drawPath(drawnPath, this.glowPaint);


        // This uses raw progress, not lengthFactor. getPosTan pins the distance to the path
        // length, so from progress 1 onward the point rests at the path's end.
        pathMeasure.getPosTan(progress * pathMeasure.getLength(), position, null);

        // The half width is taken by integer division. startY sits one particleSize above the
        // crossing point.
        if (!this.started && position[0] > this.screenWidth / 2) {
            this.started = true;
            this.startY = position[1] - this.particleSize;
            this.startProgress = this.progress;
        }
        if (this.started) {
            Matrix matrix = this.matrix;
            Bitmap bitmap = this.particleBitmap;
            int halfSize = this.particleSize / 2;

            // Center the bitmap on the coordinates by translating.
            canvas.translate((this.screenWidth / 2) - halfSize, (this.startY) - this.particleSize);

            // The scale is 0.8 + 0.2 * sin(2π * progress), ranging from 0.6 to 1.0: progress 0.25
            // gives 1.0 and 0.75 gives 0.6. Its pivot is (halfSize, halfSize).
            float scaleFactor = this.interpolator.getInterpolation(this.progress) * 0.2F + 0.8F;


            matrix.reset();
            matrix.setScale(scaleFactor, scaleFactor, halfSize, halfSize);

            // Alpha falls as the trail start advances: 255 minus 255 * max(0, lengthFactor -
            // 1.15). So lengthFactor 1.65 gives 127, and 2.15 or more gives 0.
            int alpha = (int) (255.0f - Math.min(255.0f, (trailStartLength * 255.0f) / this.pathMeasure.getLength()));
            float startProgress = this.startProgress;
            // For 0.2 progress after the latch, the particle fades in linearly instead: 0.1 after
            // the latch gives alpha 127. A latch at progress exactly 0 skips the fade-in.
            if (startProgress > 0.0f && this.progress - startProgress < 0.2f) {
                alpha = (int) (((this.progress - this.startProgress) * 255.0f) / 0.2f);
            }
            Paint paint = this.bitmapPaint;
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
        canvas.restore();
    }

    /**
     * Size changes are ignored; the path keeps the fit computed from display metrics in the
     * constructor.
     */
    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
