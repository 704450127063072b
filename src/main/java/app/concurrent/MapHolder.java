/*
 * Loading this class constructs a ConcurrentHashMap in its static initializer.
 */
package app.concurrent;

import java.util.concurrent.ConcurrentHashMap;

public final class MapHolder {
    static {
        new ConcurrentHashMap();
    }
}
