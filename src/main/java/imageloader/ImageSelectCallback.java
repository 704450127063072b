package imageloader;

import java.util.ArrayList;

/** Hears the pictures (or videos) that a media query found, newest first. */
public interface ImageSelectCallback {

    void onImagesLoaded(ArrayList list);

    /** The same result under the name the video query uses. */
    default void onResult(ArrayList list) {
        onImagesLoaded(list);
    }
}
