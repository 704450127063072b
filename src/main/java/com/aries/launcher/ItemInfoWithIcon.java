package com.aries.launcher;

import android.graphics.Bitmap;

/** An item that shows an icon. */
public abstract class ItemInfoWithIcon extends ItemInfo {
    public Bitmap iconBitmap;
    public int iconColor;
    public boolean usingLowResIcon;
    /** Set when a theme change waits to give this item its new icon. */
    public boolean needChangeThemeBeforeRecreate;

    protected ItemInfoWithIcon() {
    }

    protected ItemInfoWithIcon(ItemInfoWithIcon info) {
        super(info);
        iconBitmap = info.iconBitmap;
        iconColor = info.iconColor;
        usingLowResIcon = info.usingLowResIcon;
    }
}
