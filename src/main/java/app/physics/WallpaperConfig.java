/*
 * Carries the wallpaper's image path and color setting, plus a fixed table of color strings in
 * #AARRGGBB form.
 */
package app.physics;

public final class WallpaperConfig {
    public static final String[] presetColors = new String[]{
            "#FFFFF500",
            "#FF68BA2F",
            "#FF009368",
            "#FF0094B2",
            "#FF0076BC",
            "#FF0A3F8B",
            "#FF5A1973",
            "#FFAB1A79",
            "#FFDD1A69",
            "#FFDA243B",
            "#FFE25F13",
            "#FFF5B802",
            "#FFFFFFFF"
    };

    public final String imagePath;
    /**
     * Unlike imagePath this field is not final, so it can change after construction; create reads
     * it once to pick the starting tint.
     */
    public String colorSetting;

    public WallpaperConfig(String imagePath, String colorSetting) {
        this.imagePath = imagePath;
        this.colorSetting = colorSetting;
    }
}
