package waterripple;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

/**
 * Draws one rectangle with the current shader: each vertex holds a position and two texture
 * coordinate sets, one per bound texture, taken from that unit's mapping (the whole texture when
 * the unit has none).
 */
public final class QuadRenderer {

    // The unit square's corners in the mesh's vertex order.
    private static final float[] CORNERS = {0, 0, 0, 1, 1, 1, 1, 0};

    public Matrix4 projection;
    public Mesh mesh;
    public float[] vertices;
    public ShaderProgram shader;
    private final OpenIdState[] mappings = new OpenIdState[2];
    private final Texture[] textures = new Texture[2];

    public void bindMapping(int unit, OpenIdState mapping) {
        mappings[unit] = mapping;
    }

    public void bindTexture(int unit, Texture texture) {
        textures[unit] = texture;
    }

    public void drawQuad(float x, float y, float width, float height) {
        for (int i = 0; i < 4; i++) {
            float cx = CORNERS[i * 2];
            float cy = CORNERS[i * 2 + 1];
            int base = i * 6;
            vertices[base] = x + cx * width;
            vertices[base + 1] = y + cy * height;
            for (int unit = 0; unit < 2; unit++) {
                float[] uv = mappings[unit] != null ? mappings[unit].uvRect : null;
                vertices[base + 2 + unit * 2] = uv == null ? cx : uv[0] + (uv[2] - uv[0]) * cx;
                vertices[base + 3 + unit * 2] = uv == null ? cy : uv[1] + (uv[3] - uv[1]) * cy;
            }
        }
        for (int unit = 1; unit >= 0; unit--) {
            if (textures[unit] != null) {
                textures[unit].bind(unit);
                shader.setUniformi("u_texture" + unit, unit);
            }
        }
        shader.setUniformMatrix("u_projTrans", projection);
        mesh.setVertices(vertices);
        mesh.render(shader, GL20.GL_TRIANGLE_STRIP);
        textures[0] = null;
        textures[1] = null;
    }

    public void dispose() {
        mesh.dispose();
    }
}
