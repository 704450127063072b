package callback;

/**
 * Called back when a piece of background work is done; message carries its text result, or ""
 * when there is none.
 */
public interface BackCallback {
    void back(String message);
}
