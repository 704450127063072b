package com.aries.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Draws the previews of the widgets sheet on the worker thread. The bitmaps of previews no longer
 * shown are kept and drawn over again for the next preview of the same size.
 */
public class WidgetPreviewLoader {
    final Set<Bitmap> mUnusedBitmaps = Collections.newSetFromMap(new WeakHashMap<>());
    final Context mContext;

    public WidgetPreviewLoader(Context context) {
        mContext = context;
    }

    /** Starts drawing the provider's preview, at most width x height, into the image view. */
    public PreviewLoadTask getPreview(AppWidgetProviderInfo info, int width, int height,
            ImageView target) {
        PreviewLoadTask task = new PreviewLoadTask(this, info, width, height, target);
        LauncherModel.runOnWorkerThread(task);
        return task;
    }

    /** A kept bitmap of the size, cleared, or a new one. */
    Bitmap obtainBitmap(int width, int height) {
        synchronized (mUnusedBitmaps) {
            for (Bitmap b : mUnusedBitmaps) {
                if (b.getWidth() == width && b.getHeight() == height) {
                    mUnusedBitmaps.remove(b);
                    b.eraseColor(Color.TRANSPARENT);
                    return b;
                }
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** The provider's preview image (its icon if it has none), scaled to fit the box keeping its shape. */
    Bitmap generatePreview(AppWidgetProviderInfo info, int maxWidth, int maxHeight) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Drawable d = info.loadPreviewImage(mContext, dm.densityDpi);
        if (d == null) {
            d = info.loadIcon(mContext, dm.densityDpi);
        }
        int w = d == null || d.getIntrinsicWidth() <= 0 ? maxWidth : d.getIntrinsicWidth();
        int h = d == null || d.getIntrinsicHeight() <= 0 ? maxHeight : d.getIntrinsicHeight();
        float scale = Math.min(1f, Math.min(maxWidth / (float) w, maxHeight / (float) h));
        Bitmap b = obtainBitmap(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)));
        if (d != null) {
            d.setBounds(0, 0, b.getWidth(), b.getHeight());
            d.draw(new Canvas(b));
        }
        return b;
    }

    /**
     * Draws one preview on the worker thread and shows it in its image view on the main thread. Once
     * cancelled (its cell shows another widget) the bitmap goes back to the loader's kept bitmaps.
     */
    public static final class PreviewLoadTask implements Runnable {
        final WidgetPreviewLoader mLoader;
        private final AppWidgetProviderInfo mInfo;
        private final int mWidth;
        private final int mHeight;
        private final ImageView mTarget;
        private volatile boolean mCancelled;
        /** The bitmap shown in the image view, once shown. */
        private Bitmap mShown;

        PreviewLoadTask(WidgetPreviewLoader loader, AppWidgetProviderInfo info, int width, int height,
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
}
