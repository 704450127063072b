/*
 * Splits workspace items into those shown on the current screens and all others, appending to the
 * two caller-supplied lists. Items placed directly on a screen are matched by screen id, items
 * with container -101 always count as current, and nested items follow their container. A set of
 * accepted item ids carries state across the loop.
 */
package com.aries.launcher.model;

import com.aries.launcher.ItemInfo;
import com.aries.launcher.util.IntSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public final class ModelUtils {

    public static <T extends ItemInfo>
    void filterCurrentWorkspaceItems(IntSet currentScreenIds,
            ArrayList<T> allItems, ArrayList<T> currentScreenItems,
            ArrayList<T> otherItems) {
        // Nulls are removed from the caller's list in place, so neither output list can receive
        // one.
        allItems.removeIf(Objects::isNull);

        IntSet itemsOnScreen = new IntSet();
        // This sorts the caller's list. Ascending order handles the negative container values
        // before any non-negative container id, so an accepted container's id is usually in
        // itemsOnScreen before its children are checked.
        Collections.sort(allItems, Comparator.comparingLong(info -> info.container));
        for (T info : allItems) {
            // Items placed directly on a screen are matched by their screen id
            if (info.container == -100L
                    || info.container == -300L) {
                if (currentScreenIds.contains((int) info.screenId)) {
                    currentScreenItems.add(info);
                    itemsOnScreen.add((int) info.id);
                } else {
                    otherItems.add(info);
                }
            } else if (info.container == -101L) {
                // Container -101 bypasses the screen-id test entirely.
                currentScreenItems.add(info);
                itemsOnScreen.add((int) info.id);
            } else {
                // Items inside a container follow the container they belong to
                if (itemsOnScreen.contains((int) info.container)) {
                    currentScreenItems.add(info);
                    itemsOnScreen.add((int) info.id);
                } else {
                    otherItems.add(info);
                }
            }
        }
    }

}
