/*
 * Draws a looping animated stroke along a fixed vector path, with a fading trail and a heart
 * bitmap that pops in once the stroke's head crosses the screen's horizontal middle. The
 * constructor parses the path, scales it to the display and prepares the paints and bitmap. Each
 * draw call then derives progress from elapsed wall-clock time and trims the path into segments.
 * Heart state stays in fields across frames and is cleared when a cycle passes 3.5 durations.
 */
package com.aries.launcher.jalraro;

import androidx.core.graphics.PathParser;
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

import androidx.appcompat.view.EffectHelpers;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

import java.util.Random;

import com.aries.launcher.jalraro.Program;

/**
 *    FileName : LoveSignalProgram
 *    Describe : 心意信号
 */
public final class LoveSignalProgram extends Program {

    /**
     * Elapsed time divided by MAX_DURATION; for example 1500 ms into a 3000 ms cycle gives 0.5.
     */
    private float progress;
    private long startTime;//动画开始的时间
    private Context context;
    private final Path drawPath = new Path();
    private final Path dismissPath = new Path();
    /**
     * The first cycle uses 3000 ms; each later cycle picks a value between 2000 and 2500 ms in
     * draw.
     */
    private int MAX_DURATION = 3000;
    private Path signalPath;
    private PathMeasure signalPathMeasure;
    private Paint paint, bitmapPaint, dismissPaint;

    @Override
    public final void draw(Canvas canvas) {
        if (progress > 3.5f) {
            progress = 0;
            startTime = 0;
            // 2000 plus a random 0 to 1000, capped at 2500, so draws above 0.5 all give 2500 (for
            // example 0.7 gives 2700, then 2500).
            MAX_DURATION = (int) Math.min(2500, 2000 + new Random().nextFloat() * 1000f);
            showHeart = false;
            heartY = 0;
            showProgress = 0;
        }
        // Zero marks a cycle that has not started, so the first frame after a reset restarts the
        // clock at 0.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        progress = (float) (System.currentTimeMillis() - startTime) / MAX_DURATION;

        drawPath.reset();
        dismissPath.reset();
        float p = progress;
        if (progress > 1) {
            p = EffectHelpers.blend(progress, 1.0f, 2.0f, progress);
        }
        // While p is at most 1 the stroke grows from the start to length*p; past 1 its tail start
        // moves forward, so for p = 1.5 only the half from 0.5L to the end remains, because
        // PathMeasure clamps distances to the path length.
        signalPathMeasure.getSegment(signalPathMeasure.getLength() * Math.max(0, p - 1), signalPathMeasure.getLength() * p, drawPath, true);
        float[] pos = new float[2];
        canvas.save();
        // Start of the trail, which lags 0.15 path lengths behind the main stroke's tail; it also
        // sets how far the heart has faded.
        float length = signalPathMeasure.getLength() * Math.max(0, p - 1.15f);
        signalPathMeasure.getSegment(signalPathMeasure.getLength() * Math.max(0, p - 1.15f), signalPathMeasure.getLength() * p, dismissPath, true);
        // The translucent trail is drawn only once the stroke has started shrinking, and it is
        // drawn before the solid stroke so that it sits underneath.
        if (p > 1) {
            canvas.drawPath(dismissPath, dismissPaint);
        }
        canvas.drawPath(drawPath, paint);
        // Uses the raw progress rather than p, so the head position keeps advancing and is clamped
        // at the path's end.
        float toPX = signalPathMeasure.getLength() * progress;
        signalPathMeasure.getPosTan(toPX, pos, null);
        // The heart is placed once per cycle, one icon size above the head's y at the moment it
        // passes mid-screen.
        if (!showHeart && pos[0] > screenWidth / 2) {
            showHeart = true;

            heartY = pos[1] - iconSize;
            showProgress = progress;
        }
        if (showHeart) {
            canvas.translate(screenWidth / 2 - iconSize / 2, heartY - iconSize);
            // CycleInterpolator(1) gives sin(2π·progress), so the scale swings between 0.6 and 1.0
            // once per unit of progress.
            float scale = 0.8f + 0.2f * bitmapScaleInterpolator.getInterpolation(progress);
            bitmapMatrix.reset();
            bitmapMatrix.setScale(scale, scale, iconSize / 2, iconSize / 2);
            // Opacity falls as the trail start eats into the path: a trail start at 40% of the
            // length gives 255 − 102 = 153.
            int alpha = (int) (255 - Math.min(255, length * 255 / signalPathMeasure.getLength()));
            // For 0.2 progress after it appears, the heart fades in linearly instead; 0.1 after
            // gives alpha 127.
            if (showProgress > 0 && (progress - showProgress < 0.2f)) {
                alpha = (int) (255 * (progress - showProgress) / 0.2f);
            }
            bitmapPaint.setAlpha(alpha);
            canvas.drawBitmap(heartBitmap, bitmapMatrix, bitmapPaint);
        }
        canvas.restore();
    }

