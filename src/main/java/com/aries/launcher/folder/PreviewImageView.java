/*
 * Places a bitmap snapshot of another view on the DragLayer, at that view's on-screen position and
 * scale. get keeps one instance per DragLayer by storing it in the layer's tag, so all callers
 * share the same view and bitmap. copy redraws the snapshot and re-adds the view, and
 * removeFromParent takes it off the layer.
 */
package com.aries.launcher.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.dragndrop.DragLayer;

public final class PreviewImageView extends ImageView {
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private final DragLayer mParent;
    private final Rect mTempRect = new Rect();

    public PreviewImageView(DragLayer parent) {
        super(parent.getContext());
        this.mParent = parent;
    }

    public static PreviewImageView get(Context context) {
        DragLayer dragLayer = Launcher.getLauncher(context).getDragLayer();
        PreviewImageView overlap = (PreviewImageView) dragLayer.getTag(R.id.preview_image_id);
        if (overlap == null) {
            overlap = new PreviewImageView(dragLayer);
            dragLayer.setTag(R.id.preview_image_id, overlap);
        }
        return overlap;
    }

    public void copy(View child) {
        int cWidth = child.getMeasuredWidth();
        int cHeight = child.getMeasuredHeight();
        // Views that have not been measured yet get a 200 × 200 bitmap instead of a zero-size one.
        cWidth = cWidth > 0 ? cWidth : 200;
        cHeight = cHeight > 0 ? cHeight : 200;
        // The bitmap and canvas are reused unless the size changes.
        if (this.mBitmap == null
                || mBitmap.getWidth() != cWidth
                || mBitmap.getHeight() != cHeight) {
            mBitmap = Bitmap.createBitmap(cWidth, cHeight, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        DragLayer.LayoutParams lp;
        if (getLayoutParams() instanceof DragLayer.LayoutParams) {
            lp = (DragLayer.LayoutParams) getLayoutParams();
        } else {
            lp = new DragLayer.LayoutParams(cWidth, cHeight);
        }
        DragLayer dragLayer = this.mParent;
        Rect r = this.mTempRect;
        // The returned scale turns the child's unscaled measured size into its size as seen in the
        // DragLayer.
        float scale = dragLayer.getDescendantRectRelativeToSelf(child, r);
        lp.customPosition = true;
        lp.x = r.left;
        lp.y = r.top;
        lp.width = (int) (cWidth * scale);
        lp.height = (int) (cHeight * scale);
        // Clears the old snapshot so transparent parts of the child do not show earlier pixels.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        child.draw(mCanvas);
        setImageBitmap(mBitmap);
        // Detached first, because a view can have only one parent before addView.
        removeFromParent();
        dragLayer.addView(this, lp);
    }

    public void removeFromParent() {
        ViewGroup parent = this.mParent;
        if (parent.indexOfChild(this) != -1) {
            parent.removeView(this);
        }
    }
}
