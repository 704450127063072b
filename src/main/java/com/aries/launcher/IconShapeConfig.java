/*
 * Caches one icon shape's backplate drawable and its measured scale.
 */
package com.aries.launcher;

import android.graphics.drawable.BitmapDrawable;

final class IconShapeConfig {
    BitmapDrawable iconBelow;
    float adaptiveScale;

    public IconShapeConfig() {
    }
}
