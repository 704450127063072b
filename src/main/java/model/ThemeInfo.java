package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One launcher theme, built in, downloaded or offered by the online store: its names, where its
 * files and previews are, its like counts and its state on this device.
 */
public class ThemeInfo implements Serializable {

    // names and ids
    public String name;
    public String label;
    public String title;
    public String themeName;
    public String packageName;
    public String pkg;
    public int id;
    public int themeId;
    public String onlineId;
    public String category;
    public ArrayList<String> categories = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();
    public String commercial;

    // files and previews
    public String path;
    public String themeDir;
    public String fileName;
    public String previewPath;
    public String previewUrl;
    public ArrayList<String> previews = new ArrayList<>();
    public ArrayList<String> imageUrls = new ArrayList<>();
    public String iconUrl;
    public String wallpaperPath;
    public int wallpaperResId = -1;
    public boolean hasWallpaper;
    public String zipUrl;
    public String downloadUrl;
    public double zipSize;
    public double fileSize;
    public long lastModified;
    public long time;

    // likes
    public int likeNum;
    public int baseLikeCount;
    public int localLikeCount;
    public int localLikeNum;
    public int onlineLikeCount;
    public int onlineLikeNum;
    public boolean isLike;
    public boolean isLiked;
    public boolean liked;

    // state and order
    public boolean applied;
    public boolean isApplied;
    public boolean applying;
    public boolean builtin;
    public boolean builtIn;
    public boolean isDefault;
    public boolean isInternal;
    public boolean isApkTheme;
    public boolean isOnline;
    public boolean isStoreTheme;
    public boolean isPrime;
    public boolean downloadable;
    public boolean downloaded;
    public boolean noCache;
    public int badge;
    public int index;
    public int position;
    public int order;
    public int priority;
    public long sortKey;
    public double scale;

    /** Drops the lists and texts a closed screen no longer needs. */
    public void release() {
        previews.clear();
        imageUrls.clear();
        tags.clear();
        categories.clear();
        previewUrl = null;
        iconUrl = null;
    }

    public void recycle() {
        release();
    }

    /** Two entries are the same theme when they name the same package (or, without one, the same name). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThemeInfo)) return false;
        ThemeInfo other = (ThemeInfo) o;
        String a = packageName != null ? packageName : pkg;
        String b = other.packageName != null ? other.packageName : other.pkg;
        if (a != null || b != null) return a != null && a.equals(b);
        return name != null && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        String a = packageName != null ? packageName : pkg;
        return a != null ? a.hashCode() : (name != null ? name.hashCode() : 0);
    }
}
