/*
 * Draws a tilt-driven parallax wallpaper. Layer images from a directory named in shared
 * preferences are loaded as ScaledSprites in sorted file order, and a star particle effect is
 * drawn just above the first layer. Each frame reads the accelerometer and adopts a new target
 * tilt only when the reading has moved far enough. It then eases the smoothed tilt toward that
 * target and shifts every layer by its own scale times the smoothed tilt. show, resume and resize
 * reset all three tilt vectors to the current reading, and dispose frees the layer textures and
 * the effect.
 */
package livewallpaper;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import app.wallpaper.task.FileOrderComparator;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class StarfieldScreen implements Screen {

    public final WallpaperGame game;
    public final Array sprites;
    public final ParticleEffect stars;

    public Vector2 tilt;
    public Vector2 smoothedTilt;
    public Vector2 targetTilt;

    public StarfieldScreen(Context context, WallpaperGame game) {
        this.game = game;

        Gdx.input.getRotation();
        // The tilt vectors are created here, before anything else, so render never sees them null
        // even if show() has not run yet.
        readAccelerometer();

        sprites = new Array<>();
        String path = context.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences",
                Context.MODE_MULTI_PROCESS).getString("pace_wallpaper_res_dir_path", "");
        File dir = new File(path);
        // A missing preference falls back to the empty default, and then no layers are loaded.
        boolean exist = !path.equals("") && dir.isDirectory();
        if (exist) {
            List<File> fileList = Arrays.asList(dir.listFiles());
            // Sorting fixes the draw order: the first file becomes the bottom layer with the stars
            // above it, and each later file draws over the earlier ones.
            Collections.sort(fileList, new FileOrderComparator(0));

            String dirPrefix = KKStoreTabHostActivity.storagePath + File.separator;
            for (File file : fileList) {
                String fileName = file.getName();
                // Strips the storagePath prefix so the remaining relative path can be handed to
                // Gdx.files.external.
                String filePath = file.getAbsolutePath().replace(dirPrefix, "");
                // File names look like "<name>_<scale>.<ext>"
                if (fileName.contains(".") && fileName.contains("_")) {
                    int index = fileName.lastIndexOf(".");
                    // The cut is at the last dot, so a scale may itself contain a dot:
                    // "hills_1.5.png" becomes "hills_1.5", splits into ["hills", "1.5"] and gives
                    // scale 1.5, while "a_b_2.png" splits into three parts and is skipped.
                    String subfix = fileName.substring(0, index);
                    String[] array = subfix.split("_");
                    if (array.length == 2) {
                        // A non-numeric scale or a texture that fails to load drops just that file
                        // and loading continues.
                        try {
                            float scale = Float.valueOf(array[1]);
                            ScaledSprite sprite = new ScaledSprite(new Texture(Gdx.files.external(filePath)));
                            sprite.scale = scale;
                            sprites.add(sprite);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }

        stars = new ParticleEffect();
        stars.load(Gdx.files.internal("space/particles/stars"), Gdx.files.internal("space/particles"));
        // The emitter is centred using game.width and game.height, so the game must have its size
        // set before this screen is built.
        stars.getEmitters().first().setPosition(game.width * 0.5f, game.height * 0.5f);
        stars.getEmitters().first().start();
    }

    /**
     * Three separate vectors are needed because render mutates each one independently; recreating
     * them discards any smoothing in progress, so motion restarts from the current tilt.
     */
    public void readAccelerometer() {
        tilt = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
        smoothedTilt = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
        targetTilt = new Vector2(Gdx.input.getAccelerometerX(), Gdx.input.getAccelerometerY());
   }

    @Override
    public void dispose() {
        Iterator<ScaledSprite> iterator = sprites.iterator();
        while (iterator.hasNext()){
            ScaledSprite sprite = iterator.next();
            if (sprite != null){
                sprite.getTexture().dispose();
            }
        }
        stars.dispose();
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void render(float delta) {
        tilt.x = Gdx.input.getAccelerometerX();
        tilt.y = Gdx.input.getAccelerometerY();

        // Readings within 0.25 of the smoothed tilt leave the target unchanged, which keeps small
        // sensor jitter from moving the layers.
        if (Math.abs(tilt.dst(smoothedTilt)) > 0.25f) {
            // Remaps the axes to match the display orientation: at 90 a reading of (2, 0) targets
            // (0, 2), at 270 it targets (0, -2), and 0, 180 and any other value use the raw
            // reading.
            switch (Gdx.input.getRotation()) {
                default:
                    targetTilt.x = tilt.x;
                    targetTilt.y = tilt.y;
                    break;
                case 90:
                    targetTilt.x = -tilt.y;
                    targetTilt.y = tilt.x;
                    break;
                case 270:
                    targetTilt.x = tilt.y;
                    targetTilt.y = -tilt.x;
                    break;
            }
        }

        // The blend factor scales with frame time: at 60 fps delta is about 0.0167, so each frame
        // closes about a sixth of the remaining gap.
        smoothedTilt.lerp(targetTilt, delta * 10);

        game.batch.setProjectionMatrix(game.camera.combined);

        game.batch.begin();
        Iterator<ScaledSprite> iterator = sprites.iterator();
        while (iterator.hasNext()) {
            ScaledSprite sprite = iterator.next();
            // The offset is scale × tilt × 10, so a layer with scale 2 at smoothed x 1.5 shifts 30
            // units and a scale-0 layer stays fixed; every layer is stretched to the full game
            // size.
            game.batch.draw(sprite,
                    sprite.scale * smoothedTilt.x * 10, sprite.scale * smoothedTilt.y * 10,
                    game.width, game.height);
            // Drawing the stars right after the first layer puts them behind all later layers.
            if (sprites.first() == sprite) {
                stars.getEmitters().first().draw(game.batch, delta);
            }
        }
        // 没有自定义目录动态壁纸时,sprites为空
        if (sprites.size == 0){
            stars.getEmitters().first().draw(game.batch, delta);
        }
        game.batch.end();
    }

    @Override
    public void resize(int width, int height) {
        readAccelerometer();
    }

    @Override
    public void resume() {
        readAccelerometer();
    }

    @Override
    public void show() {
        readAccelerometer();
    }
}
