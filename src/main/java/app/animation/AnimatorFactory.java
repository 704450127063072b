/*
 * Builds one animator from the factory's fixed type and passes the caller's frame arrays, type and
 * draw orders to its constructor unchanged. Type 0 gives a border animator with a 3,600,000 ms
 * loop, 1 a glow animator, and anything else a wave animator.
 */
package app.animation;


/**
 * 元素工厂类
 */
public final class AnimatorFactory extends ParticleFactory {
    public final int type;

    public AnimatorFactory(int type) {
        this.type = type;
    }

    @Override
    public final AnimatorBase createParticleEffect(int[] ids, int[] widths, int[] heights, int type, int[] drawOrders) {
        AnimatorBase animator;
        // Switches on the field, not on the parameter of the same name.
        switch (this.type) {
            case 0: {
                BorderAnimator border = new BorderAnimator(ids, widths, heights, type, drawOrders, false);
                // Zero makes the border's isFinished start its loop clock on its first call.
                border.startTime2 = 0;
                border.duration = 3600000;
                animator = border;
                break;
            }
            case 1:
                animator = new GlowAnimator(ids, widths, heights, type, drawOrders, true);
                break;
            default: {
                WaveAnimator wave = new WaveAnimator(ids, widths, heights, type, drawOrders, true);
                wave.timeScale = 1.0f;
                // WaveAnimator.initializeMotion uses this count to place the last item and to
                // space the middle ones.
                wave.itemCount = drawOrders.length;
                animator = wave;
                break;
            }
        }
        return animator;
    }
}
