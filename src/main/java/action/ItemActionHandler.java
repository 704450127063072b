package action;

/**
 * The tap handler a list adapter calls back through: activity is the screen that owns the list,
 * kind names the list. 6: the 3D wallpaper store (app.wallpaper.ui.WallpaperListAdapter opens the
 * tapped wallpaper's preview from activity).
 */
public final class ItemActionHandler {
    public final Object activity;
    public final int kind;

    public ItemActionHandler(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
