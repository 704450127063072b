/*
 * Packs the arguments of an empty-screen removal so the owning Workspace can run it later as a
 * Runnable.
 */
package com.aries.launcher;

final class RemoveExtraEmptyScreenRunnable implements Runnable {
    final Workspace owner;
    final boolean animate;
    final Runnable onComplete;
    final boolean stripEmptyScreens;

    public RemoveExtraEmptyScreenRunnable(Workspace workspace, boolean animateRemoval, Runnable runnable, boolean strip) {
        owner = workspace;
        animate = animateRemoval;
        onComplete = runnable;
        stripEmptyScreens = strip;
    }

    @Override
    public final void run() {
        boolean stripEmpty = stripEmptyScreens;
        // The third argument is always 0; the other three come unchanged from the constructor.
        owner.removeExtraEmptyScreenDelayed(animate, onComplete, 0, stripEmpty);
    }
}
