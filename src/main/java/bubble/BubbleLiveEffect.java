package bubble;

import java.util.ArrayList;

import aries.horoscope.launcher.R;

import app.effects.EffectConfig;

/**
 * The picture bubbles effect: bubbles that carry the user's own pictures. items holds the picture
 * paths; itemsChanged tells the renderer to load them again, isAnimated that the bubbles move, and
 * scale sizes them (0.8, 1.0 or 1.2 from the size setting).
 */
public class BubbleLiveEffect extends EffectConfig {
    public final ArrayList<String> items = new ArrayList<>();
    public boolean itemsChanged;
    public boolean isAnimated;
    public float scale = 1.0f;

    public BubbleLiveEffect(int iconRes) {
        super(iconRes, R.string.live_effect_picture3, "picture_bubbles");
    }
}
