// One step of the ripple simulation. Red holds the height (0.5 is still water), green the mask
// (1 where water may move). u_texture0 is the last frame, u_texture1 the one before; point.xy is a
// touch in buffer texels, point.z 1 when there was one this frame; time widens the drop.
#ifdef GL_ES
precision highp float;
#endif
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform vec2 size;
uniform float time;
uniform vec3 point;
varying vec2 v_texCoord0;
varying vec2 v_texCoord1;

void main() {
    vec2 texel = 1.0 / size;
    vec4 current = texture2D(u_texture0, v_texCoord0);
    float sum = texture2D(u_texture0, v_texCoord0 + vec2(texel.x, 0.0)).r
            + texture2D(u_texture0, v_texCoord0 - vec2(texel.x, 0.0)).r
            + texture2D(u_texture0, v_texCoord0 + vec2(0.0, texel.y)).r
            + texture2D(u_texture0, v_texCoord0 - vec2(0.0, texel.y)).r - 2.0;
    float previous = texture2D(u_texture1, v_texCoord1).r - 0.5;
    float height = (sum * 0.5 - previous) * 0.97;
    if (point.z > 0.5 && distance(gl_FragCoord.xy, point.xy) < 8.0 + time) {
        height += 0.4;
    }
    height *= current.g;
    gl_FragColor = vec4(clamp(height + 0.5, 0.0, 1.0), current.g, 0.0, 1.0);
}
