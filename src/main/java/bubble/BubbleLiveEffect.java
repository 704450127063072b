package bubble;

import java.util.ArrayList;

import aries.horoscope.launcher.R;
import app.effects.EffectConfig;

/**
 * The picture-bubble entry of the photo effects: the pictures at the paths in items float over the
 * home screen in bubbles of the given scale. itemsChanged tells the renderer to load them again;
 * the GL host runs it as a BubbleRenderer.
 */
public final class BubbleLiveEffect extends EffectConfig {
    public final ArrayList<String> items = new ArrayList<>();
    public boolean isAnimated;
    public boolean itemsChanged;
    public float scale = 1.0f;

    public BubbleLiveEffect(int iconRes) {
        super(iconRes, R.string.live_effect_blow_bubbles, "bubble");
    }
}
