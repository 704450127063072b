/*
 * Holds one stream's petals, its cycle clock and its tint; PetalView reads width as the cycle
 * length in milliseconds and halfWidth as each petal's fade time.
 */
package app.theme.petal;

import java.util.ArrayList;

/**
 * Stores the motion state for a stream of petals.
 */
public final class PetalStream {
    public final PetalView parent;
    public final int halfWidth;
    public final ArrayList petals;
    public final int width;
    public long lastTime;
    public int color;

    public PetalStream(PetalView parent, int density, int petalWidth) {
        this.parent = parent;
        this.lastTime = 0L;
        this.color = 0xFFFFFFFF;
        this.width = petalWidth;
        // A quarter of petalWidth, so 2000 gives 500.
        this.halfWidth = petalWidth / 4;
        this.petals = new ArrayList();
        PetalState pt;

        for (int i = 0; i < density; ++i) {
            pt = new PetalState();
            pt.visible = false;
            // Even indices are flipped, so petals alternate between the two bitmaps and the two
            // starting points in PetalView.
            pt.flipped = i % 2 == 0;
            this.petals.add(pt);
        }

    }
}
