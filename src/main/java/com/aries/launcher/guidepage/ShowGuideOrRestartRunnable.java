/*
 * Runs a delayed task whose untyped target is cast according to kind. Each caller must pair kind 0
 * with a GuideEnableUsageAccessActivity and any other kind with a GuideBackgroundSwapListener, or
 * run throws ClassCastException.
 */
package com.aries.launcher.guidepage;

final class ShowGuideOrRestartRunnable implements Runnable {
    public final int kind;
    final Object target;

    public ShowGuideOrRestartRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0 reveals the usage-access guide; any other kind restarts the notification-access animation.
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                GuideEnableUsageAccessActivity activity = (GuideEnableUsageAccessActivity) target;
                GuideEnableUsageAccessActivity.getCenterView(activity).setAlpha(1.0f);
                // The animator is null after the activity's onDestroy, so a late run only makes
                // the card opaque.
                if (GuideEnableUsageAccessActivity.getValueAnimator(activity) != null) {
                    GuideEnableUsageAccessActivity.getValueAnimator(activity).start();
                    if (GuideEnableUsageAccessActivity.getGuideEnableUsageAccessView(activity) != null) {
                        GuideEnableUsageAccessActivity.getGuideEnableUsageAccessView(activity).startAnim();
                    }
                }
                break;
            default:
                // The listener's target field must hold the notification-access guide view;
                // startAnim does nothing once that view has been destroyed.
                GuideBackgroundSwapListener listener = (GuideBackgroundSwapListener) target;
                ((GuideEnableNotificationAccessView) listener.target).startAnim();
                break;
        }
    }
}
