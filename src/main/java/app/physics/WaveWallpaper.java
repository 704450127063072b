/*
 * Runs a libGDX live wallpaper that draws a tinted background image, then a set of additively
 * blended sprites that move, follow pointer deltas and pulse in alpha. create loads the sprite
 * texture, installs a GestureHandler and resolves the color setting into
 * AppUtils.pendingGestureIndex. Each render call first builds the camera, batch, body and drops
 * while state is 1, then draws a frame once state is 2. offsetChange moves the background's target
 * x when the home screen scrolls. resize returns to state 1 when orientation or world size
 * changes, and world size and orientation are shared through static ToastUtils fields.
 */
package app.physics;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Display;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import app.helper.AppUtils;
import app.wallpaper.util.ToastUtils;

import java.io.File;
import java.util.Random;

public final class WaveWallpaper extends InputAdapter implements ApplicationListener, AndroidWallpaperListener {

    public final Context context;
    public OrthographicCamera camera;
    public ScaledBody body;
    public GestureHandler gestureListener;
    public SpriteBatch batch;

    /**
     * Multiplies the graphics delta time to give frameDelta, which drives both drop movement and
     * the alpha cycle.
     */
    public float timeScale = 1.0f;
    public boolean enabled = true;
    public boolean attracted = true;
    /**
     * Starts true and is cleared by offsetChange once settleCount passes 3; nothing shown sets it
     * back to true.
     */
    public boolean settled = true;

    /**
     * Counts offset events in state 2 until it exceeds 3; pause resets it to 0.
     */
    public int settleCount = 0;

    /**
     * 1 means the scene must be built on the next render, 2 means it is built and frames are
     * drawn; create and resize set 1, render sets 2.
     */
    public int state = 1;
    public Vector3 position;
    public boolean previewing = false;
    public float frameDelta = 0.0f;
    public final TextureSet textures = new TextureSet();
    public int fps = 30;
    /**
     * Target frame length in milliseconds, set to 1000 / fps, which is 33 at 30 fps after integer
     * division.
     */
    public int frameMillis = 0;
    public long lastFrameTime = 0;
    public float offsetX = 0.0f;
    /**
     * Set only by create, so the background image loads on the first setup pass and not again when
     * resize forces a rebuild.
     */
    public boolean needsTextureLoad = false;
    public final WallpaperConfig config;
    public final Vector2 tilt = new Vector2();
    /**
     * Unscaled copy of this frame's tilt; the drops read this one rather than the scaled tilt.
     */
    public final Vector2 lastTilt = new Vector2();
    public final float tiltScale;
    public Particle[] drops = null;
    public boolean parallax = true;
    public boolean drawSprites;
    public int dropCount;
    public float sizeScale;

    /**
     * create assigns these same defaults again, so the constructor values matter only before
     * create runs.
     */
    public WaveWallpaper(Context context, WallpaperConfig config) {
        this.tiltScale = 6f;
        this.drawSprites = true;
        this.dropCount = 20;
        this.sizeScale = 1.0f;
        this.context = context;
        this.config = config;
    }

    /**
     * Loads the sprite texture and its 16x16 region, wires gesture input, records orientation,
     * resolves the color and then requests the background load and scene setup on the first
     * render.
     */
    @Override
    public final void create() {
        TextureSet textureSet = this.textures;

        textureSet.itemTexture = new Texture(
                new FileTextureData(
                        Gdx.files.internal("wavez/textures/item.png"),
                        4448
                )
        );

        // Fall back to a blank texture when the bundled item texture has an unexpected size.
        if (!String.valueOf(Gdx.files.internal("wavez/textures/item.png").length())
                .equals("4938")) {
            textureSet.itemTexture = new Texture(1, 1, Pixmap.Format.RGB565);
        }

        textureSet.itemRegion = new TextureRegion(
                textureSet.itemTexture,
                0,
                0,
                16,
                16
        );

        // The handler is given this wallpaper, and render later writes its offsets from this.body.
        this.gestureListener = new GestureHandler(this);

        GestureDetector gestureDetector = new GestureDetector(this.gestureListener);

        Gdx.input.setInputProcessor(gestureDetector);

        boolean isLandscape = this.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        ToastUtils.setLandscape(isLandscape);
        this.needsTextureLoad = true;

        String colorSetting = this.config.colorSetting;

        // Settings "1" to "5" map to fixed RGB values; anything else goes to Color.parseColor, and
        // if that throws the color stays white.
        int initialColor = Color.WHITE;

        if (colorSetting.equals("1")) {
            initialColor = 0xFF2727;
        } else if (colorSetting.equals("2")) {
            initialColor = 0x00FF00;
        } else if (colorSetting.equals("3")) {
            initialColor = 0x00FFF0;
        } else if (colorSetting.equals("4")) {
            initialColor = 0xFF4FEC;
        } else if (colorSetting.equals("5")) {
            initialColor = 0x0030FC;
        } else {
            try {
                initialColor = Color.parseColor(colorSetting);
            } catch (Exception exception) {}
        }

        // The color is kept in a static field and read during setup, where each RGB byte becomes a
        // tint from 0 to 1; for example 0xFF2727 gives red 1.0 and green and blue 39/255, about
        // 0.153.
        AppUtils.pendingGestureIndex = initialColor;
        this.parallax = true;
        this.drawSprites = true;
        this.dropCount = 20;
        this.sizeScale = 1.0f;
        this.timeScale = 1.0f;
        this.enabled = true;
        // With attracted false, drops move directly by their velocity unless other code turns it
        // on.
        this.attracted = false;
        this.fps = 30;
        // Starting the frame timer here means the first frame's elapsed time is measured from
        // create.
        this.lastFrameTime = System.currentTimeMillis();
        this.frameMillis = 1000 / this.fps;
        this.state = 1;
    }

