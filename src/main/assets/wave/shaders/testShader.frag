// Seeds a ripple buffer: still water (red 0.5) wherever the mask in u_texture0 is light.
#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture0;
varying vec2 v_texCoord0;

void main() {
    float mask = texture2D(u_texture0, v_texCoord0).r;
    gl_FragColor = vec4(0.5, step(0.5, mask), 0.0, 1.0);
}
