/*
 * Wraps PrefsHelper with a process-wide single instance and settings-screen helpers; each method
 * forwards to a PrefsHelper read or write keyed by a settings name and key, with defaults for
 * useIconShape and readString taken from app resources.
 */
package p3;

import android.content.Context;

import aries.horoscope.launcher.R;

import prefs.PrefsHelper;

/** The settings store ({@link PrefsHelper}) as the settings screens call it. */
public class SettingsStore extends PrefsHelper {

    private static SettingsStore sStore;

    protected SettingsStore(Context context) {
        super(context);
    }

    /**
     * Synchronized so concurrent first calls make one instance; later calls ignore their context
     * and return the first one.
     */
    public static synchronized SettingsStore store(Context context) {
        if (sStore == null) sStore = new SettingsStore(context);
        return sStore;
    }

    /** The settings file name. */
    public static String storeName(Context context) {
        return getPrefsName(context);
    }

    public boolean useIconShape(String name) {
        return getBoolean(name, "use_icon_shape",
                ((Context) context).getResources().getBoolean(R.bool.use_icon_shape));
    }

    public boolean readBoolean(String name, String key, boolean def) {
        return getBoolean(name, key, def);
    }

    /**
     * Resolves defResId to its text on every call, even when the key holds a value.
     */
    public String readString(int defResId, String name, String key) {
        return getString(name, key, ((Context) context).getString(defResId));
    }

    public void writeBoolean(String name, String key, boolean value) {
        putBoolean(name, key, value);
    }

    public void writeInt(int value, String name, String key) {
        putInt(value, name, key);
    }

    public void writeString(String name, String key, String value) {
        putString(name, key, value);
    }

    public void delete(String name, String key) {
        remove(name, key);
    }
}
