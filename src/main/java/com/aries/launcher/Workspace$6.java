package com.aries.launcher;

final class Workspace$6 implements Runnable {
    final Workspace owner;
    final boolean animate;
    final Runnable onComplete;
    final boolean stripEmptyScreens;

    public Workspace$6(Workspace workspace, boolean animateRemoval, Runnable runnable, boolean strip) {
        owner = workspace;
        animate = animateRemoval;
        onComplete = runnable;
        stripEmptyScreens = strip;
    }

    @Override
    public final void run() {
        boolean stripEmpty = stripEmptyScreens;
        owner.removeExtraEmptyScreenDelayed(animate, onComplete, 0, stripEmpty);
    }
}
