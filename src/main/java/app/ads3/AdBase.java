package app.ads3;

import android.content.Context;
import android.text.TextUtils;

/**
 * One ad slot: its type and unit ids, and the state of its last load ("none", "suc" or "fail").
 * Subclasses load and hand out the ad, under either name pair (isLoaded/getAd/loadAd or
 * hasItems/getItem/loadItems). A set delegate serves in a subclass's place.
 */
public abstract class AdBase {
    /** The slot's id (the ads manager puts its preferred id first). */
    public String id;
    public String adType;
    public String adUnitId;
    public String secondAdUnitId;
    public String loadState = "none";
    /** When the ad held now was loaded; -1 while none is held. */
    public long loadTime = -1L;
    /** When the last request of each unit went out. */
    public long lastLoadTime;
    public long secondLoadTime;
    public AdCloseListener closeListener;
    public AdBase delegate;

    /** A loaded ad is shown within an hour or not at all. */
    public boolean isAdExpired() {
        return System.currentTimeMillis() - loadTime > 3600000L;
    }

    public void markLoaded() {
        loadState = "suc";
        loadTime = System.currentTimeMillis();
    }

    public void setAdType(String type) {
        adType = type;
    }

    public boolean isLoaded() {
        return hasItems();
    }

    public boolean hasItems() {
        return TextUtils.equals(loadState, "suc") && !isAdExpired();
    }

    public Object getAd() {
        return getItem();
    }

    /** The ad held; a slot that holds none gives null. */
    public Object getItem() {
        return null;
    }

    public void loadAd(Context context) {
        loadItems(context);
    }

    public void loadItems(Context context) {
    }

    public void loadAdWithFallback(Context context) {
        loadAd(context);
    }
}
