package com.aries.launcher;

/**
 * A runnable of the pages, made with the object it acts on and a kind. Kind 5 (the only one made):
 * the resize of a widget's menu (WidgetQuickActionListener) puts the resize frame around the widget, unless the
 * pages are turning.
 */
final class WidgetResizeFrameRunnable implements Runnable {
    final Object owner;
    final int kind;

    public WidgetResizeFrameRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WidgetQuickActionListener menu = (WidgetQuickActionListener) owner;
        Workspace workspace = menu.owner;
        if (!workspace.mScroller.isFinished() || !(menu.child.getParent() instanceof ShortcutAndWidgetContainer)) {
            return;
        }
        workspace.mLauncher.getDragLayer().addResizeFrame((LauncherAppWidgetHostView) menu.child,
                (CellLayout) menu.child.getParent().getParent());
    }
}
