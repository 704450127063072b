package app.ads3;

/** Told when a shown ad is closed. */
public interface AdCloseListener {
    void onAdClosed();
}
