/*
 * Keeps distinct ints in ascending order in a growing array, so lookups and inserts both use
 * binary search; only the first mSize slots hold values.
 */
package com.aries.launcher.util;

import java.util.Arrays;

/** A sorted set of ints. */
public class IntSet {
    private int[] mValues = new int[4];
    private int mSize;

    public void add(int value) {
        int index = Arrays.binarySearch(mValues, 0, mSize, value);
        if (index < 0) {
            // A missing value makes binarySearch return minus its insertion point minus one; e.g.
            // adding 5 to [2, 7] gives -2, so index 1.
            index = -index - 1;
            if (mSize == mValues.length) {
                mValues = Arrays.copyOf(mValues, mSize * 2);
            }
            System.arraycopy(mValues, index, mValues, index + 1, mSize - index);
            mValues[index] = value;
            mSize++;
        }
    }

    public boolean contains(int value) {
        return Arrays.binarySearch(mValues, 0, mSize, value) >= 0;
    }

    public int size() {
        return mSize;
    }

    public boolean isEmpty() {
        return mSize == 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the filled slots, so spare capacity does not affect equality.
        return obj instanceof IntSet && Arrays.equals(Arrays.copyOf(mValues, mSize),
                Arrays.copyOf(((IntSet) obj).mValues, ((IntSet) obj).mSize));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(Arrays.copyOf(mValues, mSize));
    }
}
