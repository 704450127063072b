/*
 * Static helpers that map style names and ordinals to ints: parseStyle turns five names into 1 to
 * 5, toZeroBased shifts an ordinal down by one, and copyPrefix returns the leading entries of the
 * 1..11 table.
 */
package app.monet;

public abstract class MonetStyles { // Monet color style helpers
    public static final int[] ORDINAL_TABLE = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};

    public static int toZeroBased(int ordinal) {
        if (ordinal != 0) return ordinal - 1;
        throw null; // zero is not a valid ordinal
    }

    public static int parseStyle(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("SPRITZ")) return 1;
        if (name.equals("TONAL_SPOT")) return 2;
        if (name.equals("CONTENT")) return 3;
        if (name.equals("VIBRANT")) return 4;
        if (name.equals("EXPRESSIVE")) return 5;
        throw new IllegalArgumentException("No enum constant com.android.systemui.monet.Style.".concat(name));
    }

    /**
     * count must lie in 0..11; copyPrefix(3) yields {1, 2, 3}, and a larger count makes arraycopy
     * throw.
     */
    public static int[] copyPrefix(int count) {
        int[] out = new int[count];
        System.arraycopy(ORDINAL_TABLE, 0, out, 0, count);
        return out;
    }
}
