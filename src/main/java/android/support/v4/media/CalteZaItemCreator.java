package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.lib.jalraro.fingerslideanim.CalteZaItem;

/**
 * A Parcelable creator of the app's own parcelables (the optimiser moved it into this package):
 * {@code kind} picks the type it reads. Kind 7: CalteZaItem.
 */
public final class CalteZaItemCreator implements Parcelable.Creator {
    public final int kind;

    public CalteZaItemCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        switch (kind) {
            case 7:
                return new CalteZaItem(source);
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 7:
                return new CalteZaItem[size];
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
