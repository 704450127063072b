/*
 * Holds the background and sprite textures together with the regions that are drawn from them.
 */
package app.physics;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class TextureSet {
    public Texture backgroundTexture;
    public Texture itemTexture;
    public TextureRegion backgroundRegion;
    public TextureRegion itemRegion;
}
