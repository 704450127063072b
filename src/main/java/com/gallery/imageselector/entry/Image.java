/*
 * Holds one media item's path, time, name, duration and content Uri, and gives it an identity: the
 * path when there is one, otherwise the Uri, with equals and hashCode keyed the same way.
 */
package com.gallery.imageselector.entry;

import android.net.Uri;

import java.io.Serializable;

/** A picture or video of the device's media store, as the image picker lists it. */
public class Image implements Serializable {

    public String path;
    public long time;
    public String name;
    public long duration;
    /**
     * Java serialization skips this field, so an Image read back from a stream has a null uri and
     * can then match only by path.
     */
    public transient Uri uri;

    public Image(String path, long time, String name, long duration, Uri uri) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Image)) return false;
        Image other = (Image) o;
        // A non-null path decides alone; only when both paths are null does the Uri decide, and a
        // null uri then never matches.
        return path != null ? path.equals(other.path) : other.path == null && uri != null && uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : (uri != null ? uri.hashCode() : 0);
    }
}
