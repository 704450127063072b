/*
 * Image view whose handler shows a Bitmap delivered in a message.
 */
package com.aries.launcher.windbellview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class BellImageView extends ImageView {
    public BellImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BellImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bound to the thread that creates the view. Only what == 1 is handled, and its obj must be a
     * Bitmap; all other messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                setImageBitmap(bitmap);
            }
        }
    };
}
