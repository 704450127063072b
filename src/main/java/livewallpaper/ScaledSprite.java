/*
 * A libGDX Sprite plus a public scale factor that callers assign after construction.
 */
package livewallpaper;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class ScaledSprite extends Sprite {
    public float scale;

    public ScaledSprite (Texture texture) {
        super(texture);
    }
}
