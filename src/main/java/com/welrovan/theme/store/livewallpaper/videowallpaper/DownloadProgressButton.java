/*
 * A pill-shaped view that shows text or, in the downloading state, a fill with a percentage and
 * three pulsing dots. setProgress stores the target, creates six endless dot animators once, and
 * restarts a 300 ms animator. Each listener is handed this view, plus a dot index for the dot
 * animators and 1 for the progress animator. onDraw reads progress and the two per-dot arrays.
 * Attaching restarts the dots and detaching cancels them.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.renmeria.listeners.MultiAnimatorUpdateListener;
import app.wallpaper.video.ProgressAnimListener;
import app.wallpaper.video.SecondaryProgressAnimListener;

import java.util.ArrayList;

/**
 * The video preview's button: shows currentText; while a download runs (state 1) it fills from the
 * left as the progress grows, with three dots pulsing after the percentage.
 */
public class DownloadProgressButton extends View {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;

    /**
     * Only STATE_DOWNLOADING changes the drawing; any other value shows currentText.
     */
    public int state = STATE_NORMAL;
    public float progress;
    /**
     * The last value given to setProgress; onDraw uses progress instead.
     */
    public float targetProgress;
    public boolean showProgress = true;
    public String currentText = "";
    /**
     * Per-dot scale and alpha; onDraw reads a zero as 1 and 255, meaning no animation value has
     * arrived yet.
     */
    public final float[] animatedValues = new float[3];
    public final float[] secondaryAnimatedValues = new float[3];
    public ArrayList<ValueAnimator> animators;
    public ValueAnimator progressAnimator;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.rgb(0x37, 0x47, 0x4F));
        progressPaint.setColor(Color.rgb(0x26, 0xA6, 0x9A));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 sp turned into pixels with scaledDensity, so the text follows the user's font scale.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Animates the fill from the current progress to the given percentage (0 to 100) and starts
     * the dots the first time.
     */
    public void setProgress(float value) {
        targetProgress = value;
        // Built only once: a scale and a fade animator for each of the three dots.
        if (animators == null) {
            animators = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.3f, 1f);
                scale.setDuration(750);
                scale.setRepeatCount(ValueAnimator.INFINITE);
                // Delays of 0, 120 and 240 ms make the dots pulse one after another.
                scale.setStartDelay(120L * i);
                scale.addUpdateListener(new ProgressAnimListener(this, i));
                ValueAnimator fade = ValueAnimator.ofFloat(255f, 80f, 255f);
                fade.setDuration(750);
                fade.setRepeatCount(ValueAnimator.INFINITE);
                fade.setStartDelay(120L * i);
                fade.addUpdateListener(new SecondaryProgressAnimListener(this, i));
                animators.add(scale);
                animators.add(fade);
            }
        }
        if (showProgress) {
            for (ValueAnimator animator : animators) {
                // The isStarted check leaves running animators alone instead of restarting them on
                // every progress update.
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofFloat(0f, 1f);
            progressAnimator.setDuration(300);
            progressAnimator.addUpdateListener(new MultiAnimatorUpdateListener(this, 1));
        }
        // cancel then start restarts from 0, so each new value gets a fresh 300 ms run.
        progressAnimator.cancel();
        progressAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the dots cancelled by the last detach.
        if (animators != null && showProgress) {
            for (ValueAnimator animator : animators) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // Endless animators would keep calling their listeners after the view leaves the
                // window.
                animator.cancel();
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius gives round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // Centres the text vertically: with ascent -30 and descent 8 the baseline sits 11 px below
        // the middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        if (state == STATE_DOWNLOADING) {
            // E.g. width 300 at 40% gives a 120-pixel fill; values outside 0 to 100 are clamped.
            rect.right = getWidth() * Math.max(0f, Math.min(progress, 100f)) / 100f;
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
            // The cast truncates, so 99.9 shows "99%".
            String text = (int) progress + "%";
            canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
            if (showProgress) {
                // The first dot sits a third of the radius past the text's right edge; the dots
                // are half a radius apart.
                float dotX = getWidth() / 2f + textPaint.measureText(text) / 2f + radius / 3f;
                for (int i = 0; i < 3; i++) {
                    int alpha = (int) secondaryAnimatedValues[i];
                    // The text paint draws the dots too, so its alpha is put back to 255
                    // afterwards for the text.
                    textPaint.setAlpha(alpha == 0 ? 255 : alpha);
                    float scale = animatedValues[i] == 0 ? 1 : animatedValues[i];
                    canvas.drawCircle(dotX + i * radius / 2f, getHeight() / 2f, radius / 8f * scale, textPaint);
                }
                textPaint.setAlpha(255);
            }
        } else {
            // A null currentText draws as nothing instead of failing.
            canvas.drawText(currentText == null ? "" : currentText, getWidth() / 2f, baseline, textPaint);
        }
    }
}
