package app.livewallpaper;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.junit.After;
import org.junit.Test;

/**
 * The particle wallpaper's touches (its libGDX drawing needs GL and cannot run here): a drag pans
 * the background, scaled by the screen's factor and measured from where its finger went down, but
 * never to within 20 px of its edges.
 */
public class WallpaperTouchHandlerTest {

    @After
    public void tearDown() {
        Gdx.graphics = null;
    }

    /** A 1080x1920 screen whose 1600 px background, scaled by 0.6, stands at x = -260. */
    private static ParticleWallpaper portraitWallpaper() {
        Gdx.graphics = ParticleTickTaskTest.fake(Graphics.class, name -> name.equals("getHeight") ? 1920 : null);
        ParticleWallpaper wallpaper = new ParticleWallpaper();
        wallpaper.screenWidth = 1080;
        wallpaper.screenHeight = 1920;
        wallpaper.bgWidth = 1600;
        wallpaper.scale = 0.6f;
        wallpaper.scrollable = true;
        wallpaper.bgImage = new Image();
        wallpaper.bgImage.setX(-260);
        return wallpaper;
    }

    @Test
    public void aSmallDragPansTheBackgroundUnlessItWouldShowItsEdge() {
        ParticleWallpaper wallpaper = portraitWallpaper();
        WallpaperTouchHandler touches = new WallpaperTouchHandler(wallpaper);

        touches.touchDown(100, 100, 0, 0);
        assertEquals(1820f, wallpaper.touchY, 0f);
        touches.touchDragged(100, 100, 0);
        touches.touchDragged(105, 100, 0);
        wallpaper.bgImage.act(1f);
        // 5 px, doubled and scaled by 0.6.
        assertEquals(-254f, wallpaper.bgImage.getX(), 0.01f);

        wallpaper.bgImage.setX(-22);
        touches.touchDragged(110, 100, 0);
        assertEquals(0, wallpaper.bgImage.getActions().size);
    }

    @Test
    public void aNewDragPansFromWhereItsFingerWentDown() {
        ParticleWallpaper wallpaper = portraitWallpaper();
        WallpaperTouchHandler touches = new WallpaperTouchHandler(wallpaper);
        touches.touchDown(100, 100, 0, 0);
        touches.touchDragged(100, 100, 0);
        touches.touchDragged(105, 100, 0);
        touches.touchUp(105, 100, 0, 0);
        wallpaper.bgImage.act(1f);

        // The next finger lands at 130 and moves 1 px: the background pans by that 1 px (doubled,
        // scaled by 0.6), not by the 26 px from where the last finger left.
        touches.touchDown(130, 100, 0, 0);
        touches.touchDragged(131, 100, 0);
        wallpaper.bgImage.act(1f);
        assertEquals(-252.8f, wallpaper.bgImage.getX(), 0.01f);
    }
}
