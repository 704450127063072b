package androidx.appcompat.view;

/** A value scaled and moved from a base, as the effects place points and ends of paths. */
public final class a_2 {
    private a_2() {
    }

    /** value * scale / divisor + base. */
    public static float i(float value, float scale, float divisor, float base) {
        return value * scale / divisor + base;
    }
}
