package com.google.android.material.color.utilities;

import com.aries.launcher.ItemInfo;

import java.util.Comparator;

/**
 * Comparator helper. Kind 1 orders workspace items by container id, so the desktop and hotseat
 * items (negative containers) come before the items kept inside a folder (the folder's id).
 */
public final class ContainerComparator implements Comparator<ItemInfo> {

    public final int kind;

    public ContainerComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ItemInfo lhs, ItemInfo rhs) {
        return Long.compare(lhs.container, rhs.container);
    }
}
