package listener;

/**
 * The owner screen a list adapter reports back to; kind names the list. 1: the 3D wallpaper
 * store's list (com.evmeria.store.wallpaper3dStoreMain).
 */
public final class AdapterCallback {
    public final Object owner;
    public final int kind;

    public AdapterCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
