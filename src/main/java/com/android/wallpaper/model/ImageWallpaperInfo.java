/*
 * Subclass of WallpaperInfo that adds nothing and inherits its parceling unchanged.
 */
package com.android.wallpaper.model;

public class ImageWallpaperInfo extends WallpaperInfo {
}
