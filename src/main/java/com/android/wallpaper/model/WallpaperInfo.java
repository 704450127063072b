/*
 * Parcelable wallpaper model whose parcel form is empty: writeToParcel writes no fields, and
 * unparceling goes through the WallpaperInfoCreator held in CREATOR.
 */
package com.android.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.WallpaperInfoCreator;

public class WallpaperInfo implements Parcelable {
    public static final Creator<WallpaperInfo> CREATOR = new WallpaperInfoCreator(9);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
    }
}
