/*
 * Calls must come in order: onSurfaceCreated (with the GL context current) builds the shader
 * program, uploads one texture per decoded picture and makes the particles; onSurfaceChanged
 * stores the surface size and viewport; only then does draw() produce anything. The textures,
 * widths and heights arrays are parallel and indexed by frame, and each particle's frameIndex
 * selects its texture from them. release() clears the particles and frees the GL objects, and
 * onSurfaceCreated calls it first so that rebuilding the surface starts from nothing.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import app.core.LiveEffect;
import app.effect.JalraRoHelper;
import app.effects.EffectConfig;

import com.aries.launcher.Launcher;
import com.aries.launcher.Workspace;

/**
 * Draws a particle effect on the GL surface: its textures come from the config (drawables of a
 * ParticleConfig, or the user's pictures of a SpriteConfig), its particles from the factory, and
 * each draw() moves every particle one step and draws it as a textured quad.
 */
public final class ParticleEffectRenderer extends LiveEffect {
    /**
     * Moves each quad corner by the particle's combined matrix and passes its texture coordinate
     * on unchanged.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMatrix;attribute vec4 aPosition;"
            + "attribute vec2 aTexCoord;varying vec2 vTexCoord;"
            + "void main(){gl_Position=uMatrix*aPosition;vTexCoord=aTexCoord;}";
    /**
     * Multiplies the whole sampled colour, alpha included, by uAlpha, so the output is
     * premultiplied; this matches the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend set in draw().
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;uniform sampler2D uTexture;"
            + "uniform float uAlpha;varying vec2 vTexCoord;"
            + "void main(){gl_FragColor=texture2D(uTexture,vTexCoord)*uAlpha;}";
    /**
     * Four interleaved vertices of x, y, u, v in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right. v is flipped (0 at the top) because bitmap rows start at the top.
     */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    public final Context context;
    public EffectConfig effect;
    public final ArrayList<AnimatorBase> particles = new ArrayList<>();
    /**
     * Parallel to widths and heights below: entry i is the texture of frame i, and a particle's
     * frameIndex picks from it.
     */
    public int[] textures;
    public int[] widths;
    public int[] heights;
    public int width;
    public int height;
    /** A picture effect's size (small 0.8, medium 1, large 1.2) and page (-2 every page, -1 the home page, else that page). */
    public float pictureScale = 1f;
    /**
     * -2 unless a saved SpriteConfig sets its page in loadBitmaps.
     */
    private int pictureScreen = -2;
    /**
     * 0 means no program exists, which release() checks before deleting.
     */
    private int program;
    private final FloatBuffer quad;
    /**
     * Scratch matrices reused by every draw() so the per-frame loop allocates nothing.
     */
    private final float[] projection = new float[16];
    private final float[] model = new float[16];
    private final float[] mvp = new float[16];

    public ParticleEffectRenderer(Context context) {
        this.context = context;
        // 16 floats of 4 bytes each; GL reads client-side vertex data only from a direct buffer in
        // native byte order.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    /** Loads the textures and makes the particles; the GL context must be current. */
    public void onSurfaceCreated() {
        // Without this, a recreated surface would keep the old textures and append a second set of
        // particles to the list.
        release();
        program = createProgram();
        ArrayList<Bitmap> bitmaps = loadBitmaps();
        int count = bitmaps.size();
        textures = new int[count];
        widths = new int[count];
        heights = new int[count];
        GLES20.glGenTextures(count, textures, 0);
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            widths[i] = bitmap.getWidth();
            // Sizes are read before recycle(), since the particles measure their frames from these
            // arrays.
            heights[i] = bitmap.getHeight();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GL holds its own copy after texImage2D, so the bitmap is freed at once.
            bitmap.recycle();
        }
        // With no picture decoded no particles are made, and draw() then returns early.
        if (count > 0) createParticles();
    }

