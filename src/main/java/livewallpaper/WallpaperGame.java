/*
 * A libGDX Game that owns the shared camera, FillViewport and SpriteBatch and shows a
 * StarfieldScreen. context, width and height are public fields that must be set before create(),
 * because the camera, viewport and screen are all sized from them. Each frame updates the camera,
 * clears the screen to opaque black and then lets the current screen draw; resize updates the
 * viewport and re-centres the camera.
 */
package livewallpaper;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FillViewport;

public final class WallpaperGame extends Game {
    public Context context;

    public SpriteBatch batch;
    public OrthographicCamera camera;
    public FillViewport viewport;

    public int width;
    public int height;

    @Override
    public void create () {

        camera = new OrthographicCamera();
        camera.setToOrtho(false, width, height);

        viewport = new FillViewport(width, height, camera);
        viewport.apply(true);
        // Centring the camera on half the viewport puts the world origin at the lower-left corner,
        // so drawing at (0, 0) with the game's size fills the view.
        camera.position.set(camera.viewportWidth * 0.5f,
                camera.viewportHeight * 0.5f, 0.0f);

        batch = new SpriteBatch();

        setScreen(new StarfieldScreen(context, this));
    }

    @Override
    public void dispose () {
        super.dispose();
        // The batch is released after super.dispose() so the screen is finished with it first.
        batch.dispose();
    }

    @Override
    public void render () {
        camera.update();

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        super.render();
    }

    @Override
    public void resize (int width, int height) {
        super.resize(width, height);
        viewport.update(width, height);
        camera.position.set(camera.viewportWidth * 0.5f,
                camera.viewportHeight * 0.5f, 0.0f);
    }
}
