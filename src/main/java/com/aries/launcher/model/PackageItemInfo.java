package com.aries.launcher.model;

import com.aries.launcher.ItemInfoWithIcon;

/** An item that stands for a whole app package (its widgets, for instance), shown with its icon and label. */
public class PackageItemInfo extends ItemInfoWithIcon {
    public final String packageName;

    public PackageItemInfo(String packageName) {
        this.packageName = packageName;
    }
}
