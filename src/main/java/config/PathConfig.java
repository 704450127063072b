package config;

import java.io.File;

/** Folders under the app's external files dir. */
public final class PathConfig {
    /**
     * The 3D wallpapers downloaded from the store (com.evmeria.store.Wallpaper3dPreview). Ends with a
     * separator: download.ResourceDownloadTask appends the file name to it as it is.
     */
    public static final String photoDirName = "wallpaper_3d" + File.separator;

    private PathConfig() {
    }
}
