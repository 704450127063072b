/*
 * Abstract Comparable base carrying time bounds: MAX_TIME equals Long.MAX_VALUE and MIN_TIME sits
 * three above Long.MIN_VALUE.
 */
package app.timing;

public abstract class TimeLimits implements Comparable {
    public static final int UNSET = 0;
    static { int S = TimeDefaults.VALUE; }
    public static final long MAX_TIME = Long.MAX_VALUE;
    public static final long MIN_TIME = -9223372036854775805L;
}
