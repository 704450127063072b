package storeui;

/**
 * One saved wallpaper of the "mine" tab: its file, its kind (a live wallpaper type found in the
 * path, or "normal") and, for live ones, the name left after the type.
 */
public final class StartupTask {

    public String path;
    public String type;
    public String name;
}
