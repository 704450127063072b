package app.evnenex;

/**
 * Events raised by the kid zone lock, implemented by EvneNexActionHandler.
 */
public interface EvneNexCallback {
    void onTimeOver();

    void showWrongPassword();
}
