package progress;

/**
 * Hears how far a download or save has come (0 to 100). Implementations override one of the two
 * names; the other hands on to it.
 */
public interface ProgressCallback {

    default void onProgress(int progress) {
        setProgress(progress);
    }

    default void setProgress(int progress) {
        onProgress(progress);
    }
}
