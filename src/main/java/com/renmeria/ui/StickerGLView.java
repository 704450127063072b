package com.renmeria.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The live preview of a DIY wallpaper: an OpenGL ES 2 surface whose renderer draws the background
 * and the stickers' textures.
 */
public class StickerGLView extends GLSurfaceView {
    public StickerGLView(Context context) {
        this(context, null);
    }

    public StickerGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
