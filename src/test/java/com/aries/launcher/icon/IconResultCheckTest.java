package com.aries.launcher.icon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The edge checks that tell a round icon from a square one when icons are reshaped. */
@RunWith(RobolectricTestRunner.class)
public class IconResultCheckTest {
    // the left edge of each row of a 100x100 icon, as IconShapeHelper's scan finds it
    private static IconResultCheck leftEdge(boolean round) {
        IconResultCheck check = new IconResultCheck(100);
        for (int y = 0; y < 100; y++) {
            int x = round ? (int) Math.round(50 - Math.sqrt(Math.max(0, 2500 - (y - 50) * (y - 50)))) : 0;
            check.addSample(0xFF000000, x, y, true);
        }
        return check;
    }

    @Test
    public void aRoundEdgeNarrowsToTheMiddleAndASquareEdgeIsStraight() {
        IconResultCheck circle = leftEdge(true);
        assertTrue(IconResultCheck.isMonotonic(circle, true));
        assertFalse(IconResultCheck.isConsistent(circle));

        IconResultCheck square = leftEdge(false);
        assertTrue(IconResultCheck.isConsistent(square));
        assertFalse(IconResultCheck.isMonotonic(square, true));
    }
}
