/*
 * Keeps one float per position along an edge, with the smallest and largest values passed through
 * setValueAt, and counts how many positions reach a threshold.
 */
package com.aries.launcher.icon;

/**
* Stores values along one edge, tracks their range and counts the values that reach a given level.
*/
final class EdgeHistogram {
    float maxValue = 0.0f;
    float minValue = 0.0f;
    final float values[];

    public EdgeHistogram(final int size) {
        this.values = new float[size];
    }

    public final int countAtLeast(float threshold) {
        int sum = 0;
        for (int i = 0; i < this.values.length; i++) {
            if (this.values[i] >= threshold) {
                sum++;
            }
        }
        return sum;
    }

    public final float getRange() {
        return this.maxValue - this.minValue;
    }

    public final void setValueAt(final float value, final int index) {
        // Bounds at 0/0 count as unset, so the next value seeds both of them, and a 0 written
        // first is dropped from the range.
        if (this.minValue == 0.0f && this.maxValue == 0.0f) {
            this.minValue = value;
            this.maxValue = value;
        }
        if (value < this.minValue) {
            this.minValue = value;
        }
        if (value > this.maxValue) {
            this.maxValue = value;
        }
        this.values[index] = value;
    }
}
