/*
 * Renders a water-ripple live wallpaper with libGDX. A wave simulation runs in three off-screen
 * framebuffers that rotate every frame, and the newest one is drawn over a background picture. The
 * background and mask pictures are named in shared preferences and loaded from external storage;
 * whenever the surface size is set, the mask is drawn into all three buffers to seed the
 * simulation. Touches, limited to one every 500 ms, are converted into buffer coordinates and
 * passed to the wave shader as a ripple source. create must run before render, resize and dispose,
 * because they use the shaders and quad renderer it builds.
 */
package waterripple;

import android.content.Context;
import android.os.Environment;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.io.File;

import app.monet.MonetStyles;
import com.weather.widget.RahmenUpdateReceiver;

public final class WaterRippleWallpaper extends ApplicationAdapter implements AndroidWallpaperListener {
    public final Context context;
    public final String cacheDir;
    /**
     * Set outside this class; dispose unregisters it from the context.
     */
    public RahmenUpdateReceiver receiver;
    public final int bufferWidth, bufferHeight;
    public String backgroundPath = "wave/background1.jpg";
    public String maskPath = "wave/mask1.png";
    /**
     * When set, the next render reloads both pictures from backgroundPath and maskPath and then
     * clears the flag.
     */
    public boolean reloadPending = false;
    public ShaderProgram waveShader;
    public ShaderProgram renderShader;
    public ShaderProgram testShader;
    public QuadRenderer quadRenderer;
    public Texture maskTexture;
    public Texture backgroundTexture;
    /**
     * Stays null until both pictures load and the buffers are built, and is reset to null if
     * building or seeding fails; render and resize do nothing while it is null.
     */
    public RippleBuffers rippleBuffers;
    public OpenIdState backgroundMapping;
    public OpenIdState bufferMapping;
    public int width;
    public int height;
    /**
     * Zero means no frame has been drawn yet; render sets it to the current time on the first
     * drawn frame.
     */
    public long lastTouchTime = 0;
    /**
     * Holds x and y in buffer pixels and a third value of 1 for a new touch or 0 for none.
     */
    public final float[] touchPoint = new float[3];

    /**
     * The size code, after MonetStyles.toZeroBased, picks the buffer resolution: 0 gives 512x512,
     * 2 gives 2048x1024, 3 gives 2048x2048, and 1 or any other value gives 1024x512.
     */
    public WaterRippleWallpaper(Context context, int size) {
        switch (MonetStyles.toZeroBased(size)) {
            case 0:
                bufferWidth = 512;
                bufferHeight = 512;
                break;
            case 1:
            default:
                bufferWidth = 1024;
                bufferHeight = 512;
                break;
            case 2:
                bufferWidth = 2048;
                bufferHeight = 1024;
                break;
            case 3:
                bufferWidth = 2048;
                bufferHeight = 2048;
                break;
        }
        this.context = context;
        File externalStorage = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the path falls
        // back to the storage root.
        cacheDir = externalStorage != null ? externalStorage.getPath() : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    @Override
    public void create() {
        // All three programs share one vertex shader, and a compile failure throws with the GL log
        // instead of rendering with a broken program.
        waveShader = new ShaderProgram(
                Gdx.files.internal("wave/shaders/waveShader.vert"),
                Gdx.files.internal("wave/shaders/waveShader.frag")
        );
        if (!waveShader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + waveShader.getLog());
        }

        renderShader = new ShaderProgram(
                Gdx.files.internal("wave/shaders/waveShader.vert"),
                Gdx.files.internal("wave/shaders/waveRender.frag")
        );
        if (!renderShader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + renderShader.getLog());
        }

