package com.aries.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Draws one preview on the worker thread and shows it in its image view on the main thread. Once
 * cancelled (its cell shows another widget) the bitmap goes back to the loader's kept bitmaps.
 */
public final class WidgetPreviewLoader$PreviewLoadTask implements Runnable {
    final WidgetPreviewLoader mLoader;
    private final AppWidgetProviderInfo mInfo;
    private final int mWidth;
    private final int mHeight;
    private final ImageView mTarget;
    private volatile boolean mCancelled;
    /** The bitmap shown in the image view, once shown. */
    private Bitmap mShown;

    WidgetPreviewLoader$PreviewLoadTask(WidgetPreviewLoader loader, AppWidgetProviderInfo info, int width, int height,
            ImageView target) {
        mLoader = loader;
        mInfo = info;
        mWidth = width;
        mHeight = height;
        mTarget = target;
    }

    @Override
    public void run() {
        if (mCancelled) {
            return;
        }
        Bitmap preview = mLoader.generatePreview(mInfo, mWidth, mHeight);
        mTarget.post(() -> {
            if (mCancelled) {
                giveBack(preview);
            } else {
                mShown = preview;
                mTarget.setImageBitmap(preview);
            }
        });
    }

    /** The cell no longer shows this widget: a preview drawn or shown is kept for the next one. */
    public void cancel() {
        mCancelled = true;
        if (mShown != null) {
            mTarget.setImageBitmap(null);
            giveBack(mShown);
            mShown = null;
        }
    }

    private void giveBack(Bitmap bitmap) {
        LauncherModel.runOnWorkerThread(() -> {
            synchronized (mLoader.mUnusedBitmaps) {
                mLoader.mUnusedBitmaps.add(bitmap);
            }
        });
    }
}
