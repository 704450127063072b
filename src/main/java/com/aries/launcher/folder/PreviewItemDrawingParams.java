package com.aries.launcher.folder;

import android.animation.Animator;

/** Where one item of a folder's preview is drawn (from the preview's top left) and at what scale. */
public class PreviewItemDrawingParams {
    public float transX;
    public float transY;
    public float scale;
    /** The animation moving this item, while one runs (FolderOpenAnimatorListener clears it at its end). */
    public Animator anim;

    public PreviewItemDrawingParams(float transX, float transY, float scale) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
    }

    public void update(float transX, float transY, float scale) {
        this.transX = transX;
        this.transY = transY;
        this.scale = scale;
    }
}
