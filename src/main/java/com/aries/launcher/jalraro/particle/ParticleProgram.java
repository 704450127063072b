/*
 * onSurfaceCreated reads the item given to setJalraRoItem, compiles and links the shader, turns
 * the item's bitmaps into textures and only then builds the particles; with no item or no
 * decodable bitmap it ends with none. onSurfaceChanged stores the surface size and the projection,
 * and draw() needs both before it draws anything. mParticles and the texture arrays are shared by
 * these calls, by onPageChange, which fades picture effects in or out, and by onPause/onResume,
 * which carry the pause time to the particles. disposed frees the GL objects and release drops the
 * context.
 */
package com.aries.launcher.jalraro.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import app.effect.JalraRoHelper;

import com.aries.launcher.jalraro.OneTimePathItem;
import com.aries.launcher.jalraro.Program;
import com.aries.launcher.liveEffect.JalraRoItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Runs a particle effect on the GL surface: the item's drawables (or the user's pictures of a
 * picture effect) become textures, the effect's particles are made once they are loaded, and each
 * draw() moves every particle one step and draws it as a textured quad. The view spans -xMax..xMax
 * across and -1..1 up, as the particles count.
 */
public final class ParticleProgram extends Program {
    /**
     * Maps each quad corner through uMatrix (the projection times the particle's model) and passes
     * its texture coordinate on.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMatrix;attribute vec2 aPosition;"
            + "attribute vec2 aTexCoord;varying vec2 vTexCoord;"
            + "void main(){gl_Position=uMatrix*vec4(aPosition,0.0,1.0);vTexCoord=aTexCoord;}";
    /**
     * Multiplies every channel, alpha included, by uAlpha, which fits the ONE /
     * ONE_MINUS_SRC_ALPHA blend set in draw().
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;uniform sampler2D uTexture;"
            + "uniform float uAlpha;varying vec2 vTexCoord;"
            + "void main(){gl_FragColor=texture2D(uTexture,vTexCoord)*uAlpha;}";
    /** x, y, u, v of a unit quad as a triangle strip. */
    private static final float[] QUAD = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};

    /**
     * Set to null by release(); loadBitmaps and onPageChange read it, so they rely on release not
     * having run.
     */
    private Context mContext;
    private JalraRoItem mItem;
    /**
     * Rebuilt by createParticles and emptied by disposed; draw() skips its work while the list is
     * empty.
     */
    final ArrayList<Particle> mParticles = new ArrayList<>();
    /**
     * Parallel arrays in which index i describes texture i; each particle picks one by its
     * textureIndex.
     */
    private int[] mTextures;
    private int[] mWidths;
    private int[] mHeights;
    /**
     * Surface size in pixels from onSurfaceChanged; it stays zero until then, which keeps draw()
     * idle.
     */
    private int mWidth, mHeight;
    private int mProgram;
    /**
     * Wall-clock time of the last onPause, handed to each particle on resume and reset to 0
     * afterwards.
     */
    private long mPauseTime;
    private final float[] mProjection = new float[16];
    private final float[] mModel = new float[16];
    private final float[] mMatrix = new float[16];
    /**
     * GL reads vertex data from native memory, hence a direct buffer in native byte order; put
     * leaves the position at the end, so draw() sets it before each pointer call.
     */
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(QUAD);

    public ParticleProgram(Context context) {
        mContext = context;
    }

    @Override
    public final void setJalraRoItem(JalraRoItem item) {
        mItem = item;
    }

    /** Builds the shader and the textures, then the particles; runs on the GL thread. */
    @Override
    public final void onSurfaceCreated() {
        mProgram = GLES20.glCreateProgram();
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        GLES20.glAttachShader(mProgram, vertex);
        GLES20.glAttachShader(mProgram, fragment);
        GLES20.glLinkProgram(mProgram);
        // Shaders attached to a linked program can be flagged for deletion now; GL frees them
        // together with the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // Textures must exist first: createParticles returns with no particles while mTextures is
        // empty.
        loadTextures(loadBitmaps());
        createParticles();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** The item's drawables, or for a picture effect the pictures the user saved for it. */
    final ArrayList<Bitmap> loadBitmaps() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        if (mItem instanceof PictureParticleItem) {
            String[] paths = ((PictureParticleItem) mItem).getPicturePaths(mContext);
            if (paths != null) {
                for (String path : paths) {
                    // Files that fail to decode give null and are skipped, so there can be fewer
                    // textures than paths.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap != null) bitmaps.add(bitmap);
                }
            }
        } else if (mItem instanceof ParticleItem && ((ParticleItem) mItem).getResourceIDs() != null) {
            for (int id : ((ParticleItem) mItem).getResourceIDs()) {
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
                if (bitmap != null) bitmaps.add(bitmap);
            }
        }
        return bitmaps;
    }

    private void loadTextures(ArrayList<Bitmap> bitmaps) {
        int count = bitmaps.size();
        int[] textures = new int[count], widths = new int[count], heights = new int[count];
        // Texture names are requested only when there is a bitmap; with none, empty arrays are
        // stored.
        if (count > 0) {
            GLES20.glGenTextures(count, textures, 0);
        }
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            widths[i] = bitmap.getWidth();
            heights[i] = bitmap.getHeight();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // texImage2D copies the pixels into GL, so the bitmap can be recycled at once; the
            // caller's list is then left holding recycled bitmaps.
            bitmap.recycle();
        }
        setTextures(textures, widths, heights);
    }

    /** The loaded textures' GL names and sizes, one entry a texture. */
    final void setTextures(int[] textures, int[] widths, int[] heights) {
        mTextures = textures;
        mWidths = widths;
        mHeights = heights;
    }

    /**
     * Makes the item's particles over the loaded textures: an item with per-type counts builds a
     * group through its effect's factory, any other its count of the effect's particle.
     */
    final void createParticles() {
        // Clearing first means a rebuild replaces the old particles instead of adding to them.
        mParticles.clear();
        if (mTextures == null || mTextures.length == 0) {
            return;
        }
        String name = mItem.getName();
        // When per-type counts are set they take priority over getCount, and the particles come
        // from a ParticleGroup built with the name's factory and the item's texture indexes.
        if (mItem instanceof ParticleItem && ((ParticleItem) mItem).getTypeNumbers() != null) {
            ParticleItem item = (ParticleItem) mItem;
            mParticles.addAll(new ParticleGroup<>(factory(name), mTextures, mWidths, mHeights,
                    item.getTypeNumbers(), item.getTextureIndexs()).getParticles());
            return;
        }
        // A picture item gives its own count; any other item is read as a ParticleItem.
        int count = mItem instanceof PictureParticleItem ? ((PictureParticleItem) mItem).getCount()
                : ((ParticleItem) mItem).getCount();
        OneTimePathParticle pathLeader = null;
        for (int i = 0; i < count; i++) {
            Particle particle = create(name, mTextures, mWidths, mHeights);
            if (particle instanceof OneTimePathParticle && mItem instanceof OneTimePathItem) {
                // The first particle walks the path; the others follow it as its shadows.
                OneTimePathItem pathItem = (OneTimePathItem) mItem;
                OneTimePathParticle pathParticle = (OneTimePathParticle) particle;
                // Only the first OneTimePathParticle becomes pathLeader, so with a count of 3 one
                // particle gets the path and the other two are registered as its shadows.
                if (pathLeader == null) {
                    pathLeader = pathParticle;
                    pathLeader.setPathStr(pathItem.pathStr, pathItem.pathScaleX, pathItem.pathScaleY, pathItem.pathOffsetY);
                } else {
                    pathParticle.setOriginParticle(pathLeader);
                    pathLeader.addShadow(pathParticle);
                }
            }
            mParticles.add(particle);
        }
    }

    /** The particle of each effect, by the effect's name. */
    static Particle create(String name, int[] textures, int[] widths, int[] heights) {
        // Names not listed here, including those that factory() handles, fall back to a plain
        // Particle; music and rock_music share one class.
        switch (name) {
            case "rain": return new RainParticle(textures, widths, heights, 0);
            case "raindrops": return new RainParticle(textures, widths, heights, 1);
            case "shower": return new ShowerParticle(textures, widths, heights);
            case "snow": return new SnowParticle(textures, widths, heights, 0);
            case "snow2": return new SnowflakeParticle(textures, widths, heights);
            case "star": return new StarParticle(textures, widths, heights);
            case "dandelion2": return new Dandelion2Particle(textures, widths, heights);
            case "leaves2": return new MapleParticle(textures, widths, heights, 0);
            case "leaves3": return new GinkgoParticle(textures, widths, heights);
            case "leaves5": return new CloverParticle(textures, widths, heights, 0);
            case "firefly": return new FireflyParticle(textures, widths, heights);
            case "blow bubbles": return new BlowBubblesParticle(textures, widths, heights);
            case "fly_love": return new FlyLoveParticle(textures, widths, heights);
            case "fly_in_love": return new FlyInLoveParticle(textures, widths, heights);
            case "path_love": return new LovePathParticle(textures, widths, heights);
            case "one_time_path": return new OneTimePathParticle(textures, widths, heights);
            case "music":
            case "rock_music": return new MusicParticle(textures, widths, heights);
            case "feather": return new FeatherParticle(textures, widths, heights);
            case "picture_paper": return new PicturePaperParticle(textures, widths, heights);
            case "picture_disc": return new PictureDiscParticle(textures, widths, heights);
            case "picture_bubbles": return new PictureBubblesParticle(textures, widths, heights);
            case "peach_blossom1": return new Peach1Particle(textures, widths, heights);
            case "peach_blossom2": return new Peach2Particle(textures, widths, heights);
            case "rose2": return new Rose2Particle(textures, widths, heights, 0);
            case "lotus_lamp": return new Lotus1Particle(textures, widths, heights);
            case "rose": return new PetalParticle(textures, widths, heights);
            case "flower1": return new FlowerParticle(textures, widths, heights);
            case "flower2": return new CosmosParticle(textures, widths, heights);
            case "flower5": return new SakuraParticle(textures, widths, heights);
            default: return new Particle(textures, widths, heights);
        }
    }

    /** The factory of each effect whose particles come in types. */
    static ParticleGroup.ParticleFactoryAdapter factory(String name) {
        // Any name not listed gets LotusFactory.
        switch (name) {
            case "leaves0": return new RedLeavesFactory();
            case "leaves1": return new DandelionFactory();
            case "leaves4": return new FanFactory();
            case "leaves7": return new WillowFactory();
            case "leaves8": return new Turpeth4Factory();
            case "flower3": return new SunflowerFactory();
            default: return new LotusFactory();
        }
    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // The projection spans -ratio..ratio across and -1..1 up: a 1080 x 1920 surface gives a
        // ratio of 0.5625; a zero height falls back to 1 to avoid dividing by zero.
        float ratio = height > 0 ? (float) width / height : 1;
        Matrix.orthoM(mProjection, 0, -ratio, ratio, -1, 1, -10, 10);
    }

    @Override
    public final void draw() {
        // Nothing is drawn before a size is known or when no particles exist, e.g. when every
        // bitmap failed to load.
        if (mWidth <= 0 || mHeight <= 0 || mParticles.isEmpty()) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is taken whole, which suits the shader's colour that is already
        // multiplied by alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        int matrix = GLES20.glGetUniformLocation(mProgram, "uMatrix");
        int alpha = GLES20.glGetUniformLocation(mProgram, "uAlpha");
        // Each vertex is 4 floats (a 16-byte stride): the position at float 0 and the texture
        // coordinate at float 2.
        mQuad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(position);
        mQuad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        for (Particle particle : mParticles) {
            // Moves the particle one step before its matrix is built, so the matrix uses the new
            // position.
            particle.update(mWidth, mHeight);
            modelMatrix(particle, mModel);
            Matrix.multiplyMM(mMatrix, 0, mProjection, 0, mModel, 0);
            GLES20.glUniformMatrix4fv(matrix, 1, false, mMatrix, 0);
            GLES20.glUniform1f(alpha, particle.getAlpha());
            // textureIndex indexes mTextures, so it has to be below the number of loaded textures.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[particle.textureIndex]);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /**
     * Places the unit quad where the particle is: its texture's half size in view units times its
     * scale, turned by its angle about its axis, at x and y.
     */
    final void modelMatrix(Particle particle, float[] model) {
        // Texture pixels over particle.width, times xMax, give view units; e.g. a 64 px texture,
        // width 1080, xMax 0.5625 and scale 1 give a half width of about 0.033.
        float halfWidth = particle.getTextureWidth() * 1.0F / particle.width * particle.xMax * particle.scale;
        float halfHeight = particle.getTextureHeight() * 1.0F / particle.height * particle.yMax * particle.scale;
        Matrix.setIdentityM(model, 0);
        // These steps apply to the vertices in reverse order: scale the unit quad, rotate it about
        // the axis, then move it to x, y.
        Matrix.translateM(model, 0, particle.x, particle.y, 0);
        Matrix.rotateM(model, 0, particle.angle, particle.axisX, particle.axisY, particle.axisZ);
        // A negative scale on an axis mirrors the texture on that axis.
        Matrix.scaleM(model, 0, particle.isFlipX() ? -halfWidth : halfWidth, particle.isFlipY() ? -halfHeight : halfHeight, 1);
    }

    /** Picture effects show on the pages the user chose: -2 every page, -1 the current one. */
    @Override
    public final void onPageChange(int page, int currentPage) {
        if (!(mItem instanceof PictureParticleItem)) {
            return;
        }
        int screen = JalraRoHelper.getPictureDisplayScreen(mContext, mItem.getName());
        // Any other screen value is a page index: screen 3 shows the effect on page 3 only and
        // fades it out on every other page.
        boolean show = screen == -2 || (screen == -1 ? page == currentPage : screen == page);
        for (Particle particle : mParticles) {
            if (show) particle.fadeIn(); else particle.fadeOut();
        }
    }

    @Override
    public final void onPause() {
        mPauseTime = System.currentTimeMillis();
    }

    /** The particles take up where they stopped instead of jumping by the paused time. */
    @Override
    public final void onResume() {
        for (Particle particle : mParticles) {
            // mPauseTime is 0 after a resume, so a second onResume without an onPause passes 0.
            particle.onResume(mPauseTime);
        }
        mPauseTime = 0;
    }

    /** Frees the GL objects; runs on the GL thread. */
    @Override
    public final void disposed() {
        // Texture names are freed only when some were made; nulling mTextures makes a later
        // createParticles end with no particles.
        if (mTextures != null && mTextures.length > 0) {
            GLES20.glDeleteTextures(mTextures.length, mTextures, 0);
        }
        mTextures = null;
        // Zero marks that there is no program, so disposed can run twice without deleting it
        // again.
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        mParticles.clear();
    }

    @Override
    public final void release() {
        // Only the context is dropped; the GL objects are freed by disposed.
        mContext = null;
    }
}
