/*
 * Draws a full-screen quad through a GLSL gradient shader each frame and animates the values it
 * feeds that shader. create() compiles the shader, builds the quad and places two pointers in
 * screen pixels. render() uploads resolution, pointers and a time value, draws, then advances time
 * and slides the pointers' shared x. dispose() releases the mesh and shader, so create() must have
 * run before render() or dispose().
 */
package app.gradient;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * 渲染器，负责渲染每一帧的图形。
 */
public final class GradientRenderer extends ApplicationAdapter {
    public ShaderProgram shader;

    public Mesh quad;

    public Matrix4 projection;
    /**
     * Grows by 0.001 per frame and wraps to 0 once past 1000, which takes about one million
     * frames.
     */
    public float time;
    /**
     * Flat x,y pairs, pointerCount of them, uploaded to the shader as a vec2 array.
     */
    public float[] pointers;

    public final int pointerCount = 2;

    /**
     * While true, render() decreases both pointers' x each frame; while false, it increases it.
     */
    public boolean movingRight = false;

    @Override
    public void create() {
        super.create();

        // create shader
        shader = new ShaderProgram(Gdx.files.internal("gradient/Gradient.vert"), Gdx.files.internal("gradient/GradientShader.frag"));

        // A failed compile aborts create() with the shader's log in the message.
        if (!shader.isCompiled())
            throw new IllegalArgumentException("error" + shader.getLog());

        // create rectangle
        quad = new Mesh(false, 4, 6, VertexAttribute.Position());
        // Corners of the clip-space square from (-1,-1) to (1,1) at z 0, so with the identity
        // projection the quad covers the whole viewport.
        quad.setVertices(new float[]{-1, -1, 0, 1, -1, 0, 1, 1, 0, -1, 1, 0});
        // Two triangles, 0-1-2 and 2-3-0, share the diagonal from corner 0 to corner 2.
        quad.setIndices(new short[]{0, 1, 2, 2, 3, 0});

        projection = new Matrix4();

        // initial pointer positions in screen pixels
        pointers = new float[pointerCount * 2];

        // With a 1080x1920 screen, pointer 0 starts at (864, 960) and pointer 1 at (810, 260); the
        // first render() overwrites pointer 0's x with pointer 1's.
        pointers[0] = Gdx.graphics.getWidth() * 4 / 5f;
        pointers[1] = Gdx.graphics.getHeight() * 1 / 2f;
        pointers[2] = Gdx.graphics.getWidth() * 3 / 4f;
        pointers[3] = pointers[1] - 700;
    }

    @Override
    public void dispose() {
        super.dispose();
        quad.dispose();
        shader.dispose();
    }

    @Override
    public void render() {
        // set the viewport and clear the color buffer
        Gdx.gl20.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl20.glClearColor(0.2f, 0.2f, 0.2f, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);

        // send variables to my shader
        shader.begin();
        shader.setUniformMatrix("u_projTrans", projection);
        shader.setUniformf("resolution", Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        shader.setUniformi("pointerCount", pointerCount);
        shader.setUniform2fv("pointers", pointers, 0, pointerCount * 2);
        shader.setUniformf("time", time);
        // render rectangle
        quad.render(shader, 4);
        // tell my shader I'm done sending variables
        shader.end();

        time += 0.001;

        if (time > 1000) {
            time = 0;
        }
        // The 0.1 margin reverses direction at each screen edge; the y values never change and
        // pointer 0's x copies pointer 1's after every step.
        if (pointers[2] + 0.1f > Gdx.graphics.getWidth()) {
            movingRight = true;
        }
        if (pointers[2] - 0.1f < 0) {
            movingRight = false;
        }
        if (movingRight) {
            pointers[0] = pointers[2] -= 0.1f;
        } else {
            pointers[0] = pointers[2] += 0.1f;
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

}
