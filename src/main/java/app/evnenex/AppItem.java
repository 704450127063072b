/*
 * Describes one launcher app with its icon, label, package name and a pinned flag, and orders
 * items so that pinned ones sort before unpinned ones.
 */
package app.evnenex;

import android.graphics.drawable.Drawable;

public final class AppItem implements Comparable<AppItem> {
    public Drawable icon;
    public String label;
    public String packageName;
    public boolean pinned;

    // pinned items first, then by label
    @Override // java.lang.Comparable
    public final int compareTo(AppItem appItem) {
        AppItem appItem2 = appItem;
        boolean z = this.pinned;
        if (z && !appItem2.pinned) {
            return -1;
        }
        // Reached unless this item is pinned and the other is not. It is true when both or neither
        // are pinned, which falls back to label order. For example, "Clock" sorts before "Maps".
        // It is false only when just the other item is pinned, which returns 1.
        if (z || !appItem2.pinned) {
            return this.label.compareTo(appItem2.label);
        }
        return 1;
    }
}
