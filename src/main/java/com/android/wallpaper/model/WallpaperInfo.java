package com.android.wallpaper.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.k_2;

public class WallpaperInfo implements Parcelable {
    public static final Creator<WallpaperInfo> CREATOR = new k_2(9);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
    }
}
