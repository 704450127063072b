/*
 * Builds a burst animator when the factory's type is 0 and a shape animator for any other type,
 * passing the caller's arrays and type on unchanged with flipping allowed.
 */
package app.animation;


/**
 * 特效工厂类
 */
public final class SimpleAnimatorFactory extends ParticleFactory {
    public final int type;

    public SimpleAnimatorFactory(int type) {
        this.type = type;
    }

    @Override
    public final AnimatorBase createParticleEffect(int[] ids, int[] widths, int[] heights, int type, int[] drawOrders) {
        AnimatorBase animator;
        switch (this.type) {
            case 0:
                animator = new BurstAnimator(ids, widths, heights, type, drawOrders, true);
                break;
            default:
                animator = new ShapeAnimator(ids, widths, heights, type, drawOrders, true);
                break;
        }
        return animator;
    }
}
