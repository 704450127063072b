package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One 3D (parallax) wallpaper of the store's config ("wallpaper_3d"), or the built-in one (id
 * 1001, whose layer files ship in the assets): its id, name, zip and preview, the store tabs it
 * shows in, whether it is prime, and its layer files once known. Passed to the preview as the
 * "WallpaperBean" extra.
 */
public class WallpaperBean implements Serializable {
    public int id;
    public String name;
    public String url;
    public String previewUrl;
    public boolean prime;
    public final ArrayList<String> tabs = new ArrayList<>();
    public final ArrayList<String> files = new ArrayList<>();

    /** The wallpaper's type, as the preview stores it: its id (1001 for the built-in one). */
    public int getType() {
        return id;
    }

    /** Whether the wallpaper is locked behind prime. */
    public boolean isValid() {
        return prime;
    }
}
