// Draws the background bent by the slope of the ripple heights in u_texture0.
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform vec2 size;
varying vec2 v_texCoord0;
varying vec2 v_texCoord1;

void main() {
    vec2 texel = 1.0 / size;
    float dx = texture2D(u_texture0, v_texCoord0 + vec2(texel.x, 0.0)).r
            - texture2D(u_texture0, v_texCoord0 - vec2(texel.x, 0.0)).r;
    float dy = texture2D(u_texture0, v_texCoord0 + vec2(0.0, texel.y)).r
            - texture2D(u_texture0, v_texCoord0 - vec2(0.0, texel.y)).r;
    vec4 color = texture2D(u_texture1, v_texCoord1 + vec2(dx, -dy) * 0.05);
    gl_FragColor = vec4(color.rgb * (1.0 + dx * 0.5), 1.0);
}
