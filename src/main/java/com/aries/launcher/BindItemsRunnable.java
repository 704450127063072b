/*
 * Wraps a call to Launcher.bindItems so the item list and its animate flag can be posted and run
 * later; run forwards both captured values unchanged.
 */
package com.aries.launcher;

import java.util.List;

final class BindItemsRunnable implements Runnable {
    final Launcher launcher;
    final List items;
    final boolean forceAnimateIcons;

    public BindItemsRunnable(Launcher launcher, List items, boolean forceAnimateIcons) {
        this.launcher = launcher;
        this.items = items;
        this.forceAnimateIcons = forceAnimateIcons;
    }

    @Override
    public final void run() {
        this.launcher.bindItems(this.items, this.forceAnimateIcons);
    }
}
