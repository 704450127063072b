/*
 * Turns any value into log text: each array type gets its Arrays printer, so its elements show
 * instead of a type-and-hash string, and everything else, null included, goes through
 * String.valueOf.
 */
package app.format;

import java.util.Arrays;

/** Text of a value for logs: arrays by their elements, anything else by String.valueOf. */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    public static String format(Object value) {
        // Object arrays come first because deepToString also expands any arrays nested inside
        // them.
        if (value instanceof Object[]) return Arrays.deepToString((Object[]) value);
        if (value instanceof int[]) return Arrays.toString((int[]) value);
        if (value instanceof float[]) return Arrays.toString((float[]) value);
        if (value instanceof long[]) return Arrays.toString((long[]) value);
        if (value instanceof byte[]) return Arrays.toString((byte[]) value);
        if (value instanceof double[]) return Arrays.toString((double[]) value);
        if (value instanceof short[]) return Arrays.toString((short[]) value);
        if (value instanceof char[]) return Arrays.toString((char[]) value);
        if (value instanceof boolean[]) return Arrays.toString((boolean[]) value);
        return String.valueOf(value);
    }
}
