/*
 * Visits home screen items and refreshes those listed in its collection, with caseId choosing the
 * kind. Case 0 handles shortcuts held in a HashSet: their BubbleTextView is re-applied from the
 * ShortcutInfo. Every other case handles widget placeholders held in an ArrayList: they are set to
 * 100% installed and redrawn. Both branches return false. If the collection is not the class that
 * its case casts to, a ClassCastException is thrown.
 */
package com.aries.launcher;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.aries.launcher.graphics.PreloadIconDrawable;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashSet;

final class PromiseItemUpdater implements Workspace$ItemOperator {
    public final int caseId;
    final AbstractCollection updates;

    public PromiseItemUpdater(AbstractCollection collection, int id) {
        caseId = id;
        updates = collection;
    }

    @Override
    public final boolean evaluate(View view, ItemInfo info) {
        switch (caseId) {
            case 0:
                if (info instanceof ShortcutInfo && view instanceof BubbleTextView
                        && ((HashSet) updates).contains(info)) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) info;
                    BubbleTextView textView = (BubbleTextView) view;
                    Drawable icon = textView.getIcon();
                    // Whether the view still shows an unfinished preload icon.
                    boolean loading = icon instanceof PreloadIconDrawable && ((PreloadIconDrawable) icon).hasNotCompleted();
                    // The flag passed is true when exactly one of two things holds: the item
                    // carries a restored or auto-install icon flag, or its icon is still loading.
                    textView.applyFromShortcutInfo(shortcutInfo, shortcutInfo.hasStatusFlag(ShortcutInfo.FLAG_RESTORED_ICON | ShortcutInfo.FLAG_AUTOINSTALL_ICON) != loading);
                }
                return false;
            default:
                // Matches by contains on the list, which goes through ItemInfo equality.
                if (view instanceof PendingAppWidgetHostView && ((ArrayList) updates).contains(info)) {
                    ((LauncherAppWidgetInfo) info).installProgress = 100;
                    ((PendingAppWidgetHostView) view).applyState();
                }
                return false;
        }
    }
}
