precision mediump float;
uniform sampler2D uTexture;
uniform sampler2D uMask;
uniform vec2 uOffset;
varying vec2 vTexCoords;
void main() {
  // The mask's red channel says how far this point moves with the tilt.
  float depth = texture2D(uMask, vTexCoords).r;
  gl_FragColor = texture2D(uTexture, clamp(vTexCoords + uOffset * depth, 0.0, 1.0));
}
