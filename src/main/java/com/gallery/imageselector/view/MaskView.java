/*
 * Custom view that paints one mask bitmap stretched to fill its bounds; setMaskBitmap stores the
 * bitmap and onDraw draws it unless it is null or recycled, so a new mask shows at the view's next
 * redraw.
 */
package com.gallery.imageselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the frame's mask bitmap stretched over the whole view, above the photo being placed.
 */
public class MaskView extends View {
    private Bitmap maskBitmap;
    /**
     * Destination rect reused across draws so onDraw allocates nothing per frame.
     */
    private final Rect dst = new Rect();

    public MaskView(Context context) {
        super(context);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            dst.set(0, 0, getWidth(), getHeight());
            // A null source rect takes the whole bitmap, scaled to dst without keeping its aspect
            // ratio.
            canvas.drawBitmap(maskBitmap, null, dst, null);
        }
    }
}
