package app.animation;

/**
 * Makes the particles of an effect: ParticleEffectRenderer asks it for one particle at a time,
 * handing on the frames (texture indexes) with their widths and heights, the particle's type and
 * the frame that each type starts on (null when the frame is drawn at random).
 */
public abstract class ParticleFactory {
    public abstract AnimatorBase createParticleEffect(int[] frames, int[] widths, int[] heights, int type, int[] frameOffsets);
}