    /**
     * Nothing is recomputed here; sizes come from the display metrics read in the constructor.
     */
    @Override
    public final void onSurfaceChanged(int width, int height) {

    }

    @Override
    public final void onSurfaceCreated() {

    }

    @Override
    public final void release() {

    }

    /**
     * Display size in pixels, read once in the constructor.
     */
    private int screenWidth, screenHeight;
    private CycleInterpolator bitmapScaleInterpolator;
    private Bitmap heartBitmap;
    private int iconSize;

    public LoveSignalProgram(Context context) {
        super();
        this.context = context;

        String d = "m 0.25863388,55.024358 c 2.72566632,0.02417 5.45133252,0.04833 8.17699882,0.0725 1.3835383,-2.989344 1.8002833,2.631393 3.2967953,0.107538 2.181662,0.862922 0.141255,7.073391 1.013558,2.572378 0.480314,-4.294533 0.937247,-8.601038 1.015867,-12.925023 0.09144,7.559114 0.182882,15.118228 0.274323,22.677342 0.919025,-5.856941 1.409456,-11.938603 3.763397,-17.434246 2.656234,-2.052548 2.685848,4.498861 2.958043,6.200589 -0.06917,1.965206 0.495918,8.186301 2.65125,3.689783 1.719934,-1.67923 1.762058,-6.792818 3.840518,-6.766626 0.932504,3.884808 6.174833,0.683252 8.804846,2.727242 5.230992,-0.70492 8.384569,-5.69116 10.832273,-9.888407 1.972666,-1.822366 0.167447,-4.729042 -1.775875,-2.158572 -3.454873,2.94967 -3.812579,7.971419 -4.096678,12.209803 -0.648812,4.321343 2.977161,2.240151 4.087197,-0.16219 1.176251,-1.621775 4.027301,-5.689009 2.354073,-1.374881 -1.145941,1.795179 -0.383847,6.088602 1.657176,2.787155 2.245277,-1.861679 1.09431,-7.479197 -1.742349,-4.255398 1.535161,3.423663 6.238443,-4.044082 5.061453,0.972829 -0.779377,2.277511 1.081609,6.932697 2.514294,2.509658 0.209337,-2.437761 0.719637,-3.892596 3.43533,-2.912088 2.910064,-0.09166 0.816469,-4.854382 -0.522295,-1.227305 -1.927481,2.520832 -0.188165,6.783232 3.140595,4.114301 3.230501,-1.94802 6.849096,-1.86539 10.474139,-1.591172 2.230674,0.560284 5.107428,-0.588951 6.391747,-0.538489 0.481496,2.486481 2.285006,0.06721 2.887711,1.910078 0.787124,-3.863263 0.153077,-7.930477 0.812252,-11.809448 0.372374,7.313417 -0.209814,14.679983 0.529446,21.97546 1.312218,-2.079866 1.21937,-6.772679 1.937504,-9.926069 0.348876,-2.136087 1.300418,-10.092756 4.242058,-6.113456 1.96384,2.651115 1.863993,6.401699 2.800845,9.151813 1.247052,-2.730796 2.678282,-9.234724 6.340317,-4.701617 1.961387,0.313995 4.175937,-0.587027 6.232797,-0.556236";

        signalPath = PathParser.createPathFromPathData(d);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        Matrix matrix = new Matrix();
        // Scales both axes by the same factor so that 100 path units span the screen width.
        matrix.setScale(screenWidth / 100f, screenWidth / 100f);
        // Integer division; for a 1080×1920 display the path is scaled by 10.8 and shifted down by
        // 420 px.
        matrix.postTranslate(0, (screenHeight - screenWidth) / 2);
        signalPath.transform(matrix);
        // forceClosed is false, so lengths and segments follow the open path.
        signalPathMeasure = new PathMeasure(signalPath, false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
        float strokeWidth = Utilities.pxFromDp(3, context.getResources().getDisplayMetrics());
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFFF3333);
        dismissPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dismissPaint.setStrokeWidth(strokeWidth);
        dismissPaint.setStyle(Paint.Style.STROKE);
        dismissPaint.setColor(0x55FF3333);
        dismissPaint.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));

        heartBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.particle_love_signal);
        iconSize = Utilities.pxFromDp(32, context.getResources().getDisplayMetrics());
        bitmapScaleInterpolator = new CycleInterpolator(1);

    }

    /**
     * Reused on every frame to scale the heart about its own centre.
     */
    private Matrix bitmapMatrix = new Matrix();
    /**
     * Set per cycle in draw and cleared on reset together with heartY and showProgress.
     */
    boolean showHeart = false;
    private float heartY = 0;
    /**
     * Progress at which the heart appeared, used as the start of its fade-in.
     */
    private float showProgress = 0;

}
