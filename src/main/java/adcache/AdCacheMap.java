package adcache;

import java.util.HashMap;

/** The ad configs and loaded ads the app keeps for this run, by placement name. */
public final class AdCacheMap {

    public static final HashMap cache = new HashMap();

    private AdCacheMap() {
    }
}
