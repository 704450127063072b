/*
 * Carries one picked picture through an Intent as a Parcelable: its path and content Uri, where
 * its crop was written, and whether that crop file was found.
 */
package com.gallery.imageselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A selected picture handed back to the caller, with the file of its crop once it was cropped.
 */
public class CropBitmapItem implements Parcelable {
    public final String path;
    public final Uri uri;
    public String cropPath;
    public boolean cropped;

    public CropBitmapItem(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one order without
     * the other misreads every field after it.
     */
    protected CropBitmapItem(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        cropPath = in.readString();
        cropped = in.readInt() != 0;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getCropPath() {
        return cropPath;
    }

    public boolean isCropped() {
        return cropped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeString(cropPath);
        // The boolean travels as an int, 1 for true and 0 for false.
        dest.writeInt(cropped ? 1 : 0);
    }

    public static final Creator<CropBitmapItem> CREATOR = new Creator<CropBitmapItem>() {
        @Override
        public CropBitmapItem createFromParcel(Parcel in) {
            return new CropBitmapItem(in);
        }

        @Override
        public CropBitmapItem[] newArray(int size) {
            return new CropBitmapItem[size];
        }
    };
}
