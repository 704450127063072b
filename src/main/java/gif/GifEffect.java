package gif;

import app.effects.EffectConfig;

/**
 * A frame-animation entry of the effect lists: either one GIF resource or image frames with their
 * times, the number of copies drawn, whether they sit on the home-screen icons, and how far below
 * the point each copy is shifted. The canvas host runs it as a SparkleEffect.
 */
public final class GifEffect extends EffectConfig {
    public final int gifResourceId;
    public final int[] resourceIds;
    public final int[] frameTimes;
    public final int count;
    public final boolean onIcon;
    public final int offsetY;

    /** gifResourceId 0 takes the frames from resourceIds, each shown for its frameTimes entry. */
    public GifEffect(int iconRes, int titleRes, String name, int gifResourceId, int[] resourceIds, int[] frameTimes, int count, boolean onIcon, int offsetY) {
        super(iconRes, titleRes, name);
        if (gifResourceId == 0 && resourceIds.length != frameTimes.length) {
            throw new IllegalArgumentException("resourceIds.length " + resourceIds.length + " != frameTimes.length " + frameTimes.length);
        }
        this.gifResourceId = gifResourceId;
        this.resourceIds = resourceIds;
        this.frameTimes = frameTimes;
        this.count = count;
        this.onIcon = onIcon;
        this.offsetY = offsetY;
    }
}
