/*
 * Draws a button whose look follows its public state field: 0 shows a download label with a file
 * size on the normal background, 1 fills a horizontally clipped drawable by progress, and 2 shows
 * a completed label on its own background. The constructor loads default drawables and a text
 * color, lets styled attributes override them, and makes the button's own text transparent. onDraw
 * then paints every label itself with a separate Paint, centered in the measured size. onMeasure
 * sizes the view from the completed label when it is not given an exact size.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;

import aries.horoscope.launcher.R;

import app.click.ClickHandler2;

import app.wallpaper2.DownloadActionListener;


public class DownLoadButton extends AppCompatButton {
    /**
     * Holds 0 (idle), 1 (downloading) or 2 (complete); any other value draws an empty label.
     * Changing it does not redraw by itself, since only onDraw reads it.
     */
    public int state = 0;
    public final ClipDrawable downloadingDrawable;
    public Drawable downloadedDrawable;
    public Drawable completeDrawable;
    /**
     * Percent from 0 to 100: onDraw multiplies it by 100 to get a ClipDrawable level in that
     * class's 0–10000 range, so 50 reveals half the width. It is not clamped here.
     */
    public int progress = 0;
    /**
     * Shown in the idle label as given: 12.5 gives "(12.5M)" after the download string, and the
     * default 0 gives "(0.0M)".
     */
    public double fileSizeMb = 0d;
    public DownloadActionListener listener;

    public final Paint paint;
    public int textColor;

    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DownLoadButton, defStyle, 0);
        // Resource defaults; any of the first three attribute indices found below replaces them.
        downloadedDrawable = getResources().getDrawable(R.drawable.rect_normal_bg);
        Drawable downloadDrawable = getResources().getDrawable(R.drawable.rect_downloaded_bg);
        completeDrawable = getResources().getDrawable(R.drawable.rect_complete_bg);
        textColor = getResources().getColor(R.color.color_white);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            // attribute indexes within R.styleable.DownLoadButton
            if (attr == 2) {
                downloadedDrawable = a.getDrawable(attr);
            } else if (attr == 1) {
                downloadDrawable = a.getDrawable(attr);
            } else if (attr == 0) {
                completeDrawable = a.getDrawable(attr);
            } else if (attr == 3) {
                // textColor is replaced only when index 3 is present; otherwise it keeps the white
                // default set above.
                int defColorId = getResources().getColor(R.color.color_white);
                textColor = a.getColor(attr, defColorId);
            }
        }
        // Gravity START with HORIZONTAL clipping reveals the drawable from the start edge, so
        // level 0 shows nothing and 10000 shows the full width.
        downloadingDrawable = new ClipDrawable(downloadDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        // Transparent so the text drawn by the superclass can't be seen; the visible label comes
        // from paint in onDraw.
        setTextColor(getResources().getColor(R.color.color_transparent));

        paint = new Paint();
        paint.setAntiAlias(true);
        // The paint takes the text size already resolved by the superclass, so a textSize given in
        // XML also sizes the custom label.
        paint.setTextSize(getTextSize());
        paint.setColor(textColor);
        state = 0;
        setGravity(Gravity.CENTER);
        setOnClickListener(new ClickHandler2(this, 8));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = "";
        switch (state) {
            case 0:
                try {
                    String downloadText = getResources().getString(R.string.download) +
                                       " (" + fileSizeMb + "M)";
                    text = downloadText;
                } catch (Exception e) {
                    text = getResources().getString(R.string.download);
                }
                // Passing through the idle state resets progress, so a restarted download fills
                // from zero.
                progress = 0;
                setBackgroundDrawable(downloadedDrawable);
                break;
            case 1:
                // The background is not replaced in this state, and downloadedDrawable is dimmed
                // to alpha 200. The clip fill copies that drawable's bounds so that it covers the
                // same area.
                downloadedDrawable.setAlpha(200);
                ClipDrawable d = downloadingDrawable;
                d.setBounds(downloadedDrawable.getBounds());
                d.setLevel(progress * 100);
                d.draw(canvas);
                text = "Downloading...";
                break;
            case 2:
                text = getResources().getString(R.string.download_complete);
                setBackgroundDrawable(completeDrawable);
                break;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Baseline that centers the text box vertically. For example, height 100, top -30 and
        // bottom 8 give (100 - 8 - 30) / 2 + 30 = 61, which places the 38-pixel box from 31 to 69.
        int fm = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // The horizontal start is half the spare width, using the label's measured bounds with
        // integer division.
        canvas.drawText(text, (getMeasuredWidth() - bounds.width()) / 2, fm, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Rect bounds = new Rect();
        // The completed label is measured whatever the state, so the size does not change as the
        // label changes; an empty string leaves the bounds at zero and only padding counts.
        String text = getResources().getString(R.string.download_complete);
        if (!TextUtils.isEmpty(text)) {
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            // In EXACTLY mode the given size already includes the padding.
            width = widthSize;
        } else {
            width = bounds.width() + getPaddingLeft() + getPaddingRight();
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = bounds.height() + getPaddingTop() + getPaddingBottom();
        }

        // Width goes through resolveSize, so an AT_MOST limit caps it; height is set as computed.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }
}
