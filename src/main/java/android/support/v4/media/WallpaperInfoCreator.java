package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.wallpaper.model.WallpaperInfo;

/**
 * A Parcelable creator of the app's own parcelables (the optimiser moved it into this package):
 * {@code kind} picks the type it reads. Kind 9: WallpaperInfo, which writes nothing, so nothing is
 * read.
 */
public final class WallpaperInfoCreator implements Parcelable.Creator {
    public final int kind;

    public WallpaperInfoCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case 9:
                return new WallpaperInfo();
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 9:
                return new WallpaperInfo[size];
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
