package com.google.android.gms.internal.ads;

/** Arithmetic the optimiser outlined from the galaxy page (part galaxy). */
public final class GalaxyMath {

    private GalaxyMath() {
    }

    /** a / b * c + d: c scaled by the ratio a / b, from d (an angle offset remapped to another arc). */
    public static float ratioScaled(float a, float b, float c, float d) {
        return a / b * c + d;
    }
}
