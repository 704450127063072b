package themepicker;

import android.graphics.drawable.Drawable;

/** An installed icon pack of another launcher that the icon picker offers: its name, package and icon. */
public class ThemeEntry {

    public final String appName;
    public final String packageName;
    public final Drawable icon;

    public ThemeEntry(String appName, String packageName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    /** The same pack is listed once, whichever launcher's theme list it came from. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ThemeEntry && packageName != null && packageName.equals(((ThemeEntry) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return appName;
    }
}
