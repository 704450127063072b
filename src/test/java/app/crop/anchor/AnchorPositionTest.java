/*
 * Sets the crop window through the shared CropSide coordinates, drags one AnchorPosition handle,
 * and reads the four sides back. CropSide holds its coordinates as enum state shared by every
 * test, so each test writes all four sides first. The last argument of apply and applyConstrained
 * acts as the snap distance to the image's edges, as the traced values show.
 */
package app.crop.anchor;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Rect;

import crop.CropSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dragging the crop window's handles: a corner, the centre, and a corner held to a ratio. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPositionTest {
    /**
     * A 1000x1000 image that bounds the window and supplies the edges it snaps to.
     */
    private final Rect image = new Rect(0, 0, 1000, 1000);

    /**
     * Writes every side, because values left by an earlier drag would otherwise carry over.
     */
    private static void window(float left, float top, float right, float bottom) {
        CropSide.LEFT.coordinate = left; CropSide.TOP.coordinate = top;
        CropSide.RIGHT.coordinate = right; CropSide.BOTTOM.coordinate = bottom;
    }

    private static float[] sides() {
        return new float[]{CropSide.LEFT.coordinate, CropSide.TOP.coordinate, CropSide.RIGHT.coordinate, CropSide.BOTTOM.coordinate};
    }

    @Test
    public void handlesMoveTheirSidesAndSnapToTheImageNearItsSide() {
        window(100, 100, 300, 300);
        AnchorPosition.BOTTOM_RIGHT.handle.apply(500, 450, image, 10);
        assertArrayEquals(new float[]{100, 100, 500, 450}, sides(), 0.01f);
        // 995 and 997 are within 10 of the image's edge at 1000, so both sides snap to it.
        AnchorPosition.BOTTOM_RIGHT.handle.apply(995, 997, image, 10);
        assertArrayEquals(new float[]{100, 100, 1000, 1000}, sides(), 0.01f);

        // the centre moves the whole window, which keeps its size when one side snaps
        window(100, 100, 300, 300);
        // Moving the centre to x 105 puts the left side at 5. That is inside the 10 snap distance,
        // so it snaps to 0 and the right side follows to 200, keeping the width at 200.
        AnchorPosition.CENTER.handle.apply(105, 200, image, 10);
        assertArrayEquals(new float[]{0, 100, 200, 300}, sides(), 0.01f);
    }

    @Test
    public void aCornerHeldToARatioLetsTheLongerSideLead() {
        window(100, 100, 300, 300);
        // The drag makes the width 600 against a height of 300. At ratio 1.0 the wider side leads,
        // so the bottom moves to 700 to make the height 600 as well.
        AnchorPosition.BOTTOM_RIGHT.handle.applyConstrained(image, 700, 400, 1.0f, 10);
        assertArrayEquals(new float[]{100, 100, 700, 700}, sides(), 0.01f);
    }
}
