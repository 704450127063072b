package com.aries.launcher;

/**
 * A runnable of the pages, made with the object it acts on and a kind. Kind 5 (the only one made):
 * the resize of a widget's menu (Workspace$12) puts the resize frame around the widget, unless the
 * pages are turning.
 */
final class PagedView$4 implements Runnable {
    final Object owner;
    final int kind;

    public PagedView$4(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Workspace$12 menu = (Workspace$12) owner;
        Workspace workspace = menu.owner;
        if (!workspace.mScroller.isFinished() || !(menu.child.getParent() instanceof ShortcutAndWidgetContainer)) {
            return;
        }
        workspace.mLauncher.getDragLayer().addResizeFrame((LauncherAppWidgetHostView) menu.child,
                (CellLayout) menu.child.getParent().getParent());
    }
}
