/*
 * Holds the pictures and size used by NewtonCradle. In preview mode it returns whatever the
 * setters stored; otherwise it reads the saved preferences through JalraRoHelper, keyed by the
 * item's name.
 */
package com.aries.launcher.jalraro.newtoncradle;

import app.effect.JalraRoHelper;
import android.content.Context;

import com.aries.launcher.liveEffect.JalraRoItem;

public final class NewtonCradleItem extends JalraRoItem {
    private boolean isPreview;
    private String[] picturePaths;
    private float scale;

    public NewtonCradleItem(int id, int iconId, String name, boolean isPreview) {
        super(id, iconId, name);
        this.isPreview = isPreview;
    }

    public final String[] getPicturePaths(Context context) {
        if (this.isPreview) {
            return this.picturePaths;
        }
        return JalraRoHelper.getPicturePaths(context, this.getName());
    }

    public final float getScale(Context context) {
        int size;
        float result;
        if (this.isPreview) {
            return this.scale;
        }
        size = JalraRoHelper.getPictureSize(context, this.getName());
        // A saved size of 0 maps to a scale of 0.8 and 2 maps to 1.2; any other value gives 1.0.
        if (size == 0) {
            result = 0.8f;
        } else {
            result = 1.2f;
            if (size != 2) {
                return 1.0f;
            }
        }
        return result;
    }

    public final void setPicturePaths(String[] picturePaths) {
        this.picturePaths = picturePaths;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }
}
