package model;

import java.io.Serializable;
import java.util.ArrayList;

/** One 3D (parallax) wallpaper of the store or of the app's assets (type 1001: built in). */
public class WallpaperBean implements Serializable {

    public int id;
    public int type;
    public String name;
    public String url;
    public String imageUrl;
    public String preview;
    public String previewUrl;
    public String previewPath;
    public String fileName;
    /** Set from the store's prime tag; the list adapter reads {@link #isPrime}. */
    public boolean prime;
    public boolean isPrime;
    public ArrayList<String> files = new ArrayList<>();
    public ArrayList<String> photos = new ArrayList<>();
    public ArrayList<String> tabs = new ArrayList<>();

    /** The wallpaper's type, as the preview stores it: its id (1001 for the built-in one). */
    public int getType() {
        return id;
    }

    /** Whether the wallpaper is locked behind prime. */
    public boolean isValid() {
        return prime;
    }
}
