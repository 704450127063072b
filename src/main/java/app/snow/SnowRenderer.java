/*
 * Draws a layered parallax wallpaper with OpenGL ES 2.0. Each image path stored in preferences
 * becomes a Snowflake layer, which may have a mask image and per-layer settings from a JSON
 * cfg.txt file. Layers are rebuilt lazily inside onDrawFrame whenever pendingReload is set, and
 * onSurfaceChanged sets it on every size change. Each frame eases smoothTilt toward the scaled
 * parallax input, builds a view matrix per layer (an orbiting, scaling camera while needsReset
 * holds, otherwise a flat pan), multiplies it by the projection from onSurfaceChanged, and draws.
 * onSurfaceCreated builds the shader programs and the particle and snow systems, and the other two
 * callbacks use snowSystem without a null check, so it must run first.
 */
package app.snow;

import android.app.WallpaperColors;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.palette.graphics.Palette;

import app.helper.AppUtils;
import config.FeatureFlags;
import app.gl2.GlHelper;
import theme.ThemeResolver;
import app.wallpaper.util.ToastUtils;

import aries.horoscope.launcher.R;

import java.util.Objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SnowRenderer implements GLSurfaceView.Renderer {
    /**
     * When true, the next onDrawFrame discards all layers and rebuilds them from preferences
     * before drawing; the reload clears it again at its end.
     */
    public boolean pendingReload;

    public final Context context;
    /**
     * Receives requestRender after a size change and setPaused(true) when a reload produced no
     * layers.
     */
    public final RenderSurface listener;

    /**
     * Recomputed for every layer as projectionMatrix times viewMatrix.
     */
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];

    /**
     * Width divided by height of the surface; it bounds how far a layer may shift sideways.
     */
    public float aspect;
    /**
     * Seconds between the two previous frames. When needsReset is false it is the easing weight,
     * so a 16 ms frame gives 0.016.
     */
    public float frameTime;

    /**
     * Wall-clock milliseconds at the end of the last frame; 0 means no frame has been timed yet.
     */
    public long lastFrameTime;

    /**
     * Per-layer arrays parsed from cfg.txt, where element i applies to layer i; each is null when
     * its key is missing or empty.
     */
    public boolean[] enableScale;

    public boolean[] scaleUp;

    /**
     * Config offsets override both the offsets taken from layer names and the default depth-based
     * offsets.
     */
    public float[] offsetX;

    public float[] offsetY;

    /**
     * Multipliers that turn the current tilt into the mask texture offset passed as uOffset.
     */
    public float[] pixelX;

    public float[] pixelY;

    /**
     * Degrees of camera yaw (angleX) and pitch (angleY) per unit of tilt.
     */
    public float[] angleX;

    public float[] angleY;
    public int viewWidth;
    public int viewHeight;
    /**
     * Handle of the running fixed-rate tick, kept so startFrameTimer can cancel it before
     * scheduling again.
     */
    public ScheduledFuture frameTask;
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    /**
     * Drawn in list order every frame; list order also sets the default offsets and indexes the
     * config arrays.
     */
    public final ArrayList<Snowflake> layers = new ArrayList<>();
    public final FrameTicker frameRunnable = new FrameTicker(this, 0);
    /**
     * Eased tilt that carries over between frames and moves a fraction of the way toward
     * targetTilt on each frame.
     */
    public final float[] smoothTilt = new float[2];
    public final float[] targetTilt = new float[2];
    /**
     * Clamped to [-1, 1] by both setters.
     */
    public float tiltX, tiltY;
    /**
     * Raw parallax input; multiplied by parallaxScaleX/Y to form targetTilt at the start of each
     * frame.
     */
    public float parallaxX, parallaxY;
    public float parallaxScaleX = 1, parallaxScaleY = 1;
    // Camera distance for the 3D layers; shorter in landscape.
    public static float cameraDistance = 2f;
    /**
     * Selects the preference key picPreURL instead of picURL when loading image paths.
     */
    public boolean usePreview = false;
    /**
     * While true, frames use the orbit camera and scale animation and ease with a fixed weight of
     * 0.3; any successfully decoded mask sets it again.
     */
    public boolean needsReset = true;

    public final ArrayList<String> imagePaths = new ArrayList<>();
    public final SharedPreferences prefs;
    public final CameraOrbit cameraState = new CameraOrbit();
    public SnowSystem snowSystem;
    public ParticleSystem particleSystem;
    public boolean snowEnabled = false;

    /**
     * Dominant color of the first image decoded since the last resetColors; null until one is
     * computed.
     */
    public WallpaperColors colors = null;

    /**
     * The orientation is read once here, and cameraDistance is static, so the renderer constructed
     * most recently sets the distance for all instances.
     */
    public SnowRenderer(Context context, RenderSurface listener, boolean usePreview) {
        new ArrayList<>();
        this.context = context;
        this.listener = listener;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.usePreview = usePreview;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cameraDistance = 1.3f;
        } else {
            cameraDistance = 2f;
        }
    }

    /**
     * Returns null for both a missing and an empty array, so callers treat an empty array like an
     * absent key; a non-boolean element throws JSONException.
     */
    public static boolean[] parseBooleanArray(JSONArray arr) throws JSONException {
        boolean[] result = null;
        if (arr != null && arr.length() > 0) {
            result = new boolean[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                result[i] = arr.getBoolean(i);
            }
        }
        return result;
    }

    /**
     * Same null rule as parseBooleanArray; each element is read as a double and narrowed to float.
     */
    public static float[] parseFloatArray(JSONArray arr) throws JSONException {
        float[] result = null;
        if (arr != null && arr.length() > 0) {
            result = new float[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                result[i] = (float) arr.getDouble(i);
            }
        }
        return result;
    }

    /**
     * Substring test, so any tag that contains the marker matches; null never does.
     */
    public static boolean isSnowflakeTag(String tag) {
        return tag != null && tag.contains("[snowflake]");
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; returns
     * null when opening or reading throws.
     */
    public static String readAssetText(Context context, String path) {
        InputStream is = null;
        String text = null;
        try {
            is = context.getAssets().open(path);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            text = new String(buffer, 0, size, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * Returns an empty string when the file does not exist. Every line, the last one included, is
     * followed by a newline. parseConfig ignores an empty result.
     */
    public static String readFileText(String path) {
        StringBuilder sb = new StringBuilder();
        File file = new File(path);
        if (file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                    sb.append("\n");
                }
                reader.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Called before each reload so that config arrays from an earlier image set do not apply to
     * the new layers.
     */
    public final void clearConfig() {
        enableScale = null;
        scaleUp = null;
        offsetX = null;
        offsetY = null;
        pixelX = null;
        pixelY = null;
        angleX = null;
        angleY = null;
    }

    /**
     * Null or empty text changes nothing. Keys that are absent become null. Malformed JSON leaves
     * every field unchanged. A bad element stops parsing there, so the keys before it are applied
     * and the rest keep their earlier values.
     */
    public final void parseConfig(String configText) {
        if (TextUtils.isEmpty(configText)) {
            return;
        }
        JSONObject root = null;
        try {
            root = new JSONObject(configText);
            enableScale = parseBooleanArray(root.optJSONArray("enableScale"));
            scaleUp = parseBooleanArray(root.optJSONArray("scaleUp"));
            offsetX = parseFloatArray(root.optJSONArray("offsetX"));
            offsetY = parseFloatArray(root.optJSONArray("offsetY"));
            pixelX = parseFloatArray(root.optJSONArray("pixelX"));
            pixelY = parseFloatArray(root.optJSONArray("pixelY"));
            angleX = parseFloatArray(root.optJSONArray("angleX"));
            angleY = parseFloatArray(root.optJSONArray("angleY"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing colors lets extractPalette compute them again from the next decoded image.
     */
    public final void resetColors() {
        if (FeatureFlags.supportsWallpaperColors) {
            colors = null;
        }
    }

    /**
     * Divides by standard gravity and clamps: x = 4.9 gives 0.5, and x = -20 gives -1.
     */
    public final void setTiltFromAccel(float x, float y) {
        tiltX = Math.max(Math.min(x / 9.8f, 1), -1);
        tiltY = Math.max(Math.min(y / 9.8f, 1), -1);
    }

    /**
     * Takes angles in radians; x = π/6 gives sin = 0.5, and the result always lies in [-1, 1].
     */
    public final void setTiltFromAngles(float x, float y) {
        this.tiltX = (float) Math.sin(x);
        this.tiltY = (float) Math.sin(y);
    }

    /**
     * Runs only while colors is null, so within one reload only the first decoded image sets the
     * palette. With no dominant swatch the color is black, and all three WallpaperColors slots get
     * the same color.
     */
    public final void extractPalette(Bitmap bitmap) {
        if (FeatureFlags.supportsWallpaperColors && colors == null) {
            Palette.Swatch swatch = new Palette.Builder(bitmap).generate().getDominantSwatch();
            int c;
            if (swatch != null) {
                c = swatch.getRgb();
            } else {
                c = Color.BLACK;
            }
            colors = new WallpaperColors(
                    Color.valueOf(c),
                    Color.valueOf(c),
                    Color.valueOf(c)
            );
        }
    }

    /**
     * Resets lastFrameTime so the first measured interval does not include time spent idle.
     * Cancelling with interrupt before scheduling keeps a single ticker, which runs immediately
     * and then every 16 ms.
     */
    public final void startFrameTimer() {
        lastFrameTime = System.currentTimeMillis();

        if (this.frameTask != null) {
            this.frameTask.cancel(true);
        }
        this.frameTask = this.scheduler.scheduleAtFixedRate(this.frameRunnable, 0L, 16L, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // The reload runs inside the draw callback, so layers are released and created on the
        // renderer thread.
        if (this.pendingReload) {
            Context ctx = this.context;
            // Keeps the value from the last image processed, so that image alone decides whether
            // snow is shown.
            String tag = "";
            resetColors();
            // Each old layer is released before the list is cleared, because after clear() the
            // layers can no longer be reached.
            for (Snowflake layer : this.layers) {
                layer.release();
            }
            this.layers.clear();
            this.imagePaths.clear();
            clearConfig();
            AppUtils.loadList(this.imagePaths, this.prefs, this.usePreview ? "picPreURL" : "picURL");
            Objects.toString(this.imagePaths);
            try {
                AssetManager assetManager = ctx.getAssets();
                String baseName = "";
                for (int i = 0; i < this.imagePaths.size(); i++) {
                    String path = this.imagePaths.get(i);
                    // Paths starting with "data" are read as assets and all others from the file
                    // system. A config file may appear anywhere in the list, because its values
                    // are applied only after every image is loaded.
                    boolean isConfig = path.endsWith("cfg.txt");
                    if (isConfig) {
                        String jsonConfig = path.startsWith("data") ? readAssetText(ctx, path) : readFileText(path);
                        parseConfig(jsonConfig);
                    } else if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".webp") || path.endsWith(".jpeg")) {
                        // The extension includes the dot, for example ".png", so the mask suffix
                        // checks below compare whole names such as "_mask.png".
                        String ext = path.substring(path.lastIndexOf("."));
                        // Mask images are attached to their base layer, not loaded as layers.
                        if (!path.endsWith("_mask" + ext) && !path.endsWith("Msk" + ext)) {
                            // baseName is the last path segment without its extension:
                            // "dir/a_b_c_0.5_-0.2.png" gives "a_b_c_0.5_-0.2".
                            String[] parts = path.split("/");
                            if (parts.length > 0) {
                                baseName = parts[parts.length - 1].trim();
                                if (baseName.lastIndexOf(".") < 0) {
                                    continue;
                                }
                                baseName = baseName.substring(0, baseName.lastIndexOf("."));
                            }
                            // For "dir/sky.png" this gives "dir/sky_mask.png" and
                            // "dir/skyMsk.png".
                            String maskPath = path.substring(0, path.lastIndexOf(".")) + "_mask" + ext;
                            String maskPathAlt = path.substring(0, path.lastIndexOf(".")) + "Msk" + ext;
                            if (!path.startsWith("data")) {
                                File file = new File(path);
                                if (file.exists() && !file.isDirectory()) {
                                    // The tag is the second underscore-separated field of the full
                                    // path, used only when there are at least three fields:
                                    // "x_snowleopard_y.png" gives "snowleopard". Underscores in
                                    // directory names count as well.
                                    String[] tempName = this.imagePaths.get(i).split("_");
                                    if (tempName.length > 2) {
                                        tag = tempName[1];
                                    } else {
                                        tag = "";
                                    }
                                    Bitmap bitmap;
                                    // try-with-resources closes the stream even when decoding
                                    // throws.
                                    try (FileInputStream fis = new FileInputStream(this.imagePaths.get(i))) {
                                        bitmap = BitmapFactory.decodeStream(fis);
                                    }
                                    extractPalette(bitmap);

                                    Snowflake particles = new Snowflake(bitmap);
                                    particles.name = baseName;

                                    File dstMask = new File(maskPath);
                                    File srcMask = new File(maskPathAlt);
                                    // The "_mask" file wins when both mask names exist; a mask
                                    // that loads sets needsReset so the orbit camera path is used.
                                    if (dstMask.exists()) {
                                        try {
                                            particles.setMask(BitmapFactory.decodeFile(maskPath));
                                            this.needsReset = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (srcMask.exists()) {
                                        try {
                                            particles.setMask(BitmapFactory.decodeFile(maskPathAlt));
                                            this.needsReset = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    this.layers.add(particles);
                                }
                            } else {
                                // Asset branch: an asset that cannot be opened is skipped, and no
                                // layer is added for it.
                                String[] tempName2 = this.imagePaths.get(i).split("_");
                                if (tempName2.length > 2) {
                                    tag = tempName2[1];
                                } else {
                                    tag = "";
                                }
                                InputStream stream;
                                try {
                                    stream = assetManager.open(this.imagePaths.get(i));
                                } catch (IOException e) {
                                    continue;
                                }
                                Bitmap bitmap2;
                                try (InputStream in = stream) {
                                    bitmap2 = BitmapFactory.decodeStream(in);
                                }
                                extractPalette(bitmap2);

                                Snowflake particles2 = new Snowflake(bitmap2);
                                particles2.name = baseName;
                                boolean foundMask = false;
                                // A mask asset is detected by trying to open it, so any failure
                                // here only means the layer has no "_mask" mask.
                                try (InputStream maskStream = assetManager.open(maskPath)) {
                                    particles2.setMask(BitmapFactory.decodeStream(maskStream));
                                    this.needsReset = true;
                                    foundMask = true;
                                } catch (Exception e) {
                                    // no "_mask" asset, try the alternative name
                                }
                                if (!foundMask) {
                                    try (InputStream maskStream2 = assetManager.open(maskPathAlt)) {
                                        particles2.setMask(BitmapFactory.decodeStream(maskStream2));
                                        this.needsReset = true;
                                    } catch (Exception e2) {
                                        // layer has no mask
                                    }
                                }
                                this.layers.add(particles2);
                            }
                        }
                    }
                }
                // Settings are applied in a second pass, after every layer exists, so config
                // indexes line up with the final layer list.
                for (int layerIndex = 0; layerIndex < this.layers.size(); layerIndex++) {
                    Snowflake snowflake = this.layers.get(layerIndex);
                    if (this.needsReset) {
                        boolean[] scaleFlags = this.enableScale;
                        // Per-layer scaling is used only when enableScale has exactly one entry
                        // per layer; in every other case the scale stays fixed at 1.
                        if (scaleFlags == null || this.scaleUp == null || scaleFlags.length != this.layers.size()) {
                            snowflake.scaleFrom = 1;
                            snowflake.scaleTo = 1;
                        } else if (this.enableScale[layerIndex]) {
                            snowflake.setScaleUp(this.scaleUp[layerIndex]);
                        } else {
                            snowflake.scaleFrom = 1;
                            snowflake.scaleTo = 1;
                        }
                    }
                    String name = snowflake.name;
                    boolean isSplit = false;
                    float px = 0.0f;
                    float py = 0.0f;
                    // Names of the form a_b_c_x_y carry an explicit offset in [-1, 1].
                    if (!TextUtils.isEmpty(name)) {
                        String[] info = name.split("_");
                        if (info.length == 5) {
                            try {
                                // For the name "a_b_c_0.5_-0.2" this reads px = 0.5 and py = -0.2;
                                // a value outside [-1, 1] keeps the default offsets.
                                px = Float.parseFloat(info[3].trim());
                                py = Float.parseFloat(info[4].trim());
                                if (px <= 1.0d && py <= 1.0d && px >= -1.0f && py >= -1.0f) {
                                    isSplit = true;
                                }
                            } catch (Exception e3) {
                                // not a numeric offset
                            }
                        }
                    }
                    if (isSplit) {
                        snowflake.offsetX = Math.min(1.0f, Math.max(-1.0f, px));
                        snowflake.offsetY = Math.min(1.0f, Math.max(-1.0f, py));
                    } else {
                        // Default offsets fall off with position: with 4 layers, layers 0 to 3 get
                        // 1, 0.75, 0.5 and 0.25, so the first layer moves most.
                        snowflake.offsetX = (this.layers.size() - layerIndex) * 1.0f / this.layers.size();
                        snowflake.offsetY = (this.layers.size() - layerIndex) * 1.0f / this.layers.size();
                    }
                    // A config array shorter than the layer list leaves the remaining layers with
                    // their earlier values.
                    if (this.angleX != null && layerIndex < this.angleX.length) {
                        snowflake.angleX = this.angleX[layerIndex];
                    }
                    if (this.angleY != null && layerIndex < this.angleY.length) {
                        snowflake.angleY = this.angleY[layerIndex];
                    }
                    if (this.offsetX != null && layerIndex < this.offsetX.length) {
                        snowflake.offsetX = this.offsetX[layerIndex];
                    }
                    if (this.offsetY != null && layerIndex < this.offsetY.length) {
                        snowflake.offsetY = this.offsetY[layerIndex];
                    }
                    if (this.pixelX != null && layerIndex < this.pixelX.length) {
                        snowflake.pixelX = this.pixelX[layerIndex];
                    }
                    if (this.pixelY != null && layerIndex < this.pixelY.length) {
                        snowflake.pixelY = this.pixelY[layerIndex];
                    }
                }
            } catch (FileNotFoundException e4) {
                // Any exception ends the reload early and keeps the layers built so far;
                // pendingReload is still cleared below, so nothing retries until the next size
                // change.
                e4.printStackTrace();
            } catch (Exception e5) {
            }
            // Snow is on when the tag is exactly "snowleopard" or contains "[snowflake]". It uses
            // 80 flakes if the tag also contains "snowscape" or "snowleopard", otherwise 40. For
            // example, "[snowflake]snowscape" gives 80.
            if (TextUtils.equals(tag, "snowleopard") || isSnowflakeTag(tag)) {
                this.snowEnabled = true;
                if (tag.contains("snowscape") || tag.contains("snowleopard")) {
                    this.snowSystem.setFlakeCount(80);
                } else {
                    this.snowSystem.setFlakeCount(40);
                }
            } else {
                this.snowEnabled = false;
            }
            RenderSurface listenerRef = this.listener;
            if (listenerRef != null) {
                // Rendering pauses when the reload produced no layers.
                listenerRef.setPaused(this.layers.isEmpty());
            }
            if (this.usePreview) {
                this.layers.size();
            }
            this.pendingReload = false;
        }
        GLES20.glClearColor(0f, 0f, 0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glEnable(GLES20.GL_BLEND);
        // ONE with ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha output, and it
        // replaces the function set in onSurfaceCreated.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.targetTilt[0] = this.parallaxX * this.parallaxScaleX;
        this.targetTilt[1] = this.parallaxY * this.parallaxScaleY;
        // Exponential easing: with weight 0.3, a tilt starting at 0 with target 1 reads 0.3, 0.51
        // and 0.657 on successive frames; with frameTime as the weight, a 16 ms frame moves it
        // 1.6% of the way.
        float speed = this.needsReset ? 0.3f : this.frameTime;
        float f = (1.0f - speed);
        float[] smooth = this.smoothTilt;
        smooth[0] = (smooth[0] * f) + (this.targetTilt[0] * speed);
        smooth[1] = (smooth[1] * f) + (this.targetTilt[1] * speed);

        for (Snowflake flake : this.layers) {
            // Horizontal travel scales with how much wider the layer is than the screen, and is
            // zero when it is not wider. With imageAspect 1.5, depth 0 and aspect 0.5, shiftX =
            // offsetX × 1.0 × smoothTilt[0]. Vertical travel has no such bound.
            float shiftX = flake.offsetX * (Math.max(0.0f, (flake.imageAspect * (flake.depth + 1.0f)) - this.aspect) * this.smoothTilt[0]);
            float shiftY = flake.depth * this.smoothTilt[1] * flake.offsetY;

            float[] offset = flake.maskOffset;

            if (this.needsReset) {
                if (flake.hasMask) {
                    // The mask offset follows the tilt, scaled by the per-layer pixel factors.
                    offset[0] = this.smoothTilt[0] * flake.pixelX;
                    offset[1] = this.smoothTilt[1] * flake.pixelY;
                }
                CameraOrbit camera = this.cameraState;
                // Pitch and yaw are degrees. The eye lies on a sphere of radius distance around
                // the origin: y = d·sin(p), x = d·cos(p)·sin(yaw), z = d·cos(p)·cos(yaw). With
                // both angles 0 the eye sits at (0, 0, d).
                camera.pitch = this.smoothTilt[1] * flake.angleY;
                camera.yaw = this.smoothTilt[0] * flake.angleX;
                camera.distance = cameraDistance;
                camera.eyeY = (float) Math.sin((camera.pitch * 3.141592653589793d) / 180.0d) * camera.distance;
                double horizontal = Math.cos((camera.pitch * 3.141592653589793d) / 180.0d) * camera.distance;
                camera.eyeX = (float) (Math.sin((camera.yaw * 3.141592653589793d) / 180.0d) * horizontal);
                double horizontal2 = Math.cos((camera.pitch * 3.141592653589793d) / 180.0d) * camera.distance;
                float f3 = (float) (Math.cos((camera.yaw * 3.141592653589793d) / 180.0d) * horizontal2);
                float a = camera.eyeX;
                float b = camera.eyeY;
                Matrix.setLookAtM(this.viewMatrix, 0, a, b, f3, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
                float[] view = this.viewMatrix;
                // Translating after the look-at pans the layer against the tilt on top of the
                // camera rotation.
                Matrix.translateM(view, 0, -shiftX, -shiftY, 0.0f);

                // Scale animation: 3 seconds per direction, then reverses.
                if (flake.animStart == 0) {
                    flake.animStart = System.currentTimeMillis();
                }
                // For example, 1500 ms after animStart the progress is 0.5; once it passes 1, the
                // next frame starts again from 0 in the other direction.
                flake.animProgress = (float) (System.currentTimeMillis() - flake.animStart) / 3000;
                if (flake.animProgress > 1.0f) {
                    flake.animProgress = 0.0f;
                    flake.animStart = 0L;
                    flake.reversed = !flake.reversed;
                }
                float s;
                if (flake.scaleFrom == flake.scaleTo) {
                    s = flake.scaleFrom;
                } else {
                    if (flake.reversed) {
                        // In reverse, the same curve runs backwards from scaleTo to scaleFrom, so
                        // the scale never jumps when the direction flips.
                        float interp = flake.interpolator.getInterpolation(1 - flake.animProgress);
                        s = interp * flake.scaleTo + ((1.0f - interp) * flake.scaleFrom);
                    } else {
                        float interp2 = flake.interpolator.getInterpolation(flake.animProgress);
                        s = interp2 * flake.scaleTo + ((1.0f - interp2) * flake.scaleFrom);
                    }
                }
                Matrix.scaleM(this.viewMatrix, 0, s, s, s);
            } else {
                // Flat path: the camera sits 2 units in front and looks straight at the shifted
                // point, so the layer pans with no rotation and no scaling.
                Matrix.setLookAtM(this.viewMatrix, 0, shiftX, shiftY, 2.0f, shiftX, shiftY, 0.0f, 0.0f, 1.0f, 0.0f);
            }
            float[] view = this.viewMatrix;
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, view, 0);
            // Layers that are not loaded still get a matrix computed, but nothing is drawn for
            // them.
            if (!flake.loaded) {
                continue;
            }
            // Masked layers use the mask program with mesh buffers and indexed triangles; plain
            // layers draw their vertex buffer as a triangle strip (mode 5) of vertices.length / 3
            // points.
            int program = flake.hasMask ? Snowflake.maskProgram : Snowflake.plainProgram;
            GLES20.glUseProgram(program);
            // Uniform and attribute locations are looked up on every draw rather than cached.
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, this.mvpMatrix, 0);
            int posAttr = GLES20.glGetAttribLocation(program, "aPosition");
            GLES20.glEnableVertexAttribArray(posAttr);
            GLES20.glVertexAttribPointer(posAttr, 3, GLES20.GL_FLOAT, false, 0, flake.hasMask ? flake.meshVertexBuffer : flake.vertexBuffer);
            int texAttr = GLES20.glGetAttribLocation(program, "aTexCoords");
            GLES20.glEnableVertexAttribArray(texAttr);
            GLES20.glVertexAttribPointer(texAttr, 2, GLES20.GL_FLOAT, false, 0, flake.hasMask ? flake.meshTexBuffer : flake.texBuffer);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flake.textures[0]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
            if (flake.hasMask) {
                // The mask is bound to texture unit 1, so uMask and uTexture sample different
                // units.
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, flake.maskTextures[0]);
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uMask"), 1);
                GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"), offset[0], offset[1]);
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, flake.indices.length, GLES20.GL_UNSIGNED_SHORT, flake.indexBuffer);
            } else {
                GLES20.glDrawArrays(5, 0, flake.vertices.length / 3);
            }
            GLES20.glDisableVertexAttribArray(posAttr);
            GLES20.glDisableVertexAttribArray(texAttr);
        }
        // Blending is turned off before snow is drawn, and snow is drawn after all layers, so it
        // appears over them.
        GLES20.glDisable(GLES20.GL_BLEND);
        if (this.snowEnabled) {
            this.snowSystem.draw();
        }
        // The interval is measured after drawing, so it covers both the draw and the wait for the
        // next frame.
        if (this.lastFrameTime != 0) {
            this.frameTime = ((float) (System.currentTimeMillis() - this.lastFrameTime)) / 1000.0f;
        }
        this.lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        // Forcing height to at least 1 keeps the aspect division finite.
        if (height == 0) {
            height = 1;
        }
        // A callback with an unchanged size does nothing at all, so no reload happens.
        if (width != this.viewWidth || height != this.viewHeight) {
            float aspectRatio = (float) width / (float) height;
            this.aspect = aspectRatio;
            this.viewHeight = height;
            this.viewWidth = width;
            GLES20.glViewport(0, 0, width, height);
            // The frustum has near 1 and far 15, a height of 1 and a width of aspect at the near
            // plane: 1080×1920 gives aspect 0.5625 and x from -0.28125 to 0.28125.
            Matrix.frustumM(this.projectionMatrix, 0, (-aspectRatio) / 2.0f, aspectRatio / 2.0f, -0.5f, 0.5f, 1.0f, 15.0f);
            // Layers are rebuilt on the next frame so they match the new size.
            this.pendingReload = true;
            ParticleSystem particleSystem = this.particleSystem;
            if (particleSystem != null) {
                ThemeResolver.setupProjection(aspectRatio, (float[]) particleSystem.projectionMatrix);
            }
            ThemeResolver.setupProjection(aspectRatio, snowSystem.projectionMatrix);
            this.listener.requestRender();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Color uses SRC_ALPHA / ONE_MINUS_SRC_ALPHA, and alpha uses ONE / ONE.
        // This holds only until the first frame, which sets its own blend function and disables
        // blending at the end.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        // Programs go into static fields of
        // Snowflake and are rebuilt on every surface creation, because ids from a lost GL context
        // are not valid in the new one.
        int vertexShader = ToastUtils.compileShader(GLES20.GL_VERTEX_SHADER, "uniform mat4 uMVPMatrix;attribute vec4 aPosition;attribute vec2 aTexCoords;varying vec2 vTexCoords;void main(){  vTexCoords = aTexCoords;  gl_Position = uMVPMatrix * aPosition;}");
        // Plain program: transforms each position by uMVPMatrix and outputs the texture color
        // unchanged.
        Snowflake.plainProgram = ToastUtils.linkProgram(vertexShader, ToastUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, "precision mediump float;uniform sampler2D uTexture;varying vec2 vTexCoords;void main(){  gl_FragColor = texture2D(uTexture, vTexCoords);}"));
        Context applicationContext = this.context;
        String vertexSource = ToastUtils.readRawResource(R.raw.vertex, applicationContext);
        String fragmentSource = ToastUtils.readRawResource(R.raw.fragment, applicationContext);
        // The mask program's sources come from raw resources, and its uniforms uMask and uOffset
        // are set in onDrawFrame.
        Snowflake.maskProgram = ToastUtils.linkProgram(ToastUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource), ToastUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource));

        ParticleSystem particleSystem1 = new ParticleSystem();
        particleSystem1.projectionMatrix = new float[16];
        new Random();
        particleSystem1.context = applicationContext;
        System.nanoTime();
        Color.rgb(255, 255, 255);
        float[] particleData = new float[1000];
        int floatBytes = Float.BYTES;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4000);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(particleData);
        ((Buffer) floatBuffer).position(0);
        this.particleSystem = particleSystem1;
        // The particle system is recreated with its program on each surface creation, and
        // onSurfaceChanged later fills its projection.
        particleSystem1.program = GlHelper.linkProgram(ToastUtils.readRawResource(R.raw.vertex_particle, applicationContext), ToastUtils.readRawResource(R.raw.fragment_particle, applicationContext), null);
        GLES20.glGetUniformLocation(particleSystem1.program, "uMVPMatrix");
        GLES20.glGetUniformLocation(particleSystem1.program, "uTime");
        GLES20.glGetUniformLocation(particleSystem1.program, "a_OpenMouth");
        GLES20.glGetAttribLocation(particleSystem1.program, "a_Position");
        GLES20.glGetAttribLocation(particleSystem1.program, "a_Color");
        GLES20.glGetAttribLocation(particleSystem1.program, "a_DirectionVector");
        GLES20.glGetAttribLocation(particleSystem1.program, "a_ParticleStartTime");
        AppUtils.loadTexture(R.drawable.particle_texture, applicationContext);

        // The snow system is rebuilt on each surface creation with 40 flakes and not yet
        // initialized; a reload may then change the count to 80 through setFlakeCount.
        SnowSystem snowSystem1 = new SnowSystem();
        snowSystem1.projectionMatrix = new float[16];
        snowSystem1.viewMatrix = new float[16];
        snowSystem1.mvpMatrix = new float[16];
        snowSystem1.flakeCount = 40;
        snowSystem1.initialized = false;
        snowSystem1.flakes = new ArrayList<>();
        snowSystem1.context = applicationContext;
        this.snowSystem = snowSystem1;
        int snowProgram = GlHelper.linkProgram(ToastUtils.readRawResource(R.raw.vertex_snow, applicationContext), ToastUtils.readRawResource(R.raw.fragment_snow, applicationContext), null);
        snowSystem1.program = snowProgram;
        // Uniform and attribute handles are cached once here, because they stay valid only for
        // this program in the current context.
        snowSystem1.mvpMatrixHandle = GLES20.glGetUniformLocation(snowProgram, "uMVPMatrix");
        snowSystem1.positionHandle = GLES20.glGetAttribLocation(snowSystem1.program, "a_Position");
        snowSystem1.scaleHandle = GLES20.glGetAttribLocation(snowSystem1.program, "a_Scale");
        snowSystem1.alphaHandle = GLES20.glGetAttribLocation(snowSystem1.program, "a_Alpha");
        snowSystem1.textureId = AppUtils.loadTexture(R.drawable.snowflake_particle, applicationContext);
    }
}