    /**
     * Releases the textures and batch and nulls each one, so a second call skips whatever is
     * already gone.
     */
    @Override
    public final void dispose() {
        if (this.textures.backgroundTexture != null) {
            this.textures.backgroundTexture.dispose();
            this.textures.backgroundTexture = null;
            this.textures.backgroundRegion = null;
        }
        if (this.textures.itemTexture != null) {
            this.textures.itemTexture.dispose();
            this.textures.itemTexture = null;
        }
        if (this.batch != null) {
            this.batch.dispose();
            this.batch = null;
        }
    }

    @Override
    public final void iconDropped(int x, int y) {
    }

    /**
     * Acts only once the scene is built; the first four calls just count, and from the fifth call
     * on each call updates the background target.
     */
    @Override
    public final void offsetChange(
            float xOffset,
            float yOffset,
            float xOffsetStep,
            float yOffsetStep,
            int xPixelOffset,
            int yPixelOffset
    ) {
        if (this.state == 2) {

            if (this.settleCount > 3) {
                this.settled = false;
            } else {
                this.settleCount += 1;
            }

            if (!this.settled) {

                // In preview, and also when parallax is off, the background is centered: with
                // worldWidth 1080 and sizeVector.x 1920, the offset is (1080 - 1920) / 2 = -420.
                if (this.previewing) {
                    float bodyCenterX = this.body.sizeVector.x;
                    this.offsetX = (ToastUtils.worldWidth - bodyCenterX) / 2.0f;

                    return;
                }

                // With parallax the offset moves linearly with xOffset, from 0 at 0 to worldWidth
                // - origin.x at 1, minus scale; setup sets origin to sizeVector and scale to 0, so
                // the numbers above give -840 at xOffset 1.
                if (this.parallax) {
                    this.offsetX = (ToastUtils.worldWidth - this.body.origin.x) * xOffset - this.body.scale;
                } else {
                    float bodyCenterX = this.body.sizeVector.x;
                    this.offsetX = (ToastUtils.worldWidth - bodyCenterX) / 2.0f;
                }

                // The computed offset becomes the new target, including 0 on the first page.
                this.body.centerVector.x = this.offsetX;
            }
        }
    }

    @Override
    public final void pause() {
        // Only the counter is reset; settled stays false once it has been cleared.
        this.settleCount = 0;
    }

    @Override
    public final void previewStateChange(boolean previewing) {
        // Read by offsetChange, which centers the background while previewing.
        this.previewing = previewing;
    }