        testShader = new ShaderProgram(
                Gdx.files.internal("wave/shaders/waveShader.vert"),
                Gdx.files.internal("wave/shaders/testShader.frag")
        );
        if (!testShader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + testShader.getLog());
        }

        quadRenderer = new QuadRenderer();
        quadRenderer.projection = new Matrix4();
        // Usage codes 1 and 16 are libGDX Position and TextureCoordinates, so each vertex carries
        // a 2D position and two UV pairs.
        Mesh mesh = new Mesh(true, 3 * 2 * 4,
                4, new VertexAttribute(1, 2, "a_position"),
                new VertexAttribute(16, 2, "a_texCoord0"),
                new VertexAttribute(16, 2, "a_texCoord1"));
        quadRenderer.mesh = mesh;
        // Each vertex is x, y followed by two UV pairs equal to its position, describing a unit
        // square.
        quadRenderer.vertices = new float[]{
                0, 0, 0, 0, 0, 0,
                0, 1, 0, 1, 0, 1,
                1, 1, 1, 1, 1, 1,
                1, 0, 1, 0, 1, 0
        };
        // The index order 0, 1, 3, 2 visits the corners (0,0), (0,1), (1,0), (1,1), which suits a
        // two-triangle strip.
        mesh.setIndices(new short[]{0, 1, 3, 2});
        quadRenderer.projection.setToOrtho2D(0.0F, 0.0F, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        backgroundPath = context.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS).getString("water_ripple_wallpaper_background_path", "");
        maskPath = context.getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS).getString("water_ripple_wallpaper_mask_path", "");
        File backgroundFile = new File(cacheDir + File.separator + backgroundPath);
        File maskFile = new File(android.support.v4.media.SharedHelpers.builderOf(cacheDir, File.separator).append(maskPath).toString());

        // On an early return, the textures and rippleBuffers stay null and render draws nothing
        // until a reload finds both pictures.
        if (!backgroundFile.exists() || !maskFile.exists() || backgroundFile.isDirectory() || maskFile.isDirectory()) {
            return;
        }
        maskTexture = new Texture(Gdx.files.external(maskPath));
        backgroundTexture = new Texture(Gdx.files.external(backgroundPath));
        try {
            // If building or seeding the buffers throws, rippleBuffers is set back to null so
            // render skips drawing; the exception is only printed.
            rippleBuffers = new RippleBuffers(bufferWidth, bufferHeight);
            setSurfaceSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        } catch (Exception e) {
            rippleBuffers = null;
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
        waveShader.dispose();
        renderShader.dispose();
        testShader.dispose();
        if (maskTexture != null) {
            maskTexture.dispose();
        }
        if (backgroundTexture != null) {
            backgroundTexture.dispose();
        }
        if (rippleBuffers != null) {
            rippleBuffers.dispose();
        }
        quadRenderer.dispose();
        context.unregisterReceiver(receiver);
    }

    @Override
    public void render() {
        File backgroundFile;
        File maskFile;
        // Reload checks only that both files exist, disposes the old textures before loading new
        // ones, and reuses existing buffers; setSurfaceSize then reseeds them from the new mask.
        if (reloadPending) {
            backgroundFile = new File(cacheDir + File.separator + backgroundPath);
            maskFile = new File(android.support.v4.media.SharedHelpers.builderOf(cacheDir, File.separator).append(maskPath).toString());
            if (backgroundFile.exists() && maskFile.exists()) {
                if (maskTexture != null) {
                    maskTexture.dispose();
                }
                if (backgroundTexture != null) {
                    backgroundTexture.dispose();
                }
                maskTexture = new Texture(Gdx.files.external(maskPath));
                backgroundTexture = new Texture(Gdx.files.external(backgroundPath));
                try {
                    if (rippleBuffers == null) {
                        rippleBuffers = new RippleBuffers(bufferWidth, bufferHeight);
                    }
                    setSurfaceSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                } catch (Exception e) {
                    rippleBuffers = null;
                    e.printStackTrace();
                }
            }
            // The flag is cleared even when a file is missing, so the reload is not retried until
            // the flag is set again.
            reloadPending = false;
        }
        if (maskTexture != null && backgroundTexture != null && rippleBuffers != null) {
            if (lastTouchTime == 0) {
                lastTouchTime = System.currentTimeMillis();
            }
            // Triple buffering: if currentIndex was 0 it becomes 1, unit 1 reads buffers[1] (last
            // frame's output), unit 0 reads buffers[0] (the frame before), and buffers[2], the
            // oldest, is overwritten.
            rippleBuffers.currentIndex = (rippleBuffers.currentIndex + 1) % 3;
            Texture waveTextureCurrent = rippleBuffers.buffers[(rippleBuffers.currentIndex + 2) % 3].getColorBufferTexture();
            Texture waveTexturePrevious = rippleBuffers.buffers[rippleBuffers.currentIndex].getColorBufferTexture();
            Texture waveTextureNext = rippleBuffers.buffers[(rippleBuffers.currentIndex + 1) % 3].getColorBufferTexture();

            // Nearest filtering reads single texels of the simulation inputs without blending
            // neighbours; the displayed buffer uses linear filtering because it is stretched to
            // the screen.
            waveTextureCurrent.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            waveTexturePrevious.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            waveTextureNext.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

            // Simulation pass: the wave shader draws over the whole target buffer in buffer pixel
            // coordinates.
            rippleBuffers.buffers[(rippleBuffers.currentIndex + 1) % 3].begin();
            quadRenderer.projection.setToOrtho2D(0.0F, 0.0F, bufferWidth, bufferHeight);
            quadRenderer.shader = waveShader;
            quadRenderer.shader.begin();
            quadRenderer.bindMapping(0, null);
            quadRenderer.bindMapping(1, null);
            quadRenderer.bindTexture(0, waveTextureCurrent);
            quadRenderer.bindTexture(1, waveTexturePrevious);
            waveShader.setUniformf("size", bufferWidth, bufferHeight);
            waveShader.setUniformf("time", 0.0F);
            long timeSinceTouch = System.currentTimeMillis() - lastTouchTime;

            // Elapsed time starts at 0 on the first drawn frame, so a held touch injects a ripple
            // at most once every 500 ms.
            if (Gdx.input.isTouched() && timeSinceTouch >= 500) {
                lastTouchTime = System.currentTimeMillis();
                float scale = ((float[]) bufferMapping.scale)[0];
                int[] stageRect = bufferMapping.computeBounds();
                // Input y counts down from the top, so it is flipped against the screen height.
                // The first two computeBounds values are added and the sum is divided by the
                // scale; for a 1080x2340 screen over a 1024x512 buffer the scale is 4.5703125, so
                // screen x 540 maps near 118 before offsets.
                touchPoint[0] = (float) ((0 + Gdx.input.getX() + stageRect[0]) - 0.0F) / scale;
                touchPoint[1] = (float) ((0 + Gdx.graphics.getHeight() - Gdx.input.getY() + stageRect[1]) - 0.0F) / scale;
                touchPoint[2] = 1.0F;
            } else {
                // A third value of 0 marks frames with no accepted touch.
                touchPoint[0] = 0.0F;
                touchPoint[1] = 0.0F;
                touchPoint[2] = 0.0F;
            }
            waveShader.setUniformf("point", touchPoint[0], touchPoint[1], touchPoint[2]);
            quadRenderer.drawQuad(0.0F, 0.0F, bufferWidth, bufferHeight);
            quadRenderer.shader.end();
            rippleBuffers.buffers[(rippleBuffers.currentIndex + 1) % 3].end();
            // Display pass: 16384 and 256 are the GL colour and depth clear bits, and the screen
            // is cleared to white before the quad is drawn.
            Gdx.gl20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            Gdx.gl20.glClear(16384 | 256);
            Gdx.gl20.glViewport(0, 0, width, height);
            quadRenderer.projection.setToOrtho2D(0.0F, 0.0F, width, height);
            quadRenderer.shader = renderShader;
            quadRenderer.shader.begin();
            renderShader.setUniformf("size", bufferWidth, bufferHeight);
            quadRenderer.bindMapping(0, bufferMapping);
            quadRenderer.bindMapping(1, backgroundMapping);
            quadRenderer.bindTexture(0, waveTextureNext);
            quadRenderer.bindTexture(1, backgroundTexture);
            // Scale times quadRect width gives back the target width, for example 4.5703125 ×
            // 236.3 ≈ 1080, so the quad spans the surface.
            quadRenderer.drawQuad(0, 0, Math.round(((float[]) bufferMapping.scale)[0] * ((float[]) bufferMapping.quadRect)[2]), Math.round(((float[]) bufferMapping.scale)[1] * ((float[]) bufferMapping.quadRect)[3]));
            quadRenderer.shader.end();
        }
    }

    // Scales the texture so it covers the target area, centred, and records the resulting mapping.
    public static OpenIdState createMapping(Texture texture, float left, float right, boolean flipped) {
        int width = texture.getWidth();
        int height = texture.getHeight();
        // A cover scale: texture 1024x512 with left 1080 and right 2340 gives max(1.0547, 4.5703)
        // = 4.5703, a scaled size of 4680x2340, and offsets of 1800 and 0.
        float scale = Math.max((float) 0 + left / (float) width, (float) 0 + right / (float) height);
        int newWidth = Math.round((float) width * scale);
        int newHeight = Math.round((float) height * scale);
        float offsetX = ((float) newWidth - left) / 2.0F;
        float offsetY = ((float) newHeight - right) / 2.0F;
        OpenIdState mapping = new OpenIdState(0);
        mapping.bounds = new int[4];
        float[] uvRect = new float[4];
        mapping.uvRect = uvRect;
        float[] quadRect = new float[4];
        mapping.quadRect = quadRect;
        float[] scaleArray = new float[2];
        mapping.scale = scaleArray;
        mapping.origin = new float[2];
        if ((float) newWidth != 0.0F ? (float) newHeight > 0.0F : (float) newHeight != 0.0F) {
        }
        // A zero target extent is replaced by the scaled texture size.
        if (left == 0.0F || right == 0.0F) {
            right = (float) newHeight;
            left = (float) newWidth;
        }
        // For the example above, u runs from 1800/4680 ≈ 0.385 to 2880/4680 ≈ 0.615 and v from 0
        // to 1.
        float u0 = offsetX / (float) newWidth;
        float u1 = (offsetX + left) / (float) newWidth;
        float v0 = offsetY / (float) newHeight;
        float v1 = (offsetY + right) / (float) newHeight;
        uvRect[0] = u0;
        // flipped swaps the two v values, turning the picture upside down; only the background
        // mapping uses it.
        uvRect[1] = flipped ? v1 : v0;
        uvRect[2] = u1;
        uvRect[3] = flipped ? v0 : v1;
        // The quad rectangle is the visible region in unscaled texture pixels, here about 393.8,
        // 0, 236.3 and 512.
        quadRect[0] = offsetX / scale;
        quadRect[1] = offsetY / scale;
        quadRect[2] = left / scale;
        quadRect[3] = right / scale;
        scaleArray[0] = scale;
        scaleArray[1] = scale;
        return mapping;
    }

    /**
     * Requires non-null rippleBuffers and backgroundTexture; every caller either checks or has
     * just built them.
     */
    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
        bufferMapping = createMapping(rippleBuffers.buffers[rippleBuffers.currentIndex].getColorBufferTexture(), this.width, this.height, false);
        backgroundMapping = createMapping(backgroundTexture, this.width, this.height, true);
        ((float[]) bufferMapping.origin)[0] = ((float[]) bufferMapping.scale)[0];
        ((float[]) bufferMapping.origin)[1] = ((float[]) bufferMapping.scale)[1];
        ((float[]) bufferMapping.scale)[0] = 1.0F;
        ((float[]) bufferMapping.scale)[1] = 1.0F;
        // computeBounds runs with a unit scale, and the real scale is saved in origin and restored
        // afterwards, so origin keeps a copy of it.
        int[] viewport = bufferMapping.computeBounds();
        ((float[]) bufferMapping.scale)[0] = ((float[]) bufferMapping.origin)[0];
        ((float[]) bufferMapping.scale)[1] = ((float[]) bufferMapping.origin)[1];
        FrameBuffer[] buffers = rippleBuffers.buffers;
        int count = buffers.length;

        // Each buffer is cleared to opaque black and the mask is drawn into it through the
        // background mapping, so every size change restarts the simulation from the mask.
        for (int i = 0; i < count; ++i) {
            FrameBuffer buffer = buffers[i];
            buffer.begin();
            Gdx.gl20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            Gdx.gl20.glClear(16384);
            quadRenderer.projection.setToOrtho2D(0.0F, 0.0F, bufferWidth, bufferHeight);
            quadRenderer.shader = testShader;
            quadRenderer.shader.begin();
            quadRenderer.bindMapping(0, backgroundMapping);
            quadRenderer.bindTexture(0, maskTexture);
            quadRenderer.drawQuad(viewport[0], viewport[1], viewport[2], viewport[3]);
            quadRenderer.shader.end();
            buffer.end();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Uses the same guard as render, because setSurfaceSize needs the textures and buffers.
        if (maskTexture != null && backgroundTexture != null && rippleBuffers != null) {
            setSurfaceSize(width, height);
        }
    }

    /**
     * Home-screen scrolling, preview changes and icon drops do not affect the wallpaper, so these
     * callbacks are left empty.
     */
    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void previewStateChange(boolean isPreview) {
    }

    @Override
    public void iconDropped(int x, int y) {
    }
}
