package app.concurrent;

import j$.util.concurrent.ConcurrentHashMap;

public final class MapHolder {
    static {
        // The map is discarded at once; only its construction runs.
        new ConcurrentHashMap();
    }
}
