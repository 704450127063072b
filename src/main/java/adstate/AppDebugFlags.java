package adstate;

/**
 * Switches of the AdMob layer (com.da.config.AdMobBean): adsEnabled lets the beans load and show
 * ads at all; screenStateChecks makes them watch the display (an app-open ad waits until the screen
 * has been on, and realme devices defer the show to the decor view).
 */
public final class AppDebugFlags {
    public static boolean adsEnabled = true;
    public static boolean screenStateChecks = true;

    private AppDebugFlags() {
    }
}
