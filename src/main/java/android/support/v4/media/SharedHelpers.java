package android.support.v4.media;

import java.util.List;

/**
 * Small shared helpers of the app's own code that the optimiser outlined into this package:
 * arithmetic that the particle, crop and layout code shares, and string building.
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    // ---- arithmetic ----

    /** a * b / c + d (for example a random share of a range added to its start). */
    public static float mulDivAdd(float a, float b, float c, float d) {
        return a * b / c + d;
    }

    /** d - a * b / c. */
    public static float subtractMulDiv(float a, float b, float c, float d) {
        return d - a * b / c;
    }

    /** (a - b) / c + d. */
    public static float diffDivAdd(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }

    /** a / b + c / d. */
    public static float sumOfRatios(float a, float b, float c, float d) {
        return a / b + c / d;
    }

    /** a * b * c + d. */
    public static float mulMulAdd(float a, float b, float c, float d) {
        return a * b * c + d;
    }

    /** (a - b) * c + d: from d, the share c of the way from b to a (a linear blend). */
    public static float blend(float a, float b, float c, float d) {
        return (a - b) * c + d;
    }

    /** a * b * c + d. */
    public static double mulMulAddDouble(double a, double b, double c, double d) {
        return a * b * c + d;
    }

    /** (a * b + c) / d. */
    public static double mulAddDiv(double a, double b, double c, double d) {
        return (a * b + c) / d;
    }

    // ---- lists and checks ----

    /** The n-th element from the end of the list (1: the last). */
    public static Object nthFromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    /** Fails with a NullPointerException when the value is null. */
    public static void checkNotNull(Object value) {
        if (value == null) throw new NullPointerException();
    }

    // ---- strings ----

    public static String prefixInt(int value, String prefix) {
        return prefix + value;
    }

    public static String joinInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String surroundInt(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String join(String a, String b) {
        return a + b;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendAndBuild(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendObjectAndBuild(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder builderOf(Object a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }
}
