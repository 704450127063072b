/*
 * Renders the wallpaper as a full-screen textured quad through a GL ES 2.0 program whose fragment
 * shader bends texture coordinates around up to MAX_RIPPLES expanding rings. onSurfaceCreated
 * compiles the shaders and uploads the wallpaper as a texture. onSurfaceChanged records the size
 * that touch points are normalised against, and handleTouchEvent writes ripples into a ring of
 * slots. Each draw turns those slots into position-and-age triples through rippleAges and passes
 * them as a uniform array. GL calls must run on the thread that owns the context;
 * onWallpaperChange replaces the texture and disposed frees it and the program.
 */
package com.aries.launcher.liveEffect.wave;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.MotionEvent;

import com.aries.launcher.jalraro.Program;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Ripples on the wallpaper: the GL surface draws the wallpaper and every touch starts a ring of
 * waves there that spreads and dies out within RIPPLE_LIFE milliseconds.
 */
public final class Wave extends Program {
    /**
     * The shader's uniform array and loop bound are both built from this constant, so both sides
     * change together.
     */
    static final int MAX_RIPPLES = 8;
    static final long RIPPLE_LIFE = 2500;

    /**
     * Maps the quad's clip coordinates -1..1 to texture coordinates 0..1, flipping y so texture
     * row 0 sits at the top of the screen.
     */
    private static final String VERTEX_SHADER = "attribute vec2 aPosition;varying vec2 vUv;"
            + "void main(){vUv=vec2((aPosition.x+1.0)*0.5,(1.0-aPosition.y)*0.5);gl_Position=vec4(aPosition,0.0,1.0);}";
    /**
     * For each live ripple (age strictly between 0 and 1), uv is pushed along the direction from
     * the ripple centre. The push peaks where the distance equals the wave front at age × 0.8,
     * falls off exponentially away from it and fades to nothing as age reaches 1. uAspect scales
     * the y difference so rings stay round on a non-square surface, and the tiny offset keeps
     * normalize defined at the centre.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;uniform sampler2D uTexture;"
            + "uniform vec3 uRipples[" + MAX_RIPPLES + "];uniform float uAspect;varying vec2 vUv;"
            + "void main(){vec2 uv=vUv;for(int i=0;i<" + MAX_RIPPLES + ";i++){vec3 r=uRipples[i];"
            + "if(r.z>0.0&&r.z<1.0){vec2 d=(uv-r.xy)*vec2(1.0,uAspect);float dist=length(d);"
            + "float front=r.z*0.8;float k=exp(-abs(dist-front)*30.0)*(1.0-r.z)*0.02;"
            + "uv+=normalize(d+0.0001)*sin((dist-front)*60.0)*k;}}"
            + "gl_FragColor=texture2D(uTexture,uv);}";

    private Context mContext;
    /** Each ripple: x and y in 0..1 of the surface, and its start time (0 when free). */
    final float[] mRippleX = new float[MAX_RIPPLES];
    final float[] mRippleY = new float[MAX_RIPPLES];
    final long[] mRippleStart = new long[MAX_RIPPLES];
    /**
     * The slot the next touch overwrites; it wraps modulo MAX_RIPPLES.
     */
    private int mNextRipple;
    private int mWidth, mHeight;
    private int mProgram, mTexture;
    /**
     * Reused buffer of x, y and age for each slot, laid out as the vec3 array the shader expects.
     */
    private final float[] mRippleUniform = new float[MAX_RIPPLES * 3];
    /**
     * The four corners of clip space in triangle-strip order, in a direct native-order buffer,
     * which is what glVertexAttribPointer reads from.
     */
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder())
            .asFloatBuffer().put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});

    public Wave(Context context) {
        mContext = context;
    }

    @Override
    public final void onSurfaceCreated() {
        // Runs when a GL context is created; ids from an earlier context don't carry over, so the
        // program and texture are both made anew here.
        mProgram = GLES20.glCreateProgram();
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        GLES20.glAttachShader(mProgram, vertex);
        GLES20.glAttachShader(mProgram, fragment);
        GLES20.glLinkProgram(mProgram);
        // Linked shaders can be flagged for deletion; GL keeps them alive while they stay attached
        // to the program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        loadWallpaper();
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /** The current wallpaper becomes the texture the ripples distort. */
    private void loadWallpaper() {
        Drawable wallpaper = WallpaperManager.getInstance(mContext).getDrawable();
        if (wallpaper == null) {
            return;
        }
        // The size comes from the drawable's intrinsic size, at least 1x1, since a drawable
        // without one reports -1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, wallpaper.getIntrinsicWidth()),
                Math.max(1, wallpaper.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        wallpaper.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        wallpaper.draw(new Canvas(bitmap));
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTexture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads into the bound texture; GL keeps its own copy, so the bitmap can be recycled
        // right after.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }

    @Override
    public final void onWallpaperChange() {
        // Deleting the old id first keeps textures from piling up across wallpaper changes.
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
        loadWallpaper();
    }

    @Override
    public final void onSurfaceChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** A press or a drag starts a ripple where the finger is, reusing the oldest slot. */
    @Override
    public final void handleTouchEvent(MotionEvent event, int[] offset) {
        int action = event.getActionMasked();
        if ((action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) || mWidth <= 0 || mHeight <= 0) {
            return;
        }
        // Normalises the finger position to 0..1 of the surface, matching the shader's uv; e.g. a
        // touch at x 540 on a 1080-wide surface with offset 0 gives 0.5.
        mRippleX[mNextRipple] = (event.getRawX() - offset[0]) / mWidth;
        mRippleY[mNextRipple] = (event.getRawY() - offset[1]) / mHeight;
        // A nonzero start time is what marks the slot live in rippleAges.
        mRippleStart[mNextRipple] = System.currentTimeMillis();
        mNextRipple = (mNextRipple + 1) % MAX_RIPPLES;
    }

    /** Age of each ripple as a fraction of its life; 0 for a free slot or one that has died out. */
    final float[] rippleAges(long now) {
        for (int i = 0; i < MAX_RIPPLES; i++) {
            // E.g. a ripple started 1000 ms ago has age 0.4; at 2500 ms or later it reaches 1 and
            // is written as 0, which the shader skips.
            float age = mRippleStart[i] == 0 ? 0 : (now - mRippleStart[i]) / (float) RIPPLE_LIFE;
            mRippleUniform[i * 3] = mRippleX[i];
            mRippleUniform[i * 3 + 1] = mRippleY[i];
            mRippleUniform[i * 3 + 2] = age < 1 ? age : 0;
        }
        return mRippleUniform;
    }

    @Override
    public final void draw() {
        // Nothing is drawn before the wallpaper texture is loaded or a size has been set.
        if (mTexture == 0 || mHeight <= 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uAspect"), mHeight / (float) mWidth);
        // Ages are worked out at draw time, so ripples move on only as frames keep being drawn.
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(mProgram, "uRipples"), MAX_RIPPLES, rippleAges(System.currentTimeMillis()), 0);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        // Rewind so GL reads the quad from its first vertex.
        mQuad.position(0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mQuad);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
    }

    /** Frees the GL objects; runs on the GL thread. */
    @Override
    public final void disposed() {
        if (mTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mTexture}, 0);
            mTexture = 0;
        }
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    @Override
    public final void release() {
        mContext = null;
    }
}
