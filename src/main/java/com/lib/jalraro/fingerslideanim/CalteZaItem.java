/*
 * Holds one finger-trail entry as a Parcelable: a preview image id, an animation type, a name, and
 * either bundled drawable ids or data strings that FingerSlideAnimView turns into bitmaps.
 * writeToParcel and the Parcel constructor must keep the same field order: imageID, resourcesIDs,
 * type, name, data. previewUrl is not part of the parcel.
 */
package com.lib.jalraro.fingerslideanim;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.CalteZaItemCreator;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.graphics.CommonHelpers;

import java.util.Arrays;

@Keep
public class CalteZaItem implements Parcelable {
    @Keep
    public static final Parcelable.Creator<CalteZaItem> CREATOR = new CalteZaItemCreator(7);
    private int imageID;
    /**
     * Read by FingerSlideAnimView as its animation type, which picks particle speeds, life and
     * drawing mode for the values 1 to 8.
     */
    private int type;
    /**
     * Starts as an empty string, so getName on a constructed item is non-null until setName or the
     * parcel replaces it.
     */
    private String name = "";
    private int[] resourcesIDs;
    /**
     * Each entry is passed, with previewUrl, to Request.Companion.loadLocalBitmap to load one
     * bitmap.
     */
    private String[] data;
    private String previewUrl;

    public CalteZaItem() {
    }

    @Override
    public String toString() {
        return CommonHelpers.finishWith(new StringBuilder("CalteZaItem{imageID=").append(this.imageID).append(", resourcesIDs=")
                .append(Arrays.toString(this.resourcesIDs)).append(", style=").append(this.type).append(", name='")
                .append(this.name).append("', data="), Arrays.toString(this.data), '}');
    }

    public CalteZaItem(int imageID, int[] resourcesIDs) {
        // The type defaults to 1.
        this(imageID, resourcesIDs, 1);
    }

    public CalteZaItem(int imageID, int[] resourcesIDs, int type) {
        this.imageID = imageID;
        this.resourcesIDs = resourcesIDs;
        this.type = type;
    }

    public CalteZaItem(Parcel parcel) {
        this.imageID = parcel.readInt();
        this.resourcesIDs = parcel.createIntArray();
        this.type = parcel.readInt();
        this.name = parcel.readString();
        this.data = parcel.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String[] getData() {
        return this.data;
    }

    public int getImageID() {
        return this.imageID;
    }

    public String getName() {
        return this.name;
    }

    public String getPreviewUrl() {
        return this.previewUrl;
    }

    public int[] getResourcesIDs() {
        return this.resourcesIDs;
    }

    public int getType() {
        return this.type;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setResourcesIDs(int[] resourcesIDs) {
        this.resourcesIDs = resourcesIDs;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.imageID);
        dest.writeIntArray(this.resourcesIDs);
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeStringArray(this.data);
    }
}
