package android.support.v4.media;

/** Arithmetic of the finger-slide page indicator (outlined by the optimiser). */
public final class IndicatorMath {

    private IndicatorMath() {
    }

    /**
     * The margin left of the first of a row of slots: what is left of c once a gaps of b are
     * taken off, shared out over d sides. With c 100, a 4 gaps of 10 and d 2 it gives 30.
     */
    public static float sideMargin(int a, float b, float c, float d) {
        return (c - a * b) / d;
    }
}
