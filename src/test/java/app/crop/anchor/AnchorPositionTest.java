package app.crop.anchor;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import crop.CropSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dragging the crop window's handles: a corner, the centre, and a corner held to a ratio. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPositionTest {
    private final Rect image = new Rect(0, 0, 1000, 1000);

    @Before
    public void window() {
        CropSide.LEFT.coordinate = 100;
        CropSide.TOP.coordinate = 100;
        CropSide.RIGHT.coordinate = 300;
        CropSide.BOTTOM.coordinate = 300;
    }

    private static void assertWindow(float left, float top, float right, float bottom) {
        assertEquals(left, CropSide.LEFT.coordinate, 0.01f);
        assertEquals(top, CropSide.TOP.coordinate, 0.01f);
        assertEquals(right, CropSide.RIGHT.coordinate, 0.01f);
        assertEquals(bottom, CropSide.BOTTOM.coordinate, 0.01f);
    }

    @Test
    public void aCornerFollowsTheTouchAndSnapsToTheImageNearItsSide() {
        AnchorPosition.BOTTOM_RIGHT.handle.apply(500, 450, image, 10);
        assertWindow(100, 100, 500, 450);
        AnchorPosition.BOTTOM_RIGHT.handle.apply(995, 997, image, 10);
        assertWindow(100, 100, 1000, 1000);
    }

    @Test
    public void theCentreMovesTheWholeWindowAndKeepsItsSizeAtTheImageSide() {
        AnchorPosition.CENTER.handle.apply(250, 200, image, 10);
        assertWindow(150, 100, 350, 300);
        AnchorPosition.CENTER.handle.apply(105, 200, image, 10);
        assertWindow(0, 100, 200, 300);
    }

    @Test
    public void aCornerHeldToARatioLetsTheLongerSideLead() {
        AnchorPosition.BOTTOM_RIGHT.handle.applyConstrained(image, 700, 400, 1.0f, 10);
        assertWindow(100, 100, 700, 700);
    }
}
