package app.border;

/**
 * The selection listener that a list adapter hands its choice to: host is the screen that owns
 * the list and kind tells which screen it is (9: the live-effect settings, read by ParticleAdapter).
 */
public class BorderTypeSelectListener {
    public final Object host;
    public final int kind;

    public BorderTypeSelectListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }
}
