package com.gallery.imageselector.entry;

import android.net.Uri;

/**
 * One picture or video of the device's media store, as the selectors list it.
 */
public class Image {
    public final String path;
    public final long time;
    public final String name;
    // the video's duration in ms; images are listed with 1
    public final long duration;
    public final Uri uri;

    public Image(String path, long time, String name, long duration, Uri uri) {
        this.path = path;
        this.time = time;
        this.name = name;
        this.duration = duration;
        this.uri = uri;
    }
}
