package com.google.android.gms.internal.ads;

/** Arithmetic the optimiser outlined from the galaxy page (part galaxy). */
public final class a_2 {

    private a_2() {
    }

    /** a / b * c + d: c scaled by the ratio a / b, from d (an angle offset remapped to another arc). */
    public static float d(float a, float b, float c, float d) {
        return a / b * c + d;
    }
}
