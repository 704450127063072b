/*
 * An immutable pair of a loaded Typeface and its style int, one per font row, read through static
 * accessors that take the instance.
 */
package com.aries.launcher.setting.pref;

import android.graphics.Typeface;

final class TypeInfo {

    private final Typeface typeface;

    private final int typefaceStyle;

    public TypeInfo(Typeface typeface, int typefaceStyle) {
        this.typeface = typeface;
        this.typefaceStyle = typefaceStyle;
    }

    public static Typeface getTypeface(TypeInfo owner) {
        return owner.typeface;
    }

    public static int getTypefaceStyle(TypeInfo owner) {
        return owner.typefaceStyle;
    }

}
