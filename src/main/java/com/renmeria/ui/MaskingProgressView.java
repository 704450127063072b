/*
 * An ImageView that paints a fill in the white_70 colour over the part of the view below a line
 * set by progress, leaving the top part of the image clear. onSizeChanged builds a rect covering
 * the whole view, and onDraw moves only its top edge before drawing it.
 */
package com.renmeria.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

@SuppressLint("AppCompatCustomView")
public class MaskingProgressView extends ImageView {

    public int viewWidth;
    public int viewHeight;
    public Rect clipRect;
    public Paint paint;
    /**
     * Percent of the height left clear; at 100 or above, or below 0, nothing is painted over the
     * image.
     */
    public int progress = 100;

    public MaskingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskingProgressView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.white_70));

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example progress 30 on a 200 px tall view puts the top at 60, so rows 60 to 200 are
        // covered.
        if (progress > 0 && progress < 100) {
            clipRect.top = viewHeight * progress / 100;
            canvas.drawRect(clipRect, paint);
        } else if (progress == 0) {
            // Zero covers the whole view.
            clipRect.top = 0;
            canvas.drawRect(clipRect, paint);
        } else {
            // A top equal to the bottom makes an empty rect, so nothing shows.
            clipRect.top = viewHeight;
            canvas.drawRect(clipRect, paint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // onDraw reads this rect, so it has to exist before the first draw; it is rebuilt on every
        // size change.
        clipRect = new Rect();
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = viewWidth;
        clipRect.bottom = viewHeight;
    }


}
