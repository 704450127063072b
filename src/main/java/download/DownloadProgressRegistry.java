package download;

import java.util.HashMap;
import java.util.Map;

import progress.ProgressCallback;

/**
 * The progress listener of each download in flight, keyed by the image uri it loads; a later
 * registration for the same uri replaces the earlier one.
 */
public final class DownloadProgressRegistry {

    public static final Map<String, ProgressCallback> listeners = new HashMap<>();

    private DownloadProgressRegistry() {
    }
}
