package cache;

import java.util.HashMap;

/**
 * What the DIY editor keeps while it is open, by key; the editor clears it when it closes.
 */
public final class EditCache {
    public static final HashMap<String, Object> entries = new HashMap<>();

    private EditCache() {
    }
}
