package com.aries.launcher.galaxy;

/**
 * Builds a StarAddView for the star, tags it with the star, routes clicks and long clicks to the
 * page, then adds it.
 */
public final class StarAddTaskCopy implements Runnable {

    public final GalaxyPage$Star star;
    public final int iconType;

    public StarAddTaskCopy(GalaxyPage$Star star, int iconType) {
        this.star = star;
        this.iconType = iconType;
    }

    @Override
    public final void run() {
        GalaxyPage page = star.page;
        // Created with the default icon, which setAddIcon then replaces for iconType.
        star.targetView = new StarAddView(page.getContext(), null);
        ((StarAddView)star.targetView).setAddIcon(iconType);
        star.targetView.setTag(star);
        star.targetView.setOnClickListener(page);
        star.targetView.setOnLongClickListener(page);
        ((StarAddView)star.targetView).setIsAddView(star.starImpl.canAddItem);
        page.addView(star.targetView);
    }
}
