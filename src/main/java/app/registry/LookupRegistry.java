/*
 * Interface fields are implicitly public static final, so every user shares this one HashMap.
 */
package app.registry;

import java.util.HashMap;

public interface LookupRegistry {
    HashMap registry = new HashMap();
}
