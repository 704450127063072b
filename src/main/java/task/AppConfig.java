package task;

/** Settings of this build that its screens read. */
public final class AppConfig {
    /** Whether the online wallpaper store is off in this build: the 3D wallpaper screen then shows its own wallpapers only. */
    public static boolean storeDisabled = false;

    private AppConfig() {
    }
}
