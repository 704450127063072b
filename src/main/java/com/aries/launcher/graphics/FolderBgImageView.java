package com.aries.launcher.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The backdrop of the full-screen folder (Folder2): a dark veil over the whole launcher, faded in
 * and out with the folder, so the folder's white labels stay readable over any wallpaper.
 */
public class FolderBgImageView extends ImageView {
    private static final int VEIL_COLOR = 0xCC101018;

    public FolderBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(VEIL_COLOR);
    }
}
