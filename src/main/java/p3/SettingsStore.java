package p3;

import android.content.Context;

import aries.horoscope.launcher.R;

import prefs.PrefsHelper;

/** The settings store ({@link PrefsHelper}) under the short names the settings screens call. */
public class SettingsStore extends PrefsHelper {

    private static SettingsStore sStore;

    protected SettingsStore(Context context) {
        super(context);
    }

    public static synchronized SettingsStore x(Context context) {
        if (sStore == null) sStore = new SettingsStore(context);
        return sStore;
    }

    /** The settings file name. */
    public static String d(Context context) {
        return getPrefsName(context);
    }

    public boolean b(String name) {
        return getBoolean(name, "use_icon_shape",
                ((Context) context).getResources().getBoolean(R.bool.use_icon_shape));
    }

    public boolean c(String name, String key, boolean def) {
        return getBoolean(name, key, def);
    }

    public String h(int defResId, String name, String key) {
        return getString(name, key, ((Context) context).getString(defResId));
    }

    public void m(String name, String key, boolean value) {
        putBoolean(name, key, value);
    }

    public void p(int value, String name, String key) {
        putInt(value, name, key);
    }

    public void t(String name, String key, String value) {
        putString(name, key, value);
    }

    public void v(String name, String key) {
        remove(name, key);
    }
}
