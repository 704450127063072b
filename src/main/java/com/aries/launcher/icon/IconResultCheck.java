/*
 * Collects samples from scanning a square bitmap and then judges the detected edge. addSample
 * keeps the highest-alpha color and the last near-opaque color and records the edge coordinate at
 * nine evenly spaced checkpoints. It also writes into four EdgeHistogram objects how the pixel's
 * distance from the center compares with a circle, a square and two rectangles. isConsistent and
 * isMonotonic then test the checkpoint edges.
 */
package com.aries.launcher.icon;

import android.graphics.Color;

final class IconResultCheck {
    final EdgeHistogram diagonalCheck;
    final EdgeHistogram cornerCheck;
    final EdgeHistogram sideCheck;
    final EdgeHistogram declared;
    final int bitmapSize;
    final int[] samples;
    int maxAlphaColor;
    int opaqueColor;

    public final void addSample(int color, int x, int y, boolean byRow) {
        if (Color.alpha(maxAlphaColor) < Color.alpha(color)) {
            maxAlphaColor = color;
        }
        if (Color.alpha(color) >= 240) {
            opaqueColor = color;
        }
        int height = bitmapSize;
        float size = height;
        float f = 152f * size / 192f / 2f;
        float f2 = 128f * size / 192f / 2f;
        float f3 = 176f * size / 192f / 2f;
        float center = size / 2f;
        float dx = Math.abs(center - x);
        float dy = Math.abs(center - y);

        // The sampled position runs along the scan direction, the edge value across it.
        int position = byRow ? y : x;
        int edge = byRow ? x : y;
        int count = samples.length;
        for (int i = 0; i < count; i++) {
            // Checkpoint i sits at height*(i+1)/10 using integer division, for example 19, 96 and
            // 172 for size 192. Positions between checkpoints leave samples untouched.
            if (position == height * (i + 1) / (count + 1)) {
                samples[i] = edge;
            }
        }
        EdgeHistogram declaredCheck = declared;
        EdgeHistogram side = sideCheck;
        EdgeHistogram corner = cornerCheck;
        EdgeHistogram diagonal = diagonalCheck;
        // dx and dy are absolute values, so this catches a pixel on the center row or column;
        // writing 1.8 directly avoids dividing by zero below.
        if (dx <= 0f || dy <= 0f) {
            diagonal.values[position] = 1.8f;
            corner.values[position] = 1.8f;
            side.values[position] = 1.8f;
            declaredCheck.values[position] = 1.8f;
            return;
        }
        // Each ratio is capped at 1. For size 192 the limits are 76, 64 and 88, so pixel (10,10)
        // with dx=dy=86 gives circle 88/121.6≈0.72, square 76/86≈0.88 and both rectangles
        // 64/86≈0.74.
        float f8 = Math.min(1f, f3 / (float) Math.sqrt((dy * dy) + (dx * dx)));
        float f9 = Math.min(1f, Math.min(f / dy, f / dx));
        float f10 = Math.min(1f, Math.min(f2 / dx, f3 / dy));
        float f11 = Math.min(1f, Math.min(f3 / dx, f2 / dy));
        diagonal.setValueAt(f8, position);
        corner.setValueAt(f9, position);
        side.setValueAt(f10, position);
        declaredCheck.setValueAt(f11, position);
    }

    public static boolean isConsistent(IconResultCheck check) {
        // The tolerance is bitmapSize/32 with a minimum of 1, which is 6 for size 192. Any
        // neighbouring checkpoints further apart than that fail, and the first pass compares a
        // sample with itself.
        int offset = Math.max(1, check.bitmapSize / 32);
        int previous = 0;
        for (int i = 0; i < check.samples.length; i++) {
            if (i == 0) {
                previous = check.samples[i];
            }
            if (Math.abs(check.samples[i] - previous) > offset) {
                return false;
            }
            previous = check.samples[i];
        }
        return true;
    }

    public static boolean isMonotonic(IconResultCheck check, boolean descending) {
        int offset = Math.max(1, check.bitmapSize / 32);
        int next = descending ? check.bitmapSize : 0;
        int currentValue = descending ? check.bitmapSize : 0;

        // Walks inward from both ends, and the last pass (i = 4 of 9) lands both sides on the
        // middle sample. Each side must strictly decrease when descending, starting from
        // bitmapSize, or strictly increase otherwise, starting from 0; equality is allowed only at
        // the middle. The two sides may differ by at most offset*(length-i), from 54 down to 30
        // for size 192.
        for (int i = 0; i < check.samples.length / 2 + 1; i++) {
            int opposite = (check.samples.length - 1) - i;
            int left = check.samples[i];
            int right = check.samples[opposite];
            if (descending) {
                if (left > next || right > currentValue) {
                    return false;
                }
            } else {
                if (left < next || right < currentValue) {
                    return false;
                }
            }
            if (i != check.samples.length / 2 && (left == next || right == currentValue)) {
                return false;
            }
            next = check.samples[i];
            currentValue = check.samples[opposite];
            if (Math.abs(next - currentValue) > offset * (check.samples.length - i)) {
                return false;
            }
        }
        return true;
    }

    public IconResultCheck(int bitmapSize) {
        maxAlphaColor = 0;
        opaqueColor = 0;
        this.bitmapSize = bitmapSize;
        diagonalCheck = new EdgeHistogram(bitmapSize);
        cornerCheck = new EdgeHistogram(bitmapSize);
        sideCheck = new EdgeHistogram(bitmapSize);
        declared = new EdgeHistogram(bitmapSize);
        samples = new int[9];
        if (samples.length % 2 != 1) {
            throw new IllegalStateException("Checkpointresults must have odd size");
        }
    }
}