    public void onSurfaceChanged(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    /** Moves every particle one step and draws it. */
    public void draw() {
        // Draws nothing until onSurfaceChanged has given a size, particles exist and the current
        // page matches the picture page.
        if (width <= 0 || height <= 0 || particles.isEmpty() || !onPictureScreen()) return;
        long now = System.currentTimeMillis();
        float aspect = (float) width / height;
        // Maps x from -aspect..aspect and y from -1..1, the same spans AnimatorBase uses (speed is
        // width / height, size is 1). For a 1080 x 1920 surface, x runs from -0.5625 to 0.5625.
        Matrix.orthoM(projection, 0, -aspect, aspect, -1, 1, -10, 10);
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        quad.position(0);
        // Stride 16 bytes is one vertex of 4 floats; position reads floats 0-1 and, after
        // position(2), texCoord reads floats 2-3.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        int matrix = GLES20.glGetUniformLocation(program, "uMatrix");
        int alpha = GLES20.glGetUniformLocation(program, "uAlpha");
        for (AnimatorBase particle : particles) {
            // Every particle steps with the same time, so all of them advance together in one
            // frame.
            particle.step(width, height, now);
            // A hidden particle has still been stepped, so its cycle keeps running.
            if (particle.isHidden()) continue;
            Matrix.setIdentityM(model, 0);
            Matrix.translateM(model, 0, particle.positionX, particle.positionY, 0);
            // Rotates about the particle's own axis, which AnimatorBase stores in hue, saturation
            // and brightness.
            Matrix.rotateM(model, 0, particle.rotation, particle.hue, particle.saturation, particle.brightness);
            // Half extents, because the quad spans -1..1: the frame size in normalised units,
            // times the particle's scale, times the picture size.
            float halfWidth = particle.toScaledX(particle.getFrameWidth()) * particle.scale * pictureScale;
            float halfHeight = particle.toScaledY(particle.getFrameHeight()) * particle.scale * pictureScale;
            Matrix.scaleM(model, 0, halfWidth, halfHeight, 1);
            Matrix.multiplyMM(mvp, 0, projection, 0, model, 0);
            GLES20.glUniformMatrix4fv(matrix, 1, false, mvp, 0);
            // easedTime is the opacity, clamped here to the 0..1 range.
            GLES20.glUniform1f(alpha, Math.max(0f, Math.min(1f, particle.easedTime)));
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[particle.frameIndex]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    /** On the home screen, whether its current page is the one the picture effect shows on. */
    private boolean onPictureScreen() {
        Launcher launcher = Launcher.getLauncher(context);
        // Shows on every page when no page is set (-2) or no launcher is found.
        if (pictureScreen == -2 || launcher == null) return true;
        Workspace workspace = launcher.getWorkspace();
        // -1 follows whichever page is the home page.
        return workspace.getCurrentPage() == (pictureScreen == -1 ? workspace.getHomePageScreenIndex() : pictureScreen);
    }

    public boolean onTouch(MotionEvent event, int[] location) {
        return false;
    }

    public void release() {
        particles.clear();
        if (textures != null && textures.length > 0) GLES20.glDeleteTextures(textures.length, textures, 0);
        textures = null;
        if (program != 0) GLES20.glDeleteProgram(program);
        program = 0;
    }

    /**
     * The drawables of a ParticleConfig, or the pictures of a SpriteConfig: the setting screen's preview
     * carries its pictures and size, the home screen's effect has the saved ones with the saved page.
     */
    private ArrayList<Bitmap> loadBitmaps() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Each frameSizes entry is decoded as a drawable resource id; entries that fail to decode
        // are skipped, so the texture count may be smaller.
        if (effect instanceof ParticleConfig) {
            for (int res : ((ParticleConfig) effect).frameSizes) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
                if (bitmap != null) bitmaps.add(bitmap);
            }
        } else if (effect instanceof SpriteConfig) {
            SpriteConfig sprite = (SpriteConfig) effect;
            String[] paths = sprite.labels;
            // Non-null labels mean the settings preview supplied its pictures and scale.
            if (paths != null) {
                pictureScale = sprite.scale;
            } else {
                paths = JalraRoHelper.getPicturePaths(context, sprite.name);
                int size = JalraRoHelper.getPictureSize(context, sprite.name);
                // Saved size 0 gives 0.8, 2 gives 1.2, and any other value gives 1.
                pictureScale = size == 0 ? 0.8f : size == 2 ? 1.2f : 1f;
                pictureScreen = JalraRoHelper.getPictureDisplayScreen(context, sprite.name);
            }
            if (paths != null) {
                for (String path : paths) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) bitmaps.add(bitmap);
                }
            }
        }
        return bitmaps;
    }

    /**
     * A ParticleConfig with type counts makes frameOffsets[t] particles of each type t, whose frames
     * come from frameDelays; one without them makes variant particles of type 0. A SpriteConfig
     * makes kind particles of the user's pictures.
     */
    private void createParticles() {
        // Frames are just the texture indexes 0..count-1.
        int[] frames = new int[textures.length];
        for (int i = 0; i < frames.length; i++) frames[i] = i;
        ParticleFactory factory = new DefaultParticleFactory();
        if (effect instanceof ParticleConfig) {
            ParticleConfig config = (ParticleConfig) effect;
            // frameOffsets holds a count per type: {3, 2} makes three type-0 and two type-1
            // particles, each given frameDelays as its starting frames.
            if (config.frameOffsets != null) {
                for (int type = 0; type < config.frameOffsets.length; type++) {
                    for (int i = 0; i < config.frameOffsets[type]; i++) {
                        particles.add(factory.createParticleEffect(frames, widths, heights, type, config.frameDelays));
                    }
                }
            } else {
                // Without type counts, variant is the particle count, and each particle draws its
                // frame at random.
                for (int i = 0; i < config.variant; i++) {
                    particles.add(factory.createParticleEffect(frames, widths, heights, 0, null));
                }
            }
        } else if (effect instanceof SpriteConfig) {
            // kind is the particle count of a picture effect.
            for (int i = 0; i < ((SpriteConfig) effect).kind; i++) {
                particles.add(factory.createParticleEffect(frames, widths, heights, 0, null));
            }
        }
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Once linked, the program keeps its shaders, so these are only flagged here and freed
        // together with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
