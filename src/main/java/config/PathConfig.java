package config;

/** Folder names under the app's external files dir. */
public final class PathConfig {
    /** Where the 3D wallpaper store keeps the pictures it downloads. */
    public static final String photoDirName = "wallpaper3d";

    private PathConfig() {
    }
}