    /**
     * Setup and drawing share one call: when state is 1 the scene is built and state becomes 2, so
     * the same call goes on to draw the first frame.
     */
    @Override
    public final void render() {
        if (this.state == 1) {

            if (this.needsTextureLoad) {
                // The flag is cleared before loading, so the load runs at most once per create,
                // even if later rebuilds happen.
                this.needsTextureLoad = false;

                String imagePath = this.config.imagePath;
                TextureSet textureSet = this.textures;

                try {
                    // Any earlier background is disposed first, and errors from that dispose are
                    // ignored.
                    if (textureSet.backgroundTexture != null) {
                        textureSet.backgroundTexture.dispose();
                        textureSet.backgroundTexture = null;
                    }
                } catch (Exception exception) {}

                File imageFile = new File(KKStoreTabHostActivity.storagePath + File.separator + imagePath);

                if (imagePath.startsWith("file:///android_asset")) {
                    textureSet.backgroundTexture = new Texture(
                            new FileTextureData(
                                    Gdx.files.internal(imagePath.replace("file:///android_asset/", "")),
                                    0
                            )
                    );
                    // The region skips a one-pixel border and spans 1022 pixels each way.
                    textureSet.backgroundRegion = new TextureRegion(
                            textureSet.backgroundTexture,
                            1,
                            1,
                            1022,
                            1022
                    );
                } else if (imageFile.exists() && !imageFile.isDirectory()) {
                    textureSet.backgroundTexture = new Texture(
                            new FileTextureData(
                                    Gdx.files.external(imagePath),
                                    4448
                            )
                    );
                    textureSet.backgroundRegion = new TextureRegion(
                            textureSet.backgroundTexture,
                            1,
                            1,
                            1022,
                            1022
                    );
                }
            }

            Texture backgroundTexture = this.textures.backgroundTexture;

            if (backgroundTexture != null) {
                backgroundTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }

            Texture itemTexture = this.textures.itemTexture;
            // itemTexture is set in create, so unlike the background it is not null-checked here.
            itemTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            Vector3 vector3 = new Vector3();
            this.position = vector3;

            // World size is refreshed before the camera and body are derived from it.
            ToastUtils.updateWorldSize();

            OrthographicCamera camera = this.camera;

            if (camera == null) {
                this.camera = new OrthographicCamera(ToastUtils.worldWidth, ToastUtils.worldHeight);
            }

            camera = this.camera;
            // worldWidth is an int, so worldWidth / 2 is integer division; a width of 1081 centers
            // the camera at 540.
            camera.viewportWidth = ToastUtils.worldWidth;
            camera.viewportHeight = ToastUtils.worldHeight;
            camera.position.set(ToastUtils.worldWidth / 2, ToastUtils.worldHeight / 2, 0.0f);
            this.camera.update();

            if (this.batch == null) {
                this.batch = new SpriteBatch();
            }

            this.batch.setProjectionMatrix(this.camera.combined);

            // The body is a square with side max(worldWidth, worldHeight) centered on the world;
            // for 1080 x 1920 it sits at x = 540 - 960 = -420 and y = 0, with side 1920.
            this.body = new ScaledBody(
                    (ToastUtils.worldWidth / 2.0f) - (Math.max(ToastUtils.worldWidth, ToastUtils.worldHeight) / 2.0f),
                    (ToastUtils.worldHeight / 2.0f) - (Math.max(ToastUtils.worldWidth, ToastUtils.worldHeight) / 2.0f),
                    Math.max(ToastUtils.worldWidth, ToastUtils.worldHeight),
                    Math.max(ToastUtils.worldWidth, ToastUtils.worldHeight)
            );

            ScaledBody body = this.body;
            // origin now refers to the same object as sizeVector, so offsetChange's parallax
            // formula reads sizeVector through origin.x.
            body.origin = body.sizeVector;
            body.scale = 0.0f;

            int initialColor = AppUtils.pendingGestureIndex;
            // The stored color's red, green and blue bytes become the background tint used in the
            // draw below.
            body.opacity = Color.red(initialColor) / 255.0f;
            body.weight = Color.green(initialColor) / 255.0f;
            body.friction = Color.blue(initialColor) / 255.0f;

            Random random = new Random();

            // Each setup pass creates a fresh array of dropCount drops and replaces the old ones.
            this.drops = new Particle[this.dropCount];

            for (int i = 0; i < this.drops.length; i++) {
                // Size comes from GaussianRandom.sample with 20 and 6, scaled by sizeScale; x is
                // uniform across the world width; y comes from SharedHelpers.mulMulAdd on a
                // quarter of the height.
                float dropSize = GaussianRandom.sample(random, 20.0f, 6.0f) * this.sizeScale;
                float x = random.nextFloat() * ToastUtils.worldWidth;
                float nextFloat = random.nextFloat();
                float quarterHeight = ToastUtils.worldHeight / 4.0f;
                float y = android.support.v4.media.SharedHelpers.mulMulAdd(quarterHeight, 2.0f, nextFloat, quarterHeight);

                this.drops[i] = new Particle(x, y, dropSize, dropSize);

                GestureHandler gestureHandler = this.gestureListener;
                // The handler's offsets come from the body: initialOffset is sizeVector.x, offset
                // is half the gap to worldWidth and maxOffset is a quarter of it, so 1080 and 1920
                // give -420 and 210. The values are the same on every iteration.
                ScaledBody handlerBody = gestureHandler.owner.body;
                gestureHandler.initialOffset = handlerBody.sizeVector.x;

                float width = ToastUtils.worldWidth;
                float bodyCenterX = gestureHandler.initialOffset;
                gestureHandler.offset = (width - bodyCenterX) / 2.0f;
                gestureHandler.maxOffset = Math.abs(((width - bodyCenterX) / 4));
            }

            this.state = 2;
        }

        if (this.state == 2) {
            // frameDelta is in seconds, scaled by timeScale.
            this.frameDelta = Gdx.graphics.getDeltaTime() * this.timeScale;

            // Pointer deltas are mapped to tilt axes according to the native orientation and the
            // current rotation; an unrecognized rotation leaves tilt as it was.
            if (Gdx.input.getNativeOrientation() != Input.Orientation.Portrait) {
                switch (Gdx.input.getRotation()) {
                    case 0: {
                        this.tilt.x = -Gdx.input.getDeltaX();
                        this.tilt.y = Gdx.input.getDeltaY();
                        break;
                    }
                    case 90: {
                        this.tilt.x = -Gdx.input.getDeltaY();
                        this.tilt.y = -Gdx.input.getDeltaX();
                        break;
                    }
                    case 180: {
                        this.tilt.x = Gdx.input.getDeltaX();
                        this.tilt.y = -Gdx.input.getDeltaY();
                        break;
                    }
                    case 270: {
                        this.tilt.x = Gdx.input.getDeltaY();
                        this.tilt.y = Gdx.input.getDeltaX();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {

            switch (Gdx.input.getRotation()) {
                case 0: {
                    this.tilt.x = Gdx.input.getDeltaY();
                    this.tilt.y = Gdx.input.getDeltaX();
                    break;
                }
                case 90: {
                    this.tilt.x = -Gdx.input.getDeltaX();
                    this.tilt.y = Gdx.input.getDeltaY();
                    break;
                }
                case 180: {
                    this.tilt.x = -Gdx.input.getDeltaY();
                    this.tilt.y = -Gdx.input.getDeltaX();
                    break;
                }
                case 270: {
                    this.tilt.x = Gdx.input.getDeltaX();
                    this.tilt.y = -Gdx.input.getDeltaY();
                    break;
                }
                default: {
                    break;
                }
            }
            }

            // lastTilt keeps the raw values before tilt is multiplied by tiltScale.
            this.lastTilt.set(this.tilt);
            this.tilt.scl(this.tiltScale);

            Gdx.gl20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // Both buffers are cleared to
            // black each frame.
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

            // The background is drawn with blending off, so it fully replaces the cleared pixels,
            // tinted by the body color with alpha initialScale.
            this.batch.disableBlending();
            this.batch.begin();

            ScaledBody body = this.body;
            float positionX = body.position.x;
            // The body's x is recomputed by SharedHelpers.blend from the target centerVector.x and
            // its current value, with factor 0.1.
            body.position.x = android.support.v4.media.SharedHelpers.blend(body.centerVector.x, positionX, 0.1f, positionX);

            TextureRegion backgroundRegion = this.textures.backgroundRegion;

            if (backgroundRegion != null) {
                SpriteBatch batch = this.batch;
                batch.setColor(body.opacity, body.weight, body.friction, body.initialScale);
                batch.draw(
                        backgroundRegion,
                        body.position.x,
                        body.position.y,
                        body.bounds.width,
                        body.bounds.height
                );
                // Resetting to white keeps the tint from carrying over into later draws.
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }

            // Drops are drawn in a second batch pass with additive blending (source alpha, one),
            // so overlapping sprites add their brightness.
            this.batch.end();
            this.batch.enableBlending();
            this.batch.begin();
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);

            for (int i = 0; i < this.drops.length; i++) {
                // homePos advances by velocity plus delta times frameDelta, and drift moves a
                // threshold fraction of the way toward lastTilt times maxSpeed. The drawn position
                // is homePos minus drift. For example, with threshold 0.1, drift 0 and target 5,
                // drift becomes 0.5.
                if (this.attracted) {
                    Particle drop = this.drops[i];
                    float delta = this.frameDelta;

                    float velocityX = (drop.velocity.x + drop.delta.x) * delta;
                    float velocityY = (drop.velocity.y + drop.delta.y) * delta;

                    drop.homePos.add(velocityX, velocityY);

                    Vector2 drift = drop.drift;
                    drift.x += (this.lastTilt.x * drop.maxSpeed - drop.drift.x) * drop.threshold;
                    drift.y += (this.lastTilt.y * drop.maxSpeed - drop.drift.y) * drop.threshold;

                    float startX = drop.homePos.x - drop.drift.x;
                    float startY = drop.homePos.y - drop.drift.y;

                    drop.startPos.set(startX, startY);
                    drop.position.set(drop.startPos);

                    drop.delta.scl(drop.damping);
                    drop.checkBounds();
                } else {
                    // Without attraction the drawn position moves directly. In both branches delta
                    // decays by damping each frame, and then checkBounds runs.
                    Particle drop = this.drops[i];
                    float delta = this.frameDelta;

                    float velocityX = (drop.velocity.x + drop.delta.x) * delta;
                    float velocityY = (drop.velocity.y + drop.delta.y) * delta;

                    drop.position.add(velocityX, velocityY);
                    drop.delta.scl(drop.damping);
                    drop.checkBounds();
                }

                Particle drop = this.drops[i];
                float delta = this.frameDelta;
                // Alpha runs from endAlpha toward phase over cycle seconds: with endAlpha 0.2,
                // phase 0.8 and offset 0.6, halfway gives 0.5. At the end an active drop swaps the
                // ends, so endAlpha is 0.8, phase 0.2 and offset -0.6, and it fades back. An
                // inactive drop stays at phase.
                drop.lifetime += delta;

                if (drop.lifetime >= drop.cycle) {
                    float phase = drop.phase;
                    drop.startAlpha = phase;

                    if (drop.active) {
                        float endAlpha = drop.endAlpha;
                        drop.startAlpha = phase;
                        drop.endAlpha = phase;
                        drop.phase = endAlpha;
                        drop.offset = endAlpha - phase;
                        drop.lifetime = 0.0f;
                        drop.cycle = drop.cycle;
                    }
                } else {
                    drop.startAlpha = drop.endAlpha + (drop.offset * (drop.lifetime / drop.cycle));
                }

                // The sprite is drawn at position minus halfSize, so it is centered on position;
                // halfSize is its origin, padding is both scale factors and rotation is 0.
                if (this.drawSprites) {
                    SpriteBatch batch = this.batch;
                    TextureRegion region = this.textures.itemRegion;
                    batch.setColor(
                            drop.inertia,
                            drop.mass,
                            drop.drag,
                            drop.startAlpha
                    );
                    batch.draw(
                            region,
                            drop.position.x - drop.halfSize.x,
                            drop.position.y - drop.halfSize.y,
                            drop.halfSize.x,
                            drop.halfSize.y,
                            drop.width,
                            drop.height,
                            drop.padding,
                            drop.padding,
                            0.0f
                    );
                }
            }

            // The standard alpha blend is restored before end, so later use of the batch blends
            // normally.
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            this.batch.end();

            try {

                // Caps the frame rate: with frameMillis 33 and 20 ms elapsed, the thread sleeps 13
                // ms. lastFrameTime is taken after the sleep, so the next frame is measured from
                // then.
                long elapsed = System.currentTimeMillis() - this.lastFrameTime;

                if (elapsed < frameMillis) {
                    Thread.sleep(frameMillis - elapsed);
                    this.lastFrameTime = System.currentTimeMillis();
                } else {
                    this.lastFrameTime = System.currentTimeMillis();
                }
            } catch (Throwable throwable) {
                // A failure here, such as an interrupted sleep, is only printed, and the frame
                // still completes.
                throwable.printStackTrace();
            }
        }

    }

    /**
     * Compares world size and orientation before and after the update, and marks the scene for
     * rebuild only when one of them changed.
     */
    @Override
    public final void resize(int width, int height) {
        int previousWorldWidth = ToastUtils.worldWidth;
        int previousWorldHeight = ToastUtils.worldHeight;
        boolean wasLandscape = ToastUtils.isLandscape;

        ToastUtils.updateWorldSize();

        WindowManager windowManager = (WindowManager)
                this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getOrientation();

        boolean isLandscape = this.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        ToastUtils.setLandscape(isLandscape);

        // If the orientation is the same and the size is the same, it returns early; an
        // orientation change always triggers a rebuild.
        if (ToastUtils.isLandscape == wasLandscape) {

            boolean sizeChanged =
                    ToastUtils.worldWidth != previousWorldWidth
                            || ToastUtils.worldHeight != previousWorldHeight;

            if (!sizeChanged) {
                return;
            }
        }

        // The next render rebuilds the camera, body and drops, but keeps the loaded background
        // because needsTextureLoad stays false.
        this.state = 1;
    }

    @Override
    public final void resume() {
    }
}
