package com.aries.launcher.iconshape;

import java.util.Comparator;

/**
 * Orders the store themes of the theme dialog: the most recently downloaded (theme folder modified
 * last) first.
 */
final class DialogItemClickListener implements Comparator<IconShapeSettingActivity.ThemeBean> {
    @Override
    public int compare(IconShapeSettingActivity.ThemeBean a, IconShapeSettingActivity.ThemeBean b) {
        return Long.compare(b.mThemeFileLastModified, a.mThemeFileLastModified);
    }
}
